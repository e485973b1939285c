/*
 * Stand-in for the Appnext ad service's banner view (an ad service, not rebuilt here): a plain view
 * that shows the word "Ad" once loaded. The load answers on the main thread, so a listener set
 * right after loadAd hears it; it fails when the system property ads.fail names appnext.
 */
package com.appnext.banners;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.TextView;

import com.appnext.core.AppnextError;

public class BannerView extends TextView {

    private BannerListener listener;
    private boolean destroyed;

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(v -> {
            if (listener != null) {
                listener.onAdClicked();
            }
        });
    }

    public void loadAd(BannerAdRequest request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (destroyed || listener == null) {
                return;
            }
            if (System.getProperty("ads.fail", "").contains("appnext")) {
                listener.onError(new AppnextError("No Ads"));
                return;
            }
            setText("Ad");
            listener.onAdLoaded("banner");
            listener.adImpression();
        });
    }

    public void setBannerListener(BannerListener listener) {
        this.listener = listener;
    }

    public void destroy() {
        destroyed = true;
        listener = null;
    }
}
