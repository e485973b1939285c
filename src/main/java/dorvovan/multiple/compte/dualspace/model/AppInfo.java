/*
 * Models one installed app for listing and selection, with flags for enabled, selected, hidden,
 * favorite and locked state. The label is read once at construction. The icon and source path are
 * fetched fresh from the package manager by package name on each call. SavedAppInfo is a
 * serializable record holding just the package name and two flags.
 */
package dorvovan.multiple.compte.dualspace.model;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import dorvovan.multiple.compte.application.SuperBoostApplication;

import java.io.Serializable;

public final class AppInfo {

    /**
     * 是否可用
     */
    public boolean checked;
    /**
     * 是否被选中
     */
    public boolean selected;
    /**
     * 是否已隐藏
     */
    public boolean hidden;
    /**
     * 是否在快捷启动
     */
    public boolean favorite;
    /**
     * 是否已锁定
     */
    public boolean locked;
    /**
     * 应用名
     */
    public String label;
    /**
     * 应用信息
     */
    public PackageInfo packageInfo;

    /**
     * 没有参数的构造函数
     */
    public AppInfo() {
    }

    /**
     * 构造函数
     *
     * @param packageInfo 应用信息
     * @param enabled 是否可用
     */
    public AppInfo(PackageInfo packageInfo, boolean enabled) {
        // packageInfo and its applicationInfo must be non-null, or the label lookup below throws.
        this.packageInfo = packageInfo;
        this.checked = enabled;
        this.hidden = false;
        this.favorite = false;
        this.locked = false;
        // The label is loaded once here, so a later change to the app's label is not reflected.
        this.label =
                packageInfo.applicationInfo
                        .loadLabel(
                                SuperBoostApplication.getInstance()
                                        .getPackageManager()).toString();
    }

    /**
     * 获取应用图标
     *
     * @return 应用图标
     */
    public final Drawable getIcon() {
        PackageManager pm = SuperBoostApplication.getInstance()
                .getPackageManager();
        Drawable result = null;
        try {
            // Looks the package up again rather than using the stored PackageInfo. If the app is
            // no longer installed, the exception is printed and null is returned, so callers must
            // handle a missing icon.
            PackageInfo packageInfo = pm.getPackageInfo(
                    this.packageInfo.packageName, 0);
            result = packageInfo.applicationInfo.loadIcon(pm);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 获取应用安装文件的路径
     *
     * @return 应用安装文件的路径
     */
    public final String getSourceDir() {
        PackageManager pm = SuperBoostApplication.getInstance()
                .getPackageManager();
        String result = null;
        try {
            // Uses the same fresh lookup as getIcon and returns null when the package is gone.
            PackageInfo packageInfo = pm.getPackageInfo(
                    this.packageInfo.packageName, 0);
            result = packageInfo.applicationInfo.sourceDir;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 应用相关信息
     */
    public static final class SavedAppInfo
            implements Serializable {
        /**
         * 包名
         */
        public String name;

        /**
         * 是否可用
         */
        public boolean enabled;

        /**
         * 是否已被选中
         */
        public boolean selected;

        /**
         * 构造函数
         *
         * @param name 包名
         * @param enabled 是否可用
         * @param selected 是否已被选中
         */

        public SavedAppInfo(String name, boolean enabled, boolean selected) {
            // Only the name and these two flags are kept, not the hidden, favorite or locked state
            // of AppInfo.
            this.name = name;
            this.enabled = enabled;
            this.selected = selected;
        }
    }
}
