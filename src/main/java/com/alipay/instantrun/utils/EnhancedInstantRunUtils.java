/*
 * Wraps Java reflection for constructing objects, invoking instance and static methods, and
 * reading or writing instance and static fields, including non-public members via setAccessible.
 * Lookups go through getDeclaredMethod, getReflectField or getReflectStaticField, and every entry
 * point shares one error policy set by the static isThrowable flag: when true, a failure is logged
 * and turned into a RuntimeException whose message names the member and arguments; when false, it
 * is only logged, getters return null and setters do nothing. The flag is global, so changing it
 * affects every caller in the process.
 */
package com.alipay.instantrun.utils;

import com.alipay.instantrun.log.Log;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;

public class EnhancedInstantRunUtils {

    private static final String TAG = "IR.EnhancedInstantRunUtils";

    /**
     * 默认为 true
     * 出错会抛出异常，不需要再去返回值判断是否成功
     */
    public static boolean isThrowable = true;

    /**
     * Default loader for the name-only invokeReflectConstruct overload, set from this class's own
     * loader.
     */
    private static ClassLoader sClassLoader;

    static {
        sClassLoader = EnhancedInstantRunUtils.class.getClassLoader();
    }

    public static Object invokeReflectConstruct(String clzName, Object[] args,
                                                Class<?>[] parameterTypes) {
        if (sClassLoader == null) {
            sClassLoader = EnhancedInstantRunUtils.class.getClassLoader();
        }

        // Delegates with the cached loader, so the named class must be visible to the loader that
        // loaded this utility.
        return invokeReflectConstruct(sClassLoader, clzName, args, parameterTypes);
    }

    public static Object invokeReflectConstruct(ClassLoader classLoader, String clzName, Object[] args,
                                                Class<?>[] parameterTypes) {
        try {
            // Passing true runs the class's static initializers before the constructor is looked
            // up.
            final Class<?> clz = Class.forName(clzName, true, classLoader);
            // Matches parameterTypes exactly, non-public constructors included; args must line up
            // with it or newInstance fails and control goes to the catch.
            final Constructor<?> constructor = clz.getDeclaredConstructor(parameterTypes);
            constructor.setAccessible(true);
            return constructor.newInstance(args);
        } catch (Throwable e) {
            Log.w(TAG, e);
            if (isThrowable) {
                // The new exception carries only a message; the original exception appears only in
                // the log.
                throw new RuntimeException(
                        "invokeReflectConstruct error " + clzName + " parameter " + Arrays.toString(args));
            }
        }
        // Reached only when isThrowable is false, after the failure was logged.
        return null;
    }

    /**
     * 函数调用
     */
    public static Object invokeReflectMethod(String methodName, Object targetObject, Object[] args,
                                             Class<?>[] parameterTypes, Class<?> declaringClass) {
        // A method that itself throws is reported the same way as a failed lookup, since the
        // InvocationTargetException from invoke is caught here too.
        try {
            final Method method = getDeclaredMethod(targetObject, methodName, parameterTypes, declaringClass);
            return method.invoke(targetObject, args);
        } catch (Throwable e) {
            Log.w(TAG, e);
            if (isThrowable) {
                throw new RuntimeException(
                        "invokeReflectMethod error " + methodName + " parameter " + Arrays.toString(args) + " targetObject " + targetObject + " args " + Arrays.toString(parameterTypes));
            }
        }

        return null;
    }

    public static Method getDeclaredMethod(Object targetObject, String methodName,
                                           Class<?>[] parameterTypes,
                                           Class<?> declaringClass) {
        // For an interface, only methods declared directly on declaringClass are searched and
        // setAccessible is not called; a miss falls through to the shared failure handling below.
        if (declaringClass != null && declaringClass.isInterface()) {
            try {
                final Method method = declaringClass.getDeclaredMethod(methodName, parameterTypes);
                return method;
            } catch (Exception e) {
            }

        } else {
            // Otherwise declaringClass is ignored and the search starts at the runtime class of
            // targetObject, climbing superclasses up to Object; the first class declaring that
            // name and parameter list wins, so a subclass override is returned before the
            // parent's. A null targetObject throws NullPointerException here, outside any try.
            for (Class<?> cls = targetObject.getClass();
                 cls != null;
                 cls = cls.getSuperclass()) {
                try {
                    // A miss at this level throws NoSuchMethodException, which is swallowed so the
                    // loop moves on to the superclass.
                    final Method method = cls.getDeclaredMethod(methodName, parameterTypes);
                    if (method != null) {
                        if (!method.isAccessible()) {
                            method.setAccessible(true);     // bypass private/protected
                        }
                        return method;
                    }
                } catch (Exception ex) {
                }
            }
        }

        // Reached when no searched class declares the method; with isThrowable false the caller
        // gets null, and invokeReflectMethod then fails on that null inside its own try, which
        // only logs.
        if (isThrowable) {
            throw new RuntimeException(
                    "getDeclaredMethod error " + methodName + " parameterTypes " + Arrays.toString(parameterTypes) + " targetObject " + targetObject);
        }

        return null;
    }

    /**
     * 静态方法调用
     */
    public static Object invokeReflectStaticMethod(String methodName, Class<?> declaringClass,
                                                   Object[] args, Class<?>[] parameterTypes) {
        try {
            // Only declaringClass itself is searched, with no walk to superclasses; the null
            // receiver given to invoke is ignored for static methods.
            Method method = declaringClass.getDeclaredMethod(methodName, parameterTypes);
            method.setAccessible(true);
            return method.invoke(null, args);
        } catch (Throwable e) {
            Log.w(TAG, e);
            if (isThrowable) {
                throw new RuntimeException(
                        "invokeReflectStaticMethod error " + methodName + " class " + declaringClass + "  args  " + Arrays.toString(parameterTypes));
            }
        }

        return null;
    }

    /**
     * 设置 int 值对应 filedName
     */
    public static void setFieldValue(String fieldName, Object targetObject, int value,
                                     Class<?> declaringClass) {
        try {
            // setInt follows reflection widening rules: an int can go into an int, long, float or
            // double field, but a short or byte field rejects it with IllegalArgumentException,
            // which lands in the catch below.
            getReflectField(fieldName, targetObject, declaringClass).setInt(targetObject, value);
        } catch (Throwable e) {
            Log.w(TAG, e);
            if (isThrowable) {
                throw new RuntimeException(
                        "setFieldValue int error " + fieldName + " target " + targetObject + " value " + value);
            }
        }
    }

    /**
     * 设置 boolean 值对应 filedName
     */
    public static void setFieldValue(String fieldName, Object targetObject, boolean value,
                                     Class<?> declaringClass) {
        try {
            // setBoolean accepts only a boolean field; no other field type converts from boolean.
            getReflectField(fieldName, targetObject, declaringClass).setBoolean(targetObject, value);
        } catch (Throwable e) {
            Log.w(TAG, e);
            if (isThrowable) {
                throw new RuntimeException(
                        "setFieldValue boolean error " + fieldName + " target " + targetObject + " value " + value);
            }
        }
    }

    /**
     * 设置 byte 值对应 filedName
     */
    public static void setFieldValue(String fieldName, Object targetObject, byte value,
                                     Class<?> declaringClass) {
        try {
            // A byte widens into short, int, long, float or double fields as well as byte fields.
            getReflectField(fieldName, targetObject, declaringClass).setByte(targetObject, value);
        } catch (Throwable e) {
            Log.w(TAG, e);
            if (isThrowable) {
                throw new RuntimeException(
                        "setFieldValue byte error " + fieldName + " target " + targetObject + " value " + value);
            }
        }
    }

    /**
     * 设置 char 值对应 filedName
     */
    public static void setFieldValue(String fieldName, Object targetObject, char value,
                                     Class<?> declaringClass) {
        try {
            // A char widens into int, long, float or double fields but not into short or byte
            // fields.
            getReflectField(fieldName, targetObject, declaringClass).setChar(targetObject, value);
        } catch (Throwable e) {
            Log.w(TAG, e);
            if (isThrowable) {
                throw new RuntimeException(
                        "setFieldValue char error " + fieldName + " target " + targetObject + " value " + value);
            }
        }
    }

    /**
     * 设置 double 值对应 filedName
     */
    public static void setFieldValue(String fieldName, Object targetObject, double value,
                                     Class<?> declaringClass) {
        try {
            // Only a double field accepts this value, since there is no narrowing from double.
            getReflectField(fieldName, targetObject, declaringClass).setDouble(targetObject, value);
        } catch (Throwable e) {
            Log.w(TAG, e);
            if (isThrowable) {
                throw new RuntimeException(
                        "setFieldValue double error " + fieldName + " target " + targetObject + " value " + value);
            }
        }
    }

    /**
     * 设置 float 值对应 filedName
     */
    public static void setFieldValue(String fieldName, Object targetObject, float value,
                                     Class<?> declaringClass) {
        try {
            // A float widens into float or double fields only.
            getReflectField(fieldName, targetObject, declaringClass).setFloat(targetObject, value);
        } catch (Throwable e) {
            Log.w(TAG, e);
            if (isThrowable) {
                throw new RuntimeException(
                        "setFieldValue float error " + fieldName + " target " + targetObject + " value " + value);
            }
        }
    }

    /**
     * 设置 long 值对应 filedName
     */
    public static void setFieldValue(String fieldName, Object targetObject, long value,
                                     Class<?> declaringClass) {
        try {
            // Long fields accept this value, and so do float and double fields by widening; an int
            // field does not.
            getReflectField(fieldName, targetObject, declaringClass).setLong(targetObject, value);
        } catch (Throwable e) {
            Log.w(TAG, e);
            if (isThrowable) {
                throw new RuntimeException(
                        "setFieldValue long error " + fieldName + " target " + targetObject + " value " + value);
            }
        }
    }

    /**
     * 设置 Object 值对应 filedName
     */
    public static void setFieldValue(String fieldName, Object targetObject, Object value,
                                     Class<?> declaringClass) {
        try {
            // For a primitive field, Field.set unboxes value, so a boxed Integer writes an int
            // field, while null into a primitive field fails.
            getReflectField(fieldName, targetObject, declaringClass).set(targetObject, value);
        } catch (Throwable e) {
            Log.w(TAG, e);
            if (isThrowable) {
                throw new RuntimeException(
                        "setFieldValue Object error " + fieldName + " target " + targetObject + " value " + value);
            }
        }
    }

    /**
     * 设置 short 值对应 filedName
     */
    public static void setFieldValue(String fieldName, Object targetObject, short value,
                                     Class<?> declaringClass) {
        try {
            // A short widens into int, long, float or double fields; a byte or char field rejects
            // it.
            getReflectField(fieldName, targetObject, declaringClass).setShort(targetObject, value);
        } catch (Throwable e) {
            Log.w(TAG, e);
            if (isThrowable) {
                throw new RuntimeException(
                        "setFieldValue short error " + fieldName + " target " + targetObject + " value " + value);
            }
        }
    }

    /**
     * 设置静态字段值
     */
    public static void setStaticFieldValue(String fieldName, Class<?> declaringClass, Object value) {
        try {
            // Writes through a null receiver, which Field accepts only for static fields; an
            // instance field throws NullPointerException, caught below.
            getReflectStaticField(fieldName, declaringClass).set(null, value);
        } catch (Throwable e) {
            Log.w(TAG, e);
            if (isThrowable) {
                throw new RuntimeException(
                        "setStaticFieldValue Object error " + fieldName + " Class " + declaringClass + " value " + value);
            }
        }
    }

    /**
     * 设置静态 int 字段值
     */
    public static void setStaticFieldValue(String fieldName, Class<?> declaringClass, int value) {
        try {
            getReflectStaticField(fieldName, declaringClass).setInt(null, value);
        } catch (Throwable e) {
            Log.w(TAG, e);
            if (isThrowable) {
                throw new RuntimeException(
                        "setStaticFieldValue int error " + fieldName + " Class " + declaringClass + " value " + value);
            }
        }
    }

    /**
     * 设置静态 boolean 值对应 filedName
     */
    public static void setStaticFieldValue(String fieldName, Class<?> declaringClass,
                                           boolean value) {
        try {
            getReflectStaticField(fieldName, declaringClass).setBoolean(null, value);
        } catch (Throwable e) {
            Log.w(TAG, e);
            if (isThrowable) {
                throw new RuntimeException(
                        "setStaticFieldValue boolean error " + fieldName + " Class " + declaringClass + " value " + value);
            }
        }
    }

    /**
     * 设置静态 double 值对应 filedName
     */
    public static void setStaticFieldValue(String fieldName, Class<?> declaringClass, double value) {
        try {
            getReflectStaticField(fieldName, declaringClass).setDouble(null, value);
        } catch (Throwable e) {
            Log.w(TAG, e);
            if (isThrowable) {
                throw new RuntimeException(
                        "setStaticFieldValue Object error " + fieldName + " Class " + declaringClass + " value " + value);
            }
        }
    }


    /**
     * 设置静态 float 值对应 filedName
     */
    public static void setStaticFieldValue(String fieldName, Class<?> declaringClass, float value) {
        try {
            getReflectStaticField(fieldName, declaringClass).setFloat(null, value);
        } catch (Throwable e) {
            Log.w(TAG, e);
            if (isThrowable) {
                throw new RuntimeException(
                        "setStaticFieldValue float error " + fieldName + " Class " + declaringClass + " value " + value);
            }
        }
    }

    /**
     * 设置静态 long 值对应 filedName
     */
    public static void setStaticFieldValue(String fieldName, Class<?> declaringClass, long value) {
        try {
            getReflectStaticField(fieldName, declaringClass).setLong(null, value);
        } catch (Throwable e) {
            Log.w(TAG, e);
            if (isThrowable) {
                throw new RuntimeException(
                        "setStaticFieldValue long error " + fieldName + " Class " + declaringClass + " value " + value);
            }
        }
    }

    /**
     * 获得 filedName 对应 Object
     */
    public static Object getFieldValue(String fieldName, Object targetObject,
                                       Class<?> declaringClass) {
        try {
            Field field = getReflectField(fieldName, targetObject, declaringClass);
            // targetObject is the receiver; for a static field it is ignored and may be null.
            Object value = field.get(targetObject);
            return value;
        } catch (Throwable e) {
            Log.w(TAG, e);
            if (isThrowable) {
                throw new RuntimeException(
                        "getFieldValue  error " + fieldName + " instance " + targetObject);
            }
        }
        return null;
    }


    /**
     * 获得 Field
     */
    private static Field getReflectField(String fieldName, Object targetObject,
                                         Class<?> declaringClass) throws NoSuchFieldException {
        // A null declaringClass is checked first because the lookup needs it; with isThrowable
        // false, the null return makes the caller's field access throw NullPointerException, which
        // the caller catches and logs.
        if (declaringClass == null) {

            if (isThrowable) {
                throw new RuntimeException(
                        "Field " + fieldName + " " + "declaring class is null ");
            }
            return null;
        }

        // Interface fields are public, so this branch skips setAccessible and lets
        // NoSuchFieldException pass through unchanged.
        if (declaringClass.isInterface()) {
            final Field field = declaringClass.getDeclaredField(fieldName);
            return field;
        } else {
            try {
                // Only declaringClass is searched, unlike getDeclaredMethod, which walks the
                // hierarchy of targetObject, so a field declared in a superclass needs that
                // superclass passed as declaringClass.
                final Field field = declaringClass.getDeclaredField(fieldName);
                if (!field.isAccessible()) {
                    field.setAccessible(true);
                }
                return field;
            } catch (NoSuchFieldException e) {
                // The message names the runtime class of targetObject, not declaringClass; a null
                // targetObject turns this into a NullPointerException instead.
                throw new NoSuchFieldException("Field " + fieldName + " not found in " + targetObject.getClass());
            }
        }
    }

    /**
     * 获得静态字段
     */
    public static Object getStaticFieldValue(String fieldName, Class<?> declaringClass) {
        try {
            Field field = getReflectStaticField(fieldName, declaringClass);
            Object value = field.get(null);
            return value;
        } catch (Throwable e) {
            Log.w(TAG, e);
            if (isThrowable) {
                throw new RuntimeException(
                        "getStaticFieldValue  error " + fieldName + " clazz " + declaringClass);
            }
        }
        return null;
    }


    /**
     * 获得 Field
     */
    private static Field getReflectStaticField(String fieldName,
                                               Class<?> declaringClass) throws NoSuchFieldException {


        try {
            // A null declaringClass throws NullPointerException here, which this catch does not
            // match, so it reaches the caller's Throwable handler.
            final Field field = declaringClass.getDeclaredField(fieldName);
            if (!field.isAccessible()) {
                field.setAccessible(true);
            }
            return field;

        } catch (NoSuchFieldException e) {
            // A miss is logged here and again by the caller, then rethrown with a message naming
            // declaringClass.
            Log.w(TAG, e);
            throw new NoSuchFieldException("Field " + fieldName + " not found in " + declaringClass);
        }
    }
}
