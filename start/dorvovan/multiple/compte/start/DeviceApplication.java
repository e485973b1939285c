package dorvovan.multiple.compte.start;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPackageManager;

import dorvovan.multiple.compte.application.SuperBoostApplication;

import java.nio.file.Paths;

/**
 * The app as the device starts it: SuperBoostApplication itself, on a device that already has a
 * few ordinary apps and the Play Store installed and is on Wi-Fi. The apps are put in place before
 * the app's own startup, which scans them. With -Ddevice.storage=DIR the external storage (where
 * crash logs wait for the next start) is kept in DIR across starts.
 */
public class DeviceApplication extends SuperBoostApplication {

    @Override
    protected void attachBaseContext(Context base) {
        ShadowPackageManager packages = shadowOf(base.getPackageManager());
        install(packages, "com.example.notes", "Notes", 0);
        install(packages, "com.example.chat", "Chat", 0);
        install(packages, "com.example.maps", "Maps", 0);
        ComponentName store = install(packages, "com.android.vending", "Play Store", ApplicationInfo.FLAG_SYSTEM);
        IntentFilter market = new IntentFilter(Intent.ACTION_VIEW);
        market.addCategory(Intent.CATEGORY_DEFAULT);
        market.addDataScheme("market");
        packages.addIntentFilterForActivity(store, market);

        shadowOf((ConnectivityManager) base.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true));
        String storage = System.getProperty("device.storage");
        if (storage != null) {
            ShadowEnvironment.setExternalStorageDirectory(Paths.get(storage).toAbsolutePath());
        }
        super.attachBaseContext(base);
    }

    /** An installed app with its apk path, label and launcher activity. */
    private static ComponentName install(ShadowPackageManager packages, String packageName, String label, int flags) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.flags = flags;
        info.applicationInfo.sourceDir = "/data/app/" + packageName + "/base.apk";
        info.applicationInfo.publicSourceDir = info.applicationInfo.sourceDir;
        packages.installPackage(info);
        ComponentName main = new ComponentName(packageName, packageName + ".MainActivity");
        packages.addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        packages.addIntentFilterForActivity(main, launcher);
        return main;
    }
}
