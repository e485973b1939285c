/*
 * Sends a click on the view this listener is attached to into the feedback screen's onBackPressed.
 */
package dorvovan.multiple.compte.feedback;

import android.view.View;

final class BackClickListener implements View.OnClickListener {

    final FeedbackActivity activity;

    BackClickListener(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.onBackPressed();
    }
}
