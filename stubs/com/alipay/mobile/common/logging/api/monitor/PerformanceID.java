// Stand-in for the mPaaS monitor point ids (com.alipay.mobile.common.logging.api.monitor.PerformanceID).
package com.alipay.mobile.common.logging.api.monitor;

public enum PerformanceID {
    MONITORPOINT_PERFORMANCE
}
