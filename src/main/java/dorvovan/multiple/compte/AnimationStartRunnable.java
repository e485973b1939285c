/*
 * Runnable that makes the delete bar and its icon visible, then starts the given translate
 * animation on the bar.
 */
package dorvovan.multiple.compte;

import android.view.View;
import android.view.animation.TranslateAnimation;

final class AnimationStartRunnable implements Runnable {

	private final MainActivity activity;
	private final TranslateAnimation ta;

	AnimationStartRunnable(MainActivity activity, TranslateAnimation ta) {
		this.activity = activity;
		this.ta = ta;
	}

	@Override
	public final void run() {
		// Both views are shown before the animation starts, so the slide plays on a visible bar.
		activity.delView.setVisibility(View.VISIBLE);
		activity.deleteIcon.setVisibility(View.VISIBLE);
		activity.delView.startAnimation(ta);
	}
}
