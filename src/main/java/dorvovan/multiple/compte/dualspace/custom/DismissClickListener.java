/*
 * Closes the select-app dialog when the view this listener is attached to is clicked, by calling
 * dismiss on it.
 */
package dorvovan.multiple.compte.dualspace.custom;

import android.view.View;

final class DismissClickListener implements View.OnClickListener {

    final SelectAppDialog dialog;

    DismissClickListener(SelectAppDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
    }
}
