/*
 * Replaces one method's runtime implementation with another's by copying fields between the two
 * internal ArtMethod objects through reflection. The static block looks up the private fields
 * once; if any lookup fails, it is logged and the later fields stay null, so replaceMethod then
 * fails and throws ReplaceException. replaceMethod takes the ArtMethod out of each reflected
 * method object. It first prepares the source method's declaring class from the destination's,
 * then copies the instance fields, then restores the status value.
 */
package com.alipay.euler.andfix.reflect;

import com.alipay.euler.andfix.exception.ReplaceException;
import com.alipay.euler.andfix.log.ReplaceLog;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public class ArtMethodReplacer {

    private static Field artMethodField;
    private static Field declaringClassField;
    private static Field classLoaderField;
    private static Field clinitThreadIdField;
    private static Field statusField;
    
    static {
        try {
            Class<?> abstractMethod = Class.forName("java.lang.reflect.AbstractMethod");
            artMethodField = abstractMethod.getDeclaredField("artMethod");
            artMethodField.setAccessible(true);
            Class<?> artMethodClass = Class.forName("java.lang.reflect.ArtMethod");
            declaringClassField = artMethodClass.getDeclaredField("declaringClass");
            declaringClassField.setAccessible(true);
            classLoaderField = Class.class.getDeclaredField("classLoader");
            classLoaderField.setAccessible(true);
            clinitThreadIdField = Class.class.getDeclaredField("clinitThreadId");
            clinitThreadIdField.setAccessible(true);
            statusField = Class.class.getDeclaredField("status");
            statusField.setAccessible(true);
        } catch (Throwable e) {
            ReplaceLog.log("MethodReplace5_0", e);
        }
    }
    
    /**
     * dest and src are reflected method objects whose artMethod field is read; any failure,
     * including a missing field from the static lookup, is logged and rethrown as
     * ReplaceException.
     */
    public void replaceMethod(Object dest, Object src) {
        try {
            Object destArtMethod = artMethodField.get(dest);
            Object srcArtMethod = artMethodField.get(src);
            replaceMethodContents(destArtMethod, srcArtMethod);
        } catch (Throwable e) {
            ReplaceLog.log("MethodReplace5_0", e);
            throw new ReplaceException("replace failed", e);
        }
    }
    
    private static void replaceMethodContents(Object original, Object srcArtMethod) {
        Class<?> clazz = original.getClass();
        Object destArtMethod = original;
        try {
            // The source declaring class takes the destination class's class loader and clinit
            // thread id, and a status one below the destination's. For example, destination status
            // 10 gives the source class 9, and the later +1 restores 10.
            classLoaderField.set(declaringClassField.get(srcArtMethod), classLoaderField.get(declaringClassField.get(destArtMethod)));
            clinitThreadIdField.set(declaringClassField.get(srcArtMethod), clinitThreadIdField.get(declaringClassField.get(destArtMethod)));
            statusField.set(declaringClassField.get(srcArtMethod), ((Integer)statusField.get(declaringClassField.get(destArtMethod))) - 1);
        } catch (Throwable e) {
            ReplaceLog.log("MethodReplace5_0", e);
            throw new ReplaceException("replaceReal failed", e);
        }
        
        try {
            // Walks the ArtMethod's class and its superclasses, stopping before Object, copying
            // every non-static field value from source to destination.
            while (clazz != Object.class) {
                Field[] fields = clazz.getDeclaredFields();
                for (Field field : fields) {
                    field.setAccessible(true);
                    if ((field.getModifiers() & Modifier.STATIC) == 0) {
                        // methodIndex is the one instance field left at the destination's own
                        // value.
                        if (!field.getName().equals("methodIndex")) {
                            field.set(destArtMethod, field.get(srcArtMethod));
                        }                        
                    }
                }
                clazz = clazz.getSuperclass();
            }
        } catch (Throwable e) {
            ReplaceLog.log("MethodReplace5_0", e);
            throw new ReplaceException("replaceReal failed", e);
        }
       
        try {
            // raise the status of the (now copied) declaring class by one
            statusField.set(declaringClassField.get(destArtMethod), ((Integer)statusField.get(declaringClassField.get(destArtMethod))) + 1);
        } catch (Throwable e) {
            ReplaceLog.log("MethodReplace5_0", e);
            throw new ReplaceException("replaceReal failed", e);
        }
        
    }
}
