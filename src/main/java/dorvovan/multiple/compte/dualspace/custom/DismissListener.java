/*
 * When the dialog is dismissed, passes the dialog held here to hideCloneTips, not the
 * DialogInterface that the framework hands in.
 */
package dorvovan.multiple.compte.dualspace.custom;

import android.content.DialogInterface;

final class DismissListener implements DialogInterface.OnDismissListener {

    final SelectAppDialog dialog;

    DismissListener(SelectAppDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        SelectAppDialog.hideCloneTips(this.dialog);
    }
}
