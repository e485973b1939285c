/*
 * Checks the crash path: the default uncaught-exception handler writes a crash_report file into
 * the crash directory, and a later report step uploads it, leaves crash_reported in its place and
 * counts uploads in the preferences. crash() calls the handler directly while a temporary security
 * manager turns the process exit into an exception, so each test can go on after the crash. The
 * tests then call CrashHandler2.reportCrash or run the started services, and check the server log,
 * the files and the report_crash_count and last_report_crash_time keys.
 */
package dorvovan.multiple.compte;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import dorvovan.multiple.compte.base.AppLocale;
import dorvovan.multiple.compte.util.crash.CrashHandler2;
import dorvovan.multiple.compte.util.pref.PrefStore;

import java.io.File;
import java.security.Permission;
import java.util.concurrent.TimeUnit;

/** Job 14: a crash is written down as the process ends and uploaded on a later start. */
public class CrashTest extends AppTestCase {

    /**
     * Resolves a file by name in the app's crash directory on external storage.
     */
    private static File crashFile(String name) {
        return new File(new File(Environment.getExternalStorageDirectory(), AppLocale.StoragePaths.crashDir), name);
    }

    /** An uncaught exception reaches the app's handler; the process's end is held off. */
    @SuppressWarnings("removal")
    private static void crash(String message) {
        // The previous manager is kept so the finally block can put it back; leaving the
        // replacement installed would turn every later exit into an exception.
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            // Empty, so every other permission check passes while this manager is installed.
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                // Turns the handler's exit into an exception that carries the status, so the test
                // thread survives and can check it.
                throw new SecurityException("exit " + status);
            }
        });
        try {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException(message));
            // Reached only if the handler returned without exiting; the AssertionError from fail
            // is not caught below but still passes through the finally block.
            fail("the process went on after the crash");
        } catch (SecurityException ended) {
            // The handler must end the process with status 1.
            assertEquals("exit 1", ended.getMessage());
        } finally {
            System.setSecurityManager(before);
        }
    }

    @Test
    public void crashIsWrittenAndTheServiceUploadsIt() throws Exception {
        crash("clone 42 died");
        assertTrue(com.ludashi.framework.utils.FileUtil.read(crashFile("crash_report"))
                .startsWith("5===multspace===java.lang.IllegalStateException: clone L00 died\n"));
        runStartedServices();
        assertTrue(await(() -> received("crash").contains("version 5, app multspace:\njava.lang.IllegalStateException: clone L00 died")));
        assertTrue(await(() -> crashFile("crash_reported").exists()));
        assertFalse(crashFile("crash_report").exists());
        assertEquals(1, PrefStore.getInt("report_crash_count", 0));
    }

    @Test
    public void repeatsAreDroppedAndTenADayAreSent() throws Exception {
        crash("first");
        // The first report uploads the crash; the same crash is then raised and reported again,
        // yet the server log must hold it only once.
        CrashHandler2.reportCrash();
        crash("first");
        CrashHandler2.reportCrash();
        assertFalse(crashFile("crash_report").exists());
        // Splitting on the pattern gives one more piece than there are matches inside the text, so
        // subtracting 1 counts them; one upload of 'first' gives two pieces and a count of 1.
        assertEquals(1, received("crash").split("clone|first").length - 1);

        crash("second");
        // With ten reports already counted for the day, the new crash stays on disk and is not
        // sent.
        PrefStore.putInt("report_crash_count", 10);
        CrashHandler2.reportCrash();
        assertTrue(crashFile("crash_report").exists());
        assertFalse(received("crash").contains("second"));

        // Moving the last report time back a full day resets the limit: the report goes out and
        // the count starts again at 1.
        PrefStore.putLong("last_report_crash_time", System.currentTimeMillis() - TimeUnit.DAYS.toMillis(1));
        CrashHandler2.reportCrash();
        assertTrue(received("crash").contains("second"));
        assertEquals(1, PrefStore.getInt("report_crash_count", 0));
    }

    @Test
    public void crashWaitsForWifiAndForTheServer() throws Exception {
        crash("waiting");
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected mobile network rather than Wi-Fi: the report must not be sent, so the crash
        // log stays empty.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, true));
        CrashHandler2.reportCrash();
        assertEquals("", received("crash"));

        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true));
        // On Wi-Fi with a null crash answer the upload fails; the server still records the
        // request, but the file is kept and the count stays 0.
        serve("crash", null);
        CrashHandler2.reportCrash();
        assertTrue(received("crash").contains("waiting"));
        assertTrue(crashFile("crash_report").exists());
        assertEquals(0, PrefStore.getInt("report_crash_count", 0));
    }
}
