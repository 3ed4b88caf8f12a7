// Stand-in for com.alibaba.ariver.kernel.common.rpc.RVRpcResponse (mini-program kernel): an RPC's answer
// (its body: text for JSON calls, bytes for protobuf ones) and response headers.
package com.alibaba.ariver.kernel.common.rpc;

import java.util.Map;

public class RVRpcResponse {
    private final Object response;
    private final Map<String, String> headers;

    public RVRpcResponse(Object response, Map<String, String> headers) {
        this.response = response;
        this.headers = headers;
    }

    public Object getResponse() {
        return response;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }
}
