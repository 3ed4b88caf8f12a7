// Stand-in for com.alipay.mobile.common.amnet.biz.AmnetConfigureItem: long-link config keys read through
// TransportConfigureManager.
package com.alipay.mobile.common.amnet.biz;

public enum AmnetConfigureItem {
    BIFROST_HEALTH_CHECK_PERIOD,
    BIFROST_HEALTH_CHECK_TIMEOUT
}
