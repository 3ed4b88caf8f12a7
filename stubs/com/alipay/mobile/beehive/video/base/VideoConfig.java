// Stand-in for com.alipay.mobile.beehive.video.base.VideoConfig (beehive video): what a player plays and how.
package com.alipay.mobile.beehive.video.base;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

public class VideoConfig {
    public static final int EFFECT_NONE = 0;
    public static final int EFFECT_TRANSPARENT = 1;

    public String videoId;
    public String businessId;
    public String appId;
    public String appVersion;
    public String referUrl;
    public String playMode;
    public Map<String, String> header;
    public JSONObject extraInfo;
    public boolean isLooping;
    public boolean isMuteWhenPlaying;
    public boolean needCenterCrop;
    public boolean needCheckVideoSize;
    public boolean keepScreenOn;
    public boolean needThumbnail;
    public boolean selfLooping;
    public int videoRotation;
    public int playOrientation;
    public int videoEffect;
    public long startPlayPos;
    public long videoDuration;
    public float minCacheTime;
    public float maxCacheTime;
}
