/*
 * Schedules the daily service_alive report and resends pending environment events at startup.
 * start opens a Timer whose ReportTask checks isReportDue. isReportDue is true while the stored
 * last-success time falls on a different calendar day than now. At startup it also resends a
 * previously failed daily report with its original date, and any app_env event whose pref flag is
 * stored as false.
 */
package dorvovan.multiple.compte.report;

import com.ludashi.framework.utils.DateUtil;

import dorvovan.multiple.compte.util.pref.PrefStore;
import dorvovan.multiple.compte.util.stat.StatManager;

import java.util.Calendar;
import java.util.Timer;

public class ReportScheduler {

    /**
     * 单例对象
     */
    private volatile static ReportScheduler instance = null;

    /**
     * 获取单例对象
     */
    public static ReportScheduler getInstance() {
        // Uses double-checked locking; the volatile field makes the constructed instance visible
        // to other threads.
        if (instance == null) {
            synchronized (ReportScheduler.class) {
                if (instance == null) {
                    instance = new ReportScheduler();
                }
            }
        }
        return instance;
    }

    /**
     * 私有化
     */
    private ReportScheduler() {
    }

    /**
     * 循环定时器
     */
    public final void start() {
        // 每5分钟检查一次，以及App启动5秒后检查一次
        new Timer().schedule(new ReportTask(this), 5000L, 300000L);

        // 应用启动后检查是否需要补发到日上报
        if (isReportDue()) {
            // Only a recorded failure, meaning a non-zero timestamp, is resent, and it is
            // formatted with the failed day's date rather than today's.
            long time = PrefStore.getLong("sp_report_daily_notify_failed_timestamp");
            if (time != 0L) {
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(time);
                String strTime = DateUtil.format(calendar.getTime());
                // 补发日上报
                StatManager.getInstance().sendOnce("service_alive", "service", strTime);
            }
        }


        // A missing flag defaults to true, so only events explicitly stored as false are sent
        // again.
        if (!PrefStore.getBoolean("sp_cache_report_prefix_app_update", true)) {
            StatManager.getInstance().sendNormal("app_env", "app_update", true);
        }
        if (!PrefStore.getBoolean("sp_cache_report_prefix_app_new_install", true)) {
            StatManager.getInstance().sendNormal("app_env", "app_new_install", true);
        }
        if (!PrefStore.getBoolean("sp_cache_report_prefix_app_open", true)) {
            StatManager.getInstance().sendNormal("app_env", "app_open", true);
        }

    }

    /**
     * 上次日上报成功的时间是否不在今天
     */
    static boolean isReportDue() {

        long lastNotifyTime = PrefStore.getLong("sp_report_daily_notify_succ_timestamp");
        // 上次提醒时间和现在不在同一天，提醒
        boolean alertDaily = false;
        Calendar currCalendar = Calendar.getInstance();
        Calendar previousCalendar = Calendar.getInstance();
        previousCalendar.setTimeInMillis(lastNotifyTime);
        // Both day-of-year and year are compared. A last success on day 40 of one year and now day
        // 40 of the next give equal days but different years, so the report is due.
        if (currCalendar.get(Calendar.DAY_OF_YEAR) != previousCalendar.get(Calendar.DAY_OF_YEAR)
                || currCalendar.get(Calendar.YEAR) != previousCalendar.get(Calendar.YEAR)) {
            alertDaily = true;
        }
        return alertDaily;
    }

    public static void reportAppOpen() {
        // App打开信息
        StatManager.getInstance().sendNormal("app_env", "app_open", true);

    }
}
