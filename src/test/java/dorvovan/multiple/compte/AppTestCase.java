package dorvovan.multiple.compte;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.json.JSONObject;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;

import dorvovan.multiple.compte.apps.AppSettings;
import dorvovan.multiple.compte.start.DeviceApplication;
import stubserver.StandInServer;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * The app on the start's device (DeviceApplication), talking to the stand-in server. The server
 * answers from a data file that a test may change with serve(); what it receives is read back with
 * received(). The app's singletons outlive a test in Robolectric's sandbox, so they are dropped
 * after each one, as a new process would start without them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = DeviceApplication.class)
public abstract class AppTestCase {

    static final String DEFAULT_DATA = "stubs/stubserver/server-data.json";
    static File serverDir;
    static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        serverDir = Files.createTempDirectory("standin").toFile();
        Files.copy(new File(DEFAULT_DATA).toPath(), new File(serverDir, "data.json").toPath());
        keepForClass();
        server = StandInServer.start(new File(serverDir, "data.json"), serverDir);
        System.setProperty("https.proxyHost", "localhost");
        System.setProperty("https.proxyPort", String.valueOf(server.port()));
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    private ActivityController<MainActivity> screen;

    @Before
    public void armDevice() {
        ShadowBuild.setSupportedAbis(new String[] {"arm64-v8a"});
    }

    @After
    public void endProcess() throws Exception {
        settle();
        String[] singletons = {"ad.AdManager", "apps.VirtualAppManager", "util.crash.CrashHandler2",
                "util.stat.StatManager", "virtual.SandboxManager", "http.HttpClient", "report.ReportScheduler",
                "update.UpdateManager", "util.AdPolicy", "apps.AppSettings", "feedback.FeedbackActivity"};
        for (String name : singletons) {
            for (Field field : Class.forName("dorvovan.multiple.compte." + name).getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (Modifier.isStatic(modifiers) && !Modifier.isFinal(modifiers) && !field.getName().equals("baseJson")) {
                    field.setAccessible(true);
                    field.set(null, field.getType() == boolean.class ? Boolean.FALSE : null);
                }
            }
        }
        Thread.setDefaultUncaughtExceptionHandler(null);
        System.clearProperty("ads.fail");
        Files.copy(new File(serverDir, "class-data.json").toPath(), new File(serverDir, "data.json").toPath(),
                StandardCopyOption.REPLACE_EXISTING);
        for (File log : serverDir.listFiles((dir, name) -> name.endsWith(".log"))) {
            log.delete();
        }
    }

    /** Sets one top-level entry of the server's answers (intf, update, recommend, stats, crash). */
    static void serve(String key, Object value) throws Exception {
        File data = new File(serverDir, "data.json");
        JSONObject all = new JSONObject(new String(Files.readAllBytes(data.toPath()), StandardCharsets.UTF_8));
        all.put(key, value == null ? JSONObject.NULL : value);
        Files.write(data.toPath(), all.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** Keeps the answers served now for the app starts of every test of the class (call in @BeforeClass). */
    static void keepForClass() throws Exception {
        Files.copy(new File(serverDir, "data.json").toPath(), new File(serverDir, "class-data.json").toPath(),
                StandardCopyOption.REPLACE_EXISTING);
    }

    /** What the server kept of one kind (config, stats, feedback, crash), "" when nothing. */
    static String received(String kind) {
        File log = new File(serverDir, kind + ".log");
        try {
            return log.exists() ? new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8) : "";
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }

    /** Runs the main looper while the app's background work and the server answer. */
    static void settle() throws Exception {
        for (int i = 0; i < 6; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(60);
        }
    }

    /** Settles until the condition holds, for at most ten seconds. */
    static boolean await(BooleanSupplier condition) throws Exception {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
        return condition.getAsBoolean();
    }

    /** Opens the main screen as the launcher does. */
    static ActivityController<MainActivity> open() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        return controller;
    }

    /** Opens the main screen past the first-run guide. */
    static MainActivity openPastGuide() throws Exception {
        return pastGuide(open().get());
    }

    private static MainActivity pastGuide(MainActivity activity) throws Exception {
        if (activity.permissionDialog != null && activity.permissionDialog.isShowing()) {
            activity.permissionDialog.findViewById(R.id.btn_i_know).performClick();
            settle();
        }
        return activity;
    }

    /**
     * Opens the main screen again, the earlier one closed, as after leaving the app. The first
     * time it also closes the first-run guide and waits for the server's configs.
     */
    MainActivity reopen() throws Exception {
        if (screen == null) {
            screen = open();
            pastGuide(screen.get());
            assertTrue(await(() -> AppSettings.getFiveStarIntervalDay() == 3 && AppSettings.isBgScreenOnInsertAdEnabled()
                    && AppSettings.getVappSplashInsertAdSource() == 3 && AppSettings.getNewUserAdAvoidTime() == 0
                    && AppSettings.getMainInsertAdInterval(120) == 0 && AppSettings.getBgInsertAvoidNewUserTime() == 0));
        }
        screen.pause().stop().destroy();
        screen = open();
        return screen.get();
    }

    /** Creates the services the app started, as the system does. */
    static void runStartedServices() {
        Application app = RuntimeEnvironment.getApplication();
        Intent started;
        while ((started = shadowOf(app).getNextStartedService()) != null) {
            try {
                Robolectric.buildService(Class.forName(started.getComponent().getClassName())
                        .asSubclass(android.app.Service.class), started).create().startCommand(0, 1);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
