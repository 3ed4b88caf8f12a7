/*
 * Exposes an "rpc" bridge action, run on the network executor, that forwards a JS call to
 * RVRpcCallHelper and turns the result into a bridge response. It normalises requestData and picks
 * a trace id from the response headers. The reply is then shaped by format: pb results go under
 * resData, while JSON results are returned directly or wrapped with headers. Failures go first to
 * an optional RpcExceptionHandleProxy and otherwise produce an error object with a code and
 * message. A trace section spans the whole call and is closed in finally.
 */
package com.mpaas.mriver.integration.rpc;

import android.text.TextUtils;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingCallback;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingNode;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingParam;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingRequest;
import com.alibaba.ariver.jsapi.rpc.RpcExceptionHandleProxy;
import com.alibaba.ariver.kernel.api.annotation.ActionFilter;
import com.alibaba.ariver.kernel.api.annotation.ThreadType;
import com.alibaba.ariver.kernel.api.extension.bridge.SimpleBridgeExtension;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.rpc.RVRpcException;
import com.alibaba.ariver.kernel.common.rpc.RVRpcResponse;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.utils.JSONUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.kernel.common.utils.RVTraceUtils;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

public class RpcBridgeExtension extends SimpleBridgeExtension {

    private static final String TAG = "AriverRpc:RpcBridgeExtension";

    /**
     * gw rpc callback json中添加traceId
     */
    private static final String CALLBACK_TRACEID_KEY = "ariverRpcTraceId";

    /**
     * 与服务端rpc通信取traceId
     */
    private static final String SERVER_TRACEID_KEY = "Mgw-TraceId";

    /**
     * 与openRPC通信取traceId
     */
    private static final String CLIENT_TRACEID_KEY = "client_trace_id";

    /**
     * 与openRPC通信，添加来源信息前缀
     */
    private static final String CLIENT_TRACEID_PRFFIX = "client`";

    /**
     * Parameter defaults are: type "json", compress true, timeout 0 seconds, and false for every
     * other flag.
     */
    @ActionFilter
    @ThreadType(ExecutorType.NETWORK)
    public void rpc(@BindingParam(value = {"operationType"}, stringDefault = "") String operationType,
                    @BindingParam(value = {"openRpc"}, booleanDefault = false)  boolean openSDKGw,
                    @BindingParam(value = {"httpGet"}, booleanDefault = false) boolean isHttpGet,
                    @BindingParam(value = {"type"}, stringDefault = "json")  final String type,
                    @BindingRequest JSONObject jsonObject,
                    @BindingParam(value = {"gateway"})  final String gateway,
                    @BindingParam(value = {"headers"})  final JSONObject headers,
                    @BindingParam(value = {"compress"}, booleanDefault = true) boolean compress,
                    @BindingParam(value = {"retryable"}, booleanDefault = false) boolean allowRetry,
                    @BindingParam(value = {"timeout"}, intDefault = 0) int timeout,
                    @BindingParam(value = {"getResponse"}, booleanDefault = false) boolean getResponse,
                    @BindingParam(value = {"region"}) String region,
                    @BindingNode(App.class) App app, @BindingNode(Page.class) Page page,
                    @BindingCallback BridgeCallback callback) {
        // The section name includes operationType, and the identical name is built again in
        // finally to end it.
        RVTraceUtils.traceBeginSection("RV_Extension_invoke_RpcBridgeExtension_rpc_" + operationType);
        boolean isPb = RVRpcCallHelper.isPbFormat(type);
        Class<?> requestDataType = null;
        boolean requestIsBytes = false;
        String traceId = null;
        // A missing requestData becomes "", so the getClass call below always has an object to
        // call.
        Object requestData = JSONUtils.getValue(jsonObject, "requestData", null);
        if (requestData == null) {
            requestData = "";
        }

        try {
            requestDataType = requestData.getClass();
            // requestIsBytes records whether the request body is raw bytes. It later decides whether a pb
            // response is returned as-is or cast to String.
            requestIsBytes = byte[].class.isAssignableFrom(requestDataType);
        } catch (Throwable e) {
            RVLogger.e(TAG, e);
        }

        // For non-pb calls, a JSONArray body is serialised to a JSON string and other bodies pass
        // through unchanged; if this step throws, the body is reset to "".
        if (!isPb) {
            try {
                // Falls back to getClass when the earlier type lookup failed and left
                // requestDataType null.
                Class<?> cls = requestDataType != null ? requestDataType : requestData.getClass();
                requestData = JSONArray.class.isAssignableFrom(cls) ?
                        ((JSONArray)requestData).toJSONString() : requestData;
            } catch (Throwable t) {
                RVLogger.e(TAG, "parse error: ", t);
                requestData = "";
            }
        }

        RVRpcResponse rpcResp = null;
        try {
            // appId is always -1 here, and region is forwarded as the rpc type.
            rpcResp = RVRpcCallHelper.rpcCall(openSDKGw, operationType, requestData, gateway,
                    compress, headers, allowRetry, app, page, timeout, type, isHttpGet,
                    -1, region);
            if (rpcResp == null) { // success
                callback.sendBridgeResponse(BridgeResponse.SUCCESS);
            } else {
                Map<String, String> headersResp = rpcResp.getHeaders();
                // The server trace id wins, and the prefixed client id is used only when the
                // server id is empty. For example, "s1" with "c1" gives "s1", while only "c1"
                // gives "client`c1".
                if (headersResp != null && headersResp.size() > 0) {
                    String serverTraceId = headersResp.get(SERVER_TRACEID_KEY);
                    String clientTraceId = headersResp.get(CLIENT_TRACEID_KEY);
                    if (TextUtils.isEmpty(serverTraceId)) {
                        if (!TextUtils.isEmpty(clientTraceId)) {
                            traceId = CLIENT_TRACEID_PRFFIX + clientTraceId;
                        }
                    } else {
                        traceId = serverTraceId;
                    }
                }
                Object respData = rpcResp.getResponse();
                JSONObject ret = new JSONObject();
                if (isPb) {
                    // A byte-array request gets the response object as-is; otherwise the response
                    // is cast to String and unquoted.
                    if (requestIsBytes) {
                        ret.put("resData", respData);
                    } else {
                        ret.put("resData", handleSpecialCharacters((String)respData));
                    }
                    if (getResponse) {
                        ret.put("header", getHeaderJSONObject(rpcResp.getHeaders()));
                    }
                } else {
                    String json = (String)respData;
                    // A response that does not parse as a JSON object is returned as an unquoted
                    // resData string, plus headers when getResponse is set.
                    JSONObject jsonResp = JSONUtils.parseObject(json);
                    if (jsonResp == null) {
                        ret.put("resData", handleSpecialCharacters(json));
                        if (getResponse) {
                            ret.put("header", getHeaderJSONObject(rpcResp.getHeaders()));
                        }
                    } else if (getResponse) {
                        ret = new JSONObject();
                        ret.put("header" , getHeaderJSONObject(rpcResp.getHeaders()));
                        ret.put("resData", jsonResp);
                    } else {
                        // The parsed response itself becomes the reply, so any trace id is added
                        // directly into that object.
                        ret = jsonResp;
                    }
                }
                if (!TextUtils.isEmpty(traceId)) {
                    ret.put(CALLBACK_TRACEID_KEY, traceId);
                }
                callback.sendJSONResponse(ret);
            }
        }  catch (Throwable e) {
            RVLogger.e(TAG, e);
            // traceId holds a value only if the throw happened after the response headers were
            // read.
            boolean handle = false;
            RpcExceptionHandleProxy rpcExceptionHandleProxy = RVProxy.get(RpcExceptionHandleProxy.class);
            JSONObject extendParams = new JSONObject();
            if (!TextUtils.isEmpty(traceId)) {
                extendParams.put(CALLBACK_TRACEID_KEY, traceId);
            }
            if (rpcExceptionHandleProxy != null) {
                // When the proxy returns true, no error response is sent from this method.
                handle = rpcExceptionHandleProxy.handledRpcException(page,
                        jsonObject, extendParams, callback, e);
                if (handle) {
                    RVLogger.d(TAG, "rpc exception handled by " + rpcExceptionHandleProxy.getClass().getCanonicalName());
                }
            }
            if (!handle) { // exception handling
                JSONObject extra = new JSONObject();
                // An RVRpcException reports its own code; any other throwable reports -999, and
                // both include the message.
                if (e instanceof RVRpcException) {
                    extra.put("error", ((RVRpcException)e).getCode());
                    extra.put("errorMessage", e.getMessage());
                } else {
                    extra.put("error", -999);
                    extra.put("errorMessage", e.getMessage());
                }
                if (!TextUtils.isEmpty(traceId)) {
                    extra.put(CALLBACK_TRACEID_KEY, traceId);
                }
                callback.sendJSONResponse(extra);
            }
        } finally {
            RVTraceUtils.traceEndSection("RV_Extension_invoke_RpcBridgeExtension_rpc_" + operationType);
        }
    }

    /**
     * Strips one pair of surrounding double quotes and then removes every backslash, so "a\"b" in
     * quotes becomes a"b. Null, empty and unquoted strings come back unchanged, backslashes
     * included.
     */
    private String handleSpecialCharacters(String data) {
        if (TextUtils.isEmpty(data)) {
            return data;
        }
        if (data.startsWith("\"") && data.endsWith("\"")) {
            data = data.substring(1, data.length() - 1);
            return data.replaceAll("\\\\", "");
        } else {
            return data;
        }
    }

    /**
     * Copies each header into a JSONObject and logs it; a null or empty map returns null, so the
     * reply's "header" key then holds null.
     */
    private JSONObject getHeaderJSONObject(Map<String, String> headers) {
        if (headers != null && headers.size() != 0) {
            JSONObject json = new JSONObject();
            for (String key : headers.keySet()) {
                String value = headers.get(key);
                json.put(key, value);
                RVLogger.d(TAG, "response headers " + key + " " + value);
            }
            return json;
        } else {
            RVLogger.d(TAG, "response headers == null");
            return null;
        }
    }
}
