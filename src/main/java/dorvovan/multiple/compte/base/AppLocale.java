/*
 * Holds the system language code, filled once when the class loads and falling back to "en" when
 * empty, plus the relative storage directory names.
 */
package dorvovan.multiple.compte.base;

import android.content.res.Configuration;
import android.text.TextUtils;

import dorvovan.multiple.compte.application.SuperBoostApplication;

import java.io.File;

public final class AppLocale {

    /**
     * 当前系统语言
     */
    public static String language;

    static {
        // Runs at class load, so SuperBoostApplication must already have its instance set.
        initLanguage();
    }

    /**
     * 初始化语言配置
     */
    public static void initLanguage() {
        Configuration config = SuperBoostApplication.getInstance().getResources().getConfiguration();
        language = config.locale.getLanguage();
        if (TextUtils.isEmpty(language)) {
            language = "en";
        }
    }

    /**
     * Relative paths joined with the platform separator, for example superboost/log where the
     * separator is a slash.
     */
    public interface StoragePaths {
        String logDir = "superboost" + File.separator + "log";
        String crashDir = "superboost" + File.separator + "crash";
        String apkDir = "superboost" + File.separator + "apk";
    }
}
