// Stand-in for com.alibaba.ariver.resource.api.models.AppInfoQuery (mini-program resources): a look-up of an
// app's info by id and version.
package com.alibaba.ariver.resource.api.models;

public final class AppInfoQuery {
    private final String appId;
    private String version;

    private AppInfoQuery(String appId) {
        this.appId = appId;
    }

    public static AppInfoQuery make(String appId) {
        return new AppInfoQuery(appId);
    }

    public AppInfoQuery version(String version) {
        this.version = version;
        return this;
    }
}
