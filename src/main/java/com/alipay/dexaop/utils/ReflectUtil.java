package com.alipay.dexaop.utils;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 反射工具
 */
@SuppressWarnings({"unused"})
public class ReflectUtil {

    private static final Map<String, Method> methodCache = new ConcurrentHashMap<String, Method>();
    private static final Map<String, Field> fieldCache = new ConcurrentHashMap<String, Field>();

    /**
     * 获取类的方法，包含父类的方法
     *
     * @param clz  类对象
     * @param name 方法名
     * @return 方法
     * @throws NoSuchMethodException
     */
    public static Method getMethod(Class clz, String name) throws NoSuchMethodException {
        return findMethod(clz.getName(), clz, name, null);
    }

    /**
     * 获取类的方法，包含父类的方法
     *
     * @param clz            类对象
     * @param name           方法名
     * @param parameterTypes 参数类型
     * @return 方法
     * @throws NoSuchMethodException
     */
    public static Method getMethod(Class clz, String name, Class... parameterTypes) throws NoSuchMethodException {
        return findMethod(clz.getName(), clz, name, parameterTypes);
    }

    // Looks up a declared method, walking up the superclasses until one declares it. className is
    // carried through unchanged so the final error names the class the search started from.
    private static Method findMethod(String className, Class<?> clz, String methodName, Class[] parameterTypes) throws NoSuchMethodException {
        Method method = null;
        // Cache key format is "Class.method(p1,p2)". A null parameter array and an empty one give
        // the same key "Class.method".
        String key = clz.getName().concat(".").concat(methodName);
        if (parameterTypes != null && parameterTypes.length > 0) {
            key = key.concat("(");
            for (Class parameterType : parameterTypes) {
                key = key.concat(parameterType.getName()).concat(",");
            }
            // Drops the trailing comma before closing the parenthesis. Example: {int, String}
            // gives "(int,java.lang.String)".
            key = key.substring(0, key.length() - 1).concat(")");
        }
        // Errors from the cache check are swallowed, so a cache problem falls through to a fresh
        // lookup.
        try {
            if (methodCache.containsKey(key)) {
                method = methodCache.get(key);
            }
        } catch (Throwable ignored) {
        }

        if (method == null) {
            try {
                // A null parameter array looks up the no-argument overload.
                if (parameterTypes == null) {
                    method = clz.getDeclaredMethod(methodName);
                } else {
                    method = clz.getDeclaredMethod(methodName, parameterTypes);
                }
            } catch (NoSuchMethodException e) {
                Class superclass = clz.getSuperclass();
                if (superclass == null) {
                    // Only reached after java.lang.Object, whose superclass is null, also lacks
                    // the method.
                    throw new NoSuchMethodException(className + "." + methodName);
                }
                return findMethod(className, superclass, methodName, parameterTypes);
            }
            // Made accessible once before caching, so private and protected members can be invoked
            // later without another call.
            method.setAccessible(true);
            // Cached under the key of the class that actually declares the method.
            methodCache.put(key, method);
        }

        return method;
    }

    /**
     * 通过反射调用类的方法，包含父类方法
     *
     * @param obj        调用方法的对象
     * @param methodName 方法名
     * @return 此方法调用的返回
     * @throws Exception
     */
    public static Object invokeMethod(Object obj, String methodName) throws Exception {
        return invokeMethod(obj.getClass(), obj, methodName, null, null);
    }

    /**
     * 通过反射调用类的方法，包含父类方法
     *
     * @param obj           调用方法的对象
     * @param methodName    方法名
     * @param parameterType 参数类型
     * @param parameters    实际参数
     * @return 此方法调用的返回
     * @throws Exception
     */
    public static Object invokeMethod(Object obj, String methodName, Class[] parameterType, Object[] parameters) throws Exception {
        return invokeMethod(obj.getClass(), obj, methodName, parameterType, parameters);
    }

    /**
     * 通过反射调用类的静态方法，包含父类方法
     *
     * @param className  类名
     * @param methodName 方法名
     * @return 此方法调用的返回
     * @throws Exception
     */
    public static Object invokeMethod(String className, String methodName) throws Exception {
        return invokeMethod(Class.forName(className), null, methodName, null, null);
    }

    /**
     * 通过反射调用类的静态方法，包含父类方法
     *
     * @param className     类名
     * @param methodName    方法名
     * @param parameterType 参数类型
     * @param parameters    实际参数
     * @return 此方法调用的返回
     * @throws Exception
     */
    public static Object invokeMethod(String className, String methodName, Class[] parameterType, Object[] parameters) throws Exception {
        return invokeMethod(Class.forName(className), null, methodName, parameterType, parameters);
    }

    /**
     * 通过反射调用类的静态方法，包含父类方法
     *
     * @param clz        类
     * @param methodName 方法名
     * @return 此方法调用的返回
     * @throws Exception
     */
    public static Object invokeMethod(Class clz, String methodName) throws Exception {
        return invokeMethod(clz, null, methodName, null, null);
    }

    /**
     * 通过反射调用类的静态方法，包含父类方法
     *
     * @param clz           类
     * @param methodName    方法名
     * @param parameterType 参数类型
     * @param parameters    实际参数
     * @return 此方法调用的返回
     * @throws Exception
     */
    public static Object invokeMethod(Class clz, String methodName, Class[] parameterType, Object[] parameters) throws Exception {
        return invokeMethod(clz, null, methodName, parameterType, parameters);
    }

    /**
     * 通过反射调用类的方法，包含父类方法
     *
     * @param clz           拥有此方法的类
     * @param obj           调用方法的对象，可为 null；比如调用静态方法
     * @param methodName    方法名
     * @param parameterType 参数类型
     * @param parameters    实际参数
     * @return 此方法调用的返回
     * @throws IllegalAccessException
     * @throws NoSuchMethodException
     * @throws InvocationTargetException
     */
    public static Object invokeMethod(Class clz, Object obj, String methodName, Class[] parameterType, Object[] parameters)
            throws NoSuchMethodException, InvocationTargetException, IllegalAccessException {
        return invokeMethodOn(clz.getName(), clz, obj, methodName, parameterType, parameters);
    }

    // With obj null the method must be static, otherwise invoke throws NullPointerException.
    private static Object invokeMethodOn(String className, Class clz, Object obj, String methodName, Class[] parameterType, Object[] parameters)
            throws NoSuchMethodException, InvocationTargetException, IllegalAccessException {
        Method method = findMethod(className, clz, methodName, parameterType);
        if (parameters == null) {
            // Passing null as the varargs array invokes with no arguments. This suits only
            // zero-parameter methods.
            return method.invoke(obj, null);
        } else {
            return method.invoke(obj, parameters);
        }
    }

    /**
     * 设置当前类获取父类字段，并设置字段的值
     *
     * @param obj       修改字段的对象
     * @param fieldName 字段名
     * @param value     设置的值
     * @throws NoSuchFieldException
     * @throws IllegalAccessException
     */
    public static void setFieldValue(Object obj, String fieldName, Object value) throws NoSuchFieldException, IllegalAccessException {
        // Resolves the field from the runtime class of obj, so fields declared in superclasses are
        // reached too.
        setFieldValue(obj.getClass(), obj, fieldName, value);
    }

    /**
     * 设置当前类获取父类字段，并设置字段的值
     *
     * @param clz       修改字段的类
     * @param fieldName 字段名
     * @param value     设置的值
     * @throws NoSuchFieldException
     * @throws IllegalAccessException
     */
    public static void setFieldValue(Class<?> clz, String fieldName, Object value) throws NoSuchFieldException, IllegalAccessException {
        // With no instance the field must be static.
        setFieldValue(clz, null, fieldName, value);
    }

    /**
     * 设置当前类获取父类字段，并设置字段的值
     *
     * @param clz       修改字段的类
     * @param obj       修改字段的对象
     * @param fieldName 字段名
     * @param value     设置的值
     * @throws NoSuchFieldException
     * @throws IllegalAccessException
     */
    public static void setFieldValue(Class<?> clz, Object obj, String fieldName, Object value) throws NoSuchFieldException, IllegalAccessException {
        findField(clz.getName(), clz, fieldName).set(obj, value);
    }

    /**
     * 获取当前类以及父类字段的值
     *
     * @param obj       获取字段的对象
     * @param fieldName 字段名
     * @return 此字段的值
     * @throws NoSuchFieldException
     * @throws IllegalAccessException
     */
    public static Object getFieldValue(Object obj, String fieldName) throws NoSuchFieldException, IllegalAccessException {
        return getFieldValue(obj.getClass(), obj, fieldName);
    }

    /**
     * 获取当前类以及父类字段的值
     *
     * @param clz       获取字段的类
     * @param fieldName 字段名
     * @return 此字段的值
     * @throws NoSuchFieldException
     * @throws IllegalAccessException
     */
    public static Object getFieldValue(Class<?> clz, String fieldName) throws NoSuchFieldException, IllegalAccessException {
        return getFieldValue(clz, null, fieldName);
    }

    /**
     * 获取当前类以及父类字段的值
     *
     * @param clz       获取字段的类
     * @param obj       获取字段的对象
     * @param fieldName 字段名
     * @return 此字段的值
     * @throws NoSuchFieldException
     * @throws IllegalAccessException
     */
    public static Object getFieldValue(Class<?> clz, Object obj, String fieldName) throws NoSuchFieldException, IllegalAccessException {
        return findField(clz.getName(), clz, fieldName).get(obj);
    }

    /**
     * 获取字段（带缓存）
     *
     * @param obj
     * @param fieldName
     * @return
     * @throws NoSuchFieldException
     */
    public static Field getFiled(Object obj, String fieldName) throws NoSuchFieldException {
        return getFiled(obj.getClass(), fieldName);
    }

    public static Field getFiled(Class<?> clz, String fieldName) throws NoSuchFieldException {
        return findField(clz.getName(), clz, fieldName);
    }

    // Same superclass walk as findMethod, but keyed only by "Class.field", because fields have no
    // overloads.
    private static Field findField(String className, Class<?> clz, String fieldName) throws NoSuchFieldException {
        Field field = null;
        String key = clz.getName().concat(".").concat(fieldName);
        try {
            if (fieldCache.containsKey(key)) {
                field = fieldCache.get(key);
            }
        } catch (Throwable ignored) {
        }
        if (field == null) {
            try {
                field = clz.getDeclaredField(fieldName);
            } catch (NoSuchFieldException ex) {
                Class superclass = clz.getSuperclass();
                if (superclass == null) {
                    // className is the class the search started at, not the class where the search
                    // ended.
                    throw new NoSuchFieldException(className + "." + fieldName);
                } else {
                    return findField(className, superclass, fieldName);
                }
            }
            field.setAccessible(true);
            fieldCache.put(key, field);
        }
        return field;
    }
}
