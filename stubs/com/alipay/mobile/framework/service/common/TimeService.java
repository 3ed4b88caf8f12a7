// Stand-in for the mPaaS server-time service. No server clock here, so none is registered; callers that find no
// TimeService fall back to their own clock.
package com.alipay.mobile.framework.service.common;

public abstract class TimeService {
    public abstract long getNewestServerTime();
}
