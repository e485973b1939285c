/*
 * A single statistics report: one GET request whose query string holds the action, type, optional
 * extra and device details. send returns whether the server answered with a success status. When
 * caching is on, the result is also saved to PrefStore, in a form that depends on the type.
 * StatManager queues these tasks and retries the ones whose send returns false.
 */
package dorvovan.multiple.compte.util.stat;

import android.os.Build;
import android.text.TextUtils;

import com.ludashi.framework.utils.DateUtil;
import com.ludashi.framework.utils.log.LogUtil;

import dorvovan.multiple.compte.base.AppLocale;
import dorvovan.multiple.compte.http.HttpClient;
import dorvovan.multiple.compte.util.DeviceIdUtil;
import dorvovan.multiple.compte.util.pref.PrefStore;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import okhttp3.Request;
import okhttp3.Response;

/**
 * 常规数据发送
 *
 */
public final class NormalStatTask extends StatTask {

    private String action;
    private String type;
    private String extra;
    /**
     * When true, send stores its outcome in PrefStore. The sendWithExtra path passes false and
     * sendOnce passes true.
     */
    private boolean cacheResult;

    public NormalStatTask(String action, String type, boolean cacheResult) {
        this.action = action;
        this.type = type;
        this.cacheResult = cacheResult;
    }

    public NormalStatTask(String action, String type, String extra, boolean cacheResult) {
        this.action = action;
        this.type = type;
        this.extra = extra;
        this.cacheResult = cacheResult;
    }

    public String getAction() {
        return action;
    }

    public String getType() {
        return type;
    }

    public String getExtra() {
        return extra;
    }

    /**
     * 建立网络请求参数
     *
     * @return 网络请求参数
     */
    private String buildQuery() {
        // UTF-8 is always supported, so the catch does not run in practice and the query is never
        // null.
        String query = null;
        try {
            StringBuilder sb = new StringBuilder();
            // Values go in a fixed key order. Each is URL-encoded, so spaces and '&' in the brand
            // or model cannot break the query.
            sb.append("action=").append(URLEncoder.encode(action, "UTF-8"));
            sb.append("&appver=").append(URLEncoder.encode("5", "UTF-8"));
            sb.append("&brand=").append(URLEncoder.encode(Build.BRAND, "UTF-8"));
            sb.append("&channel=").append(URLEncoder.encode("multspace", "UTF-8"));
            sb.append("&mid=").append(URLEncoder.encode(DeviceIdUtil.getDeviceId(), "UTF-8"));
            sb.append("&model=").append(URLEncoder.encode(Build.MODEL, "UTF-8"));
            sb.append("&os=").append(URLEncoder.encode(Build.VERSION.RELEASE, "UTF-8"));
            sb.append("&sdk_int=").append(URLEncoder.encode(Build.VERSION.SDK_INT + "", "UTF-8"));
            sb.append("&type=").append(URLEncoder.encode(type, "UTF-8"));
            sb.append("&area=").append(URLEncoder.encode("apse", "UTF-8"));
            sb.append("&lang=").append(URLEncoder.encode(AppLocale.language, "UTF-8"));
            // The ex1 key is added only when extra is non-empty.
            if (!TextUtils.isEmpty(extra)) {
                sb.append("&ex1=").append(URLEncoder.encode(extra, "UTF-8"));
            }
            query = sb.toString();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return query;
    }

    @Override
    public boolean send() {
        // 网络请求数据
        String url = "https://stats.example/sstart?" + buildQuery();
        LogUtil.debug("NormalType", "NormalType url :" + url);
        Request request = new Request.Builder()
                .url(url)
                .build();
        Response response = null;
        try {
            // execute blocks until the response arrives, so send must run off the main thread;
            // StatManager runs it on its executor.
            response = HttpClient.getClient().newCall(request).execute();
            // Only the status is read; closing frees the connection.
            response.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // An IOException leaves response null, so the result is false. The success status stays
        // readable after close.
        boolean ret = response != null && response.isSuccessful();
        if (cacheResult) {
            // For "service_alive" the extra must be a yyyy-MM-dd day. Success stores that day as
            // the success time and clears the failure time. Failure stores it as the failure time
            // only.
            if (TextUtils.equals("service_alive", type)) {
                if (ret) {
                    PrefStore.putLong("sp_report_daily_notify_succ_timestamp", DateUtil.parse(extra, "yyyy-MM-dd").getTime());
                    PrefStore.putLong("sp_report_daily_notify_failed_timestamp", 0L);
                } else {
                    PrefStore.putLong("sp_report_daily_notify_failed_timestamp", DateUtil.parse(extra, "yyyy-MM-dd").getTime());
                }
            } else {
                // Other types store a flag per action, e.g. action "open" writes
                // "sp_cache_report_prefix_open".
                PrefStore.putBoolean("sp_cache_report_prefix_" + action, ret);
            }
        }
        return ret;
    }

}
