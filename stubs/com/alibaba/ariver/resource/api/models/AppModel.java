// Stand-in for com.alibaba.ariver.resource.api.models.AppModel (mini-program container): an installed mini
// program's id and version.
package com.alibaba.ariver.resource.api.models;

public class AppModel {
    private final String appId;
    private final String appVersion;
    private final AppInfoModel appInfoModel = new AppInfoModel();
    private final com.alibaba.fastjson.JSONObject extendInfos = new com.alibaba.fastjson.JSONObject();

    public AppModel(String appId, String appVersion) {
        this.appId = appId;
        this.appVersion = appVersion;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppVersion() {
        return appVersion;
    }

    /** The app's extra settings (mutable; empty unless set). */
    public com.alibaba.fastjson.JSONObject getExtendInfos() {
        return extendInfos;
    }

    public AppInfoModel getAppInfoModel() {
        return appInfoModel;
    }
}
