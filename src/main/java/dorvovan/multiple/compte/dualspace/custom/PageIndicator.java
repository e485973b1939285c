/*
 * Marker type: a page indicator is any ViewPager page-change listener, with no methods added.
 */
package dorvovan.multiple.compte.dualspace.custom;

import android.support.v4.view.ViewPager;

public interface PageIndicator extends ViewPager.OnPageChangeListener
{
}
