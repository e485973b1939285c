/*
 * Backs one page of the launcher grid with its own copy of an app list, drawing each AppInfo as an
 * icon tile and supporting drag reordering through the DragGridView.DragGridAdapter callbacks. A
 * long click on a normal app asks the grid to start a drag. setHoverPosition hides the tile at a
 * position, swapItems moves an entry while keeping the others in order, and onDropAt removes an
 * entry. Favorite entries are drawn as an add-folder tile and cannot be dragged.
 */
package dorvovan.multiple.compte.dualspace.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import dorvovan.multiple.compte.R;
import dorvovan.multiple.compte.dualspace.model.AppInfo;
import dorvovan.multiple.compte.ui.DragGridView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class AppGridAdapter extends BaseAdapter
        implements DragGridView.DragGridAdapter, AdapterView.OnItemLongClickListener {
    private Context context;
    private ArrayList items = new ArrayList();
    /**
     * Position that getView draws invisible; -1 means no tile is hidden.
     */
    public int selectedPosition = -1;

    public AppGridAdapter(Context context, List list) {
        this.context = context;
        // The elements are copied into items, so later changes to the caller's list, including a
        // subList view, do not reach this adapter.
        this.items.addAll(list);
    }

    public final void setItems(List
                                       list) {
        items.clear();
        items.addAll(list);
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return 0;
    }

    @Override
    public final View getView(int position, View view, ViewGroup viewGroup) {
        AppViewHolder mViewHolder;
        if (view == null){
            view = LayoutInflater.from(context).inflate(R.layout.new_device_rcmd_gird_item, null);
            mViewHolder = new AppViewHolder(view);
            view.setTag(mViewHolder);
        }
        else{
            mViewHolder = (AppViewHolder)view.getTag();
        }
        AppInfo appInfo =  (AppInfo) items.get(position);
        // Reset first, since a recycled view may still show the badge from the item it held
        // before.
        mViewHolder.recommendView.setVisibility(View.GONE);
        if (appInfo.favorite) {
            mViewHolder.iconView.setImageResource(R.drawable.ic_add_folder);
            mViewHolder.nameView.setVisibility(View.GONE);
            // The plus_sign_tag on the root view records whether this tile is the add-folder
            // entry.
            mViewHolder.rootView.setTag(R.id.plus_sign_tag,true);
        } else{
            mViewHolder.rootView.setTag(R.id.plus_sign_tag,false);
            mViewHolder.iconView.setImageDrawable(appInfo.getIcon());
            mViewHolder.nameView.setText(appInfo.label);
            mViewHolder.nameView.setVisibility(View.VISIBLE);
            // The badge shows only for apps that are locked but not yet checked.
            if (!appInfo.checked && appInfo.locked) {
                mViewHolder.recommendView.setVisibility(View.VISIBLE);
            }
        }
        if (position == selectedPosition) {
            // INVISIBLE rather than GONE keeps the cell's space in the grid.
            view.setVisibility(View.INVISIBLE);
        } else
            view.setVisibility(View.VISIBLE);
        return view;
    }

    @Override
    public final void swapItems(int fromPosition, int toPosition) {
        // Only toPosition is range-checked; fromPosition must already be a valid index.
        if (toPosition >= items.size() || toPosition < 0)
            return;

        AppInfo fromApp = (AppInfo) items.get(fromPosition);

        // Moves the item by adjacent swaps so the others keep their order: moving index 1 to 3 in
        // [A,B,C,D] gives [A,C,B,D], then [A,C,D,B].
        if (fromPosition < toPosition)
            for (int i = fromPosition; i < toPosition; ++i)
                Collections.swap(items, i, i + 1);
        else if (fromPosition > toPosition)
            for (int i = fromPosition; i > toPosition; --i)
                Collections.swap(items, i, i - 1);

        items.set(toPosition, fromApp);
    }

    @Override
    public final void setHoverPosition(int position) {
        selectedPosition = position;
        // The redraw lets getView hide the new hover position and show the old one again.
        notifyDataSetChanged();
    }

    @Override
    public final void onDropAt(int position) {
        // Removes the entry at position from this page's list; position must not be negative.
        if(items != null && position < items.size()) {
            items.remove(position);
            notifyDataSetChanged();
        }
    }

    @Override
    public final boolean onItemLongClick(AdapterView parent, View view,
                                         int position, long id) {
        boolean success = false;
        if (position < 0 || position >= items.size())
            return false;

        AppInfo appInfo = (AppInfo) items.get(position);
        // Returning false for the add-folder tile leaves the long click unconsumed, so no drag
        // starts.
        if (appInfo.favorite) {//+ no need to drag
            success = false;
        } else {
            if (parent instanceof DragGridView)
                ((DragGridView) parent).postDragStart();
            success = true;
        }

        return success;
    }

    private final class AppViewHolder {
        public View rootView;
        public ImageView iconView;
        public ImageView recommendView;
        public TextView nameView;

        public AppViewHolder(View rootView) {
            this.rootView = rootView;
            iconView = (ImageView) rootView.findViewById(R.id.iv_appicon);
            recommendView = (ImageView) rootView.findViewById(R.id.iv_recommend);
            nameView = (TextView) rootView.findViewById(R.id.tv_appname);
        }
    }
}
