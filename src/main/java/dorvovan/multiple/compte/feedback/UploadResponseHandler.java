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
            // Any reply containing an errno key counts as success, whatever its value; null counts
            // as failure.
            if (responseData != null && responseData.has("errno")) {
                Toast.makeText(SuperBoostApplication.getInstance(), this.activity.getString(R.string.feedback_suc), Toast.LENGTH_SHORT).show();
                this.activity.onBackPressed();
            } else {
                Toast.makeText(SuperBoostApplication.getInstance(), this.activity.getString(R.string.feedback_fail), Toast.LENGTH_SHORT).show();
            }
        }
        return null;
    }
}
