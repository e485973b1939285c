package dorvovan.multiple.compte.util;

import dorvovan.multiple.compte.dualspace.model.AppInfo;
import dorvovan.multiple.compte.util.pref.PrefStore;

import java.util.HashMap;
import java.util.List;

public final class RecentAppsStore {

    private RecentAppsStore() {
    }

    /**
     * Keeps the apps now on the grid (package name to label) in the preferences, the "+"
     * placeholder left out.
     */
    public static void update(List apps) {
        HashMap current = new HashMap();
        for (Object item : apps) {
            AppInfo app = (AppInfo) item;
            if (!app.favorite) {
                current.put(app.packageInfo.packageName, app.label);
            }
        }
        PrefStore.putMap("recent_apps", current);
    }
}
