// Stand-in for com.alipay.mobile.common.amnet.biz.healthcheck.AbstractCheckResultHandlerRunnable: the task run when
// a health-check step times out.
package com.alipay.mobile.common.amnet.biz.healthcheck;

public abstract class AbstractCheckResultHandlerRunnable implements Runnable {
}
