/*
 * Stand-in for the AdMob service's interstitial (obfuscated name f; an ad service, not rebuilt
 * here). a(request) answers on the main thread with the listener's a(), or a(3), no fill, when the
 * system property ads.fail names admob. a() shows a loaded ad once as a dialog with the word "Ad":
 * b() when it opens, d() when it is tapped, c() when it closes.
 */
package com.google.android.gms.ads;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

public class f {

    private final Context context;
    private a_2 listener;
    private boolean loaded;

    public f(Context context) {
        this.context = context;
    }

    public void a(String adUnitId) {
        // The stand-in serves every unit alike.
    }

    public void a(a_2 listener) {
        this.listener = listener;
    }

    public void a(c request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (System.getProperty("ads.fail", "").contains("admob")) {
                listener.a(3);
            } else {
                loaded = true;
                listener.a();
            }
        });
    }

    public void a() {
        if (!loaded) {
            return;
        }
        loaded = false;
        Dialog dialog = new Dialog(context);
        TextView word = new TextView(context);
        word.setText("Ad");
        word.setOnClickListener(v -> {
            listener.d();
            dialog.dismiss();
        });
        dialog.setOnDismissListener(d -> listener.c());
        dialog.setContentView(word);
        listener.b();
        dialog.show();
    }
}
