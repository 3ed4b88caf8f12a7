/*
 * Reads string config values, first from cloud-brain strategy data when a startup flag enables it
 * and otherwise from the framework ConfigService. Typed helpers fall back to a default when a
 * value is empty or cannot be parsed. The service is looked up at class load and again on each
 * read while it is still missing.
 */
package com.alipay.mediaflow.utils;

import android.text.TextUtils;

import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.common.lnsctr.api.LnsctrStrategy;
import com.alipay.mobile.framework.LauncherApplicationAgent;

public class ConfigUtils {

    private final static String TAG = "ConfigUtils";

    private static ConfigService mConfigService;

    /**
     * Read once in the static initializer, so a later change to the remote flag has no effect for
     * the rest of the process.
     */
    private static boolean mUseCloudBrain = false;

    static {
        mConfigService = (ConfigService) LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .findServiceByInterface(ConfigService.class.getName());
        if(mConfigService!=null) {
            mUseCloudBrain = "true".equals(mConfigService.getConfig("bee_media_config_use_cloud_brain"));
        }
    }

    public static String getConfig(String key) {
        // A null or empty key returns an empty string without querying any source.
        if(TextUtils.isEmpty(key)) return "";
        String val = "";

        String lnsctrVal = "";
        if(mUseCloudBrain) {
            lnsctrVal = LnsctrStrategy.getLnsctrData(key);
            // A non-empty strategy value wins; an empty one falls through to the config service.
            if(!TextUtils.isEmpty(lnsctrVal)) {
                LogProxy.d(TAG, "getLnsctrData, key=" + key + ", val=" + lnsctrVal);
                return lnsctrVal;
            }
        }

        // Retries the service lookup when it failed at class load.
        if(mConfigService==null) {
            mConfigService = (ConfigService) LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                    .findServiceByInterface(ConfigService.class.getName());
        }
        if (mConfigService != null) {
            val = mConfigService.getConfig(key);
        }
        LogProxy.d(TAG, "getConfig, key=" + key + ", val=" + val);
        return val;
    }

    public static String getConfigWithDefaultValue(String key, String defaultValue) {
        String val = getConfig(key);
        // An empty value, including the case where no service was found, returns the default.
        if(TextUtils.isEmpty(val)) {
            return defaultValue;
        }
        LogProxy.d(TAG, "getConfigWithDefaultValue, key=" + key + ", val=" + val);
        return val;
    }

    public static boolean getBooleanValue(String key, boolean defaultValue) {
        String val = getConfig(key);
        if(TextUtils.isEmpty(val)) {
            return defaultValue;
        }
        try{
            // parseBoolean does not throw: any text other than "true", ignoring case, gives false,
            // so "yes" yields false rather than the default.
            return Boolean.parseBoolean(val);
        }catch(Exception e) {
            LogProxy.e(TAG, e);
            return defaultValue;
        }
    }

    public static int getIntValue(String key, int defaultValue) {
        String val = getConfig(key);
        if(TextUtils.isEmpty(val)) {
            return defaultValue;
        }
        try{
            // A non-numeric value such as "12a" throws, is logged, and the default is returned.
            return Integer.parseInt(val);
        }catch(Exception e) {
            LogProxy.e(TAG, e);
            return defaultValue;
        }

    }
}
