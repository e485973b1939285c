/*
 * Checks what the application start leaves in place and how the main screen behaves. The first
 * test looks for the crash handler, the started SuperBoostService, a registered ad receiver, the
 * module configs applied from the server and the scanned apps. The others check the grid page, the
 * trailing plus tile, closing on an outside touch, and the permission dialog and add tips that
 * show on the first open only.
 */
package dorvovan.multiple.compte;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import dorvovan.multiple.compte.ad.BgInsertAdReceiver;
import dorvovan.multiple.compte.apps.AppSettings;
import dorvovan.multiple.compte.service.SuperBoostService;
import dorvovan.multiple.compte.start.StartApp;
import dorvovan.multiple.compte.util.crash.CrashHandler2;

/** Jobs 1, 2 and 6: the application's start, the main screen and the first-run guides. */
public class MainScreenTest extends AppTestCase {

    @Test
    public void applicationStartSetsUpEverything() throws Exception {
        assertSame(CrashHandler2.getInstance(), Thread.getDefaultUncaughtExceptionHandler());
        // The first service started after the application start must be SuperBoostService.
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(SuperBoostService.class.getName(), service.getComponent().getClassName());
        boolean adsListen = false;
        // Any one registered receiver of the ad type is enough; the OR keeps a match once found.
        for (ShadowApplication.Wrapper receiver : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            adsListen |= receiver.getBroadcastReceiver() instanceof BgInsertAdReceiver;
        }
        assertTrue(adsListen);
        // The deferred init asks the server for the module configs; the library init scanned the apps.
        assertTrue(await(() -> AppSettings.getFiveStarIntervalDay() == 3));
        assertTrue(await(() -> received("stats").contains("action=app_new_install")));
        assertEquals(3, dorvovan.multiple.compte.apps.VirtualAppManager.getInstance().getVisibleApps().size());
    }

    @Test
    public void mainScreenShowsGridWithPlusTileAndClosesOnOutsideTouch() throws Exception {
        MainActivity activity = openPastGuide();
        ViewPager pager = activity.findViewById(R.id.view_pager);
        assertEquals(1, pager.getAdapter().getCount());
        GridView grid = (GridView) pager.getChildAt(0);
        // The plus tile is the grid's last child and is marked by the plus_sign_tag tag.
        View last = grid.getChildAt(grid.getChildCount() - 1);
        assertEquals(Boolean.TRUE, last.getTag(R.id.plus_sign_tag));

        // The tips layout is hidden first; then a down and up at (1, 1) on frameRoot, a corner
        // away from the grid, must finish the activity.
        activity.addFlagTipsLayout.setVisibility(View.GONE);
        StartApp.touch(activity.frameRoot, MotionEvent.ACTION_DOWN, 1, 1);
        StartApp.touch(activity.frameRoot, MotionEvent.ACTION_UP, 1, 1);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void guidesShowOnTheFirstOpenOnly() throws Exception {
        // open() rather than openPastGuide(), so this is the first open with its guides.
        MainActivity activity = open().get();
        assertTrue(activity.permissionDialog.isShowing());
        assertEquals(View.GONE, activity.contentLayout.getVisibility());
        // The content stays hidden until the permission dialog is dismissed.
        activity.permissionDialog.findViewById(R.id.btn_i_know).performClick();
        settle();
        assertEquals(View.VISIBLE, activity.contentLayout.getVisibility());
        assertEquals(View.VISIBLE, activity.addFlagTipsLayout.getVisibility());
        activity.addFlagTipsLayout.performClick();
        assertEquals(View.GONE, activity.addFlagTipsLayout.getVisibility());

        // A second open shows no permission dialog, so the field stays null.
        MainActivity again = openPastGuide();
        assertTrue(again.permissionDialog == null);
    }
}
