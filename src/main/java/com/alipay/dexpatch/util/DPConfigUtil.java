/*
 * Reads DexPatch switches from the app's default SharedPreferences, which it reaches through the
 * context held by DexPatchManager. getBooleanConfig and getStringConfig return the caller's
 * default when the key is empty or no preferences can be obtained. getPreparePatchConfig turns a
 * JSON string stored under DexPPreparePatch into a Bundle for the prepare step.
 */
package com.alipay.dexpatch.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.alipay.dexpatch.DexPatchManager;

import org.json.JSONObject;

/**
 * DexPatch配置相关工具类
 */
public class DPConfigUtil {

    /**
     * 配置Key
     */
    private static final String DEXPATCH_PREPARE_PATCH_D_CONFIG = "DexPPreparePatch";

    /**
     * 【Prepare阶段】【Add阶段】获取PrepareConfig：控制是否延后解压优化补丁包和加入PrepareQueue
     * <li>{"delayPrepare": true, "delayMaxTime": 1200000}
     * <li>{"delayPrepare": false, "delayMaxTime": 1200000}
     * <li>{}
     */
    public static Bundle getPreparePatchConfig(String action) {
        // If anything below fails, this Bundle is returned with no keys, so callers reading it get
        // their own getter defaults.
        Bundle bundle = new Bundle();
        try {
            String dPreparePatchConfig = getStringConfig(DEXPATCH_PREPARE_PATCH_D_CONFIG,
                    "{}");
            // A missing preference or context yields "{}", which parses to an empty object and so
            // gives false and 0; malformed JSON throws and is caught below.
            JSONObject jsonObject = new JSONObject(dPreparePatchConfig);
            boolean delayPrepare = false;
            long delayMaxTime = 0;
            // Only the "add" action reads the stored values; every other action gets
            // delayPrepare=false and delayMaxTime=0. For example, {"delayPrepare": true} with
            // action "add" gives true and 0, because the absent delayMaxTime falls back to 0.
            if ("add".equals(action)) {
                delayPrepare = jsonObject.optBoolean("delayPrepare", false);
                delayMaxTime = jsonObject.optLong("delayMaxTime", 0);
                bundle.putBoolean("delayPrepare", delayPrepare);
                bundle.putLong("delayMaxTime", delayMaxTime);
            } else {
                bundle.putBoolean("delayPrepare", delayPrepare);
                bundle.putLong("delayMaxTime", delayMaxTime);
            }

        } catch (Throwable throwable) {
            DPLogger.printStackTrace("DPConfigUtil", throwable, "getPreparePatchConfig warn.");
        }

        return bundle;

    }

    /**
     * 读取开关配置项
     *
     * @param key          完整Key
     * @param defaultValue 配置项
     * @return 配置项开关
     * <li>true: 开启</li>
     * <li>false：关闭</li>
     */
    public static boolean getBooleanConfig(String key, boolean defaultValue) {
        if (!TextUtils.isEmpty(key)) {
            SharedPreferences sp = getConfigSharedPreferences();
            if (sp != null) {
                return sp.getBoolean(key, defaultValue);
            }
        }
        return defaultValue;
    }

    /**
     * 读取字符串配置项
     *
     * @param key          完整Key
     * @param defaultValue 默认值
     */
    public static String getStringConfig(String key, String defaultValue) {
        if (!TextUtils.isEmpty(key)) {
            SharedPreferences sp = getConfigSharedPreferences();
            if (sp != null) {
                return sp.getString(key, defaultValue);
            }
        }
        return defaultValue;
    }

    /**
     * 获取配置默认SharedPreferences
     */
    private static SharedPreferences getConfigSharedPreferences() {
        // Returns null when DexPatchManager has no context yet or the lookup throws, and then both
        // getters return their defaults.
        Context context = null;
        try {
            context = DexPatchManager.getInstance().getContext();
            if (null != context) {
                return PreferenceManager.getDefaultSharedPreferences(context);
            }
        } catch (Throwable throwable) {
            DPLogger.printStackTrace("DPConfigUtil", throwable, "getConfigSP warn.");
        }
        return null;
    }
}
