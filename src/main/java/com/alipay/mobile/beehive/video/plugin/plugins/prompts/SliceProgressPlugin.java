package com.alipay.mobile.beehive.video.plugin.plugins.prompts;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.LayerDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import com.alipay.mobile.antui.utils.DensityUtil;
import com.alipay.mobile.beehive.utils.LogUtils;
import com.alipay.mobile.beehive.utils.event.PlayerEvent;
import com.alipay.mobile.beehive.video.base.UIConfig;
import com.alipay.mobile.beehive.video.base.VideoConfig;
import com.alipay.mobile.beehive.video.plugin.base.BaseUIPlugin;
import com.alipay.mobile.beevideo.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 播放器底部切片进度视图View
 */
public class SliceProgressPlugin extends BaseUIPlugin {

    private final static String TAG = "SliceProgressPlugin";

    private SeekBar sbProgress;
    /**
     * Read only in viewInflated, so it must be set before inflation to take effect.
     */
    private String mSeekbarForeColor;

    public SliceProgressPlugin(Context context) {
        super(context);
    }

    public SliceProgressPlugin(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SliceProgressPlugin(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public static SliceProgressPlugin createPlugin(Context context, UIConfig uiConfig,
                                                   VideoConfig videoConfig, FrameLayout container) {
        SliceProgressPlugin progressView = new SliceProgressPlugin(context);
        FrameLayout.LayoutParams sliceProgressPLP = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(context, 2));
        sliceProgressPLP.gravity = Gravity.BOTTOM;
        container.addView(progressView, sliceProgressPLP);

        progressView.setSeekBarForeColor(uiConfig.seekbarForeColor);

        // If any of these options is set, the line starts hidden when the bottom bar shows at
        // start or always shows, and starts visible otherwise. If none is set, it always starts
        // visible.
        boolean hasBottomContent = uiConfig.needBottomToolbar
                || uiConfig.showMuteBtn
                || uiConfig.showFullScreenBtn;
        LogUtils.b(TAG, "createPlugin, hasBottomContent=" + hasBottomContent);
        if (hasBottomContent) {
            if (uiConfig.showBottomBarWhenStarted || uiConfig.alwaysShowBottomBar) {
                progressView.hideControl(false);
            } else {
                progressView.showControl(false, false);
            }
        } else {
            progressView.showControl(false, false);
        }

        return progressView;
    }

    @Override
    protected void onPlayerSet() {
        List<String> events = new ArrayList<String>();
        events.add("beebus://ui/controls_vis_changed");
        // Passes the one-item event list and this plugin to the player's event bus.
        mPlayer.getEventBus().a(events, this);
    }

    @Override
    public boolean consumeEvent(PlayerEvent event) {
        LogUtils.b(TAG, "consumeEvent, event=" + event);

        if ("beebus://ui/controls_vis_changed".equals(event.a)) {
            // The instanceof check also rejects null, and only Boolean payloads are acted on.
            if (event.c != null && event.c instanceof Boolean) {
                boolean toolbarShown = (boolean) event.c;
                String sign = event.b;

                LogUtils.b(TAG, "consumeEvent, show=" + toolbarShown + ", msg=" + sign);

                // Events with any other sign change nothing here.
                if ("std_tool_bar".equals(sign)) {
                    if (toolbarShown) {
                        hideControl(false);
                    } else {
                        showControl(false, false);
                    }
                }
            }
        }

        // The return value always comes from the base class, whether or not this method acted.
        return super.consumeEvent(event);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_player_slice_progress;
    }

    @Override
    protected void viewInflated(Context context, View parentView) {
        sbProgress = parentView.findViewById(R.id.sb_line_progress);
        // Removes the SeekBar's default padding so the line uses the full 2dp height.
        sbProgress.setPadding(0, 0, 0, 0);

        if (!TextUtils.isEmpty(mSeekbarForeColor)) {
            try {
                // A bad color string or an unexpected drawable type throws. The throw is caught
                // and logged, and the default color stays.
                int color = Color.parseColor(mSeekbarForeColor);

                LayerDrawable playprogress = (LayerDrawable) sbProgress.getProgressDrawable();
                ClipDrawable pro = (ClipDrawable) playprogress.findDrawableByLayerId(android.R.id.progress);
                // SRC_IN tints only the progress layer, so the background layer keeps its own
                // color.
                pro.setColorFilter(color, PorterDuff.Mode.SRC_IN);
            } catch (Throwable ex) {
                LogUtils.a(TAG, ex);
            }
        }
    }

    public void setSeekBarForeColor(String seekbarForeColor) {
        mSeekbarForeColor = seekbarForeColor;
    }

    @Override
    public void updateProgress(final long progress, final long duration, int cacheProgress) {
        // The single progress value is passed as both the media progress and the progress.
        updateProgress(progress, progress, duration, cacheProgress);
    }

    @Override
    public void updateProgress(final long mediaProgress, final long progress, final long duration,
                               int cacheProgress) {
        if (sbProgress == null) {
            // Updates that arrive before inflation are dropped.
            return;
        }

        runOnUIThread(new Runnable() {
            @Override
            public void run() {
                // Uses float division on a 0 to 1000 scale, so 30000 of 120000 gives 250. A
                // duration of 0 gives Infinity, or NaN when the progress is also 0, and the int
                // cast turns these into Integer.MAX_VALUE and 0.
                sbProgress.setProgress((int) (mediaProgress / (float) duration * 1000));
            }
        });
    }
}
