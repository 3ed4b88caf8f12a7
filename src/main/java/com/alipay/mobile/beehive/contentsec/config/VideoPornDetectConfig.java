/*
 * Holds the settings for video porn detection, with field defaults that apply until updateFromJson
 * receives a non-empty JSON object string. updateFromJson overwrites each field from its JSON key,
 * passing the field's current value to JSONUtils.a along with the key. On every call it also
 * converts the two capture intervals from seconds to milliseconds. As a result, the interval
 * fields hold seconds (5 and 15) before the first update and milliseconds (5000 and 15000) after
 * it, and intervalsInMillis records which unit is in force.
 */
package com.alipay.mobile.beehive.contentsec.config;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.beehive.utils.JSONUtils;
import com.alipay.mobile.beehive.utils.LogUtils;

/** 
 * @see  视频涉黄检测配置
 */
public class VideoPornDetectConfig {
    /** 是否开启端侧 */
    public boolean enableNative = false;

    /** 是否开启云测 */
    public boolean enableCloud  = false;

    /** 随机截帧最小时间间隔 */
    public int captureMinInterval = 5;

    /** 随机截帧最大时间间隔 */
    public int captureMaxInterval = 15;

    /** 涉黄概率阈值 */
    public float pornProbabilityThreshold = 0.8f;

    /** 表示异常意义 */
    public String labelName = "illegal";

    /** 是否上报MDAP */
    public boolean needReportMdap = true;

    /** 最大上报MDAP次数 */
    public int maxReportTimes = 10;

    /** 端侧检测，CPU负载阈值 */
    public int maxCpuPercent = 50;

    /** 端侧检测参数，表示最小可用内存值 */
    public int minMemSize = 80;

    /** 端侧检测白名单（appid） */
    public String appIdWhiteList = "";

    /** 端侧检测白名单（来源业务） */
    public String sourceWhiteList = "";

    /** 端侧检测白名单（视频资源域名） */
    public String domainWhiteList = "";
    
    /** 是否开启端侧频繁调用检测，默认false 不开启*/
    public boolean enableLocalDetect = false;

    /** 云测模型key*/
    public String modelCloudKey = "xNN_Tinyapp_Video_Jianhuang";;

    /** 截帧间隔是否已转为毫秒 */
    private boolean intervalsInMillis = false;

    /**
     * 更新云端配置
     */
    public final void updateFromJson(String content) {
        // Null or empty content leaves every field unchanged, including the interval unit.
        if (!TextUtils.isEmpty(content)) {
            try {
                // The cast needs the top-level JSON to be an object; an array or malformed text
                // throws here and goes to the catch below before any field is touched.
                JSONObject jsonObj = (JSONObject) JSONObject.parse(content);
                // 开关控制
                enableNative = JSONUtils.a(jsonObj, "enable_native", this.enableNative);
                enableCloud = JSONUtils.a(jsonObj, "enable_cloud", this.enableCloud);
                // 截帧间隔，从秒转为毫秒
                int intervalUnit = intervalsInMillis ? 1000 : 1;
                // intervalUnit is 1 on the first call and 1000 on later calls, so a stored 5000 is
                // passed here as 5.
                captureMinInterval = JSONUtils.a(jsonObj, "capture_min_interval", this.captureMinInterval / intervalUnit);
                captureMaxInterval = JSONUtils.a(jsonObj, "capture_max_interval", this.captureMaxInterval / intervalUnit);
                // The fallback is the current value in seconds, so repeated calls with no key
                // keep the same millisecond value.
                captureMinInterval *= 1000;
                // The JSON values are therefore taken as seconds: capture_min_interval 3 becomes
                // 3000. With the key absent, a stored 5000 is divided to 5 and multiplied back to
                // 5000, so the values do not grow across repeated calls.
                captureMaxInterval *= 1000;
                // Set only after both multiplications, so the next call divides by 1000 instead of
                // 1.
                intervalsInMillis = true;
                // 异常标签名称
                labelName = JSONUtils.a(jsonObj, "label_name", this.labelName);
                // 可疑图片阈值
                pornProbabilityThreshold = JSONUtils.a(jsonObj, "probility_threshold", this.pornProbabilityThreshold);
                // 是否上报MDAP
                needReportMdap = JSONUtils.a(jsonObj, "need_report_mdap", this.needReportMdap);
                // 最大上报MDAP次数
                maxReportTimes = JSONUtils.a(jsonObj, "max_report_times", this.maxReportTimes);
                // 端侧优化参数
                maxCpuPercent = JSONUtils.a(jsonObj, "max_cpu_percent", this.maxCpuPercent);
                minMemSize = JSONUtils.a(jsonObj, "min_mem_size", this.minMemSize);
                appIdWhiteList = JSONUtils.a(jsonObj, "appid_white_list", this.appIdWhiteList);
                sourceWhiteList = JSONUtils.a(jsonObj, "source_white_list", this.sourceWhiteList);
                domainWhiteList = JSONUtils.a(jsonObj, "domain_white_list", this.domainWhiteList);
                // 端侧频繁调用检测开关、云测模型key
                enableLocalDetect = JSONUtils.a(jsonObj, "enable_local_detect", this.enableLocalDetect);
                modelCloudKey = JSONUtils.a(jsonObj, "model_cloud_key", this.modelCloudKey);
            } catch (Throwable exception) {
                // A failure after parsing stops the remaining assignments, and fields assigned
                // before it keep their new values.
                LogUtils.a("[ConSecurity]VideoPornDetectConfig", exception);
            }
        }
    }

    /**
     * Intervals are printed in the unit currently stored, so the same config shows 5 before its
     * first update and 5000 after.
     */
    @Override
    public String toString() {
        return "VideoPornDetectConfig{"
            + "enableNative=" + enableNative + ", enableCloud=" + enableCloud + ", captureMinInterval="
            + captureMinInterval + ", captureMaxInterval=" + captureMaxInterval + ", pornProbabilityThreshold="
            + pornProbabilityThreshold + ", labelName='" + labelName + '\'' + ", needReportMdap=" + needReportMdap
            + ", maxReportTimes=" + maxReportTimes + ", maxCpuPercent=" + maxCpuPercent + ", minMemSize=" + minMemSize
            + ", appIdWhiteList='" + appIdWhiteList + '\'' + ", sourceWhiteList='" + sourceWhiteList + '\''
            + ", domainWhiteList='" + domainWhiteList + '\'' + ", enableLocalDetect=" + enableLocalDetect
            + ", modelCloudKey='" + modelCloudKey + '\'' + '}';
    }
}
