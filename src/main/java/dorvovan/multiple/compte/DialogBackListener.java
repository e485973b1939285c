/*
 * Dialog key listener that shows the main content layout again whenever the back key is reported,
 * without consuming the event.
 */
package dorvovan.multiple.compte;

import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;

final class DialogBackListener implements DialogInterface.OnKeyListener {

    private final MainActivity activity;

    DialogBackListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Both key-down and key-up match here, so the layout is set visible twice per press; the
        // second call changes nothing.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            activity.contentLayout.setVisibility(View.VISIBLE);
        }
        return false;
    }
}
