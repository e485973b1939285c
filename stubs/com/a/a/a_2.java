/*
 * Thin stand-in for the obfuscated animator base class com.a.a.a_2 and its listener a_2.a_3:
 * hand on to android.animation.Animator.
 */
package com.a.a;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public abstract class a_2 {

    final Animator animator;

    a_2(Animator animator) {
        this.animator = animator;
    }

    /** Adds a listener told when the animation starts (a) and ends (b). */
    public void a(final a_3 listener) {
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                listener.a(a_2.this);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                listener.b(a_2.this);
            }
        });
    }

    /** Starts the animation. */
    public void a() {
        animator.start();
    }

    public interface a_3 {

        void a(a_2 animator);

        void b(a_2 animator);
    }
}
