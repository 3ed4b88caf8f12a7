/*
 * Wraps an interceptor together with an integer priority and a checkPriority flag so a list of
 * them can be sorted; intercept only delegates to the wrapped interceptor.
 */
package com.alipay.dexaop;

/**
 * 优先级排序的包装
 *
 */
class SortChainInterceptor<I, R> implements ChainInterceptor<I, R>, Comparable<SortChainInterceptor<I, R>> {

    private final ChainInterceptor<I, R> chainInterceptor;

    private final int priority;

    private final boolean checkPriority;

    public SortChainInterceptor(ChainInterceptor<I, R> chainInterceptor, int priority) {
        this(chainInterceptor, priority, false);
    }

    public SortChainInterceptor(ChainInterceptor<I, R> chainInterceptor, int priority, boolean checkPriority) {
        this.chainInterceptor = chainInterceptor;
        this.priority = priority;
        this.checkPriority = checkPriority;
    }

    @Override
    public R intercept(Chain<I, R> chain) throws Throwable {
        return chainInterceptor.intercept(chain);
    }

    @Override
    public int compareTo(SortChainInterceptor<I, R> o) {
        // Negated so that higher priority sorts first: comparing 10 with 5 gives -1.
        return -Integer.compare(priority, o.priority);
    }

    /**
     * Identity check, so an equal but distinct interceptor does not match.
     */
    boolean match(ChainInterceptor origin) {
        return chainInterceptor == origin;
    }

    ChainInterceptor<I, R> getChainInterceptor() {
        return chainInterceptor;
    }

    int getPriority() {
        return priority;
    }

    boolean isCheckPriority() {
        return checkPriority;
    }
}
