/*
 * Confirm button of the update dialog: restores the main content layout, dismisses the dialog,
 * opens the store through UpdateManager and then records a click statistic.
 */
package dorvovan.multiple.compte;

import android.view.View;

import dorvovan.multiple.compte.update.UpdateManager;
import dorvovan.multiple.compte.util.stat.StatManager;

final class UpdateOkClickListener implements View.OnClickListener {

	private final MainActivity activity;

	UpdateOkClickListener(MainActivity activity) {
		this.activity = activity;
    }

	@Override
	public final void onClick(View v) {
        activity.contentLayout.setVisibility(View.VISIBLE);
        activity.updateDialog.dismiss();
		UpdateManager.getInstance().openStore();
		StatManager.getInstance().sendNormal("update_dlg", "click_ok", false);
	}
}
