/*
 * Handles a tap on one tile of the app-selection grid. Unless the owning adapter has
 * selectionLocked set, it flips the checkbox, copies the new state into the AppInfo and reports it
 * to the adapter's listener.
 */
package dorvovan.multiple.compte.dualspace.adapter;

import android.view.View;

import dorvovan.multiple.compte.dualspace.model.AppInfo;

final class AppCheckClickListener implements View.OnClickListener {
final SelectAppAdapter.SelectViewHolder holder;
final AppInfo app;

        AppCheckClickListener(SelectAppAdapter.SelectViewHolder holder, AppInfo appInfo) {
        this.holder = holder;
        this.app = appInfo;
        }

@Override
public final void onClick(View v) {
        if (!holder.adapter.selectionLocked) {
        holder.checkBox.toggle();
        app.selected = holder.checkBox.isChecked();

        if (holder.adapter.listener != null)
        holder.adapter.listener.onSelectionChanged(
        holder.checkBox.isChecked(), holder.adapter.items.size());
        }
        }
}
