// Stand-in for com.mpaas.mriver.resource.api.appinfo.AppType (mPaaS mini-program resources): kinds of app.
package com.mpaas.mriver.resource.api.appinfo;

public enum AppType {
    WEB_TINY("WEB_TINY"), WEB_H5("WEB_H5");

    private final String type;

    AppType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
