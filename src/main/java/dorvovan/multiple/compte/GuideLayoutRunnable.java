/*
 * Places the two-part add-flag guide over an item of the launcher pager. showAddFlagGuide posts
 * this runnable so that it runs after layout, when screen coordinates are valid. It takes the last
 * child of the pager's first child view and makes the overlay visible. The top guide is moved to
 * that item's on-screen position plus 23dp right and 50dp down. The bottom guide gets the same
 * vertical shift and is pinned to the left or right edge of the content layout, depending on which
 * half of the pager the item lies in. The guides' untranslated screen origins are cached in the
 * activity's guideTopLeft and guideBottomLeft arrays.
 */
package dorvovan.multiple.compte;

import android.view.View;
import android.view.ViewGroup;

import com.ludashi.framework.utils.DensityUtil;

final class GuideLayoutRunnable implements Runnable {
    final MainActivity activity;

    GuideLayoutRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // With no pager children yet, nothing is shown and the overlay keeps its current
        // visibility.
        if (activity.viewPager.getChildCount() > 0) {
            ViewGroup viewGroup = (ViewGroup) activity.viewPager.getChildAt(0);
            if (viewGroup != null && viewGroup.getChildCount() > 0) {
                // The last child of the page is used, despite the variable name.
                View firstItemView = viewGroup.getChildAt(viewGroup.getChildCount() - 1);
                if (firstItemView != null) {
                    activity.addFlagTipsLayout.setVisibility(View.VISIBLE);
                    int[] location = new int[2];

                    firstItemView.getLocationOnScreen(location);
                    // getLocationOnScreen includes any translation already applied. The origins
                    // are therefore read once, while either x is still 0, and reused so that
                    // repeated runs do not stack offsets.
                    if (activity.guideTopLeft[0] == 0 || activity.guideBottomLeft[0] == 0) {
                        activity.addFlagTopGuide.getLocationOnScreen(activity.guideTopLeft);
                        activity.addFlagBottomGuide.getLocationOnScreen(activity.guideBottomLeft);
                    }

                    // Example: the item is at x=300 and the top guide origin at x=100. With 23dp
                    // equal to 46px at density 2, the translationX is 300-100+46=246.
                    int translationX = location[0] - activity.guideTopLeft[0] + DensityUtil.dpToPx(activity, 23.0F);
                    int translationY = location[1] - activity.guideTopLeft[1] + DensityUtil.dpToPx(activity, 50.0F);
                    activity.addFlagTopGuide.setTranslationX(translationX);
                    activity.addFlagTopGuide.setTranslationY(translationY);
                    activity.addFlagBottomGuide.setTranslationY(translationY);

                    int[] rootLocation = new int[2];
                    activity.contentLayout.getLocationOnScreen(rootLocation);
                    // If the item straddles the pager's midpoint, neither branch runs and the
                    // bottom guide keeps its previous horizontal translation.
                    if (firstItemView.getRight() < activity.viewPager.getWidth() / 2) {
                        activity.addFlagBottomGuide.setTranslationX(rootLocation[0] - activity.guideBottomLeft[0]);
                    } else if (firstItemView.getLeft() > activity.viewPager.getWidth() / 2) {
                        // This shift makes the bottom guide's right edge line up with the right
                        // edge of the content layout.
                        activity.addFlagBottomGuide.setTranslationX(
                                rootLocation[0] + activity.contentLayout.getWidth()
                                - (activity.guideBottomLeft[0] + activity.addFlagBottomGuide.getWidth()));
                    }
                    // The listener is set anew on each run, replacing the previous one.
                    activity.addFlagTipsLayout.setOnClickListener(new GuideDismissListener(this));
                }
            }
        }
    }
}
