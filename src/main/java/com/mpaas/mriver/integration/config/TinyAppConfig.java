/*
 * Holds the parsed "h5_inject_jst2" config as an AndroidT2Config inside a lazily created
 * singleton. The config is parsed once when the instance is first requested. Both T2 collection
 * checks re-parse it if the field is still null or empty, then delegate to AndroidT2Config. The
 * URL list getters do not retry and return empty arrays when nothing was parsed. Parse errors are
 * only logged.
 */
package com.mpaas.mriver.integration.config;

import android.text.TextUtils;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVConfigService;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * 小程序 配置信息类
 */

public class TinyAppConfig {

    private static final String TAG = "TinyAppConfig";

    //JS注入和JS收集配置
    private AndroidT2Config androidT2Config = null;

    /**
     * Holder-class idiom: the JVM initializes this nested class on the first getInstance call, so
     * the constructor and its config read run once, lazily, under class-initialization locking.
     */
    private static class TinyAppConfigInner {
        public static TinyAppConfig sInstance = new TinyAppConfig();
    }

    public static TinyAppConfig getInstance() {
        return TinyAppConfigInner.sInstance;
    }

    private TinyAppConfig() {
        //初始化单例
        initTinyConfigInternal();
    }

    private void initTinyConfigInternal() {
        String androidT2 = RVProxy.get(RVConfigService.class).getConfig("h5_inject_jst2", "");
        initAndroidT2Config(androidT2);
    }

    /**
     * An empty string leaves androidT2Config unchanged; if parseObject throws, the exception is
     * logged and the previous value stays.
     */
    private void initAndroidT2Config(String androidT2) {
        if (!TextUtils.isEmpty(androidT2)) {
            try {
                JSONObject jsonObject = JSON.parseObject(androidT2);
                androidT2Config = new AndroidT2Config(jsonObject);
                androidT2Config.initConfig();
            } catch (Exception e) {
                RVLogger.e(TAG, e);
            }
        }
    }


    /**
     * 是否收集线上H5 页面
     *
     * @param url 页面地址
     * @return 是/否
     */
    public boolean isCollectT2OnlineH5Page(String url) {
        // Re-reading the config here lets a value that appears after construction still be picked
        // up; the second check covers a retry that still yields nothing.
        if (androidT2Config == null || androidT2Config.isEmpty()) {
            //兜底逻辑，如果没初始化，再初始化一次。
            initAndroidT2Config(RVProxy.get(RVConfigService.class).getConfig("h5_inject_jst2", ""));
        }
        if (androidT2Config == null || androidT2Config.isEmpty()) {
            return false;
        }
        return androidT2Config.isCollectT2OnlinePage(url);
    }


    /**
     * 是否收集T2数据
     *
     * @param url 网页地址
     */
    public boolean isCollectT2(String url, boolean activeTinyProcessId) {
        // Same retry as isCollectT2OnlineH5Page; without usable config the answer is always false.
        if (androidT2Config == null || androidT2Config.isEmpty()) {
            //兜底逻辑，如果没初始化，再初始化一次。
            initAndroidT2Config(RVProxy.get(RVConfigService.class).getConfig("h5_inject_jst2", ""));
        }
        if (androidT2Config == null || androidT2Config.isEmpty()) {
            return false;
        }
        return androidT2Config.isCollectT2(url, activeTinyProcessId);
    }


    public JSONArray getT2Urls() {
        // Unlike the collect checks, no re-parse is attempted; a new empty array is returned
        // instead of null.
        if (androidT2Config == null) {
            return new JSONArray();
        }
        return androidT2Config.getT2Urls();
    }

    public JSONArray getT2PreloadUrls() {
        if (androidT2Config == null) {
            return new JSONArray();
        }
        return androidT2Config.getT2PreloadUrls();
    }
}
