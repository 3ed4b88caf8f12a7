// Stand-in for com.alibaba.ariver.integration.ipc.server.RVAppRecord (mini-program container): the container's
// record of one started app.
package com.alibaba.ariver.integration.ipc.server;

public class RVAppRecord {
    private final String appId;
    private final long startToken;

    public RVAppRecord(String appId, long startToken) {
        this.appId = appId;
        this.startToken = startToken;
    }

    public String getAppId() {
        return appId;
    }

    public long getStartToken() {
        return startToken;
    }
}
