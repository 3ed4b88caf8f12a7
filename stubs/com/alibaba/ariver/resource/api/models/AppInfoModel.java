// Stand-in for com.alibaba.ariver.resource.api.models.AppInfoModel (mini-program resources): an app's
// published info (name, logo, package URLs, plug-ins, template); fields are empty unless set.
package com.alibaba.ariver.resource.api.models;

import java.util.ArrayList;
import java.util.List;

public class AppInfoModel {
    private String name;
    private String desc;
    private String slogan;
    private String logo;
    private String vhost;
    private String packageUrl;
    private String newPackageUrl;
    private TemplateConfigModel templateConfig;
    private final List<PluginModel> plugins = new ArrayList<>();

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    public String getSlogan() {
        return slogan;
    }

    public String getLogo() {
        return logo;
    }

    public String getVhost() {
        return vhost;
    }

    public String getPackageUrl() {
        return packageUrl;
    }

    public String getNewPackageUrl() {
        return newPackageUrl;
    }

    /** The template the app is built on, or null. */
    public TemplateConfigModel getTemplateConfig() {
        return templateConfig;
    }

    public List<PluginModel> getPlugins() {
        return plugins;
    }
}
