// Stand-in for com.alipay.mobile.beehive.video.view.BeeVideoPlayerView (beehive video player view): keeps the
// state its controls ask for (rate, full screen, which controls show) and an event bus. There is no video
// engine here: play() only logs that playback is not available and the view never plays.
package com.alipay.mobile.beehive.video.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.alipay.mobile.beehive.utils.event.BeeEventBus;
import com.alipay.mobile.beehive.utils.event.PlayerEvent;
import com.alipay.mobile.beehive.video.base.BasePlayerProxy;

import java.util.HashMap;
import java.util.Map;

public class BeeVideoPlayerView extends FrameLayout {
    private static final String TAG = "BeeVideoPlayerView";

    public enum PauseAction {
        ACTION_USER, ACTION_AUTO
    }

    public boolean mIsFullScreen;
    public boolean mAllowPlayIn4G;
    public boolean mHasReported;
    /** The controller that plays; none is made here (no engine), so it stays null unless a host sets one. */
    public BasePlayerProxy mVideoController;
    private final BeeEventBus mEventBus = new BeeEventBus();
    private final Map<String, Boolean> mControlsShowing = new HashMap<>();
    private float mPlayRate = 1.0f;

    public BeeVideoPlayerView(Context context) {
        super(context);
    }

    public BeeVideoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BeeVideoPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public BeeEventBus getEventBus() {
        return mEventBus;
    }

    public void play() {
        Log.w(TAG, "play: video playback is not available");
    }

    public void pause(PauseAction action) {
    }

    public void stop() {
    }

    public void realStop(boolean notify) {
    }

    public void release() {
    }

    public boolean isPlaying() {
        return false;
    }

    public float getPlayRate() {
        return mPlayRate;
    }

    /** Keeps the rate and tells the bus ("beebus://playerinfo/player_speed_changed"). */
    public void setPlayRate(float rate) {
        mPlayRate = rate;
        mEventBus.a(new PlayerEvent("beebus://playerinfo/player_speed_changed", TAG, rate));
    }

    public void switchFullScreen(boolean fullScreen) {
        mIsFullScreen = fullScreen;
    }

    public void setControlsVisChanged(boolean isShow, View control, String name) {
        mControlsShowing.put(name, isShow);
    }

    public boolean isControlShowing(String name) {
        Boolean showing = mControlsShowing.get(name);
        return showing != null && showing;
    }

    public void showOrHideAll(String from, boolean show, boolean isPlaying, boolean autoHide) {
        mEventBus.a(new PlayerEvent("beebus://ui/controls_vis_changed", "std_tool_bar", show));
    }

    public void showOrHidePlaySpeedPlugin() {
    }
}
