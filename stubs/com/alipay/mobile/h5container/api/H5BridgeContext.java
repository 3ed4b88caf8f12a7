// Stand-in for com.alipay.mobile.h5container.api.H5BridgeContext (Nebula container): where the answer to one
// JSAPI call goes.
package com.alipay.mobile.h5container.api;

import com.alibaba.fastjson.JSONObject;

public interface H5BridgeContext {
    boolean sendBridgeResult(JSONObject result);
}
