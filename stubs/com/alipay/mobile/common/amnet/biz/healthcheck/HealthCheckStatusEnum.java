// Stand-in for com.alipay.mobile.common.amnet.biz.healthcheck.HealthCheckStatusEnum: the health check's states.
package com.alipay.mobile.common.amnet.biz.healthcheck;

public enum HealthCheckStatusEnum {
    INIT,
    FIRST_CHECKING,
    FIRST_CHK_RESULT_PROCESSING,
    SECOND_CHECKING,
    SECOND_CHK_RESULT_PROCESSING,
    PASSED_CHECK
}
