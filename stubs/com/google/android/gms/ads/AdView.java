/*
 * Stand-in for the AdMob service's banner view (an ad service, not rebuilt here): a plain view that
 * shows the word "Ad" once loaded. loadAd answers on the main thread with the listener's
 * onAdLoaded, or onAdFailedToLoad(3), no fill, when the system property ads.fail names admob; a
 * click calls onAdOpened then onAdLeftApplication; destroy destroys it.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.TextView;

public class AdView extends TextView {

    private AdListener listener;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(v -> {
            if (listener != null && getText().length() > 0) {
                listener.onAdOpened();
                listener.onAdLeftApplication();
            }
        });
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) {
                return;
            }
            if (System.getProperty("ads.fail", "").contains("admob")) {
                listener.onAdFailedToLoad(3);
                return;
            }
            setText("Ad");
            listener.onAdLoaded();
        });
    }

    public void destroy() {
        listener = null;
    }
}
