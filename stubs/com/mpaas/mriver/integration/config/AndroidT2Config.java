// Stand-in for com.mpaas.mriver.integration.config.AndroidT2Config (mPaaS mini-program integration): the
// "h5_inject_jst2" config, which pages get the first-render (T2) script: "t2Urls" (mini-program pages),
// "onlineUrls" (online H5 pages) and "t2PreloadUrls", each a list of URL prefixes ("*" for all).
package com.mpaas.mriver.integration.config;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

public class AndroidT2Config {
    private final JSONObject config;
    private JSONArray t2Urls = new JSONArray();
    private JSONArray onlineUrls = new JSONArray();
    private JSONArray preloadUrls = new JSONArray();

    public AndroidT2Config(JSONObject config) {
        this.config = config;
    }

    public void initConfig() {
        t2Urls = list("t2Urls");
        onlineUrls = list("onlineUrls");
        preloadUrls = list("t2PreloadUrls");
    }

    public boolean isEmpty() {
        return t2Urls.isEmpty() && onlineUrls.isEmpty() && preloadUrls.isEmpty();
    }

    public boolean isCollectT2(String url, boolean activeTinyProcess) {
        return matches(t2Urls, url);
    }

    public boolean isCollectT2OnlinePage(String url) {
        return matches(onlineUrls, url);
    }

    public JSONArray getT2Urls() {
        return t2Urls;
    }

    public JSONArray getT2PreloadUrls() {
        return preloadUrls;
    }

    private JSONArray list(String key) {
        JSONArray value = config == null ? null : config.getJSONArray(key);
        return value != null ? value : new JSONArray();
    }

    private static boolean matches(JSONArray prefixes, String url) {
        for (int i = 0; url != null && i < prefixes.size(); i++) {
            String prefix = prefixes.getString(i);
            if ("*".equals(prefix) || (prefix != null && url.startsWith(prefix))) {
                return true;
            }
        }
        return false;
    }
}
