/*
 * Animates a view to one and a half times its size on both axes at once, using a duration of 200
 * set in the constructor.
 */
package dorvovan.multiple.compte.dualspace.custom;

import android.view.View;

import com.nineoldandroids.animation.ObjectAnimator;

public class ScaleAnimator extends BaseAnimator{

    @Override
    public final void applyTo(View view) {
        // Both scale animations start at 1 and run together, so width and height grow in
        // proportion.
        animator.playTogether(ObjectAnimator.ofFloat(view, "scaleX", 1, 1.5f), ObjectAnimator.ofFloat(view, "scaleY", 1, 1.5f));
    }

    public ScaleAnimator(){
        this.duration = 200;
    }
}
