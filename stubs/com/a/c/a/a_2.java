/*
 * Thin stand-in for the obfuscated view proxy class com.a.c.a.a_2: hands on to the View setters.
 * The platform animates view properties itself, so no proxy is needed (a is false).
 */
package com.a.c.a;

import android.view.View;

public final class a_2 {

    /** Whether views need this proxy to be animated. */
    public static final boolean a = false;

    private final View view;

    private a_2(View view) {
        this.view = view;
    }

    public static a_2 a(View view) {
        return new a_2(view);
    }

    public void a(float alpha) {
        view.setAlpha(alpha);
    }

    public void d(float rotation) {
        view.setRotation(rotation);
    }

    public void e(float rotationX) {
        view.setRotationX(rotationX);
    }

    public void f(float rotationY) {
        view.setRotationY(rotationY);
    }

    public void g(float scaleX) {
        view.setScaleX(scaleX);
    }

    public void h(float scaleY) {
        view.setScaleY(scaleY);
    }

    public void j(float translationY) {
        view.setTranslationY(translationY);
    }
}
