/*
 * Requests update information for the current language, then stores the server's app version and
 * joined update notes on the owning UpdateManager. A lost network, a null base JSON, an empty
 * reply, a non-zero errno or missing data leave both fields untouched. Parse errors are logged and
 * swallowed.
 */
package dorvovan.multiple.compte.update;

import android.text.TextUtils;

import com.ludashi.framework.utils.CodecUtil;
import com.ludashi.framework.utils.NetworkUtil;
import com.ludashi.framework.utils.log.LogUtil;

import dorvovan.multiple.compte.base.AppLocale;
import dorvovan.multiple.compte.http.HttpClient;

import okhttp3.FormBody;
import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONObject;

final class UpdateFetchTask implements Runnable {

    final UpdateManager owner;

    UpdateFetchTask(UpdateManager owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        if(NetworkUtil.isNetworkAvailable()) {
            JSONObject jsonObject = HttpClient.buildBaseJson();
            if(jsonObject != null) {
                // 构造请求
                String encodedParams =
                        CodecUtil.encode(CodecUtil.pack(jsonObject.toString()));

                FormBody requestBody = new FormBody.Builder().add("data", encodedParams).build();
                // The language code comes from AppLocale, so the request carries the system
                // language.
                String url = "https://config.example/cms/guoji/update/config.php?lang="
                        + AppLocale.language + "&channel=multspace";
                Request request = new Request.Builder().url(url).post(requestBody).build();
                // 请求
                String response = HttpClient.getInstance().executeForBody(request);
                if(!TextUtils.isEmpty(response)) {
                    try {
                        JSONObject root = new JSONObject(response);
                        if(root.has("errno")) {
                            int resultCode = root.optInt("errno");
                            JSONObject data = root.optJSONObject("data");
                            if(resultCode == 0 && data != null) {
                                // optInt gives 0 when appver is missing. The version is stored
                                // before the threshold check, so a value of 5 or less still
                                // replaces the old one. That makes hasUpdate false even if earlier
                                // notes remain.
                                owner.latestVersion = data.optInt("appver");
                                if(owner.latestVersion > 5) {
                                    JSONArray jsonArray = data.optJSONArray("update_info");
                                    if(jsonArray != null && jsonArray.length() > 0) {
                                        // Built apart and set once, so a reader never sees it half made.
                                        String info = "";
                                        // Each entry gets a trailing newline, so ["Bug fixes",
                                        // "Faster start"] becomes "Bug fixes\nFaster start\n". A
                                        // non-string entry makes the cast throw, which leaves
                                        // updateInfo as it was.
                                        for(int i = 0; i < jsonArray.length(); i++) {
                                            info += (String) jsonArray.get(i);
                                            info += "\n";
                                        }
                                        owner.updateInfo = info;
                                    }
                                }
                            }
                        }
                    } catch (Throwable e) {
                        LogUtil.error("requestUpdateInfo", e);
                    }
                }
            }
        }
    }
}
