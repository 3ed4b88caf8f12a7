/*
 * Adapts a before/after callback object into a chain interceptor that wraps one proceed call.
 */
package com.alipay.dexaop.proxy;

import com.alipay.dexaop.Chain;
import com.alipay.dexaop.ChainInterceptor;

public class PointAroundInterceptor<InstanceType> implements ChainInterceptor<InstanceType, Object> {

    private final PointAround<InstanceType> pointAround;

    public PointAroundInterceptor(PointAround<InstanceType> pointAround) {
        this.pointAround = pointAround;
    }

    @Override
    public Object intercept(Chain<InstanceType, Object> chain) throws Throwable {
        Object result;
        // before runs inside the try, so an exception thrown by before itself also reaches after
        // with a null result and is then rethrown unchanged.
        try {
            pointAround.before(chain.getInstance(), chain.getParams());
            result = chain.proceed();
        } catch (Throwable throwable) {
            pointAround.after(chain.getInstance(), null, throwable, chain.getParams());
            throw throwable;
        }
        // On success, after gets the result and a null throwable.
        pointAround.after(chain.getInstance(), result, null, chain.getParams());
        return result;
    }

    public PointAround<InstanceType> getPointAround() {
        return pointAround;
    }
}
