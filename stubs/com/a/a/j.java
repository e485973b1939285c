/*
 * Thin stand-in for the obfuscated property animator class com.a.a.j: hands on to
 * android.animation.ObjectAnimator.
 */
package com.a.a;

import android.animation.ObjectAnimator;

public class j extends a_2 {

    private j(ObjectAnimator animator) {
        super(animator);
    }

    /** Animates the target's float property through the given values. */
    public static j a(Object target, String property, float... values) {
        return new j(ObjectAnimator.ofFloat(target, property, values));
    }
}
