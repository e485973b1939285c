package dorvovan.multiple.compte.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.ludashi.framework.utils.ThreadUtils;

import dorvovan.multiple.compte.report.ReportScheduler;
import dorvovan.multiple.compte.util.crash.CrashHandler2;

/**
 * Background service of the app. When it is created it starts the daily report schedule and
 * uploads the crash log that CrashHandler2 left from an earlier run.
 */
public class SuperBoostService extends Service {

    public static void launch(Context context) {
        context.startService(new Intent(context, SuperBoostService.class));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        ReportScheduler.getInstance().start();
        // The upload goes over the network, so it runs off the main thread.
        ThreadUtils.runInBackground(new CrashReportTask());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    static final class CrashReportTask implements Runnable {
        @Override
        public final void run() {
            CrashHandler2.reportCrash();
        }
    }
}
