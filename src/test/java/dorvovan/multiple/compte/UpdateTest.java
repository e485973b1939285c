/*
 * Checks the update flow: the default server data offers a newer version, and the main screen
 * shows the update dialog over its hidden content. The dialog's buttons lead to the store or hold
 * the dialog back, each logged as a stats event. A version equal to the app's own is not an
 * update.
 */
package dorvovan.multiple.compte;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import dorvovan.multiple.compte.update.UpdateManager;

/** Job 8: a newer version on the server brings the update dialog, which leads to the store. */
public class UpdateTest extends AppTestCase {

    /**
     * The first open triggers the update check; only after hasUpdate turns true does a second open
     * show the dialog.
     */
    private static MainActivity openAfterUpdateCheck() throws Exception {
        openPastGuide();
        assertTrue(await(() -> UpdateManager.getInstance().hasUpdate()));
        return open().get();
    }

    @Test
    public void newerVersionShowsTheDialogAndUpdateOpensTheStore() throws Exception {
        MainActivity activity = openAfterUpdateCheck();
        assertTrue(activity.updateDialog.isShowing());
        assertEquals(View.GONE, activity.contentLayout.getVisibility());
        // Each note from the server's update_info ends with a newline.
        assertEquals("Clones open faster\nFixes for the grid\n",
                ((TextView) activity.updateDialog.findViewById(R.id.tv_desc)).getText().toString());
        // btn_i_know is the update button here: it closes the dialog, shows the content and starts
        // the store intent.
        activity.updateDialog.findViewById(R.id.btn_i_know).performClick();
        assertFalse(activity.updateDialog.isShowing());
        assertEquals(View.VISIBLE, activity.contentLayout.getVisibility());
        Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.android.vending", store.getPackage());
        assertEquals("market://details?id=dorvovan.multiple.compte", store.getDataString());
        assertTrue(await(() -> received("stats").contains("type=update_dlg action=click_ok")));
    }

    @Test
    public void cancelledDialogWaitsADay() throws Exception {
        MainActivity activity = openAfterUpdateCheck();
        activity.updateDialog.findViewById(R.id.btn_cancel).performClick();
        assertFalse(activity.updateDialog.isShowing());
        assertTrue(await(() -> received("stats").contains("type=update_dlg action=click_cancel")));
        // Right after cancelling, a new open shows no dialog.
        assertNull(open().get().updateDialog);
    }

    @Test
    public void onlyAVersionAboveTheAppsOneWithNotesIsAnUpdate() throws Exception {
        assertTrue(await(() -> UpdateManager.getInstance().hasUpdate()));
        // appver 5 is the app's own version, so this answer is no update and the flag clears.
        serve("update", new JSONObject("{\"errno\":0,\"data\":{\"appver\":5,\"update_info\":[\"Same\"]}}"));
        UpdateManager.getInstance().checkUpdate();
        assertTrue(await(() -> !UpdateManager.getInstance().hasUpdate()));
        assertNull(openPastGuide().updateDialog);
    }
}
