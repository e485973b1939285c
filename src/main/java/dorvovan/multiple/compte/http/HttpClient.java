/*
 * Talks to the app's server over OkHttp. A static block builds a JSON snapshot of device and app
 * fields once per class load, and buildBaseJson copies it and stamps the current time. postModules
 * merges each module's data into that object, compresses and encodes it, sends it as a form field
 * and returns the server's modules object. requestModules runs this on a background thread for one
 * callback. isRequestSuccessful and executeForBody are blocking helpers for other requests on the
 * shared client.
 */
package dorvovan.multiple.compte.http;

import android.os.Build;
import android.text.TextUtils;

import com.ludashi.framework.utils.EncodeUtil;
import com.ludashi.framework.utils.ThreadUtil;
import com.ludashi.framework.utils.collection.CollectionUtil;
import com.ludashi.framework.utils.log.LogUtil;

import dorvovan.multiple.compte.base.AppLocale;
import dorvovan.multiple.compte.util.CpuInfo;
import dorvovan.multiple.compte.util.DeviceIdUtil;
import dorvovan.multiple.compte.util.RamInfo;
import dorvovan.multiple.compte.util.SdCardUtils;

import java.util.List;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public final class HttpClient {

    /**
     * Serialized device snapshot; stays null if the static block throws, in which case
     * buildBaseJson cannot parse it and returns null.
     */
    private static String baseJson;

    static {
        // Collects model, brand, app version, channel, device id, CPU id, RAM size, storage total
        // divided twice by 1024 (68,719,476,736 becomes 65536), language and area.
        JSONObject base = new JSONObject();
        try {
            // 机型
            base.put("model", Build.MODEL);
            // 品牌
            base.put("brand", Build.BRAND);
            // app版本
            base.put("appVer", 5);
            // 渠道号
            base.put("channel", "multspace");
            // mid
            base.put("mid", DeviceIdUtil.getDeviceId());
            // cpu id
            base.put("cpu_id", CpuInfo.getCpuId());
            // ram
            base.put("ram_size", RamInfo.getRamSize());
            // rom size
            base.put("rom_size", SdCardUtils.getSdCardTotalSize() / 1024 / 1024);
            // 语言
            base.put("lang", AppLocale.language);
            // 地区
            base.put("area", "apse");

            // Kept as a string so each buildBaseJson call parses a fresh, independent copy.
            baseJson = base.toString();
        } catch (JSONException e) {
            LogUtil.warn("HttpClient", e);
        }
    }

    /**
     * Created on the first getClient call and reused by every request in this class.
     */
    private static OkHttpClient client;

    /**
     * Lazily created on the first getInstance call.
     */
    private static HttpClient instance = null;

    private HttpClient() {
    }

    public static HttpClient getInstance() {
        if (null == instance) {
            instance = new HttpClient();
        }
        return instance;
    }

    public static OkHttpClient getClient() {
        if (null == client) {
            client = new OkHttpClient();
        }
        return client;
    }

    /**
     * Returns at once; the post runs on a background thread and the callback later runs on the
     * main thread, both arranged by ModuleRequestTask.
     */
    public final void requestModules(final ModuleCallback callback) {
        ThreadUtil.runInBackground(new ModuleRequestTask(this, callback));
    }

    /**
     * 上报各模块数据, 返回服务器的modules对象, 失败返回null
     *
     * @param caller 调用方
     */
    static JSONObject postModules(List<ModuleCallback> caller) {
        // For a null or empty list nothing is posted and null is returned.
        if (CollectionUtil.isEmpty(caller)) {
            LogUtil.warn("HttpClient", "shit, module list is empty");
            return null;
        }

        // Null if the base snapshot failed; post.put below then throws, which is caught, and null
        // is returned.
        JSONObject post = HttpClient.buildBaseJson();
        try {
            JSONObject allModule = new JSONObject();
            for (ModuleCallback c : caller) {
                // Modules without a name are skipped instead of failing the whole request.
                if (TextUtils.isEmpty(c.getModuleName())) {
                    LogUtil.warn("HttpClient", String.format("shit, module %s got empty moduleName", c.getClass().getSimpleName()));
                    continue;
                }
                c.getModuleData();
                // Each module's data goes under its own name; a duplicate name overwrites the
                // earlier entry.
                allModule.put(c.getModuleName(), c.getModuleData());
                LogUtil.debug("HttpClient", c.getModuleName(), c.getModuleData().toString());
            }
            post.put("modules", allModule);
        } catch (Throwable e) {
            LogUtil.debug("HttpClient", "shit, construct post data failed, module list: " + caller.toString(), e);
            return null;
        }

        // The payload is compressed and then encoded once for the body; the token wraps a second
        // encoding of that value between fixed markers and encodes the whole again.
        String rawData = String.valueOf(post);
        String compress = EncodeUtil.compress(rawData);
        String k = EncodeUtil.encode(compress);

        StringBuilder sb = new StringBuilder();
        sb.append("example_");
        sb.append(EncodeUtil.encode(k));
        sb.append("_mobile_sstart");
        String url = String.format("https://apse-sstart.example/intf/index?token=%s", EncodeUtil.encode(sb.toString()));
        // The encoded payload travels as the form field named data.
        FormBody formBody = new FormBody.Builder()
                .add("data", k)
                .build();
        Request request = new Request.Builder()
                .url(url)
                .post(formBody)
                .build();
        try {
            // Blocking network call, so it must run off the main thread, as requestModules
            // arranges.
            Response response = HttpClient.getClient().newCall(request).execute();
            String str = response.body().string();
            if (response.isSuccessful() && !TextUtils.isEmpty(str)) {
                boolean success = false;
                JSONObject json = null;
                try {
                    json = new JSONObject(str);
                    // Only errno 0 counts as success; a missing errno defaults to -1 and fails.
                    success = 0 == json.optInt("errno", -1);
                    // 打印服务器返回的错误提示
                    LogUtil.debug("HttpClient", String.format("success to get result from example server, errno=%d, msg=%s", json.optInt("errno", -1), json.optString("msg")));
                } catch (Throwable e) {
                    LogUtil.debug("HttpClient", "invalid response: " + str, e);
                }

                if (success) {
                    // Reached only after json was parsed, so json is not null; a response without
                    // a modules object yields null.
                    return json.optJSONObject("modules");
                }
            } else {
                LogUtil.warn("HttpClient", "post failed, responseCode:" + response.code() + " str:" + str);
            }
        } catch (Throwable e) {
            LogUtil.debug("HttpClient", "post failed becoz of unknown reason", e);
        }
        return null;
    }

    /**
     * 请求是否成功
     *
     * @param request request
     * @return true 成功, false 失败
     */
    public static boolean isRequestSuccessful(Request request) {
        boolean success = false;
        // try-with-resources closes the response even though its body is never read; only the
        // status is checked.
        try (Response response = HttpClient.getClient().newCall(request).execute()) {
            if (response.isSuccessful()) {
                success = true;
            }
        } catch (Throwable e) {
            LogUtil.error("HttpClient", e);
        }

        return success;
    }

    /**
     * 请求失败返回null, 请求成功返回结果.
     *
     * @param request request
     * @return req 结果
     */
    public static String executeForBody(Request request) {
        try {
            // Any status outside 2xx, or any exception, makes this return null; the body is read
            // before the status check.
            Response response = getClient().newCall(request).execute();
            String str = response.body().string();
            if (response.isSuccessful()) {
                return str;
            }
        } catch (Throwable e) {
            LogUtil.error("HttpClient", e);
        }
        return null;
    }

    /**
     * 构建公共的json, 失败返回null
     */
    public static JSONObject buildBaseJson() {
        JSONObject obj = null;
        try {
            // Each call parses a new object from the cached string, so callers can add fields
            // without changing the snapshot; t is the current time in milliseconds.
            obj = new JSONObject(baseJson);
            obj.put("t", System.currentTimeMillis());
        } catch (Throwable e) {
            LogUtil.warn("HttpClient", "build base object failed", e);
        }

        return obj;
    }
}
