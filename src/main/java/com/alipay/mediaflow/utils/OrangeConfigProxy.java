/*
 * Supplies string and boolean configuration values from one process-wide instance. A lookup goes
 * to the injected getter when one is set and to the default config utility otherwise, and each
 * result is logged at debug level.
 */
package com.alipay.mediaflow.utils;

import android.text.TextUtils;

public class OrangeConfigProxy {
    private static final String TAG = "OrangeConfigProxy";

    public interface OrangeConfigProxyGetter {
        String getConfig(String key, String defaultValue);
    }

    private OrangeConfigProxyGetter mProxy;

    /**
     * Holder-class idiom: the JVM creates the instance during class initialization on the first
     * getInstance call, and that initialization is thread-safe.
     */
    private static final class SingletonHolder {
        private static final OrangeConfigProxy instance = new OrangeConfigProxy();
    }

    private OrangeConfigProxy(){
    }

    public static OrangeConfigProxy getInstance() {
        return SingletonHolder.instance;
    }

    public void setProxy(OrangeConfigProxyGetter proxy) {
        mProxy = proxy;
    }

    public String getConfig(String key, String defaultValue) {
        String result;
        if (null != mProxy) {
            result = mProxy.getConfig(key, defaultValue);
            LogProxy.d(TAG, "getConfig from proxy, result=<" + key + ", " + result + ">");
        } else {
            result = ConfigUtils.getConfigWithDefaultValue(key, defaultValue);
            LogProxy.d(TAG, "getConfig from ConfigService, result=<" + key + ", " + result + ">");
        }

        return result;
    }

    public boolean getBooleanValue(String key, boolean defaultValue) {
        // Passes "" as the default, so an absent or empty value returns defaultValue.
        // Boolean.parseBoolean is true only for "true" in any letter case, so "yes" or "1" return
        // false rather than defaultValue.
        String result = getConfig(key, "");
        if (!TextUtils.isEmpty(result)) {
            try {
                return Boolean.parseBoolean(result);
            } catch (Throwable t) {
                LogProxy.e(TAG, t);
            }
        }

        return defaultValue;
    }
}
