/*
 * Stand-in for the Appnext ad service's interstitial (an ad service, not rebuilt here). loadAd
 * answers on the main thread through the loaded or error callback, failing when the system
 * property ads.fail names appnext; showAd shows a loaded ad once as a dialog titled "Ad", and its
 * Open button is the click.
 */
package com.appnext.ads.interstitial;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.appnext.core.callbacks.OnAdClicked;
import com.appnext.core.callbacks.OnAdError;
import com.appnext.core.callbacks.OnAdLoaded;

public class Interstitial {

    private final Context context;
    private final String placementId;
    private OnAdLoaded loadedCallback;
    private OnAdClicked clickedCallback;
    private OnAdError errorCallback;
    private boolean loaded;

    public Interstitial(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    public void setOnAdLoadedCallback(OnAdLoaded callback) {
        this.loadedCallback = callback;
    }

    public void setOnAdClickedCallback(OnAdClicked callback) {
        this.clickedCallback = callback;
    }

    public void setOnAdErrorCallback(OnAdError callback) {
        this.errorCallback = callback;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (System.getProperty("ads.fail", "").contains("appnext")) {
                errorCallback.adError("No Ads");
            } else {
                loaded = true;
                loadedCallback.adLoaded(placementId);
            }
        });
    }

    public void showAd() {
        if (!loaded) {
            return;
        }
        loaded = false;
        new AlertDialog.Builder(context)
                .setTitle("Ad")
                .setPositiveButton("Open", (dialog, which) -> clickedCallback.adClicked())
                .show();
    }
}
