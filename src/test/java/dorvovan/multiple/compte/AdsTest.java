/*
 * Each test opens the main screen with reopen(), which the first time also waits for the server's
 * ad configs. It then changes one AppSettings value at a time to hold an insert back or let it
 * through. The outcome is read from the dialog now showing, from MainActivity's fields and from
 * the last-shown times that AppSettings keeps. Screen and clone-resume intents go out through the
 * real application, so the receivers the app registered handle them. The assertions tell the two
 * kinds of insert apart as an AlertDialog or some other Dialog.
 */
package dorvovan.multiple.compte;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;

import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import dorvovan.multiple.compte.apps.AppSettings;
import dorvovan.multiple.compte.start.StartApp;

import java.util.concurrent.TimeUnit;

/**
 * Job 12: the main insert and banner on a later start, the insert when a launched clone comes up
 * and the one when the screen comes on, each as the server's configs and the app's rules allow.
 */
public class AdsTest extends AppTestCase {

    /**
     * JUnit runs the base class's startServer first. keepForClass then copies the null update
     * answer into class-data.json, which endProcess restores after every test, so that answer
     * holds for each test in this class.
     */
    @BeforeClass
    public static void serveNoUpdate() throws Exception {
        serve("update", null);
        keepForClass();
    }

    /** The ad dialog showing now, or null. */
    private static Dialog shownAd() throws Exception {
        settle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // ShadowDialog keeps the latest dialog even after it is dismissed, so isShowing is what
        // tells a live ad from an old one.
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    private static void broadcast(Intent intent) throws Exception {
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        settle();
    }

    @Test
    public void laterStartShowsTheMainInsertAndTheBanner() throws Exception {
        MainActivity activity = reopen();
        Dialog ad = shownAd();
        assertFalse(ad instanceof AlertDialog);
        assertTrue(StartApp.find(ad.getWindow().getDecorView(), "Ad") != null);
        assertEquals("Ad", activity.adBanner.getText().toString());
        assertNotEquals(0L, AppSettings.getMainInsertAdTime());
        assertEquals(1, AppSettings.getMainAdShowTag());
    }

    @Test
    public void theSourceNetworkGoesFirstAndTheOthersCachedAdStandsIn() throws Exception {
        reopen();
        shownAd().dismiss();
        // With the source set to 3, the next start still shows a non-AlertDialog ad, and the start
        // after it shows an AlertDialog.
        AppSettings.setMainInsertAdSource(3);
        reopen();
        assertFalse(shownAd() instanceof AlertDialog);
        shownAd().dismiss();
        reopen();
        assertTrue(shownAd() instanceof AlertDialog);
    }

    @Test
    public void cooldownSwitchAndIntervalHoldTheMainInsertBack() throws Exception {
        reopen();
        // A new-user wait of 60 with no earlier showing holds back both the insert (its time stays
        // 0) and the banner (its text stays empty).
        AppSettings.setNewUserAdAvoidTime(60);
        AppSettings.setMainInsertAdTime(0L);
        MainActivity activity = reopen();
        assertEquals(0L, AppSettings.getMainInsertAdTime());
        assertEquals("", activity.adBanner.getText().toString());

        AppSettings.setNewUserAdAvoidTime(0);
        AppSettings.setMainInsertAdEnabled(false);
        reopen();
        assertEquals(0L, AppSettings.getMainInsertAdTime());

        AppSettings.setMainInsertAdEnabled(true);
        AppSettings.setMainInsertAdInterval(120);
        // Worked case with a 120-minute interval: a showing 119 minutes ago is one minute short,
        // so the stored time is left alone. Once it is moved to 120 minutes ago, the next start
        // shows the insert and stores a later time.
        long shown = System.currentTimeMillis() - TimeUnit.MINUTES.toMillis(119);
        AppSettings.setMainInsertAdTime(shown);
        reopen();
        assertEquals(shown, AppSettings.getMainInsertAdTime());
        AppSettings.setMainInsertAdTime(shown - TimeUnit.MINUTES.toMillis(1));
        reopen();
        assertTrue(AppSettings.getMainInsertAdTime() > shown);
    }

    @Test
    public void launchedCloneComingUpBringsTheSplashInsert() throws Exception {
        MainActivity activity = reopen();
        shownAd().dismiss();
        assertTrue(await(() -> StartApp.find(activity.viewPager, "Maps") != null));
        StartApp.tap(StartApp.find(activity.viewPager, "Maps"));
        assertTrue(await(() -> "com.example.maps".equals(activity.pendingPackage)));
        // A resume of a package other than the pending one neither finishes the screen nor shows
        // the splash insert.
        broadcast(new Intent(MainActivity.ACTION_DUAL_APP_ONRESUME).putExtra("pkg_name", "com.example.chat"));
        assertFalse(activity.isFinishing());
        assertEquals(0L, AppSettings.getVappSplashInsertAdTime());

        StartApp.tap(StartApp.find(activity.viewPager, "Maps"));
        // The resume of the pending package finishes MainActivity and shows the insert as an
        // AlertDialog.
        broadcast(new Intent(MainActivity.ACTION_DUAL_APP_ONRESUME).putExtra("pkg_name", "com.example.maps"));
        assertTrue(activity.isFinishing());
        assertTrue(shownAd() instanceof AlertDialog);
        assertNotEquals(0L, AppSettings.getVappSplashInsertAdTime());
    }

    @Test
    public void screenOnShowsThePreloadedInsertToOldEnoughUsers() throws Exception {
        MainActivity activity = reopen();
        shownAd().dismiss();
        // BgInsertAdReceiver preloads only on screen-off, and this screen-on comes with none
        // before it; no ad must show.
        broadcast(new Intent(Intent.ACTION_SCREEN_ON));
        assertEquals(null, shownAd());

        // A new-user wait of 1 keeps the screen-on insert back even after a screen-off.
        AppSettings.setBgInsertAvoidNewUserTime(1);
        broadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        broadcast(new Intent(Intent.ACTION_SCREEN_ON));
        assertEquals(null, shownAd());
        assertFalse(activity.isFinishing());

        AppSettings.setBgInsertAvoidNewUserTime(0);
        broadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        broadcast(new Intent(Intent.ACTION_SCREEN_ON));
        assertTrue(shownAd() != null);
        assertTrue(activity.isFinishing());
        long shownAt = AppSettings.getBgScreenOnInsertAdTime();
        assertNotEquals(0L, shownAt);

        // Right after a showing, an interval of 120 keeps the stored time unchanged through
        // another screen-off and screen-on.
        AppSettings.setBgScreenOnInsertAdInterval(120);
        broadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        broadcast(new Intent(Intent.ACTION_SCREEN_ON));
        assertEquals(shownAt, AppSettings.getBgScreenOnInsertAdTime());
    }
}
