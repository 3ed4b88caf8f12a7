/*
 * Derives a scene ID for a mini-program launch from the channel value stored under "chInfo" in its
 * startup Bundle. handleStartupParams is the entry point: it reads the channel, asks
 * getSceneFromChannel for the ID and writes the result back into the same Bundle.
 * getSceneFromChannel trims the channel to its prefix and looks that prefix up in the static
 * SCENE_INFO_CONFIG table, which is filled once when the class loads and only read afterwards. Any
 * channel whose prefix has no mapping gets "0000".
 */
package com.mpaas.mriver.integration.utils;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.ariver.kernel.common.utils.BundleUtils;
import com.alibaba.fastjson.JSONObject;

/**
 * 用于H5小程序的启动参数处理工具类
 */
public class AppStartupParamsInterceptUtil {

    /**
     * 渠道信息
     */
    private static final String PARAM_CHANNEL = "chInfo";

    /**
     * 场景ID
     */
    private static final String PARAM_SCENE = "ap_framework_sceneId";

    /**
     * 场景ID默认值
     */
    private static final String SCENE_UNKNOWN = "0000";

    /**
     * 用于从渠道值解析场景ID
     */
    private static final char CHANNEL_SPLIT = '_';

    /**
     * 渠道匹配的key，对应从前3位开始查找CHANNEL_SPLIT的位置(如果没有对应的字符就直接使用完整的渠道值)
     */
    private static final String CHANNEL_PREFIX = "ch_";

    /**
     * 渠道（即chInfo）对应场景ID的对应关系，仅支持string类型的映射关系
     */
    private static final JSONObject SCENE_INFO_CONFIG = new JSONObject();

    static {
        // Keys are matched exactly and case-sensitively against the channel prefix, so a key must
        // be the full text up to, but not including, the second underscore.
        SCENE_INFO_CONFIG.put("ch_tinycenter","1001");

        SCENE_INFO_CONFIG.put("ch_alipaysearch", "1005");

        SCENE_INFO_CONFIG.put("ch_appid-20001003","1005");

        // 分享
        SCENE_INFO_CONFIG.put("ch_share", "1007");

        // 扫码
        SCENE_INFO_CONFIG.put("ch_scan", "1011");

        SCENE_INFO_CONFIG.put("ch_messageservice","1014");

        SCENE_INFO_CONFIG.put("ch_life", "1020");

        SCENE_INFO_CONFIG.put("ch_desktop","1023");

        // 从其他小程序打开
        SCENE_INFO_CONFIG.put("ch_othertinyapp","1037");

        // 从其他小程序返回
        SCENE_INFO_CONFIG.put("ch_backfromtinyapp","1038");

        SCENE_INFO_CONFIG.put("ch_tinylongpress","1090");

        // 城市服务
        SCENE_INFO_CONFIG.put("ch_cityservice","1200");

        // 芝麻
        SCENE_INFO_CONFIG.put("ch_zhima","1201");

        // 汽车服务
        SCENE_INFO_CONFIG.put("ch_carservice","1202");

        // 健康医疗
        SCENE_INFO_CONFIG.put("ch_medicalservice","1203");

        // 高校
        SCENE_INFO_CONFIG.put("ch_college","1204");

        // 校园
        SCENE_INFO_CONFIG.put("ch_school","1205");

        // 共享单车
        SCENE_INFO_CONFIG.put("ch_sharebike","1206");

        // 保险
        SCENE_INFO_CONFIG.put("ch_insurance","1207");

        SCENE_INFO_CONFIG.put("ch_ttyl","1208");

        // 会员
        SCENE_INFO_CONFIG.put("ch_membership","1209");

        // 外部链接
        SCENE_INFO_CONFIG.put("ch_outerUrl","1300");
        // This value is not numeric and is returned exactly as stored.
        SCENE_INFO_CONFIG.put("ch_miniService","miniService");
    }

    /**
     * Changes the given Bundle in place, and a null Bundle is left alone. A non-empty channel
     * always overwrites any existing scene ID. With no channel, an existing scene ID is kept; if
     * there is none, an empty string is stored, not "0000".
     */
    public static void handleStartupParams(Bundle startupParams) {
        if (null != startupParams) {
            String channel = BundleUtils.getString(startupParams, PARAM_CHANNEL);
            if (!TextUtils.isEmpty(channel)) {
                startupParams.putString(PARAM_SCENE, getSceneFromChannel(channel));
            } else {
                if (!startupParams.containsKey(PARAM_SCENE)) {
                    startupParams.putString(PARAM_SCENE, "");
                }
            }
        }
    }

    /**
     * The underscore search starts at index 3, which skips the one inside "ch_". For example,
     * "ch_share_abc" finds '_' at index 8, trims to "ch_share" and gives "1007". "ch_desktop" has
     * no later underscore, so the whole string is looked up and gives "1023". A channel shorter
     * than 3 characters also finds nothing and is looked up whole.
     */
    public static String getSceneFromChannel(String channel) {
        if (TextUtils.isEmpty(channel)) {
            return SCENE_UNKNOWN;
        }

        // 获取前缀
        int index = channel.indexOf(CHANNEL_SPLIT, 3);
        return getSceneFromConfig(index != -1 ? channel.substring(0, index) : channel);
    }

    /**
     * A missing key makes getString return null, and an empty mapped value is treated the same
     * way; both give "0000".
     */
    private static String getSceneFromConfig(String configValue) {
        String result = SCENE_INFO_CONFIG.getString(configValue);
        if (!TextUtils.isEmpty(result)) {
            return result;
        }

        return SCENE_UNKNOWN;
    }
}
