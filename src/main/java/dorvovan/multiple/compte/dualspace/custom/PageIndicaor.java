package dorvovan.multiple.compte.dualspace.custom;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A row of dots under the pager, one per page. The current page's dot is dark and is animated
 * with a new instance of the animator class each time it becomes current.
 */
public class PageIndicaor extends LinearLayout implements PageIndicator {
    private ViewPager pager;
    private Class<? extends BaseAnimator> animatorClass;

    public PageIndicaor(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    /**
     * The settings are kept on the indicator itself, so it is its own builder.
     */
    public final PageIndicaor builder() {
        return this;
    }

    public final PageIndicaor animator(Class<? extends BaseAnimator> animatorClass) {
        this.animatorClass = animatorClass;
        return this;
    }

    public final void attachTo(ViewPager viewPager) {
        this.pager = viewPager;
        viewPager.setOnPageChangeListener(this);
        refresh();
    }

    /**
     * Makes one dot for each page the pager's adapter has now and marks the current one.
     */
    public final void refresh() {
        removeAllViews();
        int count = pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
        int size = (int) (8 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < count; i++) {
            LayoutParams params = new LayoutParams(size, size);
            params.setMargins(size / 2, 0, size / 2, 0);
            addView(new View(getContext()), params);
        }
        markPage(pager.getCurrentItem());
    }

    private void markPage(int page) {
        for (int i = 0; i < getChildCount(); i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(i == page ? 0xFF333333 : 0xFFBBBBBB);
            getChildAt(i).setBackground(dot);
            getChildAt(i).setScaleX(1f);
            getChildAt(i).setScaleY(1f);
        }
        if (animatorClass != null && page < getChildCount()) {
            try {
                animatorClass.newInstance().start(getChildAt(page));
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        markPage(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
