/*
 * Embeds a native live-stream player in a mini-program page and relays traffic both ways between
 * page script and player. getView creates the player through H5BeePlayerFactory, registers this
 * view with MRLivePlayerHelper, applies any initial "data" config and tells the page it may
 * render. onReceivedRender then applies the full config and the autoplay flag, and
 * onReceivedMessage turns page commands into player calls. Native player events come back through
 * onReceiveNativeEvent and handleState and are posted to the page as nbcomponent.live-player.*
 * messages. playerView is null before getView and after onDestroy, and every handler checks it
 * before doing anything.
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
import com.alibaba.ariver.kernel.common.utils.JSONUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.beehive.utils.LogUtils;
import com.alipay.mobile.beehive.video.base.BeeVideoPlayerBuilder;
import com.alipay.mobile.beehive.video.base.UIConfig;
import com.alipay.mobile.beehive.video.base.VideoConfig;
import com.alipay.mobile.beehive.video.h5.live.MRLivePlayerHelper;

import java.lang.ref.WeakReference;
import java.util.Map;

public class MRBeeLivePlayerView extends BaseEmbedView implements BeeVideoPlayerViewWrapper.IEventListener {
    private static final String TAG = "H5LivePlayerView";
    private static final String NATIVE_2_H5 = "n2h";
    private static final String H5_2_NATIVE = "h2n";
    /**
     * The view id exactly as the host passed it to getView; the helper cache is keyed by this
     * value, not by uniqueKey.
     */
    private String viewId;
    /**
     * Key used with H5BeePlayerFactory for create and destroy: the view id, plus "_" and the
     * params "id" when one is given.
     */
    private String uniqueKey;
    private BeeVideoPlayerViewWrapper playerView;
    private UIConfig uiConfig;
    private VideoConfig videoConfig;

    /**
     * Set only when onWebViewPause paused a playing player, so onWebViewResume restarts playback
     * it stopped itself and leaves a user pause alone.
     */
    private boolean mPausedBySystem = false;
    /**
     * True until the first loading-end state after a render, stop, completion or error;
     * handleState uses it to drop that one loading-end message.
     */
    private boolean mFirstPlay = true;
    /**
     * Weak so this embed view does not keep the page alive; see getOutPageReference for when it is
     * refreshed.
     */
    private WeakReference<Page> mOutPageWeakReference;

    public MRBeeLivePlayerView() {
        RVLogger.e("H5LivePlayerViewh2n", "H5BeeVideoPlayerView Constructed, hash=" + hashCode());
        // Defaults with every player overlay turned off and an empty video id; parseConfigJson
        // rebuilds both configs from the same defaults before it applies page values.
        BeeVideoPlayerBuilder beeVideoPlayerBuilder = new BeeVideoPlayerBuilder();
        uiConfig = beeVideoPlayerBuilder.setNeedBottomToolBar(false, false)
                .setNeedCenterPlayBtn(false, false)
                .setNeedCloseBtn(false, 0, false)
                .setNeedBufferingView(false)
                .setToolbarStyle(false,
                        false, false)
                .setNeedMobileNetHint(false)
                .setNeedErrorHint(false)
                .buildUIConfig();

        videoConfig = beeVideoPlayerBuilder.setVideoId("")
                .setBusinessId("NBVideoPlayerComponent")
                .setKeepScreenOn(true)
                .setNeedThumbnail(false)
                .buildVideoConfig();
    }

    @Override
    public String getType() {
        return "live-player";
    }

    /**
     * Re-wraps getOuterPage() on the first call and whenever it returns a page. Once it returns
     * null, the last page wrapped is still handed back until the garbage collector clears it.
     */
    private Page getOutPageReference() {
        if (mOutPageWeakReference == null || getOuterPage() != null) {
            mOutPageWeakReference = new WeakReference<>(getOuterPage());
        }
        return mOutPageWeakReference.get();
    }

    /**
     * Returns null, with no player created, when there is no page, no activity, or the factory
     * returns no view; no message goes to the page in those cases.
     */
    @Override
    public View getView(int dimensionWidth, int dimensionHeight, String viewId, String type, Map<String, String> params) {
        RVLogger.d("H5LivePlayerViewh2n", "getView, viewId=" + viewId + ", mType=" +
                type + ", dimension=" + dimensionWidth + "x" + dimensionHeight + ", params=" + params);
        Page outPage = getOutPageReference();
        if (outPage == null) {
            return null;
        }

        Activity activity = outPage.getPageContext().getActivity();
        if (activity == null) {
            return null;
        }

        // For example, viewId "v1" with params id "p2" gives uniqueKey "v1_p2"; without an "id"
        // entry both values are "v1".
        this.viewId = uniqueKey = viewId;
        String playerId = "";
        if (params != null && params.containsKey("id")) {
            playerId = params.get("id");
            uniqueKey += ("_" + playerId);
        }

        playerView = H5BeePlayerFactory.getInstance().createView(activity, uniqueKey, playerId, this);
        if (playerView == null) {
            return null;
        }
        // The live flag and the cache entry are set before the "data" config is parsed, so they
        // stay in place even when that parse throws.
        playerView.setLive(true);
        MRLivePlayerHelper.saveCacheLiveView(viewId, this);

        // Initial config can also come as a JSON string in the "data" param; a malformed string is
        // caught here and the view is still returned.
        if (params != null) {
            String customData = params.get("data");
            if (!TextUtils.isEmpty(customData)) {
                try {
                    JSONObject jsonObject = JSON.parseObject(customData);
                    if (jsonObject != null) {
                        parseConfigJson(jsonObject);
                    }
                } catch (Exception e) {
                    RVLogger.e(TAG, e);
                }
            }
        }

        // The page is told it may render only once the player exists; the render config then comes
        // back through onReceivedRender.
        JSONObject json = new JSONObject();
        json.put("elementid", playerView.getKey());
        sendMsgToH5("nbcomponent.canrender", json);

        return playerView;
    }

    @Override
    public void onEmbedViewVisibilityChanged(int visibility) {
        RVLogger.d("H5LivePlayerViewh2n", "onEmbedViewVisibilityChanged, viewId=" + getViewId() + ", mType=" + getType() + ", reason=" + visibility);
        if (playerView != null) {
            playerView.visChanged(visibility);
        }
    }

    @Override
    public void onWebViewResume() {
        RVLogger.d("H5LivePlayerViewh2n", "onWebViewResume");
        // The flag is cleared before the null check, so a resume after onDestroy does not leave it
        // set. Playback restarts at position 0, not where it was paused.
        if (mPausedBySystem) {
            mPausedBySystem = false;
            if (playerView != null) {
                playerView.startPlay(0);
            }
        }
    }

    @Override
    public void onWebViewPause() {
        RVLogger.d("H5LivePlayerViewh2n", "onWebViewPause");
        // Only a playing player is paused and flagged; pausing an idle player would make the next
        // resume start playback by itself.
        if (playerView != null && playerView.isPlaying()) {
            playerView.pausePlay();
            mPausedBySystem = true;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RVLogger.d("H5LivePlayerViewh2n-ReleaseCall", "onEmbedViewDestory, key=" + uniqueKey);

        // The factory is released by the same key used to create the view; getView never set an
        // empty key, so nothing is destroyed in that case.
        if (!TextUtils.isEmpty(uniqueKey)) {
            H5BeePlayerFactory.getInstance().destroyView(uniqueKey);
        }
        // Clearing the field makes later messages, renders and native events return early instead
        // of reaching a released player.
        playerView = null;
        RVLogger.d("H5LivePlayerViewh2n-ReleaseCall", "onEmbedViewDestory finished, key=" + uniqueKey);
    }

    @Override
    public void onReceivedMessage(String actionType, JSONObject jsonObject, BridgeCallback nativeCallBack) {
        RVLogger.d("H5LivePlayerViewh2n", "onReceivedMessage, actionType=" + actionType + ", data=" + jsonObject);
        // Messages that arrive before getView, or after onDestroy, get no bridge response at all.
        if (TextUtils.isEmpty(actionType) || playerView == null) {
            return;
        }

        try {
            switch (actionType) {
                case "play":
                    // videoConfig.startPlayPos comes from the last built config; parseConfigJson
                    // never sets it, so it keeps the builder default.
                    playerView.startPlay(videoConfig.startPlayPos);
                    break;
                case "pause":
                    playerView.pausePlay();
                    break;
                case "stop":
                    playerView.stopPlay();
                    break;
                // Accepted but ignored; like unknown action types, it still falls through to
                // notifySuccess.
                case "sendDanmu":
                    break;

                case "seek":
                    if (jsonObject != null && jsonObject.containsKey("time")) {
                        // The page sends seconds as a float and the player expects milliseconds:
                        // 2.5 becomes 2500, and the cast drops any fraction below one millisecond.
                        float timeSec = jsonObject.getFloatValue("time");
                        long seekMS = (long) (timeSec * 1000f);
                        playerView.seekTo(seekMS);
                    }
                    break;

                case "playbackRate":
                    if (jsonObject != null && jsonObject.containsKey("rate")) {
                        float speedRate = jsonObject.getFloatValue("rate");
                        playerView.setPlayRate(speedRate);
                    }
                    break;

                case "mute":
                    if (jsonObject != null && jsonObject.containsKey("ison")) {
                        boolean muted = jsonObject.getBooleanValue("ison");
                        playerView.setMute(muted);
                    }
                    break;

                case "requestFullScreen":
                    // Used when the page sends no direction. The value is read as a float and
                    // truncated, so 90.7 becomes 90.
                    int direction = 90;
                    if (jsonObject != null && jsonObject.containsKey("direction")) {
                        direction = (int) jsonObject.getFloatValue("direction");
                    }
                    playerView.enterFullScreen(direction);
                    break;

                case "exitFullScreen":
                    playerView.exitFullScreen();
                    break;

                case "resume":
                    playerView.resumePlay();
                    break;

                default:
                    break;
            }

            // Success goes only to actions that did not throw. An exception skips this call and
            // nothing is sent back to the page.
            notifySuccess(nativeCallBack);
        } catch (Exception e) {
            RVLogger.e(TAG, e);
        }
    }

    @Override
    public void onReceivedRender(JSONObject jsonObject, BridgeCallback nativeCallBack) {
        RVLogger.d("H5LivePlayerViewh2n", "onReceivedRender, jsonObject=" + jsonObject);
        if (playerView == null) {
            RVLogger.e("H5LivePlayerViewh2n", "onReceivedRender, playerView is null!");
            return;
        }

        // The app id and version are set before the config is applied, so the player has them when
        // setPlayerConfig runs.
        String appId = this.getOutPageReference().getApp().getAppId();
        String appVersion = this.getOutPageReference().getApp().getAppVersion();
        RVLogger.d(TAG, "onReceivedRender, appId=" + appId + ", appVersion=" + appVersion);
        playerView.setAppId(appId, appVersion);
        // Rebuilds uiConfig and videoConfig from scratch, so settings from the "data" param in
        // getView are replaced unless this JSON repeats them.
        parseConfigJson(jsonObject);
        boolean isAutoPlay = JSONUtils.getBoolean(jsonObject, "autoplay", false);
        RVConfigService rvConfigService = RVProxy.get(RVConfigService.class);
        // Only the config value "3", in any letter case, turns on the V1 cache; a missing config
        // gives "" and leaves it off.
        String miniSenseType = rvConfigService.getConfig("mr_tiny_video_type", "");
        boolean useV1Cache = "3".equalsIgnoreCase(miniSenseType);
        playerView.setPlayerConfig(videoConfig, uiConfig, isAutoPlay, useV1Cache);
        // Each new render config restarts first-play tracking, so the first loading-end after it
        // is not sent to the page.
        mFirstPlay = true;

        // -100 is passed on as-is when the render JSON has no "direction" key.
        int direction = JSONUtils.getInt(jsonObject, "direction", -100);
        playerView.setFullScreenDirection(direction);
        this.notifySuccess(nativeCallBack);
    }

    @Override
    public void onReceiveNativeEvent(H5Event event) {
        RVLogger.d("H5LivePlayerViewn2h", "onReceiveNativeEvent, event=" + event);
        if (playerView == null) {
            RVLogger.e(TAG, "onReceiveNativeEvent, playerView is null!");
            return;
        }

        JSONObject jsonObject = new JSONObject();
        JSONObject data = new JSONObject();
        // Every outgoing message carries the player key under "element" so the page can tell
        // several players apart.
        data.put("element", playerView.getKey());

        switch (event.event) {
            case 1: // time update
                if (event.extra != null && event.extra instanceof H5Event.TimeStruct) {
                    H5Event.TimeStruct ts = (H5Event.TimeStruct) event.extra;
                    // Native times are in milliseconds and are sent as seconds: 1500 becomes 1.5.
                    data.put("currentTime", ts.curTime / 1000f);
                    data.put("userPlayDuration", ts.curPlayTime / 1000f);
                    data.put("videoDuration", ts.duration / 1000f);
                    jsonObject.put("data", data);
                    RVLogger.d("H5LivePlayerViewn2h", "onReceiveNativeEvent, EVENT_TIME_UPDATE, json=" + jsonObject.toJSONString());
                    sendMsgToH5("nbcomponent.live-player.onTimeUpdate", jsonObject);
                }
                break;

            case 0: // state changed
                // handleState builds its own JSON, so the data object made above is left unused
                // for this case.
                handleState(event);
                break;

            case -1: // error
                data.put("code", event.code);
                jsonObject.put("data", data);
                RVLogger.e("H5LivePlayerViewn2h", "onReceiveNativeEvent, EVENT_ERROR, json=" + jsonObject.toJSONString());
                // After an error the next loading-end is treated as a first play again and is not
                // sent to the page.
                mFirstPlay = true;
                // Errors use the same onChangeState channel as state changes; the page tells them
                // apart by the code value.
                sendMsgToH5("nbcomponent.live-player.onChangeState", jsonObject);
                break;

            case 2: // screen changed
                if (event.extra != null && event.extra instanceof Boolean) {
                    Boolean isFullScreen = (Boolean) event.extra ;
                    data.put("fullScreen", isFullScreen);
                    // The direction is taken from the event description string, not from the
                    // extra.
                    data.put("direction", event.desc);
                    jsonObject.put("data", data);
                    RVLogger.d("H5LivePlayerViewn2h", "onReceiveNativeEvent, EVENT_SCREEN_CHANGED, json=" + jsonObject.toJSONString());
                    sendMsgToH5("nbcomponent.live-player.onFullScreenChange", jsonObject);
                }
                break;

            case 5: // view clicked
                if (event.extra != null && event.extra instanceof Point) {
                    Point pt = (Point) event.extra;
                    JSONObject pointJson = new JSONObject();
                    pointJson.put("x", pt.x);
                    pointJson.put("y", pt.y);
                    data.put("ptInView", pointJson);
                    jsonObject.put("data", data);
                    RVLogger.w("H5LivePlayerViewn2h", "onReceiveNativeEvent, EVENT_VIEW_CLICKED, json=" + jsonObject.toJSONString());
                    sendMsgToH5("nbcomponent.live-player.onTap", jsonObject);
                }
                break;
            case 4: // controls showed
                if (event.extra != null && event.extra instanceof Boolean) {
                    Boolean isVisible = (Boolean) event.extra;
                    data.put("isVisible", isVisible);
                    jsonObject.put("data", data);
                    RVLogger.w("H5LivePlayerViewn2h", "onReceiveNativeEvent, EVENT_CONTROLS_SHOWED, json=" + jsonObject.toJSONString());
                    sendMsgToH5("nbcomponent.live-player.onControlVisible", jsonObject);
                }
                break;

            case 3: // toolbar action
                // The tag is always sent; "value" is added only when the extra is a Boolean, so
                // the page must handle its absence.
                data.put("tag", event.desc);
                if (event.extra != null && event.extra instanceof Boolean) {
                    Boolean isVisible = (Boolean) event.extra;
                    data.put("value", isVisible);
                }
                jsonObject.put("data", data);
                RVLogger.w("H5LivePlayerViewn2h", "onReceiveNativeEvent, EVENT_TOOLBAR_ACTION, json=" + jsonObject.toJSONString());
                sendMsgToH5("nbcomponent.live-player.onUserAction", jsonObject);
                break;
        }
    }

    /**
     * Turns native state codes into the codes the page expects: completion 5 to 4, loading 3 to
     * 2007, loading end 4 to 2008, pause 2 to 2005, playing 1 to 2004, stop 0 to 2006, dimension 7
     * to 2003, render start 6 to 5. Codes with no case send nothing.
     */
    private void handleState(H5Event event) {
        JSONObject jsonObject = new JSONObject();
        JSONObject data = new JSONObject();
        data.put("element", playerView.getKey());
        switch (event.code) {
            case 5: // completion
                data.put("code", 4);
                jsonObject.put("data", data);
                RVLogger.w("H5LivePlayerViewn2h", "onReceiveNativeEvent-handleState, CODE_STATE_INFO_COMPLETION, jsonObject=" + jsonObject.toJSONString());
                sendMsgToH5("nbcomponent.live-player.onChangeState", jsonObject);
                // The flag is reset after completion, so a replay's first loading-end is dropped
                // again.
                mFirstPlay = true;
                break;

            case 3: // loading
                data.put("code", 2007);
                jsonObject.put("data", data);
                RVLogger.w("H5LivePlayerViewn2h", "onReceiveNativeEvent-handleState, CODE_STATE_INFO_LOADING, jsonObject=" + jsonObject.toJSONString());
                sendMsgToH5("nbcomponent.live-player.onChangeState", jsonObject);
                break;

            case 4: // loading end
                data.put("code", 2008);
                jsonObject.put("data", data);
                // The JSON is built before this check, but on a first play the method breaks out
                // before sending it.
                if (mFirstPlay) {
                    mFirstPlay = false;
                    break;
                }
                RVLogger.w("H5LivePlayerViewn2h", "onReceiveNativeEvent-handleState, CODE_STATE_INFO_LOADING_END, jsonObject=" + jsonObject.toJSONString());
                sendMsgToH5("nbcomponent.live-player.onChangeState", jsonObject);
                break;

            case 2: // pause
                data.put("code", 2005);
                jsonObject.put("data", data);
                RVLogger.w("H5LivePlayerViewn2h", "onReceiveNativeEvent-handleState, CODE_STATE_INFO_PAUSE, jsonObject=" + jsonObject.toJSONString());
                sendMsgToH5("nbcomponent.live-player.onChangeState", jsonObject);
                break;

            case 1: // playing
                data.put("code", 2004);
                jsonObject.put("data", data);
                RVLogger.w("H5LivePlayerViewn2h", "onReceiveNativeEvent-handleState, CODE_STATE_INFO_PLAYING, jsonObject=" + jsonObject.toJSONString());
                sendMsgToH5("nbcomponent.live-player.onChangeState", jsonObject);
                break;

            case 0: // stop
                data.put("code", 2006);
                jsonObject.put("data", data);
                RVLogger.w("H5LivePlayerViewn2h", "onReceiveNativeEvent-handleState, CODE_STATE_INFO_STOP, jsonObject=" + jsonObject.toJSONString());
                sendMsgToH5("nbcomponent.live-player.onChangeState", jsonObject);
                mFirstPlay = true;
                break;

            case 7: // video dimension
                data.put("code", 2003);
                jsonObject.put("data", data);
                // The instanceof test also covers a null extra; without a Bundle the message goes
                // out with the code alone. A Bundle missing a key gives 0 for it.
                if (event.extra instanceof Bundle) {
                    Bundle bundle = (Bundle) event.extra;
                    data.put("videoWidth", bundle.getInt("videoWidth"));
                    data.put("videoHeight", bundle.getInt("videoHeight"));
                }
                LogUtils.e("H5LivePlayerViewn2h", "onReceiveNativeEvent-handleState, CODE_STATE_INFO_VIDEO_DIMENSION, jsonObject=" + jsonObject.toJSONString());
                sendMsgToH5("nbcomponent.live-player.onChangeState", jsonObject);
                break;

            case 6: // render start
                data.put("code", 5);
                jsonObject.put("data", data);
                RVLogger.w("H5LivePlayerViewn2h", "onReceiveNativeEvent-handleState, CODE_STATE_INFO_RENDER_START, jsonObject=" + jsonObject.toJSONString());
                sendMsgToH5("nbcomponent.live-player.onChangeState", jsonObject);
                break;
        }
    }

    /**
     * Each call discards earlier settings and starts from the constructor defaults, so a key the
     * page leaves out returns to its default rather than keeping a value from an earlier call.
     */
    private void parseConfigJson(JSONObject jsonObject) {
        BeeVideoPlayerBuilder beeVideoPlayerBuilder = new BeeVideoPlayerBuilder();
        uiConfig = beeVideoPlayerBuilder.setNeedBottomToolBar(false, false)
                .setNeedCenterPlayBtn(false, false)
                .setNeedCloseBtn(false, 0, false)
                .setNeedBufferingView(false)
                .setToolbarStyle(false,
                        false, false)
                .setNeedMobileNetHint(false)
                .setNeedErrorHint(false)
                .buildUIConfig();

        videoConfig = beeVideoPlayerBuilder.setVideoId("")
                .setBusinessId("NBVideoPlayerComponent")
                .setKeepScreenOn(true)
                .setNeedThumbnail(false)
                .buildVideoConfig();

        RVLogger.d("H5LivePlayerViewh2n", "parseConfigJson, jsonObject=" + jsonObject.toJSONString());
        try {
            videoConfig.videoId = com.alipay.mobile.beehive.utils.JSONUtils.a(jsonObject, "src", videoConfig.videoId);
            videoConfig.playMode = com.alipay.mobile.beehive.utils.JSONUtils.a(jsonObject, "mode", "live");
            videoConfig.isMuteWhenPlaying = com.alipay.mobile.beehive.utils.JSONUtils.a(jsonObject, "muted", videoConfig.isMuteWhenPlaying);
            // Only "vertical" (1) and "horizontal" (0) change playOrientation; any other string
            // leaves the builder value.
            String srceenMode = com.alipay.mobile.beehive.utils.JSONUtils.a(jsonObject, "orientation", "vertical");

            if("vertical".equals(srceenMode)) {
                videoConfig.playOrientation = 1;
            } else if("horizontal".equals(srceenMode)) {
                videoConfig.playOrientation = 0;
            }
            videoConfig.minCacheTime = com.alipay.mobile.beehive.utils.JSONUtils.a(jsonObject, "min-cache", 1.0f);
            videoConfig.maxCacheTime = com.alipay.mobile.beehive.utils.JSONUtils.a(jsonObject, "max-cache", 3.0f);

            // A string that fails to parse, or parses to something other than a JSON object, is
            // caught here and leaves extraInfo as built; the settings after it are still applied.
            String extraInfo = com.alipay.mobile.beehive.utils.JSONUtils.a(jsonObject, "extra-info", "");
            if (!TextUtils.isEmpty(extraInfo)) {
                try {
                    videoConfig.extraInfo = (JSONObject) JSONObject.parse(extraInfo);
                } catch (Exception e) {
                    LogUtils.a(TAG, e);
                }
            }

            uiConfig.needBottomToolbar = JSONUtils.getBoolean(jsonObject, "controls", uiConfig.needBottomToolbar);
            uiConfig.needSliceProgress = JSONUtils.getBoolean(jsonObject, "showThinProgressBar", uiConfig.needSliceProgress);
            // The mute and fullscreen buttons default to whatever "controls" just set, so turning
            // on controls shows them unless the page turns them off.
            uiConfig.showMuteBtn = JSONUtils.getBoolean(jsonObject, "showMuteBtn", uiConfig.needBottomToolbar);
            uiConfig.showFullScreenBtn = JSONUtils.getBoolean(jsonObject, "show-fullscreen-btn", uiConfig.needBottomToolbar);
            uiConfig.showPlayBtn = JSONUtils.getBoolean(jsonObject, "show-play-btn", uiConfig.showPlayBtn);
            uiConfig.needCenterPlayBtn = JSONUtils.getBoolean(jsonObject, "show-center-play-btn", uiConfig.needCenterPlayBtn);
            uiConfig.mobileNetHintLevel = JSONUtils.getInt(jsonObject, "mobilenet-hint-type", uiConfig.mobileNetHintLevel);
            // Clamps the hint level to 0..3: 5 becomes 3 and -2 becomes 0.
            uiConfig.mobileNetHintLevel = uiConfig.mobileNetHintLevel > 3 ? 3 : (uiConfig.mobileNetHintLevel < 0 ? 0 : uiConfig.mobileNetHintLevel);
            // The flow-rate display goes with the top hint level only, 3.
            uiConfig.showFlowRate = (uiConfig.mobileNetHintLevel == 3);
            uiConfig.showFirstFrameAsPoster = JSONUtils.getBoolean(jsonObject, "show-first-frame-as-poster", false);
            // Always on, whatever the JSON says.
            uiConfig.needBackView = true;
            // "object-fit" wins; "objectFit" is read only when the first key is missing or empty,
            // and it defaults to "contain".
            String objectFit = com.alipay.mobile.beehive.utils.JSONUtils.a(jsonObject, "object-fit", "");
            if (TextUtils.isEmpty(objectFit)) {
                objectFit = com.alipay.mobile.beehive.utils.JSONUtils.a(jsonObject, "objectFit", "contain");
            }

            // "fill" turns center crop on and "contain" turns it off; any other value keeps the
            // builder setting.
            if (!TextUtils.isEmpty(objectFit)) {
                if (objectFit.equals("fill")) {
                    videoConfig.needCenterCrop = true;
                } else if (objectFit.equals("contain")) {
                    videoConfig.needCenterCrop = false;
                }
            }
            //手势相关
            uiConfig.needGestureOper = true;
            // General gestures stay on while page and progress gestures are forced off, whatever
            // the JSON holds.
            uiConfig.needPageGesture = false;
            uiConfig.needProgressGesture = false;
        } catch (Exception e) {
            RVLogger.e(TAG, e);
        }

        RVLogger.d(TAG, "pauseConfigJson, videoConfig=" + videoConfig);
        RVLogger.d(TAG, "pauseConfigJson, uiConfig=" + uiConfig);
    }

    /**
     * A null callback is allowed and nothing is sent for it.
     */
    protected void notifySuccess(BridgeCallback nativeCallBack) {
        if (nativeCallBack != null) {
            RVLogger.d(TAG, "notifySuccess");
            nativeCallBack.sendBridgeResponse(BridgeResponse.SUCCESS);
        }
    }

    /**
     * Messages are dropped without notice when no page is available, for example after it has been
     * collected; no callback is attached to them.
     */
    protected void sendMsgToH5(String key, JSONObject jsonObject) {
        Page outPage = this.getOutPageReference();
        if (outPage != null) {
            EngineUtils.sendToRender(outPage.getRender(), key, jsonObject, null);
        }
    }

    @Override
    public void onAttachedToWebView() {

    }

    @Override
    public void onDetachedToWebView() {

    }

    @Override
    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    /**
     * The host gets no snapshot from this view; a frame is available only through capture.
     */
    @Override
    public Bitmap getSnapshot() {
        return null;
    }

    /**
     * Returns null before getView has made a player and after onDestroy has released it.
     */
    public Bitmap capture() {
        if (playerView != null) {
            return playerView.capture();
        }
        return null;
    }
}
