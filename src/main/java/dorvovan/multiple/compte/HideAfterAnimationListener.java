/*
 * Finishes hideDelView's slide-out: the delete area is set GONE only once the animation ends.
 * Until then, setFillAfter holds the view at the off-screen end position.
 */
package dorvovan.multiple.compte;

import android.view.View;
import android.view.animation.Animation;

final class HideAfterAnimationListener implements Animation.AnimationListener {
    final MainActivity activity;

    HideAfterAnimationListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        activity.delView.setVisibility(View.GONE);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {

    }
}
