/*
 * Keeps the dialog's selected count in step with selection changes reported by the app adapter,
 * and shows that count in the title beside the total the adapter passes.
 */
package dorvovan.multiple.compte.dualspace.custom;

import dorvovan.multiple.compte.R;
import dorvovan.multiple.compte.dualspace.adapter.SelectAppAdapter;

final class ShortcutCountUpdater implements SelectAppAdapter.OnSelectionChangeListener {

    final SelectAppDialog dialog;

    ShortcutCountUpdater(SelectAppDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onSelectionChanged(boolean selected, int totalSelected) {
        // Each change moves the count by one, and the next line clamps it at zero, so a deselect
        // at 0 leaves 0 rather than -1.
        dialog.selectedCount = selected ? ++dialog.selectedCount : --dialog.selectedCount;
        dialog.selectedCount = dialog.selectedCount < 0 ? 0 : dialog.selectedCount;
        dialog.titleView.setText(dialog.getContext().getString(R.string.add_app_to_shortcut, dialog.selectedCount, totalSelected));
    }
}
