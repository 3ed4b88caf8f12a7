/*
 * Collects the fields of one video porn detection report and sends them as an AntEvent with event
 * ID 10092 and biz type ecorisk. The constructor fixes the identifying fields and generates a
 * playId, and the setters fill in the detection results. report() can be called any number of
 * times, and each call sends the field values current at that moment. Numbers are sent as their
 * String.valueOf text, and videoId is URL-encoded as UTF-8 before it is added.
 */
package com.alipay.mobile.beehive.contentsec.statistics;

import com.alipay.mobile.beehive.utils.LogUtils;
import com.alipay.mobile.common.logging.api.antevent.AntEvent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.UUID;

/** 
 * @see 视频涉黄检测上报相关事件
 */
public class SecReportEvent {
    /** 监控类型 */
    private String monitorType;

    /** 业务ID */
    private String businessId;

    /** 源小程序appId */
    private String sourceAppId;

    /** 源小程序版本号 */
    private String sourceAppVersion;

    /** 播放的唯一id */
    private String playId;

    /** 视频VID */
    private String videoId;

    /** 涉黄可疑点 */
    private float pornPoint;

    /** 涉黄概率 */
    private float pornProbability;

    /** 算法提供方，默认alipay */
    private String algorithmProvider = "alipay";

    /** 检测模型ID */
    private String modelId;

    /** 失败的错误码 */
    private int failCode;

    /** 已检测次数 */
    private int detectedTimes = 0;

    /**
     * playId is a fresh random UUID for each instance, so every report sent from one instance
     * carries the same play_id, while a new instance gets a new one.
     */
    public SecReportEvent(String monitorType, String businessId, String sourceAppId, String videoId,
                          String sourceAppVersion) {
        this.monitorType = monitorType;
        this.businessId = businessId;
        this.sourceAppId = sourceAppId;
        this.videoId = videoId;
        this.sourceAppVersion = sourceAppVersion;
        this.playId = UUID.randomUUID().toString();
    }

    /**
     * 上报MDAP事件
     */
    public final void report() {
        // report never throws to its caller, because exceptions raised while building or sending
        // are caught below.
        try {
            AntEvent.Builder builder = new AntEvent.Builder();
            builder.setEventID("10092");
            builder.setBizType("ecorisk");
            builder.setLoggerLevel(2);
            builder.addExtParam("source_appid", sourceAppId);
            builder.addExtParam("source_app_version", sourceAppVersion);
            builder.addExtParam("fail_code", String.valueOf(failCode));
            builder.addExtParam("monitor_type", monitorType);
            builder.addExtParam("business_id", businessId);
            builder.addExtParam("play_id", playId);
            try {
                // URLEncoder.encode throws NullPointerException for a null videoId; the Exception
                // branch catches it, so the event is still sent, only without video_vid.
                builder.addExtParam("video_vid", URLEncoder.encode(videoId, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                LogUtils.a("[ConSecurity]SecReportEvent", e);
            } catch (Exception e) {
                LogUtils.a("[ConSecurity]SecReportEvent", e);
            }
            builder.addExtParam("suspected_porn_point", String.valueOf(pornPoint));
            builder.addExtParam("porn_probability", String.valueOf(pornProbability));
            builder.addExtParam("algorithm_provider", algorithmProvider);
            builder.addExtParam("model_id", modelId);
            builder.addExtParam("scene", "video");
            // Sent as last given to setDetectedTimes, or 0 if that setter was never called.
            builder.addExtParam("detected_times", String.valueOf(detectedTimes));
            builder.build().send();
            LogUtils.d("[ConSecurity]SecReportEvent", "report, event=" + this);
        } catch (Throwable exception) {
            LogUtils.a("[ConSecurity]SecReportEvent", exception);
        }
    }

    public final void setPornPoint(float capturePoint) {
        pornPoint = capturePoint;
    }

    public final void setModelId(String modelId) {
        this.modelId = modelId;
    }

    /**
     * Puts failCode back to 0, which report then sends as fail_code.
     */
    public final void resetFailCode() {
        this.failCode = 0;
    }

    public final void setPornProbability(float pornProbability) {
        this.pornProbability = pornProbability;
    }

    public final void setDetectedTimes(int times) {
        this.detectedTimes = times;
    }

    public final String getBusinessId() {
        return businessId;
    }
    
    public final String getSourceAppId() {
        return sourceAppId;
    }
    
    public final String getVideoId() {
        return videoId;
    }

    /**
     * Prints videoId as stored rather than URL-encoded, and includes the same playId that report
     * sends as play_id.
     */
    @Override
    public String toString() {
        return "SecReportEvent{" + "monitorType='" + monitorType + '\'' + ", businessId='" + businessId + '\''
                + ", sourceAppId='" + sourceAppId + '\'' + ", sourceAppVersion='" + sourceAppVersion + '\''
                + ", playId='" + playId + '\'' + ", videoId='" + videoId + '\'' + ", pornPoint=" + pornPoint
                + ", pornProbability=" + pornProbability + ", algorithmProvider='" + algorithmProvider + '\''
                + ", modelId='" + modelId + '\'' + ", failCode=" + failCode + ", detectedTimes=" + detectedTimes
                + '}';
    }
}
