/*
 * Compares AppInfo entries by the checked flag alone, putting checked before unchecked and
 * returning 0 otherwise, so the stable Collections.sort in sortInstalledApps keeps each group's
 * existing order.
 */
package dorvovan.multiple.compte.apps;

import dorvovan.multiple.compte.dualspace.model.AppInfo;

import java.util.Comparator;

final class ActiveFirstComparator implements Comparator {
    final VirtualAppManager owner;

    ActiveFirstComparator(VirtualAppManager manager) {
        this.owner = manager;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        AppInfo app1 = (AppInfo) obj;
        AppInfo app2 = (AppInfo) obj2;
        if (app1.checked != app2.checked) {
            return app1.checked ? -1 : 1;
        } else {
            return 0;
        }
    }
}
