// Stand-in for com.alipay.xmedia.cache.biz.clean.impl.auto.BaseAutoCleanStrategy: an auto-clean strategy, run by
// priority; doClean answers the bytes it freed.
package com.alipay.xmedia.cache.biz.clean.impl.auto;

import com.alipay.xmedia.cache.api.clean.bean.APMAutoCleanParam;

public abstract class BaseAutoCleanStrategy {
    public abstract int priority();

    public abstract long doClean(APMAutoCleanParam cleanParam);
}
