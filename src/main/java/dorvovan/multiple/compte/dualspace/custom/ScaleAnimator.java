package dorvovan.multiple.compte.dualspace.custom;

import android.view.View;

import com.a.a.j;

public class ScaleAnimator extends BaseAnimator{

    @Override
    public final void applyTo(View view) {
        // Both axes get the same 1 and 1.5 values, so X and Y stay in step.
        animator.a(j.a(view, "scaleX", 1, (float) 1.5), j.a(view, "scaleY", 1, (float) 1.5));
    }

    public ScaleAnimator(){
        this.duration = 200;
    }
}
