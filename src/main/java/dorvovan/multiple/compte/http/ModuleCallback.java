package dorvovan.multiple.compte.http;

import org.json.JSONObject;

/**
 * 每个功能模块请求结果
 */

public interface ModuleCallback {
    /**
     * 返回本模块名称
     */
    String getModuleName();

    /**
     * @param succeed    请求是否成功
     * @param moduleData 成功 解析成功的json /失败 null
     */
    boolean onResult(boolean succeed, JSONObject moduleData);

    /**
     * @return 返回某个模块的上报数据
     */
    JSONObject getModuleData();
}
