/*
 * Catches uncaught exceptions, turns the stack trace chain into number-masked text, writes it to a
 * crash file, and then ends the process. On a later call to reportCrash, if Wi-Fi is active and
 * today's cap of 10 reports is not reached, the saved text is posted as a form. A successful post
 * moves the file to a "reported" copy. A saved crash that matches that copy is deleted and not
 * posted again. Both paths share one directory, chosen by getCrashDir, and two PrefStore entries
 * that count today's reports.
 */
package dorvovan.multiple.compte.util.crash;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.ludashi.framework.utils.AppVersionUtil;
import com.ludashi.framework.utils.ContextHolder;
import com.ludashi.framework.utils.DateUtil;
import com.ludashi.framework.utils.FileUtil;
import com.ludashi.framework.utils.HashUtil;
import com.ludashi.framework.utils.log.LogUtil;

import dorvovan.multiple.compte.application.SuperBoostApplication;
import dorvovan.multiple.compte.base.AppLocale;
import dorvovan.multiple.compte.http.HttpClient;
import dorvovan.multiple.compte.util.DeviceIdUtil;
import dorvovan.multiple.compte.util.pref.PrefStore;

import java.io.File;

import okhttp3.FormBody;
import okhttp3.Request;

public final class CrashHandler2 implements Thread.UncaughtExceptionHandler {

    private static final String TAG = "CrashHandler";
    private static final String CRASH_FILE = "crash_report";
    private static final String VERSION_PREFIX = "5===";
    private static final String REPORTED_CRASH_FILE = "crash_reported";


    private static CrashHandler2 instance;

    private CrashHandler2() {
    }

    /**
     * Creates the handler lazily on the first call and returns the same object afterwards.
     */
    public static CrashHandler2 getInstance() {
        if (instance == null) {
            instance = new CrashHandler2();
        }
        return instance;
    }

    /**
     * 对没捕获的异常进行处理
     */
    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        LogUtil.error(TAG, "Crash Log BEGIN");
        LogUtil.error(TAG, ex);
        LogUtil.error(TAG, "Crash Log END");

        // The literal is never empty, so the channel is always "multspace".
        String channel = TextUtils.isEmpty("multspace") ? "NULL" : "multspace";
        // Stored layout is "5===multspace===<trace>", which reportCrash splits on "===" to recover
        // the version, app name and trace.
        String crashContent = VERSION_PREFIX + channel + "===" + formatThrowable(ex);
        // getCrashDir can return null; File(null, name) then resolves CRASH_FILE as a relative
        // path.
        File crashDir = getCrashDir();
        File destFile = new File(crashDir, CRASH_FILE);
        if (crashContent != null) {
            FileUtil.write(crashContent.getBytes(), destFile);
        }
        // Exits with status 1 straight after the write. No other handler runs, so the file must be
        // fully written before this line.
        System.exit(1);
    }

    /**
     * Reads the saved crash and posts it at most once per distinct content. It posts only on Wi-Fi
     * and at most 10 times per day. It runs the network call on the calling thread.
     */
    public static void reportCrash() {
        ConnectivityManager connectivityMgr = (ConnectivityManager) ContextHolder.getContext().getSystemService(Context
                .CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connectivityMgr.getActiveNetworkInfo();
        // A missing network or a non-Wi-Fi network skips the whole report, and the crash file is
        // kept for a later call.
        boolean isWifiConnected = activeNetInfo != null && activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI;
        if (isWifiConnected) {
            long lastReportTime = PrefStore.getLong("last_report_crash_time");
            boolean canReport = true;
            // 当天有上报过，并且上报次数达到规定上报频次就不进行崩溃日志上报
            if (lastReportTime != 0 && DateUtil.daysFromToday(lastReportTime) <= 0) {
                canReport = PrefStore.getInt("report_crash_count", 0) < 10;
            }

            if (canReport) {
                File crashFile = new File(getCrashDir(), CRASH_FILE);
                String crashContent = FileUtil.read(crashFile);
                File reportedCrashFile = new File(getCrashDir(), REPORTED_CRASH_FILE);
                String reportedCrashContent = FileUtil.read(reportedCrashFile);
                // 如果以前上报过一次，本次不需要上报相同的Crash文件删除已保存的崩溃日志文件
                if (!TextUtils.isEmpty(crashContent) && !TextUtils.equals(crashContent, reportedCrashContent)) {
                    // 上报崩溃日志
                    if (!TextUtils.isEmpty(crashContent)) {
                        try {
                            crashContent = crashContent.trim();
                            String version = "5";
                            String appName = "multspace";
                            String[] splits = crashContent.split("===");
                            // The trace text is used whole with the default version and name
                            // unless the split gives exactly three parts, which fails when the
                            // trace itself contains "===".
                            if (splits.length == 3) {
                                version = splits[0];
                                appName = splits[1];
                                crashContent = splits[2];
                            }
                            String myAppInfo = "";
                            if (!TextUtils.isEmpty(appName)) {
                                myAppInfo = appName;
                            }

                            // The token is a hash of the trace text plus a fixed suffix. It is
                            // sent both as a form field and in the query string.
                            String token = HashUtil.hash(crashContent + "<CRASH_TOKEN_SALT>");
                            FormBody postBody = new FormBody.Builder()
                                    .add("APP_VERSION_CODE", version)
                                    .add("APP_VERSION_NAME", AppVersionUtil.getVersionName())
                                    .add("PHONE_MODEL", Build.MODEL)
                                    .add("ANDROID_VERSION", Build.VERSION.RELEASE)
                                    .add("BRAND", Build.BRAND)
                                    .add("LOGCAT", crashContent)
                                    .add("MID", DeviceIdUtil.getDeviceId())
                                    .add("my_app_info", myAppInfo)
                                    .add("appVer", version)
                                    .add("lang", AppLocale.language)
                                    .add("area", "apse")
                                    .add("pname", "sstart_guojiban")
                                    .add("token", token)
                                    .build();
                            String requestUrl = "https://crash.example/errorlog/crash.php?pname=sstart_guojiban&token=" + token;
                            Request req = new Request.Builder()
                                    .url(requestUrl)
                                    .post(postBody)
                                    .build();
                            HttpClient.getInstance();
                            if (HttpClient.isRequestSuccessful(req)) {
                                // 如果上报成功，保存一个缓存日志
                                File reportedFile = new File(getCrashDir(), REPORTED_CRASH_FILE);
                                // 先删除之前一个缓存的崩溃日志
                                FileUtil.delete(reportedFile);
                                File crash_report = new File(getCrashDir(), CRASH_FILE);
                                if (crash_report.exists()) {
                                    // Renaming turns the posted file into the reported copy, so
                                    // the equality check above will skip the same crash next time.
                                    // If the rename fails, the file is deleted so it is not posted
                                    // again.
                                    if (!crash_report.renameTo(reportedFile)) {
                                        // 如果重命名失败主动删除保存的崩溃日志文件
                                        FileUtil.delete(crash_report);
                                    }
                                }

                                long lastDate = PrefStore.getLong("last_report_crash_time");
                                // The same day raises the counter. Otherwise the counter restarts
                                // at 1 and the time is stamped, e.g. a 10th success today makes
                                // the check at the top block further reports until the day
                                // changes.
                                if (lastDate != 0 && DateUtil.daysFromToday(lastDate) <= 0) {
                                    int count = PrefStore.getInt("report_crash_count", 0);
                                    PrefStore.putInt("report_crash_count", count + 1);
                                } else {
                                    PrefStore.putInt("report_crash_count", 1);
                                    PrefStore.putLong("last_report_crash_time", System.currentTimeMillis());
                                }
                            }
                        } catch (Throwable e) {
                            // Any failure while building or posting the request leaves the crash
                            // file in place, so it is retried on a later call.
                            LogUtil.warn(TAG, e);
                        }
                    }
                } else {
                    // 删除已保存的崩溃日志文件
                    FileUtil.delete(crashFile);
                }
            }

        }
    }

    /**
     * Walks the exception and each cause in turn and writes every toString and stack frame on its
     * own line. Digit runs are masked unless the line contains "ludashi" or "qihoo", so traces
     * that differ only in numbers give identical text for the duplicate check.
     */
    private static String formatThrowable(Throwable e) {
        StringBuilder sb = new StringBuilder();
        while (e != null) {
            String exception = e.toString();
            if (!TextUtils.isEmpty(exception)) {
                if (exception.contains("ludashi") || exception.contains("qihoo")) {
                } else {
                    // Each digit run in the exception text becomes "L00", e.g. "Index 5 out of 12"
                    // becomes "Index L00 out of L00".
                    exception = exception.replaceAll("\\d+", "L00");
                }
                sb.append(exception).append("\n");
            }

            for (StackTraceElement element : e.getStackTrace()) {
                String line = element.toString();
                if (!TextUtils.isEmpty(line)) {
                    if (line.contains("ludashi") || line.contains("qihoo")) {
                    } else {
                        // Frames use "L0", e.g. "Foo.run(Foo.java:42)" becomes
                        // "Foo.run(Foo.java:L0)".
                        line = line.replaceAll("\\d+", "L0");
                    }
                    sb.append(line).append("\n");
                }
            }
            e = e.getCause();
        }
        String result = sb.toString();
        if (!TextUtils.isEmpty(result)) {
            // 替换进程、用户相关的数字
            result = result.replaceAll("pid=\\d+, uid=\\d+", "pid=1, uid=2");
            result = result.replaceAll("user \\d+", "user 3");
            result = result.replaceAll("uid \\d+", "uid 4");
        }
        return result;
    }

    /**
     * Prefers the crash directory under external storage. If that directory is missing and cannot
     * be made, it falls back to "crash" under the app's files directory, and to null when there is
     * no files directory.
     */
    private static File getCrashDir() {
        File cacheDir;
        cacheDir = new File(Environment.getExternalStorageDirectory(), AppLocale.StoragePaths.crashDir);
        if (!cacheDir.exists() && !cacheDir.mkdirs()) {
            File cacheDir2 = SuperBoostApplication.getInstance().getFilesDir();
            if (cacheDir2 != null) {
                cacheDir = new File(cacheDir2.getAbsolutePath(), "crash");
                if (!cacheDir.exists()) {
                    cacheDir.mkdirs();
                }
            } else {
                cacheDir = null;
            }
        }
        return cacheDir;
    }


}
