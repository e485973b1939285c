/*
 * Checks the statistics reporting: an event whose upload fails is marked unsent under an
 * sp_cache_report_prefix_ key and sent again later. The daily service report records its day under
 * the succ or failed timestamp key, and a failed day is sent again by the service on a later run.
 */
package dorvovan.multiple.compte;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ludashi.framework.utils.DateUtil;

import org.junit.Test;

import dorvovan.multiple.compte.util.pref.PrefStore;

import java.time.Duration;
import java.util.Date;
import java.util.concurrent.TimeUnit;

/** Job 13: events go to the stats server, failed ones later; the daily report keeps its days. */
public class StatisticsTest extends AppTestCase {

    /**
     * Turns a yyyy-MM-dd day into epoch milliseconds; the tests compare the daily report keys
     * against this value for a day from DateUtil.format.
     */
    private static long day(String date) {
        return DateUtil.parse(date, "yyyy-MM-dd").getTime();
    }

    @Test
    public void failedEventIsKeptAndSentOnTheNextRound() throws Exception {
        assertTrue(await(() -> received("stats").contains("action=app_new_install")));
        // From here the stats server fails, so the app_open event is recorded by the server but
        // stays marked unsent.
        serve("stats", null);
        open();
        assertTrue(await(() -> received("stats").contains("action=app_open")));
        assertTrue(await(() -> !PrefStore.getBoolean("sp_cache_report_prefix_app_open", true)));

        serve("stats", "ok");
        // Five minutes on the main looper bring the retry round, which sends it to the server that
        // now answers.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        assertTrue(await(() -> PrefStore.getBoolean("sp_cache_report_prefix_app_open", false)));
    }

    @Test
    public void serviceCatchesUpTheFailedDayAndUnsentInstallEvents() throws Exception {
        String yesterday = DateUtil.format(new Date(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(1)));
        // A failed day yesterday and an unsent app_update event: the service must resend both,
        // move the day to the success key and clear the failed one.
        PrefStore.putLong("sp_report_daily_notify_failed_timestamp", day(yesterday));
        PrefStore.putBoolean("sp_cache_report_prefix_app_update", false);
        runStartedServices();
        assertTrue(await(() -> received("stats").contains("type=service_alive action=service ex1=" + yesterday)));
        assertTrue(await(() -> PrefStore.getLong("sp_report_daily_notify_succ_timestamp") == day(yesterday)));
        assertEquals(0L, PrefStore.getLong("sp_report_daily_notify_failed_timestamp"));
        assertTrue(await(() -> received("stats").contains("type=app_env action=app_update")));
    }

    @Test
    public void failedDailyReportMarksTheDayForTheNextStart() throws Exception {
        // With the server failing, today's report is recorded as the failed day, the success key
        // stays 0 and the service event stays unsent.
        serve("stats", null);
        runStartedServices();
        String today = DateUtil.format(new Date());
        assertTrue(await(() -> PrefStore.getLong("sp_report_daily_notify_failed_timestamp") == day(today)));
        assertTrue(received("stats").contains("type=service_alive action=service ex1=" + today));
        assertEquals(0L, PrefStore.getLong("sp_report_daily_notify_succ_timestamp"));
        assertFalse(PrefStore.getBoolean("sp_cache_report_prefix_service", false));
    }
}
