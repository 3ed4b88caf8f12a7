// Stand-in for com.alipay.mobile.quinox.utils.ReflectUtil: calls a method by name. The target is a class name
// (String) or Class for a static method, else the object whose (possibly non-public, inherited) method is called.
package com.alipay.mobile.quinox.utils;

import java.lang.reflect.Method;

public final class ReflectUtil {
    private ReflectUtil() {
    }

    public static Object invokeMethod(Object target, String methodName) throws Exception {
        return invokeMethod(target, methodName, new Class[0], new Object[0]);
    }

    public static Object invokeMethod(Object target, String methodName, Class<?>[] types, Object[] args)
            throws Exception {
        Class<?> cls;
        Object receiver = null;
        if (target instanceof String) {
            cls = Class.forName((String) target);
        } else if (target instanceof Class) {
            cls = (Class<?>) target;
        } else {
            cls = target.getClass();
            receiver = target;
        }
        for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
            try {
                Method method = c.getDeclaredMethod(methodName, types);
                method.setAccessible(true);
                return method.invoke(receiver, args);
            } catch (NoSuchMethodException ignored) {
            }
        }
        throw new NoSuchMethodException(cls.getName() + "." + methodName);
    }
}
