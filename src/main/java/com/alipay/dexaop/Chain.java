/*
 * Carries the state that one interception step sees: the target instance, the argument array of
 * the original method, and the invoker that describes that method. It also carries a ChainContext
 * that the whole chain shares. An interceptor may replace the instance or write into params and
 * then call proceed, which each subclass implements to run the remaining interceptors and finally
 * the original method. The parameter types, return type and method key are all read from the
 * invoker on each call rather than stored here. The deprecated constructor builds its own
 * ChainContext, while the other stores whatever context the caller supplies.
 */
package com.alipay.dexaop;

import com.alipay.dexaop.proxy.PointInterceptor;
import com.alipay.dexaop.utils.StackTraceHolder;

/**
 * @hide
 */
public abstract class Chain<I, R> {

    /**
     * Final, and the three metadata getters dereference it without a null check, so a chain built
     * with a null invoker fails as soon as any of them is called.
     */
    final PointInterceptor.Invoker<I>    invoker;
    final ChainContext                   mChainContext;
    /**
     * Not final and package-visible, because ChainInterceptorCompat copies replacement arguments
     * into this same array; getParams hands out this array itself, so element writes by one
     * interceptor are seen by every later step.
     */
    Object[]                             params;
    I                                    instance;

    /**
     * @deprecated 使用传入 {@link ChainContext} 的构造方法
     */
    @Deprecated
    public Chain(Object[] params, PointInterceptor.Invoker<I> invoker, I instance) {
        this.params = params;
        this.invoker = invoker;
        this.instance = instance;
        // A null invoker is tolerated here and yields a holder built with a null name.
        this.mChainContext = new ChainContext(new StackTraceHolder(invoker != null ? invoker.getProxyMethodName() : null));
    }

    /**
     * 手动传入拦截器链上下文
     */
    public Chain(Object[] params, PointInterceptor.Invoker<I> invoker, I instance, ChainContext chainContext) {
        this.params = params;
        this.invoker = invoker;
        this.instance = instance;
        // Stored as given, so chains constructed with the same context share one InterceptResult
        // and one StackTraceHolder.
        this.mChainContext = chainContext;
    }

    /**
     * 原函数所属对象。<br>
     * 在AOP层的作用：
     * <li>如果AOP层不对此值修改操作，则SDK方法调用者指向原函数所属对象。
     * <li>如果AOP层对此值修改操作，则SDK方法调用者指向此值，此时请确保此值有效性。
     *
     * @return 原函数所属对象的内容（即：真实的调用者）
     */
    public I getInstance() {
        return instance;
    }

    /**
     * @param instance {@link Chain#getInstance}
     */
    public void setInstance(I instance) {
        this.instance = instance;
    }

    /**
     * 原函数所对应的参数列表
     *
     * @return 返回原函数参数。<br>
     * <li>此处返回的参数列表，与原函数参数列表一一对应。<br>
     * <li>在 AOP 层如果需要对原函数列表替换，直接替换参数列表中下标的内容即可。<br>
     * <p>例如：要替换第0个索引的参数，则直接设置 {@code mParams[0].setXXX()} 或 {@code mParams[0]=value}
     */
    public Object[] getParams() {
        return params;
    }

    /**
     * 原函数参数类型
     *
     * @return 原函数参数类型
     */
    public String[] getParamTypes() {
        return invoker.getParamTypes();
    }

    /**
     * 原函数返回类型
     *
     * @return 原函数返回类型
     */
    public String getReturnType() {
        return invoker.getReturnType();
    }

    /**
     * 原函数的标识
     *
     * @return 返回原函数的内部唯一标识
     */
    public String getMethodKey() {
        return invoker.getMethodKey();
    }

    /**
     * 代理函数原始名称
     *
     * @return 返回原函数的原始函数名
     */
    public abstract String proxyMethodName();

    /**
     * 继续执行拦截器链条的后续拦截器和原函数调用
     *
     * @return 返回值结果
     */
    public abstract R proceed() throws Throwable;

    /**
     * 拦截器链上下文。包含过程中全局状态信息。
     */
    public ChainContext getChainContext() {
        return mChainContext;
    }
}
