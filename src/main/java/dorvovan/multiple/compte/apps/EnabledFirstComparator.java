/*
 * Orders AppInfo entries by the checked flag alone, checked before unchecked, returning 0 for ties
 * so stable sorting keeps their order. updateApps uses it when needSort is true.
 */
package dorvovan.multiple.compte.apps;

import dorvovan.multiple.compte.dualspace.model.AppInfo;

import java.util.Comparator;

final class EnabledFirstComparator implements Comparator {
    final VirtualAppManager owner;

    EnabledFirstComparator(VirtualAppManager manager) {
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
