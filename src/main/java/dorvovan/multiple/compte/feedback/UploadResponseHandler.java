package dorvovan.multiple.compte.feedback;

import android.widget.Toast;

import com.ludashi.framework.utils.callback.Callback;

import dorvovan.multiple.compte.R;
import dorvovan.multiple.compte.application.SuperBoostApplication;

import org.json.JSONObject;

/**
 * Turns the server reply into a toast and, on success, closes the screen.
 */
final class UploadResponseHandler implements Callback {

    final FeedbackActivity activity;

    UploadResponseHandler(FeedbackActivity feedbackActivity) {
        this.activity = feedbackActivity;
    }

    @Override
    public final Object onResponse(Object responseObj) {
        JSONObject responseData = (JSONObject) responseObj;
        // Views are not touched once the activity is finishing or destroyed.
        if (!this.activity.isFinishing() && !this.activity.isActivityDestroyed()) {
            this.activity.hideSendingTips();
            // Only a reply whose errno is 0 counts as success; null or any other errno is a failure.
            if (responseData != null && responseData.optInt("errno", -1) == 0) {
                Toast.makeText(SuperBoostApplication.getInstance(), this.activity.getString(R.string.feedback_suc), Toast.LENGTH_SHORT).show();
                this.activity.onBackPressed();
            } else {
                Toast.makeText(SuperBoostApplication.getInstance(), this.activity.getString(R.string.feedback_fail), Toast.LENGTH_SHORT).show();
                // The text was not received, so the same text may be sent again.
                FeedbackActivity.lastMessage = null;
            }
        }
        return null;
    }
}
