/*
 * Reflection helpers that load a class by name to call a declared method or list enum constants,
 * printing the stack trace and returning null on any failure.
 */
package com.mpaas.mriver.integration.service.performancepanel;

import java.lang.reflect.Method;

public class ReflectUtil {

    /**
     * Finds only methods declared on that exact class, not inherited ones; setAccessible allows
     * private ones to be called.
     */
    public static Object invokeMethod(Object instance, String clzName, String methodName, Class<?>[] parameterTypes, Object[] params) {
        try {
            Class<?> clazz = Class.forName(clzName);
            Method method = clazz.getDeclaredMethod(methodName, parameterTypes);
            method.setAccessible(true);
            return method.invoke(instance, params);
        } catch(Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * getEnumConstants gives null when the class is not an enum.
     */
    public static Enum[] getEnumConstants(String clzName){
        try {
            Class<?> clazz = Class.forName(clzName);
            return (Enum[])clazz.getEnumConstants();

        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }
}
