/*
 * Thin stand-in for the obfuscated animator set class com.a.a.c: hands on to
 * android.animation.AnimatorSet.
 */
package com.a.a;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.view.View;
import android.view.animation.Interpolator;

public class c extends a_2 {

    private final AnimatorSet set;

    public c() {
        this(new AnimatorSet());
    }

    private c(AnimatorSet set) {
        super(set);
        this.set = set;
    }

    /** Plays the given animators together. */
    public void a(a_2... animators) {
        Animator[] items = new Animator[animators.length];
        for (int i = 0; i < animators.length; i++) {
            items[i] = animators[i].animator;
        }
        set.playTogether(items);
    }

    public c c(long duration) {
        set.setDuration(duration);
        return this;
    }

    public void a(Interpolator interpolator) {
        set.setInterpolator(interpolator);
    }

    public void b(long delay) {
        set.setStartDelay(delay);
    }

    public void a(View target) {
        set.setTarget(target);
    }
}
