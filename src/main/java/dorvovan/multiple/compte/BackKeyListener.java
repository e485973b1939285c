/*
 * Dialog key listener that, when the back key is pressed down, shows the main content layout again
 * and then shows the add-flag guide.
 */
package dorvovan.multiple.compte;

import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;

final class BackKeyListener implements DialogInterface.OnKeyListener {

	private final MainActivity activity;

	BackKeyListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		// Only ACTION_DOWN is handled, so the guide is shown once per press and not again on
		// key-up.
		if (KeyEvent.KEYCODE_BACK == keyCode && event.getAction() == KeyEvent.ACTION_DOWN) {
			activity.contentLayout.setVisibility(View.VISIBLE);
			activity.showAddFlagGuide();
		}
		// Returning false leaves the event unconsumed, so the dialog's default back handling still
		// runs.
		return false;
	}
}
