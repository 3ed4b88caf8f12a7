// Stand-in for com.alibaba.ariver.commonability.map.sdk.utils.RVOverseaAuthError (mini-program map SDK
// layer): reported when the map SDK refuses its key outside mainland China.
package com.alibaba.ariver.commonability.map.sdk.utils;

public class RVOverseaAuthError extends Exception {
    public RVOverseaAuthError() {
        super("map sdk oversea authentication failed");
    }
}
