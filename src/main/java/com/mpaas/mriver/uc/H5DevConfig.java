/*
 * Reads and writes boolean, string and long developer switches in the app's default
 * SharedPreferences, reaching the application context through RVProxy's RVEnvironmentService on
 * every call. Getters fall back to the supplied default whenever the context is null or anything
 * throws, so they never fail. Setters log and do nothing when the context is null, and otherwise
 * commit with apply, which updates the in-memory preferences at once and writes to disk
 * asynchronously.
 */
package com.mpaas.mriver.uc;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.utils.RVLogger;

public class H5DevConfig {

    private static final String TAG = "H5DevConfig";

    public static boolean getBooleanConfig(String key, boolean defaultValue) {
        // The default comes back unchanged if the context is missing, the key is absent, or any
        // Throwable occurs, including a ClassCastException when the key holds a value of another
        // type.
        boolean h5Config = defaultValue;

        try {
            if (RVProxy.get(RVEnvironmentService.class).getApplicationContext() != null) {
                SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(
                        RVProxy.get(RVEnvironmentService.class).getApplicationContext());
                h5Config = sp.getBoolean(key, defaultValue);
            }
        } catch (Throwable e) {
        }
        return h5Config;
    }
    
    @SuppressWarnings("deprecation")
    public static String getStringConfig(String key, String defaultValue) {
        String h5Config = defaultValue;
        
        try {
            // Same fallback rules as getBooleanConfig: no context, no key or any exception all
            // yield defaultValue.
            if (RVProxy.get(RVEnvironmentService.class).getApplicationContext() != null) {
                SharedPreferences sp =
                    PreferenceManager.getDefaultSharedPreferences(RVProxy.get(RVEnvironmentService.class).getApplicationContext());
                h5Config = sp.getString(key, defaultValue);
            }
        } catch (Throwable e) {
        }
        return h5Config;
    }
    
    public static long getLongConfig(String key, long defaultValue) {
        long h5Config = defaultValue;

        try {
            if (RVProxy.get(RVEnvironmentService.class).getApplicationContext() != null) {
                SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(
                        RVProxy.get(RVEnvironmentService.class).getApplicationContext());
                // getLong only reads values stored as long; a value stored as an int makes it
                // throw, and the catch returns the default.
                h5Config = sp.getLong(key, defaultValue);
            }
        } catch (Throwable e) {
        }
        return h5Config;
    }
    
    @SuppressWarnings("deprecation")
    public static void setStringConfig(String key, String value) {
        // Unlike the getters, the setters have no try block, so a failure from RVProxy or the
        // preferences reaches the caller.
        if (RVProxy.get(RVEnvironmentService.class).getApplicationContext() == null) {
            RVLogger.e(TAG, "h5DevGlobal.getContext is null");
            return;
        }
        SharedPreferences sp =
            PreferenceManager.getDefaultSharedPreferences(RVProxy.get(RVEnvironmentService.class).getApplicationContext());
        SharedPreferences.Editor edit = sp.edit();
        // apply returns before the disk write finishes, but readers in the same process see the
        // new value immediately.
        edit.putString(key, value).apply();
    }
    
    @SuppressWarnings("deprecation")
    public static void setBooleanConfig(String key, boolean value) {
        if (RVProxy.get(RVEnvironmentService.class).getApplicationContext() == null) {
            RVLogger.e(TAG, "h5DevGlobal.getContext is null");
            return;
        }
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(
                RVProxy.get(RVEnvironmentService.class).getApplicationContext());
        SharedPreferences.Editor edit = sp.edit();
        edit.putBoolean(key, value).apply();
    }
    
    public static void setLongConfig(String key, long value) {
        // Same null-context handling and asynchronous apply as the other two setters.
        if (RVProxy.get(RVEnvironmentService.class).getApplicationContext() == null) {
            RVLogger.e(TAG, "h5DevGlobal.getContext is null");
            return;
        }
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(
                RVProxy.get(RVEnvironmentService.class).getApplicationContext());
        SharedPreferences.Editor edit = sp.edit();
        edit.putLong(key, value).apply();
    }

}
