// Stand-in for com.alipay.mobile.monitor.api.MonitorFactory (mPaaS monitor): time stamps of this process.
package com.alipay.mobile.monitor.api;

public final class MonitorFactory {
    private static final TimestampInfo TIMESTAMP_INFO = new TimestampInfo();

    private MonitorFactory() {
    }

    public static TimestampInfo getTimestampInfo() {
        return TIMESTAMP_INFO;
    }

    public static final class TimestampInfo {
        /** The elapsedRealtime at which this process started. */
        public long getProcessCurrentLaunchElapsedTime() {
            return android.os.Process.getStartElapsedRealtime();
        }
    }
}
