package com.alipay.dexaop;

import com.alipay.dexaop.proxy.PointInterceptor;

/**
 * Public entry point. Every call is passed on to DexAOPCenter.
 */
public class InterceptorCenter {

    public static final short HIGH_PRIORITY = 10000;
    public static final short LOW_PRIORITY = -10000;
    public static final short DEFAULT_PRIORITY = 0;

    public static final String[] EMPTY_PARAM_TYPES = {};
    public static final Object[] EMPTY_PARAMS = {};

    /**
     * 注册IP拦截器。
     * <p>相应地，反注册方法为
     * {@link #unregisterPointInterceptor(String, ChainInterceptor)}。
     *
     * @param pointIdentify IP标识
     * @param interceptor   维度拦截器
     * @param category      拦截器分类
     * @param priority      拦截器优先级
     */
    public static void registerPointInterceptor(String pointIdentify, ChainInterceptor interceptor,
                                                InterceptorCategory category, short priority) {
        DexAOPCenter.registerPointInterceptor(pointIdentify, interceptor, category, priority);
    }

    /**
     * 反注册IP拦截器。
     * <p>相应地，注册方法为
     * {@link #registerPointInterceptor(String, ChainInterceptor, InterceptorCategory, short)}。
     *
     * @param pointIdentify       IP标识
     * @param pointAroundAdapter  维度拦截器
     */
    public static void unregisterPointInterceptor(String pointIdentify, ChainInterceptor<?, ?> pointAroundAdapter) {
        DexAOPCenter.unregisterPointInterceptor(pointIdentify, pointAroundAdapter);
    }

    /**
     * 动态执行拦截。与 {@link #processEvent} 的区别是，他会执行传入的方法逻辑。
     *
     * @param pointIdentify 拦截的方法 IP 名
     * @param instance  拦截方法的调用者
     * @param invoker   拦截方法的执行逻辑
     * @param params    拦截方法的调用参数
     *
     * @return 执行结果
     */
    public static <T> InvokeResult processInvoke(String pointIdentify, T instance,
                                                final PointInterceptor.Invoker<T> invoker,
                                                final Object[] params) {
        return DexAOPCenter.processInvokeManual(pointIdentify, instance, invoker, params);
    }

    /**
     * 一次性事件。与 {@link #processInvoke} 的区别是他不会执行任何方法逻辑
     * @param pointIdentify 拦截的方法 IP 名
     * @param instance  拦截方法的调用者
     * @param paramTypes 拦截方法的参数类型
     * @param params    拦截方法的调用参数
     */
    public static InvokeResult processEvent(String pointIdentify, Object instance, final String[] paramTypes, final Object[] params) {
        // The invoker returns null and never does real work, so the event runs only through the
        // interceptors. The return type is declared as "void".
        return DexAOPCenter.processInvokeManual(pointIdentify, instance, new PointInterceptor.Invoker<Object>(pointIdentify, paramTypes, "void") {
            @Override
            public Object invokeMethod(Object instance, Object... params) {
                return null;
            }
        }, params);
    }
}
