/*
 * Fetches the recommended-app package list from the config server and hands the response to
 * RecommendParser on the main thread. It does nothing when the network is down or the base JSON
 * cannot be built. Otherwise it posts the encoded parameters, waits for the body and passes it on
 * even when it is empty.
 */
package dorvovan.multiple.compte.apps;

import com.ludashi.framework.utils.CodecUtil;
import com.ludashi.framework.utils.NetworkUtil;
import com.ludashi.framework.utils.ThreadUtil;

import dorvovan.multiple.compte.http.HttpClient;

import okhttp3.FormBody;
import okhttp3.Request;

import org.json.JSONObject;

final class RecommendLoader implements Runnable {

    /**
     * Manager whose recommendApps and pendingPackages the parser reads and updates through this
     * loader.
     */
    final VirtualAppManager owner;

    RecommendLoader(VirtualAppManager owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        if (NetworkUtil.isNetworkAvailable()) {
            JSONObject jsonObject = HttpClient.buildBaseJson();
            if (jsonObject != null) {
                // 构造请求
                String encodedParams =
                        CodecUtil.encode(CodecUtil.pack(jsonObject.toString()));

                FormBody requestBody = new FormBody.Builder().add("data", encodedParams).build();

                final String url =
                        "https://config.example/cms/guoji/app_recommend/config.php?type=10&channel=multspace";
                Request request = new Request.Builder().url(url).post(requestBody).build();
                // 请求
                String response = HttpClient.getInstance().executeForBody(request);
                ThreadUtil.runOnMainThread(new RecommendParser(this, response));
            }
        }
    }

}
