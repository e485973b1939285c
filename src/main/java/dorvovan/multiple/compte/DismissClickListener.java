/*
 * Click handler that restores the main content layout, dismisses the activity's permission dialog
 * and then shows the add-flag guide.
 */
package dorvovan.multiple.compte;

import android.view.View;

final class DismissClickListener implements View.OnClickListener {

	private final MainActivity activity;

	DismissClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
        activity.contentLayout.setVisibility(View.VISIBLE);
        activity.permissionDialog.dismiss();
        activity.showAddFlagGuide();
	}
}
