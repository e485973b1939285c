/*
 * On a click, asks the feedback screen to send its text, with the screen's own uploadCallback
 * handling the reply.
 */
package dorvovan.multiple.compte.feedback;

import android.view.View;

final class SendClickListener implements View.OnClickListener {

    final FeedbackActivity activity;

    SendClickListener(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.sendFeedback(activity.uploadCallback);
    }
}
