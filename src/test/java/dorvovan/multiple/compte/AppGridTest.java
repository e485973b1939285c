/*
 * Drives MainActivity's grid and its select dialog with StartApp taps and drags. Results are
 * checked in VirtualCore's install state, in the tile list VirtualAppManager holds (read by
 * tiles(), not from views), in toasts, and in the activities and broadcasts Robolectric recorded.
 * Each test starts with openPastGuide. add() waits for the server's recommended Maps tile before
 * it opens the dialog from the "+" tile. lastStarted drains the queue of started activities, so
 * each call sees only the starts made since the previous call.
 */
package dorvovan.multiple.compte;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.lody.virtual.client.core.VirtualCore;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowToast;

import dorvovan.multiple.compte.apps.VirtualAppManager;
import dorvovan.multiple.compte.dualspace.model.AppInfo;
import dorvovan.multiple.compte.start.StartApp;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** Jobs 3, 4, 5 and 7: adding apps, opening clones, dragging tiles and the recommended tile. */
public class AppGridTest extends AppTestCase {

    private static View grid(MainActivity activity) {
        // The pager holds the grid, so StartApp.find looks for tiles inside it.
        return activity.findViewById(R.id.view_pager);
    }

    /** The grid's labels in order, the "+" tile as "+". */
    private static List<String> tiles() {
        List<String> labels = new ArrayList<>();
        for (Object app : VirtualAppManager.getInstance().getInstalledApps()) {
            // The favorite flag marks the "+" placeholder; the list keeps the manager's order,
            // which the drag test compares.
            labels.add(((AppInfo) app).favorite ? "+" : ((AppInfo) app).label);
        }
        return labels;
    }

    /**
     * Picks the apps in the select dialog in place of its first, preselected row (Maps, which
     * naming it picks again), and confirms.
     */
    private static void add(MainActivity activity, String... labels) throws Exception {
        assertTrue(await(() -> tiles().contains("Maps")));
        StartApp.tap(StartApp.find(grid(activity), "+"));
        settle();
        View dialog = activity.loadingDialog.getWindow().getDecorView();
        // Maps is preselected, so this tap unchecks it. add(activity) therefore confirms with
        // nothing checked, while add(activity, "Maps", "Chat") taps Maps a second time and ends
        // with both Maps and Chat checked.
        StartApp.tap(StartApp.find(dialog, "Maps"));
        for (String label : labels) {
            StartApp.tap(StartApp.find(dialog, label));
        }
        StartApp.tap(StartApp.find(dialog, "btn_ok"));
        // Polls for up to ten seconds until the dialog closes after OK.
        assertTrue(await(() -> !activity.loadingDialog.isShowing()));
        settle();
    }

    private static Intent lastStarted() {
        Intent started = null;
        Intent next;
        // Keeps only the last intent, null when nothing was started; the drained starts are gone
        // for later calls.
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            started = next;
        }
        return started;
    }

    @Test
    public void recommendedTileComesFromTheServer() throws Exception {
        openPastGuide();
        assertTrue(await(() -> tiles().contains("Maps")));
        // The first tile is the server's recommendation: locked and not checked.
        AppInfo maps = VirtualAppManager.getInstance().getAppAt(0);
        assertTrue(maps.locked);
        assertFalse(maps.checked);
    }

    @Test
    public void addedAppsAreClonedAndShown() throws Exception {
        MainActivity activity = openPastGuide();
        add(activity, "Maps", "Notes", "Chat");
        assertTrue(VirtualCore.get().isAppInstalled("com.example.notes"));
        assertTrue(VirtualCore.get().isAppInstalled("com.example.chat"));
        assertTrue(VirtualCore.get().isAppInstalled("com.example.maps"));
        // Maps was already a tile, so cloning it adds none: Maps, Notes, Chat and "+" make 4.
        assertEquals(4, tiles().size());
        assertTrue(tiles().containsAll(List.of("Maps", "Notes", "Chat")));
        assertNotNull(StartApp.find(grid(activity), "Chat"));
        // The server's stats log is polled, not read once, since the upload may land after the
        // dialog closes.
        assertTrue(await(() -> received("stats").contains("type=install_vapp action=com.example.notes")));
    }

    @Test
    public void okWithNothingCheckedClosesAndAddsNothing() throws Exception {
        MainActivity activity = openPastGuide();
        add(activity);
        // With nothing checked, the grid keeps only the recommended tile and "+", and the
        // recommendation stays uninstalled.
        assertEquals(List.of("Maps", "+"), tiles());
        assertFalse(VirtualCore.get().isAppInstalled("com.example.notes"));
        assertFalse(VirtualCore.get().isAppInstalled("com.example.maps"));
    }

    @Test
    public void tappingClonesLaunchesThemAndARecommendedOneInstallsFirst() throws Exception {
        MainActivity activity = openPastGuide();
        add(activity, "Chat");
        // Only Chat was added, so tapping Maps installs it before launching; the test waits for
        // that install.
        StartApp.tap(StartApp.find(grid(activity), "Maps"));
        assertTrue(await(() -> VirtualCore.get().isAppInstalled("com.example.maps")));
        settle();
        assertEquals("com.example.maps", lastStarted().getComponent().getPackageName());
        assertEquals("com.example.maps", activity.pendingPackage);

        StartApp.tap(StartApp.find(grid(activity), "Chat"));
        // Chat is already installed, so the tip shows its label at once, before the launch runs.
        // After settle the tip is hidden and launching is false again.
        assertEquals(View.VISIBLE, activity.openTipsLayout.getVisibility());
        assertEquals(activity.getString(R.string.app_start, "Chat"), activity.openTipsText.getText().toString());
        settle();
        assertEquals("com.example.chat", lastStarted().getComponent().getPackageName());
        assertEquals(View.GONE, activity.openTipsLayout.getVisibility());
        assertFalse(activity.launching);
    }

    @Test
    public void failedInstallsAndStartsAreShown() throws Exception {
        MainActivity activity = openPastGuide();
        add(activity, "Chat");
        // Uninstalling the clone behind the grid's back makes its start fail, which shows in the
        // tip text.
        VirtualCore.get().uninstallPackage("com.example.chat");
        StartApp.tap(StartApp.find(grid(activity), "Chat"));
        settle();
        assertEquals(activity.getString(R.string.app_start_failed, "Chat"), activity.openTipsText.getText().toString());

        // Removing Maps from the device's package manager makes the install fail with a toast, and
        // lastStarted finds no launched activity.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).removePackage("com.example.maps");
        StartApp.tap(StartApp.find(grid(activity), "Maps"));
        settle();
        assertEquals(activity.getString(R.string.app_install_failed, "Maps"), ShadowToast.getTextOfLatestToast());
        assertNull(lastStarted());

        // An x86 first ABI makes isX86Device true, so a new start toasts the unsupported message;
        // armDevice sets arm64 again before the next test.
        ShadowBuild.setSupportedAbis(new String[] {"x86_64"});
        open();
        assertEquals(activity.getString(R.string.x86_unsupport), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void draggedTilesMoveAndTheOrderIsKeptAfterARestart() throws Exception {
        MainActivity activity = openPastGuide();
        add(activity, "Notes", "Chat");
        List<String> before = tiles();
        // Dropping Chat on Maps swaps the two: with Maps at 0 and Chat at 2, Chat ends at 0 and
        // Maps at 2.
        StartApp.drag(activity.getWindow().getDecorView(), "Chat", "Maps");
        settle();
        List<String> after = tiles();
        assertEquals(before.indexOf("Chat"), after.indexOf("Maps"));
        assertEquals(before.indexOf("Maps"), after.indexOf("Chat"));

        VirtualAppManager.getInstance().save();
        // After save(), the static instance is cleared, as a new process would start without it,
        // and the order must still match.
        Field instance = VirtualAppManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        assertEquals(after, tiles());
    }

    @Test
    public void tileDroppedOnTheBinIsRemovedAndOnTheShortcutZoneGetsAShortcut() throws Exception {
        MainActivity activity = openPastGuide();
        add(activity, "Notes", "Chat");
        // The shortcut zone toasts success and sends the launcher's INSTALL_SHORTCUT broadcast.
        StartApp.drag(activity.getWindow().getDecorView(), "Chat", "shortcut");
        settle();
        assertEquals(activity.getString(R.string.create_short_cut_success, "Chat"), ShadowToast.getTextOfLatestToast());
        assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", lastBroadcast().getAction());

        // The bin removes the tile, uninstalls the clone and sends UNINSTALL_SHORTCUT.
        StartApp.drag(activity.getWindow().getDecorView(), "Notes", "delete");
        settle();
        assertEquals(activity.getString(R.string.app_deleted, "Notes"), ShadowToast.getTextOfLatestToast());
        assertEquals("com.android.launcher.action.UNINSTALL_SHORTCUT", lastBroadcast().getAction());
        assertFalse(tiles().contains("Notes"));
        assertFalse(VirtualCore.get().isAppInstalled("com.example.notes"));
        assertNull(StartApp.find(grid(activity), "Notes"));
    }

    private static Intent lastBroadcast() {
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // With no broadcast sent, get(-1) throws IndexOutOfBoundsException.
        return sent.get(sent.size() - 1);
    }
}
