// Stand-in for com.mpaas.mriver.base.permission.Config (mini-program container): one JSAPI that needs the
// user's permission, the permission group it belongs to and the text the user is shown.
package com.mpaas.mriver.base.permission;

public class Config {
    private final String api;
    private final String group;
    private final String description;

    public Config(String api, String group, String description) {
        this.api = api;
        this.group = group;
        this.description = description;
    }

    public String getApi() {
        return api;
    }

    public String getGroup() {
        return group;
    }

    public String getDescription() {
        return description;
    }
}
