// Stand-in for com.alipay.mobile.common.logging.util.ReflectUtil (mPaaS logging): reads a field by reflection.
package com.alipay.mobile.common.logging.util;

import java.lang.reflect.Field;

public final class ReflectUtil {
    private ReflectUtil() {
    }

    /** The value of the named field of className on target (null for a static field); throws when absent. */
    public static Object getField(String className, String fieldName, Object target) throws Exception {
        Field field = Class.forName(className).getDeclaredField(fieldName);
        field.setAccessible(true);
        return field.get(target);
    }
}
