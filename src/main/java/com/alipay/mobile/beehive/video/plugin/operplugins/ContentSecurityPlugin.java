/*
 * Plugs an optional content-security module into the video player without a compile-time
 * dependency on it. Once a player is attached, onPlayerSet loads the module class by name and
 * builds it through reflection, passing in the player's event bus. It then sends an init event
 * carrying the business, app and video identifiers from the VideoConfig. For that to happen,
 * createPlugin must hand over the config before the player is attached. Later, setPlaying emits
 * playing or paused events on the same bus, while the inflated layout adds no behaviour of its
 * own.
 */
package com.alipay.mobile.beehive.video.plugin.operplugins;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.alipay.mobile.beehive.utils.LogUtils;
import com.alipay.mobile.beehive.utils.event.BeeEventBus;
import com.alipay.mobile.beehive.utils.event.PlayerEvent;
import com.alipay.mobile.beehive.video.base.UIConfig;
import com.alipay.mobile.beehive.video.base.VideoConfig;
import com.alipay.mobile.beehive.video.plugin.base.BaseUIPlugin;
import com.alipay.mobile.beevideo.R;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

public class ContentSecurityPlugin extends BaseUIPlugin {
    private static final String TAG = "ContentSecurityPlugin";
    /**
     * Instance of the reflectively loaded module. It is non-null once creation has succeeded, and
     * from then on every later onPlayerSet call skips the whole setup.
     */
    private Object mAlgorithmHolder;
    /**
     * Source of the init parameters. It stays null until setConfig is called, and while it is null
     * onPlayerSet creates nothing.
     */
    private VideoConfig mVideoConfig;

    public static ContentSecurityPlugin createPlugin(Context context, UIConfig baseConfig, VideoConfig videoConfig,
            FrameLayout bottomLayout) {
        LogUtils.b(TAG, "createPlugin");
        ContentSecurityPlugin contentSecurityPlugin = new ContentSecurityPlugin(context);
        // Stores the config now so that it is already present when onPlayerSet runs after the
        // player is attached.
        contentSecurityPlugin.setConfig(videoConfig);
        return contentSecurityPlugin;
    }

    public ContentSecurityPlugin(Context context) {
        super(context);
    }

    public ContentSecurityPlugin(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ContentSecurityPlugin(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onPlayerSet() {
        LogUtils.b(TAG, "onPlayerSet");
        try {
            if (mAlgorithmHolder == null) {
                // Class.forName throws rather than returning null when the class is absent. The
                // Throwable catch below turns that into a log entry, and the plugin then stays
                // inert.
                Class<?> cls = Class.forName("com.alipay.mobile.beehive.contentsec.ContentSecCenter");
                // If the player or the config is still missing here, mAlgorithmHolder stays null
                // and a later onPlayerSet call tries again.
                if (cls != null && mPlayer != null && mVideoConfig != null) {
                    // 初始化业务算法模块
                    Constructor<?> constructor = cls.getConstructor(BeeEventBus.class);
                    mAlgorithmHolder = constructor.newInstance(mPlayer.getEventBus());

                    // Any null config field goes into the HashMap as a null value, which HashMap
                    // accepts.
                    Map<String, String> startParams = new HashMap<>();
                    startParams.put("businessId", mVideoConfig.businessId); // 业务ID
                    startParams.put("appId", mVideoConfig.appId); // 小程序APPID
                    startParams.put("appVersion", mVideoConfig.appVersion); // 小程序版本
                    startParams.put("videoId", mVideoConfig.videoId); // 视频ID
                    // 发送初始化事件
                    PlayerEvent playerEvent = new PlayerEvent("beebus://consec/do_init");
                    // The parameter map travels in the event's c field.
                    playerEvent.c = startParams;
                    mPlayer.getEventBus().a(playerEvent);
                }
            }
        } catch (Throwable e) {
            LogUtils.a(TAG, e);
        }
    }

    @Override
    public void setPlaying(boolean isPlaying) {
        super.setPlaying(isPlaying);
        // Without a player there is no bus, so the state change is not sent. The playing or paused
        // event is chosen by mIsPlaying, read after the base call.
        if (mPlayer != null) {
            LogUtils.b(TAG, "setPlaying, isPlaying=" + isPlaying);
            if (mIsPlaying) {
                PlayerEvent playerEvent = new PlayerEvent("beebus://playerinfo/player_playing");
                mPlayer.getEventBus().a(playerEvent);
            } else {
                PlayerEvent playerEvent = new PlayerEvent("beebus://playerinfo/player_paused");
                mPlayer.getEventBus().a(playerEvent);
            }
        }
    }

    public void setConfig(VideoConfig videoConfig) {
        mVideoConfig = videoConfig;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_player_content_security;
    }

    @Override
    protected void viewInflated(Context context, View rootView) {

    }

    @Override
    public void releaseControl() {
        super.releaseControl();
    }
}
