/*
 * Shows a feedback screen where the user types a message and sends it to a server module named
 * uploadUserFeedback. The send button calls sendFeedback with uploadCallback. That method checks
 * the network, empty text and a repeat of the last sent text, then stores the text in the static
 * lastMessage and hides the keyboard. It then queues a FeedbackRequest through HttpClient and
 * starts a spinning icon. FeedbackRequest reads lastMessage when it builds its JSON, and its reply
 * reaches the given callback through a ForwardResponseHandler.
 */
package dorvovan.multiple.compte.feedback;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.ludashi.framework.utils.NetworkUtils;
import com.ludashi.framework.utils.callback.Callback;
import com.ludashi.framework.utils.log.Logger;

import dorvovan.multiple.compte.R;
import dorvovan.multiple.compte.application.SuperBoostApplication;
import dorvovan.multiple.compte.base.BaseActivity;
import dorvovan.multiple.compte.http.HttpClient;
import dorvovan.multiple.compte.http.ModuleCallback;
import dorvovan.multiple.compte.util.CpuInfo;
import dorvovan.multiple.compte.util.inject.InjectView;
import dorvovan.multiple.compte.util.inject.ViewInjector;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackActivity extends BaseActivity {

    /**
     * Passed to sendFeedback by the send button. It hides the sending tips, then on an errno of 0
     * closes the screen, and on any other reply clears lastMessage so the same text can be sent
     * again.
     */
    Callback uploadCallback = new UploadResponseHandler(this);

    /**
     * These fields stay null until ViewInjector.injectViews in onCreate fills each one from the
     * viewId in its annotation.
     */
    @InjectView(viewId = R.id.editor)
    EditText editor;
    @InjectView(viewId = R.id.ll_sending_tips)
    View sendingTips;
    @InjectView(viewId = R.id.iv_circle)
    ImageView sendingIcon;
    @InjectView(viewId = R.id.nav_back)
    View navBack;
    @InjectView(viewId = R.id.btn_send)
    Button sendButton;

    /**
     * 重复发送的内容，用于判断是否在之前发送过。
     */
    static String lastMessage = null;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_feedback);

        // Must come after setContentView, because the views are looked up in that layout, and
        // before the listeners below, which use the injected fields.
        ViewInjector.injectViews(this);
        navBack.setOnClickListener(new BackClickListener(this));
        sendButton.setOnClickListener(new SendClickListener(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Hides any spinner and sending tips still showing when the screen returns to the front.
        hideSendingTips();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity directly instead of taking the default back handling; every
        // other key goes to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Uses the application instance as the context, so callers need no activity to build the
     * intent.
     */
    public static Intent createIntent() {
        return new Intent(SuperBoostApplication.getInstance(), FeedbackActivity.class);
    }

    /**
     * Description：隐藏正在发送的提示信息.
     */
    final void hideSendingTips() {
        // The null checks let this run safely before the views have been injected.
        if (sendingIcon != null) {
            sendingIcon.clearAnimation();
        }
        if (sendingTips != null) {
            sendingTips.setVisibility(View.GONE);
        }
    }

    /**
     * 发送反馈.
     */
    final void sendFeedback(Callback callback) {
        // 网络检测
        if (!NetworkUtils.isNetworkAvailable()) {
            Toast.makeText(this, getString(R.string.network_send_error), Toast.LENGTH_SHORT).show();
            return;
        }
        // 先判断内容是否为空
        String content = editor.getText().toString().trim();
        // The text is trimmed first, so text made only of spaces counts as empty.
        if (TextUtils.isEmpty(content)) {
            Toast.makeText(this, getString(R.string.empty_feedback), Toast.LENGTH_SHORT).show();
            return;
        }
        // 检查是否是重复发送
        if (content.equalsIgnoreCase(lastMessage)) {
            Toast.makeText(this, getString(R.string.dupfeedback), Toast.LENGTH_SHORT).show();
            return;
        }

        // Stored before the request is built, because FeedbackRequest.getModuleData reads the
        // message from this field rather than from the editor.
        lastMessage = content;
        // 显示正在发送
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the decor view's window token to hide the soft keyboard before sending.
        imm.hideSoftInputFromWindow(getWindow().getDecorView()
                .getWindowToken(), 0);
        // The given callback is wrapped so it receives the raw reply cast to JSONObject.
        FeedbackRequest feedbackRequest = new FeedbackRequest(new ForwardResponseHandler(this, callback));
        HttpClient.getInstance().requestModules(feedbackRequest);
        sendingTips.setVisibility(View.VISIBLE);

        // Turns the icon about its own centre (0.5 of its width and height), one full turn per
        // 1000, restarting without end until hideSendingTips clears it.
        RotateAnimation anim = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        anim.setDuration(1000);
        anim.setRepeatMode(Animation.RESTART);
        anim.setRepeatCount(Animation.INFINITE);
        anim.setInterpolator(new LinearInterpolator());
        sendingIcon.startAnimation(anim);
    }

    /**
     * Description：发送反馈请求对象.
     */
    public static final class FeedbackRequest implements ModuleCallback {

        /**
         * Can be null, in which case onResult drops the reply.
         */
        private Callback callback;

        @Override
        public final String getModuleName() {
            return "uploadUserFeedback";
        }

        @Override
        public final JSONObject getModuleData() {
            // Several keys are sent as empty strings. "message" is taken from the static
            // lastMessage, so it carries the text of the most recent send.
            JSONObject feedbackData = new JSONObject();
            try {
                feedbackData.put("firmware_info", "");
                feedbackData.put("sys_version", Build.VERSION.RELEASE);
                feedbackData.put("screen_resolution", "");
                feedbackData.put("cpu_core", CpuInfo.getCoreCount());
                feedbackData.put("cpu_model", CpuInfo.getModel());
                feedbackData.put("cpu_freq", CpuInfo.getFrequency());
                feedbackData.put("cpu_hd", CpuInfo.getHardware());
                feedbackData.put("message", lastMessage);
                feedbackData.put("gpu", "");
            } catch (JSONException e) {
                // A JSON error is only logged, and the object built up to that point is still
                // returned.
                Logger.log("FeedbackModule", Log.getStackTraceString(e));
            }
            return feedbackData;
        }

        @Override
        public final boolean onResult(boolean success, JSONObject responseData) {
            // The reply goes to the callback whether success is true or false, so the callback has
            // to judge the reply itself; this method returns true in both cases.
            if (callback != null) {
                callback.onResponse(responseData);
            }
            return true;
        }

        /**
         * Description：构造方法，设置回调.
         */
        public FeedbackRequest(Callback callback) {
            super();
            this.callback = callback;
        }
    }


}
