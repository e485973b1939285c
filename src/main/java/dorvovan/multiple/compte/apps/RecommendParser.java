/*
 * Parses the recommendation response on the main thread and queues packages for the owning
 * VirtualAppManager to install. Packages already in recommendApps are skipped.
 * applyPendingInstalls runs only after a successful, non-empty list has replaced pendingPackages.
 */
package dorvovan.multiple.compte.apps;

import android.text.TextUtils;

import com.ludashi.framework.utils.log.LogUtil;

import org.json.JSONArray;
import org.json.JSONObject;

final class RecommendParser implements Runnable {

    final RecommendLoader owner;
    final String response;

    RecommendParser(RecommendLoader owner, String response) {
        this.owner = owner;
        this.response = response;
    }

    @Override
    public final void run() {
        if (!TextUtils.isEmpty(response)) {
            try {
                JSONObject root = new JSONObject(response);
                if (root.has("errno")) {
                    int resultCode = root.optInt("errno");
                    JSONArray jsonArray = root.optJSONArray("data");
                    if (resultCode == 0) {
                        if (jsonArray != null && jsonArray.length() > 0) {
                            // Because the list is cleared only here, a failed or empty reply keeps
                            // the previous pending list. If an element is not a string, the cast
                            // throws and the catch logs it. The partly filled list is then left
                            // without applyPendingInstalls being called.
                            owner.owner.pendingPackages.clear();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                String pkg = (String) jsonArray.get(i);
                                if (owner.owner.recommendApps.get(pkg) == null) {
                                    owner.owner.pendingPackages.add(pkg);
                                }
                            }
                            owner.owner.applyPendingInstalls();
                        }
                    }
                }
            } catch (Throwable e) {
                LogUtil.error("VaPkgMgr", e);
            }
        }
    }

}
