// Stand-in for com.alibaba.ariver.resource.api.models.PluginModel (mini-program resources): one plug-in of an
// app, as its app info lists it.
package com.alibaba.ariver.resource.api.models;

public class PluginModel {
    private String developerVersion;

    public String getDeveloperVersion() {
        return developerVersion;
    }

    public void setDeveloperVersion(String developerVersion) {
        this.developerVersion = developerVersion;
    }
}
