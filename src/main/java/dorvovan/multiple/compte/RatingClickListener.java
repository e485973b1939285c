/*
 * Handles the rating dialog's buttons by their visible text. The submit button records a
 * statistic, marks the five-star prompt as submitted and opens the market. Any other button
 * records a feedback statistic and opens the feedback screen. The dialog is dismissed after either
 * path.
 */
package dorvovan.multiple.compte;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import dorvovan.multiple.compte.apps.AppSettings;
import dorvovan.multiple.compte.feedback.FeedbackActivity;
import dorvovan.multiple.compte.util.stat.StatManager;

final class RatingClickListener implements View.OnClickListener {

	private final MainActivity activity;

	RatingClickListener(MainActivity activity) {
		this.activity = activity;
    }

	@Override
	public final void onClick(View v) {
		CharSequence btnText = ((TextView) v).getText();
		// The branch depends on the button's label equalling the submit string, so relabelling a
		// button changes which path it takes.
		if (TextUtils.equals(btnText, activity.getString(R.string.submit))) {
			StatManager.getInstance().sendNormal("five_star_praise", "five_star_submit", false);
			AppSettings.markFiveStarSubmitted();
			activity.openMarket();
		} else {
			StatManager.getInstance().sendNormal("five_star_praise", "five_star_feedback", false);
			activity.startActivity(FeedbackActivity.createIntent());
		}

		activity.ratingDialog.dismiss();
	}
}
