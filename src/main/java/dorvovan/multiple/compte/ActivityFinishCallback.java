/*
 * Closes the main activity when the animated frame layout reports a touch outside its content, by
 * calling finish on the held activity.
 */
package dorvovan.multiple.compte;

import dorvovan.multiple.compte.dualspace.custom.AnimFrameLayout;

final class ActivityFinishCallback implements AnimFrameLayout.OnOutsideTouchListener {

	private final MainActivity activity;

	ActivityFinishCallback(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onOutsideTouch() {
        activity.finish();
	}
}
