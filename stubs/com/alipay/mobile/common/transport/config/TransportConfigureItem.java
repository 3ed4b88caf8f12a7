// Stand-in for com.alipay.mobile.common.transport.config.TransportConfigureItem: network SDK config keys.
package com.alipay.mobile.common.transport.config;

public enum TransportConfigureItem {
    ALARM_LOG_UPLOAD
}
