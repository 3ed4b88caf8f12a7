// Stand-in for com.alibaba.ariver.kernel.common.rpc.RVRpcConfig (mini-program kernel): how one RPC is sent.
package com.alibaba.ariver.kernel.common.rpc;

import java.util.Collections;
import java.util.Map;

public class RVRpcConfig {
    private final Builder builder;

    private RVRpcConfig(Builder builder) {
        this.builder = builder;
    }

    /** The gateway URL, or null for the default one. */
    public String getGwUrl() {
        return builder.gwUrl;
    }

    public boolean isGetMethod() {
        return builder.getMethod;
    }

    public long getTimeout() {
        return builder.timeout;
    }

    public Map<String, String> getRequestHeaders() {
        return builder.headers;
    }

    public static class Builder {
        private String gwUrl;
        private boolean getMethod;
        private long timeout;
        private Map<String, String> headers = Collections.emptyMap();

        public Builder gwUrl(String gwUrl) {
            this.gwUrl = gwUrl;
            return this;
        }

        /**
         * This stub drops compress, allowRetry and region; the real builder keeps them in the
         * config.
         */
        public Builder compress(boolean compress) {
            return this;
        }

        public Builder getMethod(boolean getMethod) {
            this.getMethod = getMethod;
            return this;
        }

        public Builder allowRetry(boolean allowRetry) {
            return this;
        }

        public Builder timeout(long timeoutMillis) {
            this.timeout = timeoutMillis;
            return this;
        }

        public Builder region(String region) {
            return this;
        }

        public Builder requestHeader(Map<String, String> headers) {
            this.headers = headers;
            return this;
        }

        public RVRpcConfig build() {
            return new RVRpcConfig(this);
        }
    }
}
