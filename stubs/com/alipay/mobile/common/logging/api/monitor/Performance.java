// Stand-in for the mPaaS performance record (com.alipay.mobile.common.logging.api.monitor.Performance) and its builder.
package com.alipay.mobile.common.logging.api.monitor;

import java.util.HashMap;
import java.util.Map;

public class Performance {
    private String subType;
    private String param1;
    private String param2;
    private String param3;
    private int loggerLevel = 2;
    private final Map<String, String> extParams = new HashMap<String, String>();

    public void setLoggerLevel(int loggerLevel) {
        this.loggerLevel = loggerLevel;
    }

    @Override
    public String toString() {
        return "Performance{" + subType + ", " + param1 + ", " + param2 + ", " + param3 + ", level=" + loggerLevel
                + ", " + extParams + "}";
    }

    public static class Builder {
        private final Performance performance = new Performance();

        public Builder setSubType(String subType) {
            performance.subType = subType;
            return this;
        }

        public Builder setParam1(String param1) {
            performance.param1 = param1;
            return this;
        }

        public Builder setParam2(String param2) {
            performance.param2 = param2;
            return this;
        }

        public Builder setParam3(String param3) {
            performance.param3 = param3;
            return this;
        }

        public Builder addExtParam(String key, String value) {
            performance.extParams.put(key, value);
            return this;
        }

        public Performance build() {
            return performance;
        }
    }
}
