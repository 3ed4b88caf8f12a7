/*
 * Builds an RVRpcConfig from bridge-level options and sends one RPC through the RVRpcProxy bound
 * to the app. The short overload fixes type to "json", turns GET off and passes appId -1, then
 * returns only the response body. The long overload returns the full RVRpcResponse. getHeaders
 * turns the header JSON into a string map for the config, and isPbFormat decides whether the
 * payload is sent as protobuf.
 */
package com.mpaas.mriver.integration.rpc;

import android.text.TextUtils;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.kernel.api.node.Node;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.rpc.RVRpcConfig;
import com.alibaba.ariver.kernel.common.rpc.RVRpcProxy;
import com.alibaba.ariver.kernel.common.rpc.RVRpcResponse;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class RVRpcCallHelper {


    public static final String TAG = "RVRpcCallHelper";

    public static Object rpcCall(boolean isOpenSDKGw, final String operationType, final String requestData, final String gateway, final boolean isCompress,
                                  final JSONObject headersJson, final boolean allowRetry, final App app, final Page page, final int timeout, String rpcType) {
        // Delegates to the full overload and unwraps the body with getResponse.
        return rpcCall(isOpenSDKGw, operationType, requestData, gateway, isCompress, headersJson, allowRetry, app, page, timeout, "json", false, -1, rpcType).getResponse();
    }

    public static RVRpcResponse rpcCall(boolean isOpenSDKGw, final String operationType, final Object requestData, final String gateway, 
                                  final boolean isCompress, final JSONObject headersJson, final boolean allowRetry, final App app, final Page page, 
                                  final int timeout, final String type, boolean isHttpGet, int appId, String rpcType) {
        Node node = app;
        RVLogger.d(TAG, "rpcCall, type " + type);
        boolean isPb = isPbFormat(type);
        String gatewayUrl = gateway;
        // An empty gateway becomes null, so the config carries no URL; for example, "" and null
        // both end up as null.
        if (TextUtils.isEmpty(gatewayUrl)) {
            gatewayUrl = null;
        }
        RVLogger.debug(TAG, "set rpc url " + gatewayUrl);
        // For open-SDK gateway calls, the page URI is written into the caller's own headersJson
        // object. This is skipped when the headers or the page are null.
        if (isOpenSDKGw && headersJson != null && page != null) {
            headersJson.put("OPEN_RPC_REQUEST_URL", page.getPageURI());
        }
        // The timeout arrives in seconds and is converted to milliseconds, so 10 becomes 10000;
        // rpcType is passed as the region.
        RVRpcConfig config = new RVRpcConfig.Builder().gwUrl(gatewayUrl)
                .compress(isCompress).getMethod(isHttpGet).allowRetry(allowRetry).timeout(timeout * 1000L).region(rpcType)
                .requestHeader(getHeaders(headersJson)).build();
        // The page is used as the calling node when present; otherwise the app is used.
        return RVProxy.get(app, RVRpcProxy.class).sendSimpleRpc(page != null ? page : node, isPb, operationType,
                config, requestData, null);
    }

    private static Map<String, String> getHeaders(JSONObject headersJson) {
        Map<String, String> result = null;
        // Always returns a non-null map, which is empty when the input is null or empty; each
        // header value must be a String to pass the cast.
        if (headersJson != null && !headersJson.isEmpty()) {
            result = new HashMap<>();
            for (Map.Entry<String, Object> entry : headersJson.entrySet()) {
                result.put(entry.getKey(), (String)entry.getValue());
            }
        } else {
            result = new HashMap<>();
        }
        return result;
    }

    public static boolean isPbFormat(String type) {
        // Only the exact lowercase "pb" counts; null, "PB" or "json" all mean a non-pb call.
        return "pb".equals(type);
    }
}
