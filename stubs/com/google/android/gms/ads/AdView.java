/*
 * Stand-in for the AdMob service's banner view (an ad service, not rebuilt here): a plain view that
 * shows the word "Ad" once loaded. a(request) answers on the main thread with the listener's a(),
 * or a(3), no fill, when the system property ads.fail names admob; a click calls b() then d(); e()
 * destroys it.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.TextView;

public class AdView extends TextView {

    private a_2 listener;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(v -> {
            if (listener != null && getText().length() > 0) {
                listener.b();
                listener.d();
            }
        });
    }

    public void a(a_2 listener) {
        this.listener = listener;
    }

    public void a(c request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) {
                return;
            }
            if (System.getProperty("ads.fail", "").contains("admob")) {
                listener.a(3);
                return;
            }
            setText("Ad");
            listener.a();
        });
    }

    public void e() {
        listener = null;
    }
}
