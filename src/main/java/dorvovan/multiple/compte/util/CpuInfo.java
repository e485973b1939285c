package dorvovan.multiple.compte.util;

import android.os.Build;

import com.ludashi.framework.utils.FileUtil;

import java.io.File;

/**
 * CPU facts read from /proc/cpuinfo and the cpufreq files. Where a file or line is missing, the
 * values fall back to what Build and the runtime give, or to an empty text.
 */
public final class CpuInfo {

    private CpuInfo() {
    }

    /**
     * Value of the first "name : value" line of /proc/cpuinfo whose name is one of the given ones.
     */
    private static String cpuinfoValue(String... names) {
        String text = FileUtil.read(new File("/proc/cpuinfo"));
        if (text != null) {
            for (String line : text.split("\n")) {
                int colon = line.indexOf(':');
                if (colon > 0) {
                    String name = line.substring(0, colon).trim();
                    for (String wanted : names) {
                        if (wanted.equalsIgnoreCase(name)) {
                            return line.substring(colon + 1).trim();
                        }
                    }
                }
            }
        }
        return "";
    }

    public static String getCpuId() {
        return cpuinfoValue("Serial");
    }

    public static int getCoreCount() {
        return Runtime.getRuntime().availableProcessors();
    }

    public static String getModel() {
        String model = cpuinfoValue("model name", "Processor");
        return model.length() > 0 ? model : Build.SUPPORTED_ABIS[0];
    }

    public static String getHardware() {
        String hardware = cpuinfoValue("Hardware");
        return hardware.length() > 0 ? hardware : Build.HARDWARE;
    }

    /**
     * Highest frequency of the first core in kHz, as cpufreq gives it; empty when unknown.
     */
    public static String getFrequency() {
        String freq = FileUtil.read(new File("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq"));
        return freq == null ? "" : freq.trim();
    }
}
