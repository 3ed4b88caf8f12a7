/*
 * Shows a centered prompt for playback on a cellular network, with a "continue" button. Pressing
 * it marks the player as allowed to play in 4G, clears its mHasReported flag, starts playback,
 * reports "action_mobilenet_play" and hides the prompt. setFlowRate stores whether to show the
 * data size, and the size itself. Once the view is inflated, updateHint refreshes the text on the
 * UI thread. Before inflation, viewInflated applies the stored values.
 */
package com.alipay.mobile.beehive.video.plugin.plugins.prompts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alipay.mobile.beehive.video.base.UIConfig;
import com.alipay.mobile.beehive.video.base.VideoConfig;
import com.alipay.mobile.beehive.video.plugin.base.BaseUIPlugin;
import com.alipay.mobile.beehive.video.plugin.base.IPlayerPlugin;
import com.alipay.mobile.beevideo.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

/**
 * 蜂窝网络提示控件View
 */
public class MobileNetPromptPlugin extends BaseUIPlugin {
    private TextView tvNetworkHint;
    private View llPlay;

    /**
     * With these defaults the prompt shows the message without a size.
     */
    private long mFlowRate = 0L;
    private boolean mShowFlowRate = false;

    public MobileNetPromptPlugin(Context context) {
        super(context);
    }

    public MobileNetPromptPlugin(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MobileNetPromptPlugin(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public static MobileNetPromptPlugin createPlugin(Context context, UIConfig uiConfig, VideoConfig videoConfig,
                                                     FrameLayout container) {
        MobileNetPromptPlugin mobileNetPromptView = new MobileNetPromptPlugin(context);
        FrameLayout.LayoutParams controlLayoutLP = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        controlLayoutLP.gravity = Gravity.CENTER;
        container.addView(mobileNetPromptView, controlLayoutLP);
        mobileNetPromptView.hideControl(false);
        return mobileNetPromptView;
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_mobilenet_prompt;
    }

    @Override
    protected void viewInflated(Context context, View parentView) {
        tvNetworkHint = parentView.findViewById(R.id.tv_mobile_network_hint);
        llPlay = findViewById(R.id.ll_continue_play);

        llPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOperListener != null) {
                    mOperListener.onPlay();
                }

                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        //消费点击事件，不向下层传递
        parentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This listener only records the click, so taps on the prompt's background do
                // nothing else.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        initViews(this);

        // Applies any flow rate set before inflation.
        updateHint(mFlowRate);
    }

    private void initViews(MobileNetPromptPlugin self) {

        self.setOperListener(new IPlayerPlugin.BaseOperListener() {
            @Override
            public void onPlay() {
                mPlayer.mAllowPlayIn4G = true;
                mPlayer.mHasReported = false;
                mPlayer.mVideoController.startPlay();
                if (null != mPlayerListener) {
                    mPlayerListener.playerToolbarAction("action_mobilenet_play", true);
                }
                // The player flags are set and playback started before the prompt hides itself.
                self.hideControl(true);
            }
        });
    }

    public void setFlowRate(boolean showFlowRate, long flowRate) {
        mFlowRate = flowRate;
        mShowFlowRate = showFlowRate;

        // Before inflation only the fields are updated, and viewInflated shows them later.
        if (tvNetworkHint != null) {
            runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    // Reads the field when the task runs, so if several calls are queued, each
                    // shows the latest stored value.
                    updateHint(mFlowRate);
                }
            });
        }
    }

    private void updateHint(long flowRate) {
        //控制开关，是否显示该蜂窝网络下的流量信息
        if (flowRate <= 0 || !mShowFlowRate) {
            tvNetworkHint.setText(R.string.str_using_mobile_network_without_size);
        } else {
            // Divides by 1024×1024, so 524288 gives 0.5. A small positive value such as 50000
            // (about 0.048) is raised to 0.1.
            float mobileRate = flowRate / (1024f * 1024f);
            mobileRate = mobileRate < 0.1f ? 0.1f : mobileRate;
            String mobileErrorFormate = mContext.getResources().getString(R.string.str_using_mobile_network_with_size);
            // The resource string is used as a format, with the float filled in.
            String mobileError = String.format(mobileErrorFormate, mobileRate);

            tvNetworkHint.setText(mobileError);
        }
    }
}
