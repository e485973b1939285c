/*
 * Thin stand-in for the obfuscated view helper class com.a.c.a_2: hands on to the View setters.
 */
package com.a.c;

import android.view.View;

public final class a_2 {

    private a_2() {
    }

    /** Sets the view's horizontal translation. */
    public static void a(View view, float translationX) {
        view.setTranslationX(translationX);
    }
}
