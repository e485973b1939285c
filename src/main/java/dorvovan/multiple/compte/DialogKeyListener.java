/*
 * Keeps the selection dialog open against the back key while it shows its loading state; every
 * other key, and back while idle, goes to the default dialog handling.
 */
package dorvovan.multiple.compte;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class DialogKeyListener implements DialogInterface.OnKeyListener {
    final MainActivity activity;

    DialogKeyListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // This holds for both the down and up events of back. Returning true consumes the key;
        // false lets the dialog cancel as usual.
        boolean consume = KeyEvent.KEYCODE_BACK == keyCode && activity.loadingDialog.isLoading();
        return consume;
    }
}
