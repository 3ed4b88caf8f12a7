// Stand-in for com.alipay.mobile.common.transport.utils.NetBeanFactory: one shared instance per bean class.
package com.alipay.mobile.common.transport.utils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class NetBeanFactory {
    private static final Map<Class<?>, Object> BEANS = new ConcurrentHashMap<Class<?>, Object>();

    private NetBeanFactory() {
    }

    @SuppressWarnings("unchecked")
    public static synchronized <T> T getBean(Class<T> type) {
        Object bean = BEANS.get(type);
        if (bean == null) {
            try {
                bean = type.newInstance();
            } catch (Exception e) {
                throw new IllegalStateException("cannot make " + type.getName(), e);
            }
            BEANS.put(type, bean);
        }
        return (T) bean;
    }
}
