// Stand-in for com.alipay.mobile.common.rpc.RpcInvokeContext (mPaaS RPC): the per-proxy call settings: gateway URL,
// request headers, app and workspace ids, and the signing/encryption/v2 flags; post() is the
// HTTP call MPRpc proxies make with them.
package com.alipay.mobile.common.rpc;

import com.alipay.mobile.quinox.utils.StreamUtil;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class RpcInvokeContext {
    String gwUrl;
    final Map<String, String> headers = new HashMap<String, String>();
    String appId;
    String workspaceId;
    boolean rpcV2;
    boolean needSignature = true;
    boolean enableEncrypt;

    public void setGwUrl(String gwUrl) {
        this.gwUrl = gwUrl;
    }

    public void setRequestHeaders(Map<String, String> requestHeaders) {
        headers.clear();
        if (requestHeaders != null) {
            headers.putAll(requestHeaders);
        }
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setWorkspaceId(String workspaceId) {
        this.workspaceId = workspaceId;
    }

    public void setRpcV2(boolean rpcV2) {
        this.rpcV2 = rpcV2;
    }

    public void setNeedSignature(boolean needSignature) {
        this.needSignature = needSignature;
    }

    public void setEnableEncrypt(boolean enableEncrypt) {
        this.enableEncrypt = enableEncrypt;
    }

    /** Posts the call's arguments (a JSON array) to the gateway and returns the response body. */
    public String post(String operation, String jsonArgs) throws IOException {
        if (gwUrl == null) {
            throw new IOException("no gateway URL set for " + operation);
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(gwUrl).openConnection();
        try {
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/json");
            conn.setRequestProperty("Operation-Type", operation);
            if (appId != null) {
                conn.setRequestProperty("AppId", appId);
            }
            if (workspaceId != null) {
                conn.setRequestProperty("WorkspaceId", workspaceId);
            }
            for (Map.Entry<String, String> header : headers.entrySet()) {
                conn.setRequestProperty(header.getKey(), header.getValue());
            }
            conn.getOutputStream().write(jsonArgs.getBytes("UTF-8"));
            int code = conn.getResponseCode();
            if (code != 200) {
                throw new IOException("gateway answered HTTP " + code + " for " + operation);
            }
            return new String(StreamUtil.streamToBytes(conn.getInputStream()), "UTF-8");
        } finally {
            conn.disconnect();
        }
    }
}
