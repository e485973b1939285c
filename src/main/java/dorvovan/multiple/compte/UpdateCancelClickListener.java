/*
 * Cancel button of the update dialog: shows the main content layout again, dismisses the dialog
 * and records a cancel statistic.
 */
package dorvovan.multiple.compte;

import android.view.View;

import dorvovan.multiple.compte.util.stat.StatManager;

final class UpdateCancelClickListener implements View.OnClickListener {

	private final MainActivity activity;

	UpdateCancelClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
        activity.contentLayout.setVisibility(View.VISIBLE);
        activity.updateDialog.dismiss();
		StatManager.getInstance().sendNormal("update_dlg", "click_cancel", false);
	}
}
