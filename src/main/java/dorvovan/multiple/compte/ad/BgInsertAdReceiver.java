package dorvovan.multiple.compte.ad;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Screen receiver for the background interstitial, registered by AdManager.init. When the screen
 * goes off the ad is preloaded if its interval is nearly over; when it comes on the ad is shown
 * if canShowInterstitial allows it, and AdManager then tells MainActivity.
 */
public class BgInsertAdReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
            AdManager.getInstance().maybePreloadBgInsert(context);
        } else if (Intent.ACTION_SCREEN_ON.equals(intent.getAction()) && AdManager.canShowInterstitial()) {
            AdManager.getInstance().showBgScreenOnInsert(context);
        }
    }
}
