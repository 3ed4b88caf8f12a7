/*
 * Provides the play/pause button centred over the video. createView attaches the button to the
 * player, sizes and centres it, and shows or hides it according to UIConfig. A click is routed by
 * the current mIsPlaying state to the operation listener that initView installs. That listener
 * drives the player, notifies mPlayerListener and updates the other controls. The button image is
 * redrawn from mIsPlaying after inflation and on every setPlaying call, and visibility changes are
 * reported to the player and announced on the event bus.
 */
package com.alipay.mobile.beehive.video.plugin.plugins.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.alipay.mobile.antui.utils.DensityUtil;
import com.alipay.mobile.beehive.utils.LogUtils;
import com.alipay.mobile.beehive.utils.event.PlayerEvent;
import com.alipay.mobile.beehive.video.base.UIConfig;
import com.alipay.mobile.beehive.video.base.VideoConfig;
import com.alipay.mobile.beehive.video.plugin.base.BaseUIPlugin;
import com.alipay.mobile.beehive.video.plugin.base.IPlayerPlugin;
import com.alipay.mobile.beehive.video.plugin.base.LazyLoadView;
import com.alipay.mobile.beehive.video.view.BeeVideoPlayerView;
import com.alipay.mobile.beevideo.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

/**
 * 中心播放按钮ui组件
 *
 */
public class CenterPlayBtnPlugin extends BaseUIPlugin {
    private static final String TAG = "CenterPlayBtnView";

    private ImageView ivPlayBtn;

    public static CenterPlayBtnPlugin createView(Context context, BeeVideoPlayerView playerView, UIConfig baseConfig, VideoConfig videoConfig,
            FrameLayout parentLayout) {
        CenterPlayBtnPlugin centerPlayBtnPlugin = new CenterPlayBtnPlugin(context);
        centerPlayBtnPlugin.setPlayer(playerView);
        // The view is a 70dp square with 10dp padding on each side. That leaves a 50dp area for
        // the icon, while taps are accepted across the whole 70dp.
        int minPadding = DensityUtil.dip2px(context, 10);
        centerPlayBtnPlugin.setPadding(minPadding, minPadding, minPadding, minPadding); // 可点区域往外扩
        int centerBtnWidth = DensityUtil.dip2px(context, 70);
        FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(centerBtnWidth, centerBtnWidth);
        params1.gravity = Gravity.CENTER;
        parentLayout.addView(centerPlayBtnPlugin, params1);
        // Initial visibility follows showCenterPlayBtnWhenStarted.
        if (baseConfig.showCenterPlayBtnWhenStarted) {
            centerPlayBtnPlugin.showControl(false, false);
        } else {
            centerPlayBtnPlugin.hideControl(false);
        }
        return centerPlayBtnPlugin;
    }

    public CenterPlayBtnPlugin(Context context) {
        super(context);
    }

    public CenterPlayBtnPlugin(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CenterPlayBtnPlugin(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void viewInflated(Context context, View rootView) {
        ivPlayBtn = rootView.findViewById(R.id.iv_center_play_btn);
        ivPlayBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing happens without an operation listener. Otherwise the current state picks
                // pause or play, so the same button toggles.
                if (mOperListener != null) {
                    if (mIsPlaying) {
                        LogUtils.b(TAG, "call onPause");
                        mOperListener.onPause();

                    } else {
                        LogUtils.b(TAG, "call onPlay");
                        mOperListener.onPlay();
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // The operation listener is supplied after the click handler is set. The image is then
        // synced once, so it matches any setPlaying call made before inflation.
        initView(this);
        updatePlayImg();
    }

    private void initView(final CenterPlayBtnPlugin centerPlayBtnPlugin) {
        centerPlayBtnPlugin.setOperListener(new IPlayerPlugin.BaseOperListener() {
            @Override
            public void onPlay() {
                // Starts playback, reports the action with true, then calls showOrHideAll. onPause
                // mirrors this, passing false both in the report and as the third showOrHideAll
                // flag.
                mPlayer.play();
                if (mPlayerListener != null) {
                    mPlayerListener.playerToolbarAction("action_center_play", true);
                }
                mPlayer.showOrHideAll("CenterBtn-onPlay", true, true, true);
            }

            @Override
            public void onPause() {
                mPlayer.pause(BeeVideoPlayerView.PauseAction.ACTION_USER);
                if (mPlayerListener != null) {
                    mPlayerListener.playerToolbarAction("action_center_play", false);
                }
                mPlayer.showOrHideAll("CenterBtn-onPause", true, false, true);
            }
        });
        centerPlayBtnPlugin.setVisibleListener(new LazyLoadView.IVisibleListener() {
            @Override
            public void onShow(boolean isShow) {
                if (mPlayer != null) {
                    // Both the player and the event bus learn of each visibility change, tagged
                    // with the same "center_play_btn" key.
                    mPlayer.setControlsVisChanged(isShow, centerPlayBtnPlugin, "center_play_btn");
                    PlayerEvent playerEvent = new PlayerEvent("beebus://ui/controls_vis_changed", "center_play_btn", isShow);
                    mPlayer.getEventBus().a(playerEvent);
                }
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_center_toolbar;
    }

    @Override
    public void setPlaying(boolean isPlaying) {
        super.setPlaying(isPlaying);
        updatePlayImg();
    }

    private void updatePlayImg() {
        // There is no image view before inflation; viewInflated calls this method again once it
        // exists.
        if (ivPlayBtn == null) {
            return;
        }
        // The change runs through runOnUIThread and picks the pause icon while playing and the
        // play icon otherwise.
        runOnUIThread(new Runnable() {
            @Override
            public void run() {
                if (mIsPlaying) {
                    ivPlayBtn.setImageResource(R.drawable.video_pause);
                } else {
                    ivPlayBtn.setImageResource(R.drawable.video_play);
                }
            }
        });

    }

}
