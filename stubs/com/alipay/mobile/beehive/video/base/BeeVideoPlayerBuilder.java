// Stand-in for com.alipay.mobile.beehive.video.base.BeeVideoPlayerBuilder (beehive video): builds the UI and
// video configs of a player, setter by setter.
package com.alipay.mobile.beehive.video.base;

public class BeeVideoPlayerBuilder {
    private final UIConfig uiConfig = new UIConfig();
    private final VideoConfig videoConfig = new VideoConfig();

    public BeeVideoPlayerBuilder setNeedBottomToolBar(boolean need, boolean showWhenStarted) {
        uiConfig.needBottomToolbar = need;
        uiConfig.showBottomBarWhenStarted = showWhenStarted;
        return this;
    }

    public BeeVideoPlayerBuilder setNeedCenterPlayBtn(boolean need, boolean showWhenStarted) {
        uiConfig.needCenterPlayBtn = need;
        uiConfig.showCenterPlayBtnWhenStarted = showWhenStarted;
        return this;
    }

    public BeeVideoPlayerBuilder setNeedCloseBtn(boolean need, int position, boolean showWhenStarted) {
        uiConfig.needBackView = need;
        uiConfig.showCloseBtnWhenStarted = need && showWhenStarted;
        return this;
    }

    public BeeVideoPlayerBuilder setNeedBufferingView(boolean need) {
        uiConfig.needBufferingView = need;
        return this;
    }

    public BeeVideoPlayerBuilder setToolbarStyle(boolean showPlayBtn, boolean showFullScreenBtn, boolean showMuteBtn) {
        uiConfig.showPlayBtn = showPlayBtn;
        uiConfig.showFullScreenBtn = showFullScreenBtn;
        uiConfig.showMuteBtn = showMuteBtn;
        return this;
    }

    public BeeVideoPlayerBuilder showFirstFrameAsPoster(boolean show) {
        uiConfig.showFirstFrameAsPoster = show;
        return this;
    }

    public BeeVideoPlayerBuilder setMobileNetHintLevel(int level) {
        uiConfig.mobileNetHintLevel = level;
        return this;
    }

    public BeeVideoPlayerBuilder setNeedMobileNetHint(boolean need) {
        uiConfig.mobileNetHintLevel = need ? 1 : 0;
        return this;
    }

    public BeeVideoPlayerBuilder setNeedErrorHint(boolean need) {
        uiConfig.needErrorHint = need;
        return this;
    }

    public UIConfig buildUIConfig() {
        return uiConfig;
    }

    public BeeVideoPlayerBuilder setVideoId(String videoId) {
        videoConfig.videoId = videoId;
        return this;
    }

    public BeeVideoPlayerBuilder setBusinessId(String businessId) {
        videoConfig.businessId = businessId;
        return this;
    }

    public BeeVideoPlayerBuilder setKeepScreenOn(boolean keepScreenOn) {
        videoConfig.keepScreenOn = keepScreenOn;
        return this;
    }

    public BeeVideoPlayerBuilder setNeedThumbnail(boolean needThumbnail) {
        videoConfig.needThumbnail = needThumbnail;
        return this;
    }

    public VideoConfig buildVideoConfig() {
        return videoConfig;
    }
}
