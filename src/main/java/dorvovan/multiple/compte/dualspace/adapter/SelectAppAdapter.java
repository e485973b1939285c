/*
 * Binds a list of AppInfo to checkbox tiles for picking apps. The list is held by reference, not
 * copied, so changes the owner makes to it show after the next notifyDataSetChanged. Each tile's
 * tap goes to an AppCheckClickListener, which reads selectionLocked and listener from this adapter
 * and writes AppInfo.selected.
 */
package dorvovan.multiple.compte.dualspace.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import dorvovan.multiple.compte.R;
import dorvovan.multiple.compte.dualspace.model.AppInfo;

import java.util.List;

/**
 * list/grid view adapter for selecting apps
 */
public final class SelectAppAdapter extends BaseAdapter {
    List items;
    private final Context context;
    /**
     * While true, taps on tiles leave the selection unchanged.
     */
    public boolean selectionLocked;
    OnSelectionChangeListener listener;

    public SelectAppAdapter(Context context, List items) {
       this.items = items;
        this.context = context;
    }

    public final void setItems(List items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public final int getCount() {
        // A null list counts as empty, but getItem and getView still need a non-null list.
        return items == null ? 0 : items.size();
    }

    @Override
    public final Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View view, ViewGroup parent) {
        SelectViewHolder holder;
        if (view == null){
            view = LayoutInflater.from(context).inflate(R.layout.item_grid_select_app, null);
            holder = new SelectViewHolder(view);
            view.setTag(holder);
        }
        else
            holder = (SelectViewHolder)view.getTag();

        final AppInfo appInfo = (AppInfo) items.get(position);
        holder.nameView.setText(appInfo.label);
        // The checkbox is set from the model on every bind, because a recycled view keeps the
        // previous item's state.
        holder.checkBox.setChecked(appInfo.selected);
        holder.iconView.setImageDrawable(appInfo.getIcon());
        // A fresh listener on every bind ties the recycled tile to the AppInfo it now shows.
        holder.rootView.setOnClickListener(new AppCheckClickListener(holder, appInfo));

        return view;
    }

    public final void setSelectionListener(
            OnSelectionChangeListener listener) {
        this.listener = listener;
    }

    final class SelectViewHolder {
        // the adapter that owns this holder
        final SelectAppAdapter adapter = SelectAppAdapter.this;
        public View rootView;
        public ImageView iconView;
        public TextView nameView;
        public CheckBox checkBox;

        private SelectViewHolder(View rootView) {
            this.rootView = rootView;
            nameView = (TextView) rootView.findViewById(R.id.tv_app_name);
            iconView = (ImageView) rootView.findViewById(R.id.img_app_icon);
            checkBox = (CheckBox) rootView.findViewById(R.id.ck_select_app);
        }
    }

    public interface OnSelectionChangeListener {
        /**
         * selected is the tapped tile's new state; totalCount is the adapter's item count, not the
         * number selected.
         */
        void onSelectionChanged(boolean selected, int totalCount);
    }
}
