/*
 * Wraps static methods of a framework class with the same simple name, reaching them by
 * reflection. Three wrappers return that class's Set as is, and return null when the class or
 * method is missing, throws, or yields a non-Set, logging each case. getUpdateBundles builds on
 * getUpdateBundleKeys to turn bundle keys into a name-to-version map.
 */
package com.alipay.android.phone.mobilecommon.dynamicrelease.processor.bundle;

import android.content.Context;

import com.alipay.mobile.quinox.bundle.tools.BundleHelper;
import com.alipay.mobile.quinox.utils.ReflectUtil;
import com.alipay.mobile.quinox.utils.TraceLogger;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class BundleUpdate {

    /**
     * The elements are not checked, so the Set<String> cast is unchecked. Null means the lookup
     * failed or returned something other than a Set.
     */
    public static Set<String> getUpdateBundleKeys(Context context) {
        try {
            Class<?> clazz = Class.forName("com.alipay.mobile.quinox.bundle.BundleUpdate");
            Object result = ReflectUtil.invokeMethod(clazz, "getUpdateBundleKeys", new Class[] { Context.class },
                new Object[] { context });
            if (result != null && result instanceof Set) {
                return (Set<String>) result;
            } else {
                TraceLogger.w("DynamicRelease", "BundleUpdate.getUpdateBundleKeys()=" + result);
            }
        } catch (Throwable e) {
            TraceLogger.e("DynamicRelease", e);
        }
        return null;
    }

    public static Set<String> getUpdateBundleNames(Context context) {
        try {
            Class<?> clazz = Class.forName("com.alipay.mobile.quinox.bundle.BundleUpdate");
            Object result = ReflectUtil.invokeMethod(clazz, "getUpdateBundleNames", new Class[] { Context.class },
                new Object[] { context });
            if (result != null && result instanceof Set) {
                return (Set<String>) result;
            } else {
                TraceLogger.w("DynamicRelease", "BundleUpdate.getUpdateBundleNames()=" + result);
            }
        } catch (Throwable e) {
            TraceLogger.e("DynamicRelease", e);
        }
        return null;
    }

    /**
     * Never returns null and is empty when there are no keys. Keys whose name or version
     * BundleHelper cannot derive are skipped, and when two keys share a name the one iterated
     * later wins.
     */
    public static Map<String, String> getUpdateBundles(Context context) {
        Map<String, String> updateBundles = new HashMap<String, String>();
        Set<String> bundleKeys = getUpdateBundleKeys(context);
        if (null != bundleKeys && !bundleKeys.isEmpty()) {
            for (String bundleKey : bundleKeys) {
                String name = BundleHelper.keyToName(bundleKey);
                String version = BundleHelper.keyToVersion(bundleKey);
                if (null != name && null != version) {
                    updateBundles.put(name, version);
                }
            }
        }
        return updateBundles;
    }

    /**
     * Uses the same reflective pattern and null contract as getUpdateBundleKeys, for the
     * reusable-key method.
     */
    public static Set<String> getReusableBundleKeys(Context context) {
        try {
            Class<?> clazz = Class.forName("com.alipay.mobile.quinox.bundle.BundleUpdate");
            Object result = ReflectUtil.invokeMethod(clazz, "getReusableBundleKeys", new Class[] { Context.class },
                new Object[] { context });
            if (result != null && result instanceof Set) {
                return (Set<String>) result;
            } else {
                TraceLogger.w("DynamicRelease", "BundleUpdate.getReusableBundleKeys()=" + result);
            }
        } catch (Throwable e) {
            TraceLogger.e("DynamicRelease", e);
        }
        return null;
    }
}
