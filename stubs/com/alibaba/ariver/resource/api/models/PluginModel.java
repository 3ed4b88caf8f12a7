// Stand-in for com.alibaba.ariver.resource.api.models.PluginModel (mini-program resources): one plug-in of an
// app, as its app info lists it.
package com.alibaba.ariver.resource.api.models;

public class PluginModel {
    private String developerVersion;
    private String appId;
    private String version;
    private boolean specifiedVersion;
    private String packageUrl;
    private String newPackageUrl;
    private com.alibaba.fastjson.JSONObject extendInfo;

    public String getAppId() {
        return appId;
    }

    public String getVersion() {
        return version;
    }

    public boolean isSpecified_version() {
        return specifiedVersion;
    }

    public void setSpecified_version(boolean specifiedVersion) {
        this.specifiedVersion = specifiedVersion;
    }

    public String getPackageUrl() {
        return packageUrl;
    }

    public String getNewPackageUrl() {
        return newPackageUrl;
    }

    public com.alibaba.fastjson.JSONObject getExtendInfo() {
        return extendInfo;
    }

    public String getDeveloperVersion() {
        return developerVersion;
    }

    public void setDeveloperVersion(String developerVersion) {
        this.developerVersion = developerVersion;
    }
}
