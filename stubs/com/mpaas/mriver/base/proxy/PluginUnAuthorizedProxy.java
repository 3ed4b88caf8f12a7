// Stand-in for com.mpaas.mriver.base.proxy.PluginUnAuthorizedProxy (Mriver container): told when an app uses a
// plug-in it may not; a host sets it in RVProxy.
package com.mpaas.mriver.base.proxy;

import android.content.Context;

import com.alibaba.ariver.kernel.common.Proxiable;

public interface PluginUnAuthorizedProxy extends Proxiable {
    void onUnAuthorized(String appId, Context startContext);
}
