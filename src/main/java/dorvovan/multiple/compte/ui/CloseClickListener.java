/*
 * Handles the close button of FiveStarDialog: it reports the five_star_close event under
 * five_star_praise through StatManager, then dismisses the dialog.
 */
package dorvovan.multiple.compte.ui;

import android.view.View;

import dorvovan.multiple.compte.util.stat.StatManager;

final class CloseClickListener implements View.OnClickListener {
    final FiveStarDialog dialog;

    CloseClickListener(FiveStarDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        StatManager.getInstance().sendNormal("five_star_praise", "five_star_close", false);
        dialog.dismiss();
    }
}
