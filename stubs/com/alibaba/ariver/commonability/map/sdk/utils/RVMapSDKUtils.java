// Stand-in for com.alibaba.ariver.commonability.map.sdk.utils.RVMapSDKUtils (mini-program map SDK layer):
// whether the web map SDK may be chosen. The stand-in has no web map SDK.
package com.alibaba.ariver.commonability.map.sdk.utils;

public final class RVMapSDKUtils {
    private RVMapSDKUtils() {
    }

    public static boolean isWebSdkEnabled() {
        return false;
    }
}
