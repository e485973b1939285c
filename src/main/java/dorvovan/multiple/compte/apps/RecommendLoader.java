package dorvovan.multiple.compte.apps;

import a.ag;
import a.w;

import com.ludashi.framework.utils.CodecUtil;
import com.ludashi.framework.utils.NetworkUtil;
import com.ludashi.framework.utils.ThreadUtil;

import dorvovan.multiple.compte.http.HttpClient;

import org.json.JSONObject;

final class RecommendLoader implements Runnable {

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

                w requestBody = new w.a_2().a("data", encodedParams).a();

                final String url =
                        "https://config.example/cms/guoji/app_recommend/config.php?type=10&channel=multspace";
                ag request = new ag.a_2().a(url).a(requestBody).a();
                // 请求
                String response = HttpClient.getInstance().executeForBody(request);
                ThreadUtil.runOnMainThread(new RecommendParser(this, response));
            }
        }
    }

}
