/*
 * Bound to the more-dots icon in MainActivity. A tap sends a stat event and then starts the
 * feedback screen from the intent FeedbackActivity supplies.
 */
package dorvovan.multiple.compte;

import android.view.View;

import dorvovan.multiple.compte.feedback.FeedbackActivity;
import dorvovan.multiple.compte.util.stat.StatManager;

final class FeedbackClickListener implements View.OnClickListener {
    final MainActivity activity;

    FeedbackClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        StatManager.getInstance().sendNormal("main_click", "feedback_click", false);
        activity.startActivity(FeedbackActivity.createIntent());
    }
}
