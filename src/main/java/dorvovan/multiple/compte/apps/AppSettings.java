/*
 * Static getters and setters for app-wide settings. Almost every value is stored in PrefStore
 * under a fixed string key, so a getter and its setter must use exactly the same key. Most getters
 * supply their own default. The long timestamps take whatever PrefStore.getLong gives for a
 * missing key, and the interval getters take the caller's default. Only the enabled flag is held
 * in a static field instead.
 */
package dorvovan.multiple.compte.apps;

import dorvovan.multiple.compte.util.pref.PrefStore;

import java.util.HashMap;

public final class AppSettings {
    /**
     * Held in memory only and never written to PrefStore, so it is false again each time the
     * process starts.
     */
    private static boolean enabled = false;

    /**
     * Stores the recommendApps map that VirtualAppManager keeps and that UninstallTask adds to
     * when a locked app is removed.
     */
    public static void saveRecommendApps(HashMap apps) {
        PrefStore.putMap("local_del_recommend_apps", apps);
    }

    /**
     * VirtualAppManager treats a null result as an empty map.
     */
    public static HashMap loadRecommendApps() {
        return PrefStore.getMap("local_del_recommend_apps");
    }

    public static void markExperiencedDual() {
        PrefStore.putBoolean("key_experienced_dual", true);
    }

    public static boolean isExperiencedDual() {
        return PrefStore.getBoolean("key_experienced_dual", false);
    }

    public static void setFiveStarIntervalDay(int intervalDay) {
        // Values of zero or below are stored as 1, so the interval is at least one day; for
        // example -3 is saved as 1.
        if (intervalDay <= 0) {
            intervalDay = 1;
        }
        PrefStore.putInt("key_five_star_interval_day", intervalDay);
    }

    public static int getFiveStarIntervalDay() {
        // Defaults to 7 when nothing was stored.
        return PrefStore.getInt("key_five_star_interval_day", 7);
    }

    public static void markFiveStarSubmitted() {
        // This key string, spelling included, must stay as it is, or a flag stored earlier under
        // it would no longer be read.
        PrefStore.putBoolean("key_five_start_sumbit", true);
    }

    public static boolean isFiveStarSubmitted() {
        return PrefStore.getBoolean("key_five_start_sumbit", false);
    }

    public static void recordFiveStarShowTime() {
        // Stores wall-clock milliseconds since the epoch, so the stored value can be compared
        // directly with a later System.currentTimeMillis().
        PrefStore.putLong("key_last_show_five_star_time", System.currentTimeMillis());
    }

    public static long getLastFiveStarShowTime() {
        return PrefStore.getLong("key_last_show_five_star_time");
    }

    public static void recordLastPopUpdateTime() {
        PrefStore.putLong("key_last_pop_update_time", System.currentTimeMillis());
    }

    public static long getLastPopUpdateTime() {
        return PrefStore.getLong("key_last_pop_update_time");
    }

    public static void markFirstOpenGuideShown() {
        PrefStore.putBoolean("key_first_open_show_guide", true);
    }

    public static boolean isFirstOpenGuideShown() {
        return PrefStore.getBoolean("key_first_open_show_guide", false);
    }

    public static void setEnabled(boolean left) {
        enabled = left;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    /**
     * Stores the caller's value unchanged; unlike the record methods above, no time is taken from
     * the clock here.
     */
    public static void setMainInsertAdTime(long main_insertad_time) {
        PrefStore.putLong("key_main_insert_ad_time", main_insertad_time);
    }

    public static long getMainInsertAdTime() {
        return PrefStore.getLong("key_main_insert_ad_time");
    }

    public static void setVappSplashInsertAdTime(long vapp_splash_insertad_time) {
        PrefStore.putLong("key_vapp_splash_insert_ad_time", vapp_splash_insertad_time);
    }

    public static long getVappSplashInsertAdTime() {
        return PrefStore.getLong("key_vapp_splash_insert_ad_time");
    }

    public static void setBgScreenOnInsertAdTime(long bgScreenOnInsertAdTime) {
        PrefStore.putLong("key_bg_screen_on_insert_ad_time", bgScreenOnInsertAdTime);
    }

    public static long getBgScreenOnInsertAdTime() {
        return PrefStore.getLong("key_bg_screen_on_insert_ad_time");
    }

    public static void setMainInsertAdSource(int source) {
        PrefStore.putInt("key_main_insertad_source", source);
    }

    public static int getMainInsertAdSource() {
        // The three insert-ad source getters and getMainBannerSource all default to 2.
        return PrefStore.getInt("key_main_insertad_source", 2);
    }

    public static void setVappSplashInsertAdSource(int source) {
        PrefStore.putInt("key_vapp_splash_insertad_source", source);
    }

    public static int getVappSplashInsertAdSource() {
        return PrefStore.getInt("key_vapp_splash_insertad_source", 2);
    }

    public static void setBgScreenOnInsertAdSource(int source) {
        PrefStore.putInt("key_bg_screen_on_insertad_source", source);
    }

    public static int getBgScreenOnInsertAdSource() {
        return PrefStore.getInt("key_bg_screen_on_insertad_source", 2);
    }

    public static void setMainInsertAdInterval(int main_insertad_interval) {
        PrefStore.putInt("key_main_insertad_interval", main_insertad_interval);
    }

    /**
     * The caller passes the fallback, so each interval's default is decided at the call site and
     * not here.
     */
    public static int getMainInsertAdInterval(int defValue) {
        return PrefStore.getInt("key_main_insertad_interval", defValue);
    }

    public static void setVappSplashInsertAdInterval(int vapp_splash_insertad_interval) {
        PrefStore.putInt("key_vapp_splash_insertad_interval", vapp_splash_insertad_interval);
    }

    public static int getVappSplashInsertAdInterval(int defValue) {
        return PrefStore.getInt("key_vapp_splash_insertad_interval", defValue);
    }

    public static void setBgScreenOnInsertAdInterval(int dt) {
        PrefStore.putInt("key_bg_screen_on_insertad_interval", dt);
    }

    public static int getBgScreenOnInsertAdInterval(int defValue) {
        return PrefStore.getInt("key_bg_screen_on_insertad_interval", defValue);
    }

    public static void setMainBannerSource(int dt) {
        PrefStore.putInt("key_main_banner_source", dt);
    }

    public static int getMainBannerSource() {
        return PrefStore.getInt("key_main_banner_source", 2);
    }

    public static void setMainInsertAdEnabled(boolean bEnable) {
        PrefStore.putBoolean("key_main_insertad_enable", bEnable);
    }

    public static boolean isMainInsertAdEnabled() {
        // The main and splash insert ads default to enabled, while isBgScreenOnInsertAdEnabled
        // below defaults to disabled.
        return PrefStore.getBoolean("key_main_insertad_enable", true);
    }

    public static void setVappSplashInsertAdEnabled(boolean bEnable) {
        PrefStore.putBoolean("key_vapp_splash_insertad_enable", bEnable);
    }

    public static boolean isVappSplashInsertAdEnabled() {
        return PrefStore.getBoolean("key_vapp_splash_insertad_enable", true);
    }

    public static void setBgScreenOnInsertAdEnabled(boolean bEnable) {
        PrefStore.putBoolean("key_bg_screen_on_insertad_enable", bEnable);
    }

    public static boolean isBgScreenOnInsertAdEnabled() {
        return PrefStore.getBoolean("key_bg_screen_on_insertad_enable", false);
    }

    public static void setMainBannerEnabled(boolean bEnable) {
        PrefStore.putBoolean("key_main_banner_enable", bEnable);
    }

    public static boolean isMainBannerEnabled() {
        return PrefStore.getBoolean("key_main_banner_enable", true);
    }

    public static void setNewUserAdAvoidTime(int time) {
        PrefStore.putInt("key_new_user_ad_avoid_time", time);
    }

    public static int getNewUserAdAvoidTime() {
        // Defaults to 10, while the background insert avoid time below defaults to 1.
        return PrefStore.getInt("key_new_user_ad_avoid_time", 10);
    }

    public static void setBgInsertAvoidNewUserTime(int time) {
        PrefStore.putInt("key_bg_insert_avoid_newuser_time", time);
    }

    public static int getBgInsertAvoidNewUserTime() {
        return PrefStore.getInt("key_bg_insert_avoid_newuser_time", 1);
    }

    /**
     * Writes only when isForced is true or dt is at most 5; otherwise the stored tag is left as it
     * was. For example, an unforced 7 is dropped, a forced 7 is stored, and 3 is stored either
     * way. isForced must not be null because it is unboxed.
     */
    public static void setMainAdShowTag(int dt, Boolean isForced) {
        if (isForced.booleanValue() || dt <= 5) {
            PrefStore.putInt("key_main_ad_show_tag", dt);
        }
    }

    public static int getMainAdShowTag() {
        // Defaults to 0 when nothing was written.
        return PrefStore.getInt("key_main_ad_show_tag", 0);
    }
}
