/*
 * Keeps the single in-process list of cloned and recommended apps that the UI shows, built on the
 * first getInstance call. Construction scans launcher activities into appsByPackage, then rebuilds
 * installedApps from the saved file plus any other app already installed in VirtualCore. Changes
 * to the list funnel into updateApps, which strips the trailing placeholder, merges, re-adds the
 * placeholder, updates RecentAppsStore and posts onListChanged to the main thread. Installs run in
 * the background, uninstall and move tasks are posted to the main thread, and save writes the
 * order to the same file loadSavedApps reads.
 */
package dorvovan.multiple.compte.apps;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;

import com.lody.virtual.GmsSupport;
import com.lody.virtual.client.core.VirtualCore;
import com.ludashi.framework.utils.StringUtils;
import com.ludashi.framework.utils.ThreadUtils;

import dorvovan.multiple.compte.application.SuperBoostApplication;
import dorvovan.multiple.compte.dualspace.model.AppInfo;
import dorvovan.multiple.compte.util.RecentAppsStore;
import dorvovan.multiple.compte.util.SerializeUtils;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class VirtualAppManager {
    /**
     * Declared volatile so that the double-checked locking in getInstance sees a fully built
     * instance.
     */
    private static volatile VirtualAppManager instance = null;
    /**
     * Holds at most one listener; setListener replaces any earlier one.
     */
    ChangeListener listener;
    /**
     * Holds package names offered again after a locked app is uninstalled; it is never null once
     * loadSavedApps has run.
     */
    HashMap recommendApps = null;
    /**
     * Maps each scanned or added launchable package name to its AppInfo. These objects are shared
     * with installedApps and visibleApps, so a flag change shows in all of them.
     */
    private Map appsByPackage = new HashMap();
    private ArrayList visibleApps = new ArrayList();
    /**
     * The ordered list the UI shows. After loadSavedApps and after each updateApps, it ends with
     * one placeholder entry whose favorite flag is true.
     */
    ArrayList installedApps = new ArrayList();
    /**
     * Package names that applyPendingInstalls turns into locked entries and that getVisibleApps
     * lists first.
     */
    ArrayList pendingPackages = new ArrayList();
    public String name = "";
    private Context context = SuperBoostApplication.getInstance();

    public interface ChangeListener {
        void onChanged();

        void onListChanged(List<AppInfo> list);
    }

    private VirtualAppManager() {
        scanLaunchableApps();
    }

    public static VirtualAppManager getInstance() {
        if (instance == null) {
            synchronized (VirtualAppManager.class) {
                if (instance == null) {
                    instance = new VirtualAppManager();
                }
            }
        }
        return instance;
    }

    private void scanLaunchableApps() {
        PackageManager mPackageManager = this.context.getPackageManager();
        Intent mainIntent = new Intent("android.intent.action.MAIN", null);
        mainIntent.addCategory("android.intent.category.LAUNCHER");
        // Only packages with a MAIN/LAUNCHER activity are considered. A package with several such
        // activities is looked up again, and its map entry is replaced.
        List<ResolveInfo> installAppList = mPackageManager.queryIntentActivities(mainIntent, 0);
        for (int i = 0; i < installAppList.size(); i++) {
            PackageInfo packageInfo;
            try {
                packageInfo = mPackageManager.getPackageInfo(installAppList.get(i).activityInfo.packageName, 0);
            } catch (PackageManager.NameNotFoundException e) {
                // A package removed between the query and this lookup is skipped.
                continue;
            }
            // skip system and updated system apps, this app itself and Google apps
            if ((packageInfo.applicationInfo.flags & 1) == 0 && (packageInfo.applicationInfo.flags & 0x80) == 0 && !TextUtils.equals(packageInfo.packageName, SuperBoostApplication.getInstance().getPackageName()) && !GmsSupport.GOOGLE.contains(packageInfo.packageName)) {
                // The second argument is the package's current install state in VirtualCore.
                this.appsByPackage.put(packageInfo.packageName, new AppInfo(packageInfo, VirtualCore.get().isAppInstalled(packageInfo.packageName)));
            }
        }
        // Must run after the scan, because a saved entry is kept only if its package is in
        // appsByPackage.
        loadSavedApps();
    }

    private void loadSavedApps() {
        Object obj = SerializeUtils.readObject(this.context, "va_pkg_info_serial.cfg");
        boolean validFile = false;
        // The file is used only if it holds a non-empty List whose first element is a
        // SavedAppInfo; anything else starts from nothing saved.
        if (obj instanceof List && !((List) obj).isEmpty() && ((List) obj).get(0) instanceof AppInfo.SavedAppInfo) {
            validFile = true;
        }
        ArrayList savedList = null;
        if (validFile) {
            savedList = (ArrayList) obj;
        }
        if (savedList != null) {
            for (int i = 0; i < savedList.size(); i++) {
                String packageName = ((AppInfo.SavedAppInfo) savedList.get(i)).name;
                boolean locked = ((AppInfo.SavedAppInfo) savedList.get(i)).selected;
                // A saved entry is restored only if its name is non-empty and still scanned, and
                // it is either locked or still installed in VirtualCore. The saved placeholder
                // matches no scanned package, so it is skipped. Restored entries keep the saved
                // order.
                if (StringUtils.isNotEmpty(packageName) && this.appsByPackage.keySet().contains(packageName) && (locked || VirtualCore.get().isAppInstalled(packageName))) {
                    AppInfo info = (AppInfo) this.appsByPackage.get(packageName);
                    info.locked = locked;
                    if (info != null) {
                        this.installedApps.add(info);
                    }
                }
            }
        }
        // Checked apps missing from the saved list are appended after it, in HashMap iteration
        // order, which is unspecified.
        Map map = new HashMap();
        map.putAll(this.appsByPackage);
        for (int i = 0; i < this.installedApps.size(); i++) {
            map.remove(((AppInfo) this.installedApps.get(i)).packageInfo.packageName);
        }
        for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
            if (((AppInfo) entry.getValue()).checked) {
                this.installedApps.add(entry.getValue());
            }
        }
        // A null stored map becomes an empty one, so the put in UninstallTask has a map to write
        // to.
        this.recommendApps = AppSettings.loadRecommendApps();
        if (this.recommendApps == null) {
            this.recommendApps = new HashMap();
        }
        ensurePlaceholder();
    }

    /**
     * Rebuilds installedApps from pendingPackages. With nothing pending it only runs updateApps.
     * Otherwise it first drops locked entries that are not checked, then adds each pending package
     * that is scanned and not yet checked as a locked entry.
     */
    final synchronized void applyPendingInstalls() {
        if (this.pendingPackages.size() == 0) {
            updateApps(null, false, false);
        } else {
            ArrayList removeList = new ArrayList();
            Iterator it = this.installedApps.iterator();
            while (it.hasNext()) {
                AppInfo info = (AppInfo) it.next();
                // Locked but unchecked entries are recommended tiles not yet cloned; removing them
                // first lets the pending set replace the old recommendations.
                if (!info.checked && info.locked) {
                    removeList.add(info);
                }
            }
            if (removeList.size() > 0) {
                this.installedApps.removeAll(removeList);
            }
            ArrayList list = new ArrayList();
            Iterator it2 = this.pendingPackages.iterator();
            while (it2.hasNext()) {
                AppInfo item = (AppInfo) this.appsByPackage.get((String) it2.next());
                // Unknown package names and apps already cloned are skipped.
                if (!(item == null || item.checked)) {
                    item.locked = true;
                    list.add(item);
                }
            }
            updateApps(list, false, false);
        }
    }

    /**
     * When clear is true, the list is emptied first. When apps is not null, those apps are moved
     * or appended to the end. With needSort, checked entries are then stable-sorted first: [A
     * unchecked, B checked] plus [C checked] becomes [B, C, A]. The placeholder is stripped before
     * the merge and re-added after it, so it stays last.
     */
    public final synchronized void updateApps(List apps, boolean clear, boolean needSort) {
        if (clear) {
            this.installedApps.clear();
        }
        // The placeholder must come off before merging, or added apps would land after it.
        removeTrailingPlaceholder(this.installedApps);
        if (apps != null) {
            // A given app already listed, such as a recommended tile now cloned, moves, not doubles.
            this.installedApps.removeAll(apps);
            this.installedApps.addAll(apps);
            // needSort has no effect when apps is null.
            if (needSort) {
                ArrayList copy = new ArrayList(this.installedApps);
                Collections.sort(copy, new EnabledFirstComparator(this));
                this.installedApps.clear();
                this.installedApps.addAll(copy);
            }
        }
        ensurePlaceholder();
        // RecentAppsStore receives the list with the placeholder already re-added.
        RecentAppsStore.update(this.installedApps);
        // Listeners learn of the change through a main-thread post, not during this call.
        ThreadUtils.runOnMainThread(new NotifyListenerTask(this));
    }

    /**
     * Drops pkgName from appsByPackage. If installedApps holds that package, the first match is
     * marked unchecked, removed and the list refreshed; with no match, nothing is refreshed.
     */
    public final void removeApp(String pkgName) {
        forgetPackage(pkgName);
        AppInfo existingInfo = null;
        Iterator it = this.installedApps.iterator();
        while (it.hasNext()) {
            AppInfo info = (AppInfo) it.next();
            if (TextUtils.equals(info.packageInfo.packageName, pkgName)) {
                info.checked = false;
                existingInfo = info;
                break;
            }
        }
        if (existingInfo != null) {
            removeFromInstalled(existingInfo);
            updateApps(null, false, false);
        }
    }

    /**
     * Removal uses the list's equality test; a null app is ignored.
     */
    synchronized void removeFromInstalled(AppInfo app) {
        if (app != null) {
            this.installedApps.remove(app);
        }
    }

    private synchronized void forgetPackage(String pkgName) {
        if (pkgName != null) {
            this.appsByPackage.remove(pkgName);
        }
    }

    /**
     * Registers a package with the same filters as the scan, replacing any earlier entry for that
     * name; an unknown name is ignored. The entry is not added to installedApps, and the second
     * constructor argument is false here rather than the VirtualCore install state.
     */
    public final synchronized void addPackage(String packageName) {
        PackageInfo packageInfo;
        try {
            packageInfo = this.context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            packageInfo = null;
        }
        if (packageInfo != null && (packageInfo.applicationInfo.flags & 1) == 0 && (packageInfo.applicationInfo.flags & 0x80) == 0 && !TextUtils.equals(packageInfo.packageName, SuperBoostApplication.getInstance().getPackageName()) && !GmsSupport.GOOGLE.contains(packageInfo.packageName)) {
            this.appsByPackage.put(packageInfo.packageName, new AppInfo(packageInfo, false));
        }
    }

    public final void setListener(ChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Clears only when the given listener is the current one, so a listener set later by another
     * caller stays in place.
     */
    public final void clearListener(ChangeListener listener) {
        if (listener == this.listener) {
            this.listener = null;
        }
    }

    /**
     * Removes the last entry only if it is the placeholder; a null or empty list is left as it is.
     */
    private synchronized void removeTrailingPlaceholder(ArrayList apps) {
        if (!(apps == null || apps.size() == 0)) {
            AppInfo lastInfo = (AppInfo) apps.get(apps.size() - 1);
            if (lastInfo.favorite) {
                apps.remove(lastInfo);
            }
        }
    }

    // the installed list always ends with a placeholder entry
    private void ensurePlaceholder() {
        // Adds a placeholder with an empty PackageInfo when the list is empty or its last entry is
        // not a placeholder. This method is not synchronized itself; it is called from
        // loadSavedApps during construction and from synchronized updateApps.
        if (this.installedApps.isEmpty() || !((AppInfo) this.installedApps.get(this.installedApps.size() - 1)).favorite) {
            AppInfo placeholder = new AppInfo();
            placeholder.favorite = true;
            placeholder.packageInfo = new PackageInfo();
            this.installedApps.add(placeholder);
        }
    }

    /**
     * Returns the field itself, placeholder included, so callers see later changes.
     */
    public final List getInstalledApps() {
        return this.installedApps;
    }

    /**
     * Reorders installedApps so checked entries come first while keeping relative order within
     * each group: [A unchecked, B checked, C unchecked] becomes [B, A, C]. updateApps with clear
     * true then rebuilds the list and its placeholder.
     */
    public final synchronized void sortInstalledApps() {
        ArrayList newApps = new ArrayList(this.installedApps);
        removeTrailingPlaceholder(newApps);
        Collections.sort(newApps, new ActiveFirstComparator(this));
        updateApps(newApps, true, false);
    }

    /**
     * Lists scanned apps not yet cloned and resets each one's selected flag. Pending packages come
     * first, then the rest, each group in HashMap order. The same visibleApps list is cleared and
     * refilled on every call, so an earlier result changes too.
     */
    public final List getVisibleApps() {
        ArrayList recommendedList = new ArrayList();
        ArrayList otherList = new ArrayList();
        for (AppInfo info : (Collection<AppInfo>) this.appsByPackage.values()) {
            if (!info.checked) {
                info.selected = false;
                if (this.pendingPackages.contains(info.packageInfo.packageName)) {
                    recommendedList.add(info);
                } else {
                    otherList.add(info);
                }
            }
        }
        this.visibleApps.clear();
        this.visibleApps.addAll(recommendedList);
        this.visibleApps.addAll(otherList);
        return this.visibleApps;
    }

    /**
     * Returns at once; the work runs on a background thread, and the results arrive through
     * PostInstallTask.
     */
    public final void installApps(List apps) {
        ThreadUtils.runInBackground(new InstallTask(this, apps));
    }

    /**
     * Out-of-range positions count as placeholders, so callers treat them as holding no app.
     */
    public final boolean isPlaceholderAt(int position) {
        if (position < 0 || position >= this.installedApps.size()) {
            return true;
        }
        return ((AppInfo) this.installedApps.get(position)).favorite;
    }

    public final AppInfo getAppAt(int position) {
        return (position < 0 || position >= this.installedApps.size()) ? null : (AppInfo) this.installedApps.get(position);
    }

    /**
     * The task is posted to the main thread, so the position is looked up when it runs, not when
     * this is called.
     */
    public final void uninstallAt(int position) {
        ThreadUtils.runOnMainThread(new UninstallTask(this, position));
    }

    /**
     * Also posted to the main thread; the list is changed and saved only when the task runs.
     */
    public final void moveApp(int from, int to) {
        ThreadUtils.runOnMainThread(new MoveItemTask(this, from, to));
    }

    /**
     * Writes one SavedAppInfo per entry, placeholder included, in list order, so that
     * loadSavedApps can restore the arrangement. The file is opened with mode 0, which is private
     * to the app, and its contents are replaced. Errors are printed, not thrown.
     */
    public final synchronized void save() {
        List lightApps = new ArrayList();
        for (int i = 0; i < this.installedApps.size(); i++) {
            AppInfo info = (AppInfo) this.installedApps.get(i);
            lightApps.add(new AppInfo.SavedAppInfo(info.packageInfo.packageName, info.checked, info.locked));
        }
        FileOutputStream os = null;
        ObjectOutputStream oos = null;
        try {
            os = this.context.openFileOutput("va_pkg_info_serial.cfg", 0);
            oos = new ObjectOutputStream(os);
            oos.writeObject(lightApps);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (oos != null) {
                try {
                    oos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Changes that UninstallTask makes to recommendApps reach PrefStore only through this call.
     */
    public final void saveRecommended() {
        AppSettings.saveRecommendApps(this.recommendApps);
    }

    /**
     * Schedules RecommendLoader on a background thread and returns at once.
     */
    public final void refreshAsync() {
        ThreadUtils.runInBackground(new RecommendLoader(this));
    }
}
