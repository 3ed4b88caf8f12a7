// Stand-in for com.mpaas.mriver.integration.page.MRPageData (mPaaS mini-program integration): a page's
// descriptive data for logging, kept as named values.
package com.mpaas.mriver.integration.page;

import java.util.LinkedHashMap;
import java.util.Map;

public class MRPageData {
    private final Map<String, Object> values = new LinkedHashMap<>();

    private void put(String name, Object value) {
        values.put(name, value);
    }

    public void setCreate(long time, int type) {
        put("createTime", time);
        put("createType", type);
    }

    public void setAppId(String appId) {
        put("appId", appId);
    }

    public void setPublicId(String publicId) {
        put("publicId", publicId);
    }

    public void setAppVersion(String appVersion) {
        put("appVersion", appVersion);
    }

    public void setOpenAppId(String openAppId) {
        put("openAppId", openAppId);
    }

    public void setShopId(String shopId) {
        put("shopId", shopId);
    }

    public void setCustomParams(String customParams) {
        put("customParams", customParams);
    }

    public void setReleaseType(String releaseType) {
        put("releaseType", releaseType);
    }

    public void setChInfo(String chInfo) {
        put("chInfo", chInfo);
    }

    public void setSessionId(String sessionId) {
        put("sessionId", sessionId);
    }

    public void putStringExtra(String key, String value) {
        put(key, value);
    }

    public void setHasSubPackages(boolean hasSubPackages) {
        put("hasSubPackages", hasSubPackages);
    }

    public void setIsTinyApp(String isTinyApp) {
        put("isTinyApp", isTinyApp);
    }

    public void setIsTinyGame(String isTinyGame) {
        put("isTinyGame", isTinyGame);
    }

    public void setParentAppId(String parentAppId) {
        put("parentAppId", parentAppId);
    }

    public void setPreRender(int preRender) {
        put("preRender", preRender);
    }

    @Override
    public String toString() {
        return "MRPageData" + values;
    }
}
