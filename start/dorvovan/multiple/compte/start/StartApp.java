/*
 * Drives the app's MainActivity under Robolectric as a user would, and prints what the screen
 * shows after the start and after each step given in -Dsteps. A server is started once for the
 * class, and the JVM's HTTPS proxy properties point at it. start builds the activity, then calls
 * run, settle and show for each step, and finally draws the top window to a PNG. settle pumps the
 * main looper and builds the services and activities the app starts, on a stack of controllers
 * whose top is the screen shown. window picks a showing dialog over that top, and find, tap, drag
 * and touch turn step words into clicks and touch events on its view tree.
 */
package dorvovan.multiple.compte.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import dorvovan.multiple.compte.MainActivity;
import dorvovan.multiple.compte.R;
import dorvovan.multiple.compte.feedback.FeedbackActivity;
import dorvovan.multiple.compte.service.SuperBoostService;
import dorvovan.multiple.compte.ui.DragGridView;
import stubserver.StandInServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.List;

/**
 * The start command (see README): starts the stand-in server, points the app's HTTP at it, starts
 * the app on the device of DeviceApplication, opens MainActivity and runs the steps given in
 * -Dsteps, as a user would. After the start and after each step it prints the screen's views, the
 * toasts shown and the intents sent; at the end it writes target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = DeviceApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    private static StandInServer server;
    /**
     * Controllers of the live activities, with the visible one on top; settle never pops the last
     * one, so window and show always have an activity to read.
     */
    private final Deque<ActivityController<? extends Activity>> activities = new ArrayDeque<>();
    /**
     * How many toasts show has already reported, so each call prints only the new ones.
     */
    private int toastsSeen;
    /**
     * Index into the application's broadcast list up to which show has printed.
     */
    private int broadcastsSeen;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandInServer.start(new File(System.getProperty("standin.data", "stubs/stubserver/server-data.json")),
                new File("target/standin-server"));
        // The default Java proxy selector reads these properties, so HTTPS connections the app
        // opens go through the server on localhost.
        System.setProperty("https.proxyHost", "localhost");
        System.setProperty("https.proxyPort", String.valueOf(server.port()));
        System.out.println("[start] stand-in server on localhost:" + server.port());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void start() throws Exception {
        // setup takes the activity through create, start and resume and makes it visible.
        activities.push(Robolectric.buildActivity(MainActivity.class).setup());
        settle();
        show("start");
        // An unset property yields one empty string, and blank pieces are skipped, so
        // "tap:Chat;;back" runs two steps.
        for (String step : System.getProperty("steps", "").split(";")) {
            if (!step.trim().isEmpty()) {
                run(step.trim());
                settle();
                show(step.trim());
            }
        }
        File png = new File("target/start-screen.png");
        View window = window();
        // Bitmap.createBitmap rejects a zero size, so a window not yet laid out still yields a 1x1
        // image.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, window.getWidth()), Math.max(1, window.getHeight()), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("[start] window written to " + png.getAbsolutePath());
    }

    private void run(String step) throws Exception {
        // The limit of three keeps any further colons in the last part, e.g. "drag:Notes:delete"
        // gives {"drag", "Notes", "delete"}; a step with too few parts fails with an index error.
        String[] parts = step.split(":", 3);
        Application app = RuntimeEnvironment.getApplication();
        switch (parts[0]) {
            case "tap":
                // find returns null when nothing visible matches, and tap then throws.
                tap(find(window(), parts[1]));
                break;
            case "drag":
                drag(window(), parts[1], parts[2]);
                break;
            case "touch":
                // Coordinates are relative to the top window's decor view; down and up fall on the
                // same point, with no move between them.
                touch(window(), MotionEvent.ACTION_DOWN, Integer.parseInt(parts[1]), Integer.parseInt(parts[2]));
                touch(window(), MotionEvent.ACTION_UP, Integer.parseInt(parts[1]), Integer.parseInt(parts[2]));
                break;
            case "type":
                ((EditText) find(window(), EditText.class.getName())).setText(parts[1]);
                break;
            case "back":
                View target = window();
                // Sent to the top window, so a showing dialog gets the back key before the
                // activity.
                target.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                target.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
                break;
            case "relaunch":
                // The user leaves the app and opens it again from the launcher.
                activities.pop().pause().stop().destroy();
                activities.push(Robolectric.buildActivity(MainActivity.class).setup());
                break;
            case "screen":
                // Any word other than "on" sends screen off.
                app.sendBroadcast(new Intent("on".equals(parts[1]) ? Intent.ACTION_SCREEN_ON : Intent.ACTION_SCREEN_OFF));
                break;
            case "resume":
                // What the clone's process tells the app when the clone comes to the front.
                app.sendBroadcast(new Intent(MainActivity.ACTION_DUAL_APP_ONRESUME).putExtra("pkg_name", parts[1]));
                break;
            case "crash":
                System.out.println("[start] an uncaught exception on a worker thread: the crash handler keeps it and ends"
                        + " the process; the next start uploads it");
                // The app's default uncaught-exception handler runs on this thread before it ends,
                // so join returns only after the handler has finished.
                Thread thread = new Thread(() -> {
                    throw new IllegalStateException("crash asked for by the start command");
                });
                thread.start();
                thread.join();
                break;
            case "wait":
                // Given in seconds and spent in real time: "wait:3" sleeps 3000 ms so background
                // threads can work, but the main looper only moves again in settle.
                Thread.sleep(Long.parseLong(parts[1]) * 1000);
                break;
            default:
                // An unknown step word ends the run with an error.
                throw new IllegalArgumentException("unknown step " + step);
        }
    }

    /** Runs the main looper and lets background work (the server, installs, ads) answer. */
    private void settle() throws Exception {
        // Eight rounds of 250 ms looper time and 100 ms real sleep: 2 s of looper clock for posted
        // tasks such as the ads' loads, and about 0.8 s for background threads to post results.
        for (int i = 0; i < 8; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            Thread.sleep(100);
            Application app = RuntimeEnvironment.getApplication();
            Intent started;
            // Robolectric only records started services; only SuperBoostService is actually built
            // and given onStartCommand, with flags 0 and start id 1, and the others are just
            // logged.
            while ((started = shadowOf(app).getNextStartedService()) != null) {
                System.out.println("[start] service started: " + started);
                if (SuperBoostService.class.getName().equals(started.getComponent().getClassName())) {
                    Robolectric.buildService(SuperBoostService.class, started).create().startCommand(0, 1);
                }
            }
            // Likewise, only FeedbackActivity is built; the activity it covers is paused and
            // stopped first, as it would be on a device, and other intents are only logged.
            while ((started = shadowOf(app).getNextStartedActivity()) != null) {
                System.out.println("[start] activity started: " + started);
                if (started.getComponent() != null && FeedbackActivity.class.getName().equals(started.getComponent().getClassName())) {
                    activities.peek().pause().stop();
                    activities.push(Robolectric.buildActivity(FeedbackActivity.class, started).setup());
                }
            }
            // Finishing activities above the bottom one are destroyed and the one beneath is
            // restarted and resumed; a finishing bottom activity stays, and show marks it
            // "(finishing)".
            while (activities.size() > 1 && activities.peek().get().isFinishing()) {
                activities.pop().pause().stop().destroy();
                activities.peek().restart().resume();
            }
        }
    }

    /** The window on top: a showing dialog, else the top activity. */
    private View window() {
        // Only the latest dialog is checked.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            return dialog.getWindow().getDecorView();
        }
        return activities.peek().get().getWindow().getDecorView();
    }

    private void show(String step) {
        // Comparing the chosen window with the top activity's decor view tells whether the header
        // names the activity or the dialog.
        System.out.println("[start] ---- after " + step + ": " + (window() == activities.peek().get().getWindow().getDecorView()
                ? activities.peek().get().getClass().getSimpleName() + (activities.peek().get().isFinishing() ? " (finishing)" : "")
                : "dialog " + ShadowDialog.getLatestDialog().getClass().getSimpleName()));
        print(window(), "  ");
        int toasts = ShadowToast.shownToastCount();
        if (toasts > toastsSeen) {
            // Only the latest toast's text is available: if 3 were seen and 5 are counted, this
            // prints "2 new" with the fifth one's text.
            System.out.println("[start] toast (" + (toasts - toastsSeen) + " new, latest): " + ShadowToast.getTextOfLatestToast());
            toastsSeen = toasts;
        }
        List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        for (; broadcastsSeen < broadcasts.size(); broadcastsSeen++) {
            Intent broadcast = broadcasts.get(broadcastsSeen);
            // Shortcut broadcasts carry their name, so shortcuts added or removed on the home
            // screen show up by name.
            System.out.println("[start] broadcast: " + broadcast + (broadcast.hasExtra(Intent.EXTRA_SHORTCUT_NAME)
                    ? " name=" + broadcast.getStringExtra(Intent.EXTRA_SHORTCUT_NAME) : ""));
        }
    }

    private static void print(View view, String indent) {
        StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
        // Views without an id have a negative id and get no name; ids missing from resources are
        // printed as numbers.
        if (view.getId() > 0) {
            String name = entryName(view);
            line.append(" #").append(name != null ? name : String.valueOf(view.getId()));
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            line.append(" \"").append(((TextView) view).getText()).append('"');
        }
        if (view instanceof Checkable) {
            line.append(((Checkable) view).isChecked() ? " [checked]" : " [not checked]");
        }
        // The add tile is the view whose plus_sign_tag tag is the Boolean.TRUE object.
        if (view.getTag(R.id.plus_sign_tag) == Boolean.TRUE) {
            line.append(" [+]");
        }
        if (view.getVisibility() != View.VISIBLE) {
            line.append(view.getVisibility() == View.GONE ? " (gone)" : " (invisible)");
        }
        System.out.println(line);
        // Children of gone groups are not printed, while those of invisible groups are.
        if (view instanceof ViewGroup && view.getVisibility() != View.GONE) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }

    /** The first shown view whose text or id name is what, "+" for the add tile, or a class name. */
    public static View find(View view, String what) {
        // Unlike print, find skips invisible as well as gone views, together with all their
        // children.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        boolean named = view.getId() > 0 && view.getResources() != null && what.equals(entryName(view));
        // The view is tested before its children, so a matching ancestor wins; a class name must
        // be the full name, e.g. android.widget.EditText, and text must match exactly.
        if (named || ("+".equals(what) && view.getTag(R.id.plus_sign_tag) == Boolean.TRUE)
                || view.getClass().getName().equals(what)
                || (view instanceof TextView && what.contentEquals(((TextView) view).getText()))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), what);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static String entryName(View view) {
        try {
            // getResourceEntryName throws for ids not found in the resources, e.g. ids set in
            // code, and those views then have no name.
            return view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Clicks the view or the nearest ancestor that handles clicks, or the grid or list item it is in. */
    public static void tap(View view) {
        if (view == null) {
            throw new IllegalArgumentException("nothing to tap there");
        }
        // Walks up the parents until one is not a View, which is where the view tree ends.
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            ViewParent parent = v.getParent();
            if (parent instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) parent;
                int position = list.getPositionForView(v);
                if (!v.hasOnClickListeners()) {
                    // Items of a list or grid are clicked through the AdapterView, which calls its
                    // item-click listener, unless the item view has its own click listener.
                    list.performItemClick(v, position, list.getItemIdAtPosition(position));
                    return;
                }
            }
            if (v.hasOnClickListeners()) {
                v.performClick();
                return;
            }
        }
        // Reached when no view on the way up has a click listener.
        throw new IllegalArgumentException("nothing handles a tap there");
    }

    /** A long press on the labelled tile, a move to the target (delete, shortcut or another tile), and a release. */
    public static void drag(View root, String label, String to) {
        View tile = find(root, label);
        // Climbs from the matched view to the grid's direct child, the tile itself.
        while (!(tile.getParent() instanceof DragGridView)) {
            tile = (View) tile.getParent();
        }
        DragGridView grid = (DragGridView) tile.getParent();
        int x = tile.getLeft() + tile.getWidth() / 2;
        int y = tile.getTop() + tile.getHeight() / 2;
        touch(grid, MotionEvent.ACTION_DOWN, x, y);
        int position = grid.getPositionForView(tile);
        // The long-click listener is called directly instead of waiting for the long-press
        // timeout, and 50 ms of looper time let the work it posts run.
        grid.getOnItemLongClickListener().onItemLongClick(grid, tile, position, grid.getItemIdAtPosition(position));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        int[] at = new int[2];
        grid.getLocationOnScreen(at);
        int width = grid.getRootView().getWidth();
        if ("delete".equals(to) || "shortcut".equals(to)) {
            // The drop zone is the bar at the top of the screen: the shortcut on the start side, the bin on the end.
            x = ("shortcut".equals(to) ? width / 4 : width * 3 / 4) - at[0];
            // In grid coordinates -at[1] is the top of the screen; with the grid at screen x 0 and
            // y 300, a width of 1080 and tiles 120 high, "shortcut" gives (270, -420) and "delete"
            // gives (810, -420).
            y = -at[1] - tile.getHeight();
        } else {
            View other = find(grid, to);
            // Climbs to the grid's direct child so the drop point is the center of the target
            // tile.
            while (other.getParent() != grid) {
                other = (View) other.getParent();
            }
            x = other.getLeft() + other.getWidth() / 2;
            y = other.getTop() + other.getHeight() / 2;
        }
        // A single move jumps straight to the target, then 500 ms of looper time pass before the
        // release.
        touch(grid, MotionEvent.ACTION_MOVE, x, y);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        touch(grid, MotionEvent.ACTION_UP, x, y);
    }

    public static void touch(View view, int action, int x, int y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now, and the meta state is 0.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        // The event is not used after it is dispatched, so it goes back to MotionEvent's pool.
        event.recycle();
    }
}
