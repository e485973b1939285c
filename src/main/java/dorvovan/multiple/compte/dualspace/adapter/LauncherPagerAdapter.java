/*
 * Splits a flat app list into pages of pageColumns × pageRows apps and shows each page as a
 * DragGridView backed by its own AppGridAdapter. Page grids are cached in pageViews by page index
 * and reused on later instantiateItem calls, with their items refreshed. setItems clears that
 * cache, and because getItemPosition returns POSITION_NONE, the pager then rebuilds every page.
 * Click and drag listeners set before a page is first built are passed to its grid.
 */
package dorvovan.multiple.compte.dualspace.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import dorvovan.multiple.compte.R;
import dorvovan.multiple.compte.ui.DragGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * pager adapter that splits the app list into grid pages
 */
public class LauncherPagerAdapter extends PagerAdapter {
    private Context context;
    private ArrayList items = new ArrayList();
    private LayoutInflater inflater;
    private int pageColumns = 3;
    private int pageRows = 3;
    private AdapterView.OnItemClickListener itemClickListener;
    private DragGridView.DragGridListener dragListener;
    /**
     * Maps page index (a boxed Integer) to the DragGridView built for that page; a view stays here
     * after destroyItem removes it from the pager.
     */
    public HashMap pageViews;

    public LauncherPagerAdapter(Context context) {
        this.context = context;
        // The string is the value of Context.LAYOUT_INFLATER_SERVICE.
        this.inflater = (LayoutInflater) this.context.getSystemService("layout_inflater");
        pageViews = new HashMap();
    }

    public final void setOnItemClickListener(
            AdapterView.OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public final void setDragListener(
            DragGridView.DragGridListener listener) {
        dragListener = listener;
    }

    public final void setItems(List list) {
        pageViews.clear();
        items.clear();
        items.addAll(list);
        notifyDataSetChanged();
    }

    public final int getPageSize() {
        return pageColumns * pageRows;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getCount() {
        if ((items == null) || (items.size() == 0)) {
            return 0;
        } else {
            // Rounds up so a partial last page still counts: 10 apps at 9 per page give ceil(1.11)
            // = 2 pages.
            return (int) Math.ceil(items.size() * 1D / (pageColumns * pageRows));
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position,
                            Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;// forces pages to be rebuilt on notifyDataSetChanged
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return "";
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        List pageItems;
        DragGridView dragGridView;

        int itemSize = items.size();
        int pageOffset = position * getPageSize();
        // pageItemSize is the exclusive end index, not a count: with 10 apps and 9 per page, page
        // 0 gets [0, 9) and page 1 gets [9, 10).
        int pageItemSize = itemSize - pageOffset > getPageSize()
                ? getPageSize() + pageOffset : itemSize;



        pageItems = items.subList(pageOffset, pageItemSize);

        if (pageViews.containsKey(position)) {
            dragGridView = (DragGridView) pageViews.get(position);
            ((AppGridAdapter) dragGridView.getAdapter()).setItems(pageItems);
        } else {
            dragGridView = (DragGridView) inflater.inflate(R.layout.grid_view_folder, null);
            pageViews.put(position, dragGridView);
            // Each page's grid takes its page index as its view id.
            dragGridView.setId(position);

            AppGridAdapter adapter = new AppGridAdapter(context, pageItems);
            dragGridView.setAdapter(adapter);
            dragGridView.setOnItemLongClickListener(adapter);
            // Listeners are applied only when a page is first built, so setting them later does
            // not reach pages already cached.
            dragGridView.setOnItemClickListener(itemClickListener);
            dragGridView.setDragListener(dragListener);
        }

        container.addView(dragGridView);

        return dragGridView;
    }
}
