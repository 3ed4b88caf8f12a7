/*
 * Routes a hooked method call to a hot-patch redirect object and reports whether the redirect took
 * it. The public overloads turn their arguments into parameter and class arrays and treat a null
 * receiver as a static call. They then reach the seven-argument proxy, which asks isSupport first
 * and calls accessDispatch only when that returns true. An AOPChangeRedirect receives the arrays
 * as they are. Any other ChangeQuickRedirect receives a string key from getClassMethod and an
 * argument array, built by getObjects, with the receiver appended last.
 */
package com.alipay.instantrun;

import android.text.TextUtils;

import com.alipay.instantrun.log.Log;

/**
 * Proxy class for hot patch. Convenient for developer to use.
 *
 */
public class PatchProxy {
    /**
     * Used only by the warning logged when the method key cannot be built.
     */
    private static final String            TAG             = "IR.PatchProxy";
    // Internal use constants
    private static final Object[]          EMPTY_OBJECTS   = new Object[0];
    /**
     * Shared zero-length arrays, reused by every zero-parameter call instead of allocating new
     * ones.
     */
    private static final Class[]           EMPTY_CLASSES   = new Class[0];

    public PatchProxy() {
    }

    // --- static method ---
    // zero parameter
    public static PatchProxyResult proxy(Object obj,
                                         ChangeQuickRedirect changeQuickRedirect, String method,
                                         Class returnClass) {


        // A null receiver is the only signal for a static call, so an instance call passed a null
        // obj is dispatched as static.
        boolean isStatic = (obj == null);

        return proxy(EMPTY_OBJECTS, obj, changeQuickRedirect, isStatic, method, EMPTY_CLASSES, returnClass);
    }

    // one parameter
    public static PatchProxyResult proxy(Object param0, Object obj,
                                         ChangeQuickRedirect changeQuickRedirect, String method,
                                         Class parameter0, Class returnClass) {

        boolean isStatic = (obj == null);

        return proxy(new Object[]{param0}, obj, changeQuickRedirect, isStatic, method, new Class[]{parameter0}, returnClass);
    }

    // user defined: args holds the parameters, then their classes, then the return class
    public static PatchProxyResult proxy(Object[] args, Object obj,
                                         ChangeQuickRedirect changeQuickRedirect, String method) {
        boolean isStatic = (obj == null);

        // extract the parameters and return class
        Class returnClass = (Class)args[args.length - 1];
        // The expected layout for n parameters is n values, then n classes, then the return class,
        // so args.length is 2n+1; an empty args array throws ArrayIndexOutOfBoundsException on the
        // line above.
        Object[] realParams;
        Class[] realParamClasses;
        // Integer division recovers n. For example, two parameters give length 5 and 5/2 = 2, with
        // values at 0–1, classes at 2–3 and the return class at 4. A call with only the return
        // class gives 1/2 = 0.
        int realParamLen = args.length / 2;
        if (realParamLen == 0) {// zero parameter
            realParams = EMPTY_OBJECTS;
            realParamClasses = EMPTY_CLASSES;
        } else {
            // initialize parameters
            realParams = new Object[realParamLen];
            System.arraycopy(args, 0, realParams, 0, realParamLen);

            // initialize parameter classes
            realParamClasses = new Class[realParamLen];
            for (int i = 0; i < realParamLen; i++) {
                // The class for parameter i sits realParamLen slots after the value itself.
                realParamClasses[i] = (Class)args[realParamLen + i];
            }
        }

        return proxy(realParams, obj, changeQuickRedirect, isStatic, method, realParamClasses, returnClass);
    }

    ////////////////////////////////////////////////////////
    //
    //   Access dispatch
    //
    ////////////////////////////////////////////////////////

    public static PatchProxyResult proxy(Object[] args, Object obj,
                                         ChangeQuickRedirect changeQuickRedirect, boolean isStatic,
                                         String method, Class[] parameterClasses, Class returnClass) {
        // If the redirect declines, this object is returned without isSupported or result being
        // set.
        PatchProxyResult proxyResult = new PatchProxyResult();
        // check if current method is supported
        if (isSupport(args, obj, changeQuickRedirect, isStatic, method, parameterClasses, returnClass)) {
            proxyResult.isSupported = true;
            // Exceptions from dispatch are not caught here, unlike those from isSupport.
            proxyResult.result = accessDispatch(args, obj, changeQuickRedirect, isStatic, method, parameterClasses, returnClass);
        }

        return proxyResult;
    }

    public static boolean isSupport(Object[] args, Object obj,
                                    ChangeQuickRedirect changeQuickRedirect, boolean isStatic,
                                    String method, Class[] parameterClasses, Class returnClass) {
        // A null redirect has nothing to dispatch to, so the call counts as unsupported.
        if (changeQuickRedirect == null) {
            return false;
        }

        // recognize the type
        if (changeQuickRedirect instanceof AOPChangeRedirect) {
            // Any Throwable from the AOP check is swallowed and reported as false.
            try {
                return ((AOPChangeRedirect)changeQuickRedirect).isSupport(args, obj, changeQuickRedirect, isStatic,
                        method, parameterClasses, returnClass);
            } catch (Throwable throwable) {
                // treated as not supported
            }
            return false;
        } else {
            String classMethod = getClassMethod(isStatic, method);
            // The key is only empty when building it threw.
            if (TextUtils.isEmpty(classMethod)) {
                return false;
            }
            // The receiver is appended after the parameters so the redirect sees it as the final
            // argument.
            Object[] objects = getObjects(args, obj, isStatic);
            try {
                return changeQuickRedirect.isSupport(classMethod, objects);
            } catch (Throwable throwable) {
                // treated as not supported
            }
        }

        return false;
    }

    public static Object accessDispatch(Object[] args, Object obj,
                                        ChangeQuickRedirect changeQuickRedirect,
                                        boolean isStatic, String method,
                                        Class[] parameterClasses, Class returnClass) {
        if (changeQuickRedirect == null) {
            return null;
        }

        // recognize the type
        if (changeQuickRedirect instanceof AOPChangeRedirect) {
            // The AOP redirect receives the original arrays plus the receiver and flags, with no
            // key string or repacking.
            return ((AOPChangeRedirect)changeQuickRedirect).accessDispatch(args, obj, changeQuickRedirect, isStatic,
                    method, parameterClasses, returnClass);

        } else {
            String classMethod = getClassMethod(isStatic, method);
            if (TextUtils.isEmpty(classMethod)) {
                return null;
            }

            // Whatever the redirect returns is passed back untouched as Object.
            return changeQuickRedirect.accessDispatch(classMethod, getObjects(args, obj, isStatic));
        }
    }

    /**
     * Follows the same branches as accessDispatch but discards the redirect's return value.
     */
    public static void accessDispatchVoid(Object[] args, Object obj,
                                          ChangeQuickRedirect changeQuickRedirect,
                                          boolean isStatic, String method,
                                          Class[] parameterClasses, Class returnClass) {
        if (changeQuickRedirect == null) {
            return;
        }

        // recognize the type
        if (changeQuickRedirect instanceof AOPChangeRedirect) {
            ((AOPChangeRedirect)changeQuickRedirect).accessDispatch(args, obj, changeQuickRedirect, isStatic,
                    method, parameterClasses, returnClass);
        } else {
            String classMethod = getClassMethod(isStatic, method);
            if (TextUtils.isEmpty(classMethod)) {
                return;
            }

            changeQuickRedirect.accessDispatch(classMethod, getObjects(args, obj, isStatic));
        }
    }

    // construct argument
    private static Object[] getObjects(Object[] args, Object obj, boolean isStatic) {
        // A null args array is passed on as null rather than as an empty array.
        if (args == null) {
            return null;
        }

        int i = 0;
        int len = args.length;

        // reserve one more slot for the instance of a non-static method
        Object[] newArgs;
        if (isStatic) {
            newArgs = new Object[len];
        } else {
            // For example, an instance call with [a, b] becomes [a, b, obj], while a static call
            // keeps [a, b].
            newArgs = new Object[len + 1];
        }

        // copy first arguments
        for (i = 0; i < len; i++) {
            newArgs[i] = args[i];
        }

        // append the instance as the last argument
        if (!isStatic) {
            // After the loop i equals len, which is the extra last slot.
            newArgs[i] = obj;
        }
        return newArgs;
    }

    // construct class method
    private static String getClassMethod(boolean isStatic, String method) {
        // Produces two colons, then "true" or "false", then a colon, then the method name, so a
        // static "foo" becomes "::true:foo".
        try {
            StringBuilder sb = new StringBuilder();
            sb.append(":");
            sb.append(":");
            sb.append(isStatic);
            sb.append(":");
            sb.append(method);
            return sb.toString();
        } catch (Throwable throwable) {
            // Returning an empty string makes both callers stop: isSupport returns false and
            // accessDispatch returns null.
            Log.w(TAG, throwable);
            return "";
        }
    }

    // get methodName and classname
    private static String[] getClassMethodName() {
        // In this stack trace, index 0 is this method, index 1 is its caller, and index 2 is the
        // caller's caller, whose class and method names are returned.
        final StackTraceElement caller = (new Throwable()).getStackTrace()[2];
        String className = caller.getClassName();
        String methodName = caller.getMethodName();
        return new String[]{className, methodName};
    }
}
