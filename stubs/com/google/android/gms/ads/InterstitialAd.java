/*
 * Stand-in for the AdMob service's interstitial (an ad service, not rebuilt here). loadAd answers
 * on the main thread with the listener's onAdLoaded, or onAdFailedToLoad(3), no fill, when the
 * system property ads.fail names admob. show shows a loaded ad once as a dialog with the word "Ad":
 * onAdOpened when it opens, onAdLeftApplication when it is tapped, onAdClosed when it closes.
 */
package com.google.android.gms.ads;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

public class InterstitialAd {

    private final Context context;
    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void setAdUnitId(String adUnitId) {
        // The stand-in serves every unit alike.
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (System.getProperty("ads.fail", "").contains("admob")) {
                listener.onAdFailedToLoad(3);
            } else {
                loaded = true;
                listener.onAdLoaded();
            }
        });
    }

    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        Dialog dialog = new Dialog(context);
        TextView word = new TextView(context);
        word.setText("Ad");
        word.setOnClickListener(v -> {
            listener.onAdLeftApplication();
            dialog.dismiss();
        });
        dialog.setOnDismissListener(d -> listener.onAdClosed());
        dialog.setContentView(word);
        listener.onAdOpened();
        dialog.show();
    }
}
