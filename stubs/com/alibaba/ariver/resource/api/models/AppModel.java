// Stand-in for com.alibaba.ariver.resource.api.models.AppModel (mini-program container): an installed mini
// program's id and version.
package com.alibaba.ariver.resource.api.models;

public class AppModel {
    private final String appId;
    private final String appVersion;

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
}
