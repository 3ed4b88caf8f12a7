// Stand-in for com.alipay.instantrun.util.ReflectUtil: field access, member lookup and method calls by name. A
// call target is a class name (String) or Class for a static method, else the object whose (possibly non-public,
// inherited) method is called.
package com.alipay.instantrun.util;

import com.alipay.instantrun.compat.util.ClassUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Member;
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

    private static Field findField(Class<?> cls, String name) throws NoSuchFieldException {
        for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException ignored) {
            }
        }
        throw new NoSuchFieldException(cls.getName() + "." + name);
    }

    public static Object getFieldValue(Class<?> cls, Object obj, String fieldName) throws Exception {
        return findField(cls, fieldName).get(obj);
    }

    public static void setFieldValue(Class<?> cls, Object obj, String fieldName, Object value) throws Exception {
        findField(cls, fieldName).set(obj, value);
    }

    /** The method (or, for "<init>", the constructor) of the named class with the given parameter type names. */
    public static Member getMember(String className, String name, String[] paramTypeNames) throws Exception {
        Class<?> cls = Class.forName(className);
        int count = paramTypeNames == null ? 0 : paramTypeNames.length;
        Class<?>[] types = new Class<?>[count];
        for (int i = 0; i < count; i++) {
            types[i] = ClassUtil.getClass(paramTypeNames[i]);
        }
        if ("<init>".equals(name)) {
            return cls.getDeclaredConstructor(types);
        }
        for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
            try {
                return c.getDeclaredMethod(name, types);
            } catch (NoSuchMethodException ignored) {
            }
        }
        throw new NoSuchMethodException(className + "." + name);
    }
}
