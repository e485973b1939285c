package dorvovan.multiple.compte.util;

import android.app.ActivityManager;
import android.content.Context;

import com.ludashi.framework.utils.FileUtil;

import dorvovan.multiple.compte.application.SuperBoostApplication;

import java.io.File;

public final class RamInfo {

    private RamInfo() {
    }

    /**
     * Total RAM in MB from ActivityManager, or from the MemTotal line of /proc/meminfo when that
     * gives nothing; 0 when neither knows.
     */
    public static long getRamSize() {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ActivityManager am = (ActivityManager) SuperBoostApplication.getAppContext()
                .getSystemService(Context.ACTIVITY_SERVICE);
        am.getMemoryInfo(info);
        if (info.totalMem > 0) {
            return info.totalMem / 1024 / 1024;
        }
        String text = FileUtil.read(new File("/proc/meminfo"));
        if (text != null) {
            for (String line : text.split("\n")) {
                if (line.startsWith("MemTotal:")) {
                    // The line reads "MemTotal:  3882156 kB".
                    return Long.parseLong(line.replaceAll("\\D", "")) / 1024;
                }
            }
        }
        return 0L;
    }
}
