/*
 * Reads the stored app install time from the sp_app_file preferences, with 0 as the fallback
 * passed in.
 */
package dorvovan.multiple.compte.base;

import dorvovan.multiple.compte.util.pref.PrefStore;

public final class AppInstallTime {

    /**
     * 获取安装时间
     */
    public static long getInstallTime() {
        return PrefStore.getLong("sp_app_install_time", 0L, "sp_app_file");
    }
}
