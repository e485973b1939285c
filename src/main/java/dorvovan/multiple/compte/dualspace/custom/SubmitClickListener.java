/*
 * On submit, keeps only the apps in selectedApps that are still marked selected. If none are, it
 * closes the dialog; otherwise it reports them through notifyAppsSelected, shows the clone tips
 * and hides the buttons.
 */
package dorvovan.multiple.compte.dualspace.custom;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

import dorvovan.multiple.compte.dualspace.model.AppInfo;

final class SubmitClickListener implements View.OnClickListener {

    final SelectAppDialog dialog;

    SubmitClickListener(SelectAppDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.adapter.selectionLocked = true;
        List<AppInfo> noEmptyList = new ArrayList<>();
        // selectedApps can hold entries whose selected flag has since been cleared, and those are
        // left out.
        for (AppInfo info: dialog.selectedApps) {
            if (info.selected) {
                noEmptyList.add(info);
            }
        }
        boolean isEmpty = noEmptyList.size() == 0;
        if (isEmpty) {
            dialog.dismiss();
        } else {
            SelectAppDialog.notifyAppsSelected(dialog, noEmptyList);
            SelectAppDialog.showCloneTips(dialog);
            // INVISIBLE hides the buttons but keeps their space in the layout while the tips show.
            dialog.buttonGroup.setVisibility(View.INVISIBLE);
        }
    }
}
