// Part of the mini-program container stand-in (not SDK API): the container's RVRpcProxy. It posts the request
// data (GET: no body) to the call's gateway URL with an "Operation-Type" header and the call's headers, and
// answers the body (text, or bytes for protobuf calls) and the response headers. A call without a gateway URL,
// or one the server answers with a status of 400 or more, fails with RVRpcException (code: 0 / the status).
package com.mpaas.mriver.host;

import com.alibaba.ariver.kernel.api.node.Node;
import com.alibaba.ariver.kernel.common.rpc.RVRpcConfig;
import com.alibaba.ariver.kernel.common.rpc.RVRpcException;
import com.alibaba.ariver.kernel.common.rpc.RVRpcProxy;
import com.alibaba.ariver.kernel.common.rpc.RVRpcResponse;
import com.alibaba.ariver.kernel.common.utils.IOUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class HostRpc implements RVRpcProxy {
    public static final HostRpc INSTANCE = new HostRpc();

    private HostRpc() {
    }

    @Override
    public RVRpcResponse sendSimpleRpc(Node node, boolean isPb, String operationType, RVRpcConfig config,
                                       Object requestData, Object extra) {
        if (config.getGwUrl() == null) {
            throw new RVRpcException(0, "no RPC gateway for " + operationType);
        }
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(config.getGwUrl()).openConnection();
            connection.setRequestMethod(config.isGetMethod() ? "GET" : "POST");
            if (config.getTimeout() > 0) {
                connection.setConnectTimeout((int) config.getTimeout());
                connection.setReadTimeout((int) config.getTimeout());
            }
            connection.setRequestProperty("Operation-Type", operationType);
            connection.setRequestProperty("Content-Type", isPb ? "application/protobuf" : "application/json");
            for (Map.Entry<String, String> header : config.getRequestHeaders().entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            if (!config.isGetMethod() && requestData != null) {
                connection.setDoOutput(true);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(requestData instanceof byte[] ? (byte[]) requestData
                            : String.valueOf(requestData).getBytes(StandardCharsets.UTF_8));
                }
            }
            int status = connection.getResponseCode();
            if (status >= 400) {
                throw new RVRpcException(status, "RPC " + operationType + " failed: HTTP " + status);
            }
            byte[] body;
            try (InputStream in = connection.getInputStream()) {
                body = IOUtils.readToByte(in);
            }
            Map<String, String> headers = new HashMap<>();
            for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
                if (header.getKey() != null && !header.getValue().isEmpty()) {
                    headers.put(header.getKey(), header.getValue().get(0));
                }
            }
            return new RVRpcResponse(isPb ? body : new String(body, StandardCharsets.UTF_8), headers);
        } catch (IOException e) {
            throw new RVRpcException(0, "RPC " + operationType + " failed: " + e.getMessage());
        }
    }
}
