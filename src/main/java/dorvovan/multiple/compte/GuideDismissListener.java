/*
 * Hides the add-flag guide overlay when the overlay itself is tapped, reaching the activity
 * through the runnable that positioned it.
 */
package dorvovan.multiple.compte;

import android.view.View;

final class GuideDismissListener implements View.OnClickListener {
    final GuideLayoutRunnable guideRunnable;

    GuideDismissListener(GuideLayoutRunnable guideLayoutRunnable) {
        this.guideRunnable = guideLayoutRunnable;
    }

    @Override
    public final void onClick(View v) {
        guideRunnable.activity.addFlagTipsLayout.setVisibility(View.GONE);
    }
}
