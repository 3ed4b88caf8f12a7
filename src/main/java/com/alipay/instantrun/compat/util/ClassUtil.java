/*
 * Resolves a type name string such as "int", "java.lang.String" or "int[]" to its Class object.
 * getClass strips one trailing "[]" at a time and recurses through getArrayClass, which builds the
 * array class from its component class by making a zero-length array. Primitives, void, the boxed
 * types and String come from a fixed switch, and any other name goes to Class.forName. An
 * unresolvable name logs a warning and yields null, and that null passes up through every array
 * level.
 */
package com.alipay.instantrun.compat.util;

import android.text.TextUtils;

import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.lang.reflect.Array;

/**
 * 用于从String中解析出具体的类名
 * 例如："int[]"等
 */
public class ClassUtil {

    private static final String TAG = "IR.ClassUtil";
    private static final String ARRAY_SUFFIX = "[]";

    /**
     * 判断参数类型是否数组
     */
    private static boolean isArray(String type) {
        // A null or empty name is never an array, so getClass can rely on a non-empty string
        // before taking the substring.
        if (TextUtils.isEmpty(type)) {
            return false;
        }
        return type.endsWith(ARRAY_SUFFIX);
    }

    private static Class getArrayClass(String type) {
        Class cls = getClass(type);
        if (cls == null) {
            return null;
        }
        // Only the runtime class of the empty array is needed. For example, "int[][]" strips to
        // "int[]", then to "int", and gives int.class, then int[].class, then int[][].class.
        return Array.newInstance(cls, 0).getClass();
    }

    public static Class getClass(String type) {

        if (TextUtils.isEmpty(type)) {
            return null;
        }

        if (isArray(type)) {
            return getArrayClass(type.substring(0, type.length() - ARRAY_SUFFIX.length()));
        }

        switch (type) {
            case "int":
                return int.class;
            case "byte":
                return byte.class;
            case "short":
                return short.class;
            case "boolean":
                return boolean.class;
            case "char":
                return char.class;
            case "long":
                return long.class;
            case "float":
                return float.class;
            case "double":
                return double.class;
            case "void":
                return void.class;
            case "java.lang.Boolean":
                return Boolean.class;
            case "java.lang.Byte":
                return Byte.class;
            case "java.lang.Short":
                return Short.class;
            case "java.lang.Character":
                return Character.class;
            case "java.lang.Integer":
                return Integer.class;
            case "java.lang.Long":
                return Long.class;
            case "java.lang.Float":
                return Float.class;
            case "java.lang.Double":
                return Double.class;
            case "java.lang.Void":
                return Void.class;
            case "java.lang.String":
                return String.class;
            default:
                try {
                    // Class.forName(String) uses the class loader that defined ClassUtil, and
                    // nested classes need their binary name, such as "java.util.Map$Entry".
                    return Class.forName(type);
                } catch (Throwable e) {
                    LoggerFactory.getTraceLogger().warn(TAG, e);
                }
                break;
        }
        // Reached only after Class.forName failed, so unknown names give null rather than an
        // exception.
        return null;
    }

}
