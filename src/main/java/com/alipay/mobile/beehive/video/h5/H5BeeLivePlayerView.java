/*
 * Connects a live-stream player embedded in an H5 page to the page's bridge messages. getView
 * creates the player through H5BeePlayerFactory, marks it as live, applies any "data" parameter
 * and posts "nbcomponent.canrender". onReceivedRender then applies the render JSON and passes
 * videoConfig and uiConfig to the player. Both configs are shared, mutable state that
 * parseConfigJson rewrites on each call. Page commands arrive through onReceivedMessage, while
 * player events come back through onReceiveNativeEvent and handleState and are forwarded as
 * "nbcomponent.live-player.*" messages.
 */
package com.alipay.mobile.beehive.video.h5;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.beehive.utils.JSONUtils;
import com.alipay.mobile.beehive.utils.LogUtils;
import com.alipay.mobile.beehive.video.base.BeeVideoPlayerBuilder;
import com.alipay.mobile.beehive.video.base.UIConfig;
import com.alipay.mobile.beehive.video.base.VideoConfig;
import com.alipay.mobile.beehive.video.h5.base.BeeBaseEmbedView;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.nebula.util.H5Utils;

import java.util.Map;

/**
 * @description: 作为beehive H5组件的Presenter，负责容器与播放器的交互。
 */
public class H5BeeLivePlayerView extends BeeBaseEmbedView implements BeeVideoPlayerViewWrapper.IEventListener {

    /**
     * One builder produces both configs: every UI element it offers is switched off, and the video
     * config starts with a business id and keep-screen-on set, while the id itself is filled later
     * from the "src" key.
     */
    public H5BeeLivePlayerView() {
        LogUtils.d("H5BeePlayerView[DOWN]" , "H5BeeLivePlayerView Constructed, hash=" + hashCode());
        BeeVideoPlayerBuilder builder = new BeeVideoPlayerBuilder();
        uiConfig = builder.setNeedBottomToolBar(false, false).setNeedCenterPlayBtn(false, false)
                .setNeedCloseBtn(false, 0, false).setNeedBufferingView(false).setToolbarStyle(false, false, false)
                .setNeedMobileNetHint(false).buildUIConfig();
        videoConfig = builder.setVideoId("").setBusinessId("NBVideoPlayerComponent").setKeepScreenOn(true)
                .setNeedThumbnail(false).buildVideoConfig();
    }

    /**
     * Stays null until getView gets a view from the factory; the handlers return early while it is
     * null.
     */
    private BeeVideoPlayerViewWrapper playerView;
    private UIConfig uiConfig;
    private VideoConfig videoConfig;
    /**
     * Set only when onWebViewPause actually paused playback. onWebViewResume clears it and
     * resumes playback.
     */
    private boolean mPausedBySystem = false;

    /**
     * With an "id" parameter, the view id gets it as a suffix, for example "v1" with id "p"
     * becomes "v1_p", and "p" is passed as the cache id. Returns null when the context is gone or
     * the factory yields no view.
     */
    @Override
    public View getView(int width, int height, String viewId, String type, Map<String,String> param) {
        LogUtils.b("H5BeePlayerView[DOWN]" , "getView, viewId="+viewId+", mType="+type+", dimension="+width+"x"+height+", params="+param);
        Context context = mContext.get();
        if (context == null) return null;
        String cacheId = "";
        if (param != null && param.containsKey("id") ) {
            viewId += "_"+param.get("id");
            cacheId = param.get("id");
        }
        playerView = H5BeePlayerFactory.getInstance().createView(context, viewId, cacheId, this);
        if(playerView == null){
            return null;
        }
        playerView.setLive(true);

        // A malformed "data" string is logged and skipped, so the view is still returned and
        // announced.
        if(param != null){
            String data = param.get("data");
            if(!TextUtils.isEmpty(data)){
                try {
                    com.alibaba.fastjson.JSONObject dataJson = JSON.parseObject(data);
                    if (dataJson != null) {
                        parseConfigJson(dataJson);
                    }
                }catch (Exception e){
                    LogUtils.a("H5BeePlayerView", e);
                }
            }
        }

        // The canrender message carries the player's key as "elementid", so the page can address
        // the later render call to this element.
        JSONObject jsonParam = new JSONObject();
        jsonParam.put("elementid", playerView.getKey());
        sendMsgToH5("nbcomponent.canrender", jsonParam, null);
        return playerView;
    }

    @Override
    public void onReceivedRender(JSONObject jsonObject, H5BridgeContext bridgeContext) {
        LogUtils.b("H5BeePlayerView[DOWN]" , "onReceivedRender, jsonObject="+jsonObject);
        if (playerView == null) {
            LogUtils.d("H5BeePlayerView[DOWN]" , "onReceivedRender, playerView is null!");
            return;
        }

        // App id and version stay empty when the page reference is gone.
        String appId = "";
        String appVersion = "";
        if(mH5Page != null && mH5Page.get() != null) {
            appId = H5Utils.getString(mH5Page.get().getParams(), "appId");
            appVersion = H5Utils.getString(mH5Page.get().getParams(), "appVersion");
        }
        LogUtils.b("H5BeePlayerView", "onReceivedRender, appId="+appId +", appVersion="+appVersion);
        playerView.setAppId(appId, appVersion);
        // The JSON is parsed before setPlayerConfig, so the player receives configs that already
        // include this render call's values.
        parseConfigJson(jsonObject);

        boolean autoplay = JSONUtils.a(jsonObject, "autoplay", false);

        playerView.setPlayerConfig(videoConfig, uiConfig, autoplay);
        int direction = JSONUtils.a(jsonObject, "direction", -100);
        playerView.setFullScreenDirection(direction);

        // The bridge gets a success reply only on this path; the early return for a missing player
        // sends none.
        notifySuccess(bridgeContext);
    }

    @Override
    public void onEmbedViewVisibilityChanged(int width, int height, String viewId, String type, Map<String, String> map, int visibility) {
        super.onEmbedViewVisibilityChanged(width, height,viewId,type,map,visibility);
        if(playerView!=null){
            playerView.visChanged(visibility);
        }
    }

    @Override
    public void onWebViewResume(){
        super.onWebViewResume();
        if(mPausedBySystem){
            mPausedBySystem = false;
            if (playerView != null) {
                playerView.resumePlay();
            }
        }

    }
    @Override
    public void onWebViewPause(){
        super.onWebViewPause();
        // Playback is paused only when it is running, so a video the user had paused is not
        // restarted by onWebViewResume.
        if (playerView != null && playerView.isPlaying()) {
            playerView.pausePlay();
            mPausedBySystem = true;
        }
    }

    @Override
    public void onReceivedMessage(String actionType, JSONObject jsonObject, H5BridgeContext bridgeContext) {
        LogUtils.b("H5BeePlayerView[DOWN]" , "onReceivedMessage, actionType="+actionType+", data="+jsonObject);
        // An empty action or a missing player returns without replying to the bridge.
        if (TextUtils.isEmpty(actionType) || playerView == null) {
            return;
        }

        try {
            // Unknown action types match no case but still reach notifySuccess; an exception
            // thrown by the player is logged and skips the reply.
            switch (actionType) {
                case "play":
                    // Play starts from videoConfig.startPlayPos, whose value comes from the
                    // configs built in this class.
                    playerView.startPlay(videoConfig.startPlayPos);
                    break;
                case "stop":
                    playerView.stopPlay();
                    break;
                case "pause":
                    playerView.pausePlay();
                    break;
                case "resume":
                    playerView.resumePlay();
                    break;
                case "mute":
                    // Mute is changed only when the message contains "ison"; otherwise the current
                    // state is kept.
                    if (jsonObject != null && jsonObject.containsKey("ison")) {
                        boolean muteState = JSONUtils.a(jsonObject, "ison", false);
                        playerView.setMute(muteState);
                    }
                    break;
                case "requestFullScreen":
                    int direction = 0;
                    if(jsonObject != null && jsonObject.containsKey("direction")){
                        // The float result is truncated by the int cast, so 90.7 becomes 90;
                        // without a "direction" key the value stays 0.
                        direction = (int)JSONUtils.a(jsonObject, "direction", 0.01f);
                    }
                    playerView.enterFullScreen(direction);
                    break;
                case "exitFullScreen":
                    playerView.exitFullScreen();
                    break;
            }

            notifySuccess(bridgeContext);

        }catch (Exception e) {
            LogUtils.a("H5BeePlayerView", e);
        }
    }

    /**
     * BeeVideoPlayerViewWrapper 触发的事件，透传给H5
     */
    @Override
    public void onReceiveNativeEvent(H5Event event) {
        {
            LogUtils.b("H5BeePlayerView[UP]" , "onReceiveNativeEvent, event="+event);
            if (playerView == null) {
                LogUtils.d("H5BeePlayerView" , "onReceiveNativeEvent, playerView is null!");
                return;
            }
            // Both payloads are keyed by the player's "element" key so the page can tell which
            // component sent them.
            JSONObject json = new JSONObject();
            JSONObject data = new JSONObject();
            data.put("element", playerView.getKey());

            // Error events send their code through onChangeState; state events go to handleState,
            // which builds its own payload. Screen events are sent only when extra is a Boolean,
            // with desc as the direction. Any other event is dropped.
            switch (event.event) {
                case -1: // error
                    data.put("code", event.code);
                    json.put("data", data);
                    LogUtils.d("H5BeePlayerView" , "onReceiveNativeEvent, EVENT_ERROR, json=" + json.toJSONString());
                    sendMsgToH5("nbcomponent.live-player.onChangeState", json, null);

                    break;
                case 0: // player state
                    handleState(event);
                    break;
                case 2: // screen changed
                    if(event.extra != null && event.extra instanceof  Boolean){
                        boolean isFullScreen = (Boolean)event.extra;
                        data.put("fullScreen", isFullScreen);
                        data.put("direction", event.desc);
                        json.put("data", data);
                        LogUtils.b("H5BeePlayerView" , "onReceiveNativeEvent, EVENT_SCREEN_CHANGED, json=" + json.toJSONString());
                        sendMsgToH5("nbcomponent.live-player.onFullScreenChange", json, null);
                    }
                    break;
            }



        }
    }

    /**
     * Translates player state codes into page codes: 0→2006, 2→2005, 1→2004, 3→2007. Any other
     * code sends nothing.
     */
    private void handleState(H5Event event){
        JSONObject json = new JSONObject();
        JSONObject data = new JSONObject();
        data.put("element", playerView.getKey());

        switch (event.code){
            case 0: // stop
                data.put("code", 2006);
                json.put("data", data);
                LogUtils.e("H5BeePlayerView[UP]" , "onReceiveNativeEvent-handleState, CODE_STATE_INFO_STOP, jsonObject="+json.toJSONString());
                sendMsgToH5("nbcomponent.live-player.onChangeState", json, null);

                break;
            case 2: // pause
                data.put("code", 2005);
                json.put("data", data);
                LogUtils.e("H5BeePlayerView[UP]" , "onReceiveNativeEvent-handleState, CODE_STATE_INFO_PAUSE, jsonObject="+json.toJSONString());
                sendMsgToH5("nbcomponent.live-player.onChangeState", json, null);

                break;
            case 1: // playing
                data.put("code", 2004);
                json.put("data", data);
                LogUtils.e("H5BeePlayerView[UP]" , "onReceiveNativeEvent-handleState, CODE_STATE_INFO_PLAYING, jsonObject="+json.toJSONString());
                sendMsgToH5("nbcomponent.live-player.onChangeState", json, null);

                break;
            case 3: // loading
                data.put("code", 2007);
                json.put("data", data);
                LogUtils.e("H5BeePlayerView[UP]" , "onReceiveNativeEvent-handleState, CODE_STATE_INFO_LOADING, jsonObject="+json.toJSONString());
                sendMsgToH5("nbcomponent.live-player.onChangeState", json, null);

                break;
        }

    }
    /**
     * 解析H5侧配置数据
     */
    private void parseConfigJson(JSONObject jsonObject) {
        // Each key overwrites one config field. Fields read before an exception keep their new
        // values, and later ones keep their old values, because the catch wraps the whole block.
        LogUtils.b("H5BeePlayerView[DOWN]" , "parseConfigJson, jsonObject="+jsonObject.toJSONString());
        try {
            // The current video id is the fallback, so a render call without "src" keeps an id set
            // earlier from "data".
            videoConfig.videoId = JSONUtils.a(jsonObject, "src", videoConfig.videoId);
            // Unlike "src" and "muted", a missing "mode" resets the field to "live" rather than
            // keeping the previous value.
            videoConfig.playMode = JSONUtils.a( jsonObject, "mode", "live");
            videoConfig.isMuteWhenPlaying = JSONUtils.a( jsonObject, "muted", videoConfig.isMuteWhenPlaying);

            // Only "vertical" (1) and "horizontal" (0) change playOrientation; any other string
            // leaves it as it was.
            String orientation = JSONUtils.a( jsonObject, "orientation", "vertical");
            if("vertical".equals(orientation)){
                videoConfig.playOrientation = 1;
            }else if("horizontal".equals(orientation)){
                videoConfig.playOrientation = 0;
            }

            // Missing cache keys reset the times to 1.0 and 3.0 on every call.
            videoConfig.minCacheTime = JSONUtils.a(jsonObject, "min-cache", 1.0f);
            videoConfig.maxCacheTime = JSONUtils.a(jsonObject, "max-cache", 3.0f);

            // "extra-info" arrives as a JSON string and is parsed separately; invalid JSON is
            // logged and the previous extraInfo is kept.
            String extraInfo = JSONUtils.a(jsonObject, "extra-info", "");
            if(!TextUtils.isEmpty(extraInfo)){
                try{
                    videoConfig.extraInfo = (JSONObject) JSONObject.parse(extraInfo);
                }catch (Exception e){
                    LogUtils.a("H5BeePlayerView", e);
                }
            }

            /*---------UI-config-----------*/
            uiConfig.needBottomToolbar = false;
            // These UI flags are forced on every call, whatever the JSON says.
            uiConfig.needCenterPlayBtn = false;
            uiConfig.needBackView = true;

            // "fill" turns center-crop on and "contain" turns it off; any other value leaves the
            // previous setting.
            String objectFit = JSONUtils.a(jsonObject, "object-fit", "contain");
            if(!TextUtils.isEmpty(objectFit)){
                if(objectFit.equals("fill")){
                    videoConfig.needCenterCrop = true;
                }else if(objectFit.equals("contain")){
                    videoConfig.needCenterCrop = false;
                }
            }

            // Gestures stay enabled, while page and progress gestures are turned off on every
            // call.
            uiConfig.needGestureOper = true;
            uiConfig.needPageGesture = false;
            uiConfig.needProgressGesture = false;

        }catch (Exception e){
            LogUtils.a("H5BeePlayerView", e);
        }
        LogUtils.b("H5BeePlayerView", "pauseConfigJson, videoConfig="+videoConfig);
        LogUtils.b("H5BeePlayerView", "pauseConfigJson, uiConfig="+uiConfig);
    }
}
