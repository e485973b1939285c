/*
 * A ViewPager that adds nothing of its own: both constructors and onMeasure only call the
 * ViewPager versions, so it measures and pages exactly like its parent class.
 */
package dorvovan.multiple.compte.dualspace.adapter;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class AutoViewPager extends ViewPager {
    public AutoViewPager(Context context) {
        super(context);
    }

    public AutoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
