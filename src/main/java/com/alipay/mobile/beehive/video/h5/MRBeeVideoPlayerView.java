/*
 * Embeds a native video player in a mini-program page and bridges it to the page's script. getView
 * creates the player through H5BeePlayerFactory, applies any initial attributes and announces that
 * the element can render. onReceivedRender then applies the full attribute set and hands the
 * merged configs to the player. onReceivedMessage maps script commands such as play, seek and mute
 * to player calls, while player events come back through onReceiveNativeEvent and handleState and
 * are forwarded as nbcomponent.* events by sendMsgToH5. The videoConfig and uiConfig objects are
 * built once and changed in place by each parse, and onDestroy releases the player from the
 * factory under the same key getView used.
 */
package com.alipay.mobile.beehive.video.h5;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.engine.api.EngineUtils;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.integration.embedview.BaseEmbedView;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVConfigService;
import com.alibaba.ariver.kernel.common.utils.BundleUtils;
import com.alibaba.ariver.kernel.common.utils.JSONUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.beehive.video.base.BeeVideoPlayerBuilder;
import com.alipay.mobile.beehive.video.base.UIConfig;
import com.alipay.mobile.beehive.video.base.VideoConfig;
import com.alipay.mobile.nebula.util.H5Log;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 *	video类型的嵌入视图
 */
public class MRBeeVideoPlayerView extends BaseEmbedView implements BeeVideoPlayerViewWrapper.IEventListener {

    /**
     * The h2n and n2h suffixes are appended to this tag so that logs show whether a call went from
     * page to native or from native to page.
     */
    private static final String TAG = "H5BeeVideoPlayerView";

    /**
     * Assigned in getView and cleared in onDestroy, so each handler checks it for null before
     * touching the player.
     */
    private BeeVideoPlayerViewWrapper playerView;           // 播放器视图
    /**
     * Key under which the factory registers the player; getView builds it and onDestroy passes the
     * same value back to destroyView.
     */
    private String uniqueKey;      // 唯一ID
    /**
     * Set only when onWebViewPause paused a video that was actually playing, so onWebViewResume
     * restarts that video and leaves one the user paused alone.
     */
    private boolean mPausedBySystem = false;                // 播放器是否已经被暂停了，主要是处理系统级别的暂停

    /**
     * Created once in the constructor and changed field by field in parseConfigJson, so values
     * from an earlier parse stay as defaults for keys a later JSON omits.
     */
    private VideoConfig videoConfig;            // view业务逻辑参数
    private UIConfig uiConfig;    // 界面展示参数

    /**
     * While true, the next loading-end state (code 4) is not reported to the page. It is set back
     * to true on render, error, stop and completion.
     */
    private boolean mFirstPlay = true;                      // 首次加载结束时不通知状态变化

    private WeakReference<Page> mOutPageWeakReference;
    // h5->native 日志标记
    private static final String H5_2_NATIVE = "h2n";
    // native->h5 日志标记
    private static final String NATIVE_2_H5 = "n2h";

    private static boolean sHasRegisterBackPressed = false;

    @Override
    public String getType() {
        return "video";
    }

    /**
     * The cached weak reference is rebuilt whenever getOuterPage returns a page, so the older
     * cached page is used only once getOuterPage returns null. If no page was ever seen, this
     * wraps null and returns null.
     */
    private Page getOutPageReference(){
        if (mOutPageWeakReference == null || null != getOuterPage()) {
            mOutPageWeakReference = new WeakReference<Page>(getOuterPage());
        }
        return mOutPageWeakReference.get();
    }

    public MRBeeVideoPlayerView() {
        RVLogger.e(TAG + H5_2_NATIVE, TAG + " Constructed, hash=" + this.hashCode());
        //******** 初始化ui和video配置信息 *******//
        BeeVideoPlayerBuilder builder = new BeeVideoPlayerBuilder();
        // Default UI: bottom toolbar, center play button, buffering view, no close button and
        // mobile-network hint level 1. parseConfigJson later overrides most of these from page
        // attributes.
        uiConfig = builder.setNeedBottomToolBar(true, true).setNeedCenterPlayBtn(true, true).
                setNeedCloseBtn(false, 0, true).setNeedBufferingView(true).setToolbarStyle(true, true, true).
                showFirstFrameAsPoster(false).setMobileNetHintLevel(1).buildUIConfig();
        // The video id starts empty and is filled from the "src" attribute in parseConfigJson.
        videoConfig = builder.setVideoId("").setBusinessId("NBVideoPlayerComponent").setKeepScreenOn(true).setNeedThumbnail(true).buildVideoConfig();

        // This is a remote config switch; only "yes" in any case hides the bottom bar while the
        // poster shows, and a missing value gives "" and therefore false.
        String poster = RVProxy.get(RVConfigService.class).getConfig("mr_tiny_video_fix_poster", "");
        uiConfig.hideBottomBarWhenPoster = "yes".equalsIgnoreCase(poster);
    }

    @Override
    public View getView(final int width, final int height, final String viewId, final String type, final Map<String, String> extraData) {
        RVLogger.d(TAG + H5_2_NATIVE, "getView, viewId=" + viewId + ", mType=" + type + ", dimension=" + width + "x" + height + ", params=" + extraData);
        Page outPage = getOutPageReference();
        if (outPage == null) {
            return null;
        }

        Activity activity = outPage.getPageContext().getActivity();
        if (activity == null) {
            return null;
        }

        // For example, viewId "v1" with extraData id "abc" gives the key "v1_abc" and sourceId
        // "abc"; without an id the key is "v1" and sourceId stays "".
        uniqueKey = viewId;
        String sourceId = "";
        if (extraData != null && extraData.containsKey("id")) {
            uniqueKey = viewId + "_" + extraData.get("id");
            sourceId = extraData.get("id");
        }
        // 创建播放器，如果为空则返回null
        this.playerView = H5BeePlayerFactory.getInstance().createView(activity, uniqueKey, sourceId, this);
        // When no player is created, no view is returned and playerView stays null, so later
        // messages, renders and events do nothing.
        if (null == this.playerView) {
            return null;
        }

        if (!sHasRegisterBackPressed) {
            sHasRegisterBackPressed = true;
        }

        // Initial attributes arrive as a JSON string under "data". A parse failure is only logged,
        // and the view is still returned with the constructor defaults.
        if (extraData != null) {
            String jsonString = extraData.get("data");
            if (!TextUtils.isEmpty(jsonString)) {
                try {
                    JSONObject jsonObject = JSON.parseObject(jsonString);
                    if (jsonObject != null) {
                        parseConfigJson(jsonObject);
                    }
                } catch (Exception e) {
                    RVLogger.e(TAG, e);
                }
            }
        }
        // The canrender event carries the player's key as "elementid" and is sent only after a
        // player exists.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("elementid", playerView.getKey());
        sendMsgToH5("nbcomponent.canrender", jsonObject);

        return this.playerView;
    }

    @Override
    public void onEmbedViewVisibilityChanged(int visibility) {
        RVLogger.d(TAG + H5_2_NATIVE, "onEmbedViewVisibilityChanged, viewId=" + getViewId() + ", mType=" + this.getType() + ", reason=" + visibility);
        if (playerView != null) {
            playerView.visChanged(visibility);
        }
    }

    @Override
    public void onWebViewResume() {
        RVLogger.d(TAG + H5_2_NATIVE, "onWebViewResume");
        // The player restarts only when the system paused it; startPlay is called with 0 here, not
        // with videoConfig.startPlayPos.
        if (mPausedBySystem) {
            mPausedBySystem = false;
            if (playerView != null) {
                playerView.startPlay(0);
            }
        }
    }

    @Override
    public void onWebViewPause() {
        RVLogger.d(TAG + H5_2_NATIVE, "onWebViewPause");
        // The flag is set only if the player was playing, so resuming the web view does not start
        // a video that was already paused or stopped.
        if (playerView != null && playerView.isPlaying()) {
            playerView.pausePlay();
            mPausedBySystem = true;
        }
    }

    @Override
    public void onAttachedToWebView() {
        // we ignore this message
    }

    @Override
    public void onDetachedToWebView() {
        // we ignore this message
    }

    @Override
    public void onDestroy() {
        // uniqueKey is still null if getView returned before assigning it (no page or no
        // activity), and in that case the factory is not called.
        super.onDestroy();

        RVLogger.d(TAG + H5_2_NATIVE + "-ReleaseCall", "onEmbedViewDestory, key=" + uniqueKey);
        if (!TextUtils.isEmpty(uniqueKey)) {
            H5BeePlayerFactory.getInstance().destroyView(uniqueKey);
        }
        playerView = null;
        RVLogger.d(TAG + H5_2_NATIVE + "-ReleaseCall", "onEmbedViewDestory finished, key=" + uniqueKey);
    }

    @Override
    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        // 忽略
    }

    @Override
    public void onReceivedMessage(String actionType, JSONObject jsonObject, BridgeCallback callback) {
        RVLogger.d(TAG + H5_2_NATIVE, "onReceivedMessage, actionType=" + actionType + ", data=" + jsonObject);
        // An empty action or a missing player is ignored silently, and no bridge response is sent.
        if (!TextUtils.isEmpty(actionType) && playerView != null) {
            try {
                // Any action, known or unknown, that runs without an exception is answered with
                // notifySuccess. An exception is logged and leaves the callback unanswered.
                switch (actionType) {
                    case "play":
                        // Playback starts from startPlayPos, which holds the latest "initial-time"
                        // in milliseconds.
                        playerView.startPlay(videoConfig.startPlayPos);
                        break;
                    case "stop":
                        playerView.stopPlay();
                        break;
                    case "pause":
                        playerView.pausePlay();
                        break;
                    case "seek":
                        if (jsonObject != null && jsonObject.containsKey("time")) {
                            // The page sends seconds as a float and the player takes milliseconds;
                            // 12.5 becomes 12500, and any fraction of a millisecond is truncated.
                            long seekTime = (long) (jsonObject.getFloatValue("time") * 1000);
                            playerView.seekTo(seekTime);
                        }
                        break;
                    case "requestFullScreen":
                        // The direction defaults to 90 when the page gives none; a float value is
                        // truncated, so -90.0 becomes -90.
                        int direction = 90;
                        if (jsonObject != null && jsonObject.containsKey("direction")) {
                            direction = (int) jsonObject.getFloatValue("direction");
                        }
                        playerView.enterFullScreen(direction);
                        break;
                    case "exitFullScreen":
                        playerView.exitFullScreen();
                        break;
                    // sendDanmu makes no player call but is still acknowledged as a success.
                    case "sendDanmu":
                        break;
                    case "mute":
                        // The "ison" value is passed straight to setMute, and nothing happens when
                        // the key is absent.
                        if (jsonObject != null && jsonObject.containsKey("ison")) {
                            boolean ison = jsonObject.getBooleanValue("ison");
                            playerView.setMute(ison);
                        }
                        break;
                    case "playbackRate":
                        if (jsonObject != null && jsonObject.containsKey("rate")) {
                            float rate = jsonObject.getFloatValue("rate");
                            playerView.setPlayRate(rate);
                        }
                    default:
                }
                notifySuccess(callback);
            } catch (Exception e) {
                RVLogger.e(TAG, e);
            }

        }
    }

    @Override
    public void onReceivedRender(JSONObject jsonObject, BridgeCallback callback) {
        RVLogger.d(TAG + H5_2_NATIVE, "onReceivedRender, jsonObject=" + jsonObject);
        if (playerView == null) {
            RVLogger.e(TAG + H5_2_NATIVE, "onReceivedRender, playerView is null!");
            return;
        }

        // 把appId和version信息同步给播放器
        String appId = getOutPageReference().getApp().getAppId();
        String appVersion = getOutPageReference().getApp().getAppVersion();
        RVLogger.d(TAG, "onReceivedRender, appId=" + appId + ", appVersion=" + appVersion);
        playerView.setAppId(appId, appVersion);

        // The attributes are parsed again. Keys absent here keep their earlier values, except
        // those parseConfigJson resets to fixed defaults, such as min-cache, max-cache,
        // show-first-frame-as-poster and the gesture flags.
        parseConfigJson(jsonObject);

        // 是否自动播放
        boolean autoplay = JSONUtils.getBoolean(jsonObject, "autoplay", false);
        // A "videoType" in extra-info takes precedence over this switch. For example,
        // {"videoType":"3"} gives true whatever the switch says, and {"videoType":"1"} gives false
        // even when the switch is "3".
        boolean isType3Config = "3".equalsIgnoreCase(RVProxy.get(RVConfigService.class).getConfig("mr_tiny_video_type", ""));
        boolean isTinyType3 = videoConfig != null && videoConfig.extraInfo != null && videoConfig.extraInfo.containsKey("videoType") ?
                "3".equalsIgnoreCase(videoConfig.extraInfo.getString("videoType")) : isType3Config;
        // Only "yes" in any case enables this.
        playerView.setForceKeepWhenCompleted("yes".equalsIgnoreCase(RVProxy.get(RVConfigService.class).getConfig("mr_tiny_force_autoexit", "")));

        playerView.setPlayerConfig(videoConfig, uiConfig, autoplay, isTinyType3);
        // This re-arms the flag so that the first loading-end after a new config is not reported
        // as a state change.
        mFirstPlay = true;

        // 设置全屏方向
        int direction = JSONUtils.getInt(jsonObject, "direction", -100);
        // When the render JSON has no "direction", -100 is passed to the player unchanged.
        playerView.setFullScreenDirection(direction);
        notifySuccess(callback);
    }

    @Override
    public Bitmap getSnapshot() {
        // 截屏暂时不处理
        return null;
    }

    @Override
    public void onReceiveNativeEvent(H5Event h5Event) {
        RVLogger.d(TAG + NATIVE_2_H5, "onReceiveNativeEvent, event=" + h5Event);
        if (playerView == null) {
            RVLogger.e(TAG, "onReceiveNativeEvent, playerView is null!");
            return;
        }
        // Every outgoing event carries the player key as "element", wrapped under "data".
        JSONObject jsonObject = new JSONObject();
        JSONObject valueObject = new JSONObject();
        valueObject.put("element", playerView.getKey());
        final String EVENT_ERROR = "nbcomponent.video.onError";
        final String EVENT_TIME_UPDATE = "nbcomponent.video.onTimeUpdate";
        final String EVENT_SCREEN_CHANGED = "nbcomponent.video.onFullScreenChange";
        final String ACTION_USER_ACTION = "nbcomponent.video.onUserAction";
        final String EVENT_CONTROL_VISIBLE = "nbcomponent.video.onControlVisible";
        final String EVENT_TAP = "nbcomponent.video.onTap";

        // h5Event.event selects the kind of event: -1 error, 0 state, 1 progress, 2 full screen, 3
        // toolbar action, 4 controls visibility and 5 tap. Any other value sends nothing.
        switch (h5Event.event) {
            // 错误事件
            case -1:
                // The code is written under three names and the description under two, with ""
                // when the description is empty. The info object is then serialized, so the page
                // receives "info" as a JSON string rather than a nested object.
                valueObject.put("code", h5Event.code);
                JSONObject infoObject = new JSONObject();
                infoObject.put("errorCode", h5Event.code);
                infoObject.put("error", h5Event.code);
                if (!TextUtils.isEmpty(h5Event.desc)) {
                    infoObject.put("errorMsg", h5Event.desc);
                    infoObject.put("errorMessage", h5Event.desc);
                } else {
                    infoObject.put("errorMsg", "");
                    infoObject.put("errorMessage", "");
                }
                // A JSONObject extra is nested as info.info; any other kind of extra is dropped.
                if (h5Event.extra != null && h5Event.extra instanceof JSONObject) {
                    JSONObject chlidInfo = (JSONObject) h5Event.extra;
                    infoObject.put("info", chlidInfo);
                }
                valueObject.put("info", infoObject.toJSONString());
                jsonObject.put("data", valueObject);
                RVLogger.e(TAG + NATIVE_2_H5, "onReceiveNativeEvent, EVENT_ERROR, json=" + jsonObject.toJSONString());
                // After an error, the next loading-end is again treated as the first one and is
                // not reported.
                mFirstPlay = true;
                sendMsgToH5(EVENT_ERROR, jsonObject);
                break;
            // 状态事件
            case 0:
                handleState(h5Event);
                break;
            // 进度更新
            case 1:
                // Progress events without a TimeStruct extra are dropped. Times convert from
                // milliseconds to seconds, so a curTime of 1500 becomes 1.5.
                if (h5Event.extra == null || !(h5Event.extra instanceof H5Event.TimeStruct)) {
                    break;
                }
                H5Event.TimeStruct time = (H5Event.TimeStruct) h5Event.extra;
                valueObject.put("currentTime", time.curTime / 1000.0f);
                valueObject.put("userPlayDuration", time.curPlayTime / 1000.0f);
                valueObject.put("videoDuration", time.duration / 1000.0f);
                jsonObject.put("data", valueObject);
                RVLogger.d(TAG + NATIVE_2_H5, "onReceiveNativeEvent, EVENT_TIME_UPDATE, json=" + jsonObject.toJSONString());
                sendMsgToH5(EVENT_TIME_UPDATE, jsonObject);
                break;
            // 全屏切换
            case 2:
                if (h5Event.extra == null || !(h5Event.extra instanceof Boolean)) {
                    break;
                }
                // The boolean extra gives the new full-screen state, and desc is passed through as
                // the direction.
                boolean fullScreen = (boolean) h5Event.extra;
                valueObject.put("fullScreen", fullScreen);
                valueObject.put("direction", h5Event.desc);
                jsonObject.put("data", valueObject);
                RVLogger.d(TAG + NATIVE_2_H5, "onReceiveNativeEvent, EVENT_SCREEN_CHANGED, json=" + jsonObject.toJSONString());
                sendMsgToH5(EVENT_SCREEN_CHANGED, jsonObject);
                break;
            // 工具栏操作
            case 3:
                valueObject.put("tag", h5Event.desc);
                if (h5Event.extra != null) {
                    // A Boolean extra is sent as a boolean and a Float as a string, so 1.5f
                    // becomes "1.5". Any other type leaves "value" out.
                    if (h5Event.extra instanceof Boolean) {
                        boolean visible = (boolean) h5Event.extra;
                        valueObject.put("value", visible);
                    } else if (h5Event.extra instanceof Float) {
                        String speedText = String.valueOf(h5Event.extra);
                        valueObject.put("value", speedText);
                    }
                }
                jsonObject.put("data", valueObject);
                RVLogger.w(TAG + NATIVE_2_H5, "onReceiveNativeEvent, EVENT_TOOLBAR_ACTION, json=" + jsonObject.toJSONString());
                sendMsgToH5(ACTION_USER_ACTION, jsonObject);
                break;
            // 控制栏显示状态
            case 4:
                if (h5Event.extra == null || !(h5Event.extra instanceof Boolean)) {
                    break;
                }
                boolean isVisible = (boolean) h5Event.extra;
                valueObject.put("isVisible", isVisible);
                jsonObject.put("data", valueObject);
                RVLogger.w(TAG + NATIVE_2_H5, "onReceiveNativeEvent, EVENT_CONTROLS_SHOWED, json=" + jsonObject.toJSONString());
                sendMsgToH5(EVENT_CONTROL_VISIBLE, jsonObject);
                break;
            // 视图点击
            case 5:
                if (h5Event.extra == null || !(h5Event.extra instanceof Point)) {
                    break;
                }
                // The tap point is sent as the x and y the player reported, with no scaling.
                Point pt = (Point) h5Event.extra;
                JSONObject pointObj = new JSONObject();
                pointObj.put("x", pt.x);
                pointObj.put("y", pt.y);
                valueObject.put("ptInView", pointObj);
                jsonObject.put("data", valueObject);
                RVLogger.w(TAG + NATIVE_2_H5, "onReceiveNativeEvent, EVENT_VIEW_CLICKED, json=" + jsonObject.toJSONString());
                sendMsgToH5(EVENT_TAP, jsonObject);
                break;
            default:
                break;
        }
    }

    /**
     * Maps player state codes to page states: 0 stop to 0, 1 playing to 1, 2 pause to 2, 3 loading
     * to 3, loading-end 4 to 1, completion 5 to 4 and render-start 6 to 5. Other codes send
     * nothing.
     */
    private void handleState(H5Event h5Event) {
        JSONObject jsonObject = new JSONObject();
        JSONObject valueObject = new JSONObject();
        final String EVENT_STATE = "nbcomponent.video.onChangeState";
        valueObject.put("element", playerView.getKey());
        switch (h5Event.code) {
            case 0:
                valueObject.put("state", 0);
                jsonObject.put("data", valueObject);
                RVLogger.w(TAG + NATIVE_2_H5, "onReceiveNativeEvent-handleState, CODE_STATE_INFO_STOP, jsonObject=" + jsonObject.toJSONString());
                sendMsgToH5(EVENT_STATE, jsonObject);
                // Stop and completion re-arm mFirstPlay, so the loading-end of the next playback
                // is again suppressed.
                mFirstPlay = true;
                break;
            case 2:
                valueObject.put("state", 2);
                jsonObject.put("data", valueObject);
                RVLogger.w(TAG + NATIVE_2_H5, "onReceiveNativeEvent-handleState, CODE_STATE_INFO_PAUSE, jsonObject=" + jsonObject.toJSONString());
                sendMsgToH5(EVENT_STATE, jsonObject);
                break;
            case 1:
                valueObject.put("state", 1);
                jsonObject.put("data", valueObject);
                RVLogger.w(TAG + NATIVE_2_H5, "onReceiveNativeEvent-handleState, CODE_STATE_INFO_PLAYING, jsonObject=" + jsonObject.toJSONString());
                sendMsgToH5(EVENT_STATE, jsonObject);
                break;
            case 3:
                valueObject.put("state", 3);
                jsonObject.put("data", valueObject);
                RVLogger.w(TAG + NATIVE_2_H5, "onReceiveNativeEvent-handleState, CODE_STATE_INFO_LOADING, jsonObject=" + jsonObject.toJSONString());
                sendMsgToH5(EVENT_STATE, jsonObject);
                break;
            case 4:
                valueObject.put("state", 1);
                jsonObject.put("data", valueObject);
                // 首次加载结束不通知
                if (mFirstPlay) {
                    mFirstPlay = false;
                    return;
                }
                RVLogger.w(TAG + NATIVE_2_H5, "onReceiveNativeEvent-handleState, CODE_STATE_INFO_LOADING_END, jsonObject=" + jsonObject.toJSONString());
                sendMsgToH5(EVENT_STATE, jsonObject);
                break;
            case 5:
                valueObject.put("state", 4);
                jsonObject.put("data", valueObject);
                RVLogger.w(TAG + NATIVE_2_H5, "onReceiveNativeEvent-handleState, CODE_STATE_INFO_COMPLETION, jsonObject=" + jsonObject.toJSONString());
                sendMsgToH5(EVENT_STATE, jsonObject);
                mFirstPlay = true;
                break;
            case 6:
                valueObject.put("state", 5);
                jsonObject.put("data", valueObject);
                RVLogger.w(TAG + NATIVE_2_H5, "onReceiveNativeEvent-handleState, CODE_STATE_INFO_RENDER_START, jsonObject=" + jsonObject.toJSONString());
                sendMsgToH5(EVENT_STATE, jsonObject);
                break;
            default:
                break;
        }

    }

    /**
     * Called from getView and onReceivedRender. The whole body sits in one try, so an exception
     * partway through keeps the fields already set and leaves later ones unchanged.
     */
    private void parseConfigJson(JSONObject jsonObject) {
        RVLogger.d(TAG + H5_2_NATIVE, "parseConfigJson, jsonObject=" + jsonObject.toJSONString());
        try {
            // A missing "src" keeps the previous video id.
            videoConfig.videoId = JSONUtils.getString(jsonObject, "src", videoConfig.videoId);
            // 时间统一换算成毫秒
            videoConfig.startPlayPos = jsonObject.containsKey("initial-time") ? (long) (JSONUtils.getFloat(jsonObject, "initial-time", 0f) * 1000) : videoConfig.startPlayPos;
            // Unlike initial-time, duration is not multiplied by 1000; the float is only truncated
            // to a long, so 10.7 becomes 10.
            videoConfig.videoDuration = (long) JSONUtils.getFloat(jsonObject, "duration", videoConfig.videoDuration);
            videoConfig.isLooping = JSONUtils.getBoolean(jsonObject, "loop", videoConfig.isLooping);
            videoConfig.isMuteWhenPlaying = JSONUtils.getBoolean(jsonObject, "muted", videoConfig.isMuteWhenPlaying);
            // Absent cache keys reset to 2.0 and 8.0 rather than keeping earlier values.
            videoConfig.minCacheTime = JSONUtils.getFloat(jsonObject, "min-cache", 2.0f);
            videoConfig.maxCacheTime = JSONUtils.getFloat(jsonObject, "max-cache", 8.0f);

            // "extra-info" is itself a JSON string, and it replaces extraInfo as a whole.
            String extraInfoJsonStr = JSONUtils.getString(jsonObject, "extra-info", "");
            if (!TextUtils.isEmpty(extraInfoJsonStr)) {
                try {
                    // If the string parses to something other than an object, the cast throws
                    // before the assignment, and the exception is logged with extraInfo left as it
                    // was.
                    videoConfig.extraInfo = (JSONObject) JSONObject.parse(extraInfoJsonStr);
                    if (videoConfig.extraInfo != null && videoConfig.extraInfo.containsKey("header")) {
                        JSONObject headerObj = videoConfig.extraInfo.getJSONObject("header");
                        if (headerObj != null) {
                            Map<String, String> headers = new HashMap<>();
                            // Each header value is read as a string, giving the flat String map
                            // the player config takes.
                            for (String key : headerObj.keySet()) {
                                headers.put(key, JSONUtils.getString(headerObj, key));
                            }
                            videoConfig.header = headers;
                        }
                    }
                } catch (Exception e) {
                    RVLogger.e(TAG, e);
                }
            }

            // 开关开启时，根据启动参数检查是否需要传递refer
            if ("yes".equalsIgnoreCase(RVProxy.get(RVConfigService.class).getConfig("mr_tiny_video_refer", ""))) {
                if (null != mOuterPage) {
                    Bundle bundle = mOuterPage.getStartParams();
                    try {
                        String needRefer = BundleUtils.getString(bundle, "videoReferer");
                        String needSize = BundleUtils.getString(bundle, "videoSizeCheck");
                        RVLogger.d(TAG, "needRefer:  videoReferer = " + needRefer);
                        if ("yes".equalsIgnoreCase(needRefer)) {
                            // The referer sent with the video is the page's URI.
                            videoConfig.referUrl = mOuterPage.getPageURI();
                            RVLogger.d(TAG, "needRefer: " + videoConfig.referUrl);
                        }
                        if ("yes".equalsIgnoreCase(needSize)) {
                            videoConfig.needCheckVideoSize = true;
                        }
                    } catch (Throwable e) {
                        RVLogger.w(TAG, "", e);
                    }
                }
            }

            // showMuteBtn and showFullScreenBtn default to the needBottomToolbar value just read.
            // So controls:false also hides those buttons unless they are set explicitly, which is
            // why this line must come first.
            uiConfig.needBottomToolbar = JSONUtils.getBoolean(jsonObject, "controls", uiConfig.needBottomToolbar);
            uiConfig.needSliceProgress = JSONUtils.getBoolean(jsonObject, "showThinProgressBar", uiConfig.needSliceProgress);
            uiConfig.showMuteBtn = JSONUtils.getBoolean(jsonObject, "showMuteBtn", uiConfig.needBottomToolbar);
            uiConfig.showFullScreenBtn = JSONUtils.getBoolean(jsonObject, "show-fullscreen-btn", uiConfig.needBottomToolbar);
            uiConfig.showPlayBtn = JSONUtils.getBoolean(jsonObject, "show-play-btn", uiConfig.showPlayBtn);

            uiConfig.needCenterPlayBtn = JSONUtils.getBoolean(jsonObject, "show-center-play-btn", uiConfig.needCenterPlayBtn);
            // The hint level is clamped to 0..3, so 5 becomes 3 and -1 becomes 0; only level 3
            // turns on showFlowRate.
            uiConfig.mobileNetHintLevel = JSONUtils.getInt(jsonObject, "mobilenet-hint-type", uiConfig.mobileNetHintLevel);
            uiConfig.mobileNetHintLevel = uiConfig.mobileNetHintLevel > 3 ? 3: (uiConfig.mobileNetHintLevel < 0) ? 0 : uiConfig.mobileNetHintLevel;
            uiConfig.showFlowRate = uiConfig.mobileNetHintLevel == 3;
            // This resets to false whenever the key is absent, rather than keeping an earlier
            // value.
            uiConfig.showFirstFrameAsPoster = JSONUtils.getBoolean(jsonObject, "show-first-frame-as-poster", false);
            // Error hints stay on unless the remote switch is "NO" in any case.
            uiConfig.needErrorHint = !"NO".equalsIgnoreCase(RVProxy.get(RVConfigService.class).getConfig("mr_tiny_video_show_err", ""));
            // "fill" turns center-crop on, while "contain" or a missing key turns it off. Any
            // other value leaves the previous setting.
            String objectFit = JSONUtils.getString(jsonObject, "object-fit", "contain");
            if (!TextUtils.isEmpty(objectFit)) {
                if (objectFit.equals("fill")) {
                    videoConfig.needCenterCrop = true;
                } else if (objectFit.equals("contain")) {
                    videoConfig.needCenterCrop = false;
                }
            }

            // Gestures and progress gestures default to on and page gestures to off, on every
            // parse.
            uiConfig.needGestureOper = JSONUtils.getBoolean(jsonObject, "gesture", true);
            uiConfig.needPageGesture = JSONUtils.getBoolean(jsonObject, "page-gesture", false);
            uiConfig.needProgressGesture = JSONUtils.getBoolean(jsonObject, "enable-progress-gesture", true);

            // The threshold must parse as an int; a non-numeric value is logged and the previous
            // threshold is kept.
            String valueStr = RVProxy.get(RVConfigService.class).getConfig("beevideo_show_rateplay_duration_threshold", "");
            try {
                if (!TextUtils.isEmpty(valueStr)) {
                    int duration = Integer.parseInt(valueStr);
                    uiConfig.showPlayRateThreshold = duration;
                }
            } catch (Throwable e) {
                H5Log.e(TAG, e);
            }
        } catch (Exception e) {
            RVLogger.e(TAG, e);
        }
        RVLogger.d(TAG, "pauseConfigJson, videoConfig=" + videoConfig);
        RVLogger.d(TAG, "pauseConfigJson, uiConfig=" + uiConfig);
    }


    /**
     * Sends the shared SUCCESS response; a null callback is skipped.
     */
    protected void notifySuccess(BridgeCallback callback) {
        if (callback != null) {
            RVLogger.d(TAG, "notifySuccess");
            BridgeResponse response = BridgeResponse.SUCCESS;
            callback.sendBridgeResponse(response);
        }
    }

    /**
     * 发消息给前端
     *
     * @param eventName 事件名称
     * @param data 携带的数据
     */
    protected void sendMsgToH5(String eventName, JSONObject data) {
        // When the page is gone, the event is dropped without any error.
        Page outPage = getOutPageReference();
        if (outPage != null) {
            EngineUtils.sendToRender(outPage.getRender(), eventName, data, null);
        }
    }

}
