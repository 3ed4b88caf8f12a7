// Stand-in for com.alibaba.ariver.app.api.AppLoadResult (mini-program container): what loading an app found.
package com.alibaba.ariver.app.api;

public class AppLoadResult {
    public String appType;
}
