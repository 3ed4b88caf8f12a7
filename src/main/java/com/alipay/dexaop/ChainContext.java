/*
 * Holds the state shared along one interceptor chain. That state is a fresh InterceptResult made
 * with each context and the StackTraceHolder passed in. Both are final, so every chain holding
 * this context reports into the same result object.
 */
package com.alipay.dexaop;

import com.alipay.dexaop.utils.StackTraceHolder;

/**
 * @hide
 */
public class ChainContext {

    final InterceptResult mInterceptResult;
    final StackTraceHolder mStackTraceHolder;

    public ChainContext(StackTraceHolder stackTraceHolder) {
        mInterceptResult = new InterceptResult();
        mStackTraceHolder = stackTraceHolder;
    }

    /**
     * 获取 StackTraceHolder 对象
     *
     * @return StackTraceHolder
     */
    public StackTraceHolder getStackTraceHolder() {
        return mStackTraceHolder;
    }

    /**
     * 获取 {@link InterceptResult} 对象，可用来获取本次拦截链执行结果
     *
     * @return InterceptResult
     */
    public InterceptResult getInterceptResult() {
        return mInterceptResult;
    }

}
