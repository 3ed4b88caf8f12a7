// Stand-in for com.alibaba.ariver.jsapi.rpc.RpcExceptionHandleProxy (mini-program JSAPI): lets a host answer a
// failed rpc JSAPI call itself; found through RVProxy (none is set by default).
package com.alibaba.ariver.jsapi.rpc;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.kernel.common.Proxiable;
import com.alibaba.fastjson.JSONObject;

public interface RpcExceptionHandleProxy extends Proxiable {
    /** True when the host answered callback itself. */
    boolean handledRpcException(Page page, JSONObject request, JSONObject extendParams, BridgeCallback callback,
                                Throwable error);
}
