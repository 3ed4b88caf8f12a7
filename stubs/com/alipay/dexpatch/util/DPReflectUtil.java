// Stand-in for com.alipay.dexpatch.util.DPReflectUtil: finds (non-public, inherited) fields, methods and
// constructors of an object's or a class's type, and grows an array field.
package com.alipay.dexpatch.util;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public final class DPReflectUtil {
    private DPReflectUtil() {
    }

    public static Field findField(Object instance, String name) throws NoSuchFieldException {
        return findField(instance.getClass(), name);
    }

    public static Field findField(Class<?> cls, String name) throws NoSuchFieldException {
        for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException ignored) {
            }
        }
        throw new NoSuchFieldException(name + " in " + cls);
    }

    public static Method findMethod(Object instance, String name, Class<?>... types) throws NoSuchMethodException {
        return findMethod(instance.getClass(), name, types);
    }

    public static Method findMethod(Class<?> cls, String name, Class<?>... types) throws NoSuchMethodException {
        for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
            try {
                Method method = c.getDeclaredMethod(name, types);
                method.setAccessible(true);
                return method;
            } catch (NoSuchMethodException ignored) {
            }
        }
        throw new NoSuchMethodException(name + " in " + cls);
    }

    public static Constructor<?> findConstructor(Object instance, Class<?>... types) throws NoSuchMethodException {
        for (Class<?> c = instance.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Constructor<?> ctor = c.getDeclaredConstructor(types);
                ctor.setAccessible(true);
                return ctor;
            } catch (NoSuchMethodException ignored) {
            }
        }
        throw new NoSuchMethodException("constructor in " + instance.getClass());
    }

    /** Puts extraElements in front of the array held by the named field. */
    public static void expandFieldArray(Object instance, String fieldName, Object[] extraElements) throws Exception {
        Field field = findField(instance, fieldName);
        Object[] original = (Object[]) field.get(instance);
        Object[] combined = (Object[]) Array.newInstance(original.getClass().getComponentType(),
                original.length + extraElements.length);
        System.arraycopy(extraElements, 0, combined, 0, extraElements.length);
        System.arraycopy(original, 0, combined, extraElements.length, original.length);
        field.set(instance, combined);
    }
}
