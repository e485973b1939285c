/*
 * Stand-in for the virtual engine's core (com.lody.virtual, a host program that is not rebuilt
 * here): only the members this app calls. It keeps the cloned packages in the host's preferences,
 * "launches" a clone by starting that installed app's own launch intent, and puts shortcuts on
 * the home screen through the launcher's shortcut broadcasts. The clones run outside this
 * process, so the app only ever has its main process here.
 */
package com.lody.virtual.client.core;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import com.lody.virtual.remote.InstallResult;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class VirtualCore {

    private static final VirtualCore INSTANCE = new VirtualCore();
    private static final String PREFS = "virtual_core";
    private static final String KEY_INSTALLED = "installed_packages";

    private Context context;
    private final Map<String, UiCallback> uiCallbacks = new HashMap<>();

    public static VirtualCore get() {
        return INSTANCE;
    }

    public void startup(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    private static String processName() {
        String name = Application.getProcessName();
        return name == null ? "" : name;
    }

    /** The engine's own service process is named "<package>:x". */
    public boolean isServerProcess() {
        return processName().endsWith(":x");
    }

    /** Any other ":" process of the app runs a clone. */
    public boolean isVAppProcess() {
        return processName().contains(":") && !isServerProcess();
    }

    /** Uncaught exceptions of this process are handed to the handler. */
    public void setCrashHandler(final CrashHandler handler) {
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable ex) {
                handler.handleUncaughtException(thread, ex);
            }
        });
    }

    public void initialize(VirtualInitializer initializer) {
        if (isServerProcess()) {
            initializer.onServerProcess();
        } else if (isVAppProcess()) {
            initializer.onVirtualProcess();
        }
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private synchronized Set<String> installed() {
        return context == null ? new HashSet<String>()
                : new HashSet<>(prefs().getStringSet(KEY_INSTALLED, new HashSet<String>()));
    }

    private synchronized void saveInstalled(Set<String> packages) {
        prefs().edit().putStringSet(KEY_INSTALLED, packages).commit();
    }

    /** The package of the apk at the given path: read from the file, else the installed app with that source dir. */
    private String packageOf(String apkPath) {
        PackageManager pm = context.getPackageManager();
        PackageInfo archive = null;
        try {
            archive = pm.getPackageArchiveInfo(apkPath, 0);
        } catch (RuntimeException ignored) {
            // not a readable apk; look among the installed apps below
        }
        if (archive != null) {
            return archive.packageName;
        }
        for (ApplicationInfo info : pm.getInstalledApplications(0)) {
            if (apkPath.equals(info.sourceDir)) {
                return info.packageName;
            }
        }
        return null;
    }

    /** Clones the app whose apk lies at apkPath; fails when no app is found there. */
    public InstallResult installPackage(String apkPath, int flags) {
        InstallResult result = new InstallResult();
        String packageName = context == null || apkPath == null ? null : packageOf(apkPath);
        if (packageName != null) {
            synchronized (this) {
                Set<String> packages = installed();
                packages.add(packageName);
                saveInstalled(packages);
            }
            result.isSuccess = true;
        }
        return result;
    }

    public boolean isAppInstalled(String packageName) {
        return installed().contains(packageName);
    }

    public synchronized boolean uninstallPackage(String packageName) {
        Set<String> packages = installed();
        boolean removed = packages.remove(packageName);
        if (removed) {
            saveInstalled(packages);
        }
        return removed;
    }

    /** The cloned app's launch intent, or null when it is not cloned or has no launcher activity. */
    public Intent getLaunchIntent(String packageName, int userId) {
        if (!isAppInstalled(packageName)) {
            return null;
        }
        return context.getPackageManager().getLaunchIntentForPackage(packageName);
    }

    private static String targetPackage(Intent intent) {
        return intent.getPackage() != null ? intent.getPackage() : intent.getComponent().getPackageName();
    }

    public synchronized void setUiCallback(Intent intent, UiCallback callback) {
        uiCallbacks.put(targetPackage(intent), callback);
    }

    /** Starts the intent on the main thread, then tells the ui callback set for it that the app opened. */
    public void startActivity(final Intent intent, final int userId) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                String packageName = targetPackage(intent);
                context.startActivity(new Intent(intent).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                UiCallback callback;
                synchronized (VirtualCore.this) {
                    callback = uiCallbacks.remove(packageName);
                }
                if (callback != null) {
                    callback.onAppOpened(packageName, userId);
                }
            }
        });
    }

    private Intent shortcut(String action, String packageName, OnEmitShortcutListener listener, boolean withIcon) {
        PackageManager pm = context.getPackageManager();
        ApplicationInfo info;
        try {
            info = pm.getApplicationInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
        Intent launch = pm.getLaunchIntentForPackage(packageName);
        if (launch == null) {
            return null;
        }
        String name = String.valueOf(pm.getApplicationLabel(info));
        Intent shortcut = new Intent(action)
                .putExtra(Intent.EXTRA_SHORTCUT_INTENT, launch)
                .putExtra(Intent.EXTRA_SHORTCUT_NAME, listener == null ? name : listener.getName(name));
        if (withIcon) {
            Bitmap icon = toBitmap(pm.getApplicationIcon(info));
            shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON, listener == null ? icon : listener.getIcon(icon));
        }
        return shortcut;
    }

    private static Bitmap toBitmap(Drawable drawable) {
        int width = Math.max(1, drawable.getIntrinsicWidth());
        int height = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    /** Puts the clone on the home screen, with the name and icon the listener makes of the app's own. */
    public boolean createShortcut(int userId, String packageName, OnEmitShortcutListener listener) {
        Intent shortcut = shortcut("com.android.launcher.action.INSTALL_SHORTCUT", packageName, listener, true);
        if (shortcut == null) {
            return false;
        }
        shortcut.putExtra("duplicate", false);
        context.sendBroadcast(shortcut);
        return true;
    }

    /** Takes the clone's shortcut, named as the listener names it, off the home screen. */
    public boolean removeShortcut(int userId, String packageName, Intent splash, OnEmitShortcutListener listener) {
        Intent shortcut = shortcut("com.android.launcher.action.UNINSTALL_SHORTCUT", packageName, listener, false);
        if (shortcut == null) {
            return false;
        }
        context.sendBroadcast(shortcut);
        return true;
    }

    public abstract static class VirtualInitializer {

        public void onVirtualProcess() {
        }

        public void onServerProcess() {
        }
    }

    public abstract static class UiCallback {

        public abstract void onAppOpened(String packageName, int userId);
    }

    public interface OnEmitShortcutListener {

        Bitmap getIcon(Bitmap originIcon);

        String getName(String originName);
    }
}
