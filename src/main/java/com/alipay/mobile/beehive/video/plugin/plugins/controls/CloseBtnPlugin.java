/*
 * Puts a close button at the top-left of the video and lets the host decide whether closing stops
 * the player. A click reaches the operation listener installed in initViews, which asks
 * mPlayerListener through onStopClicked. Only on a true answer does it stop and then release the
 * player. createPlugin adds the button to the top layout and sets its initial visibility from
 * UIConfig.
 */
package com.alipay.mobile.beehive.video.plugin.plugins.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alipay.mobile.antui.iconfont.AUIconView;
import com.alipay.mobile.antui.utils.DensityUtil;
import com.alipay.mobile.beehive.video.base.UIConfig;
import com.alipay.mobile.beehive.video.base.VideoConfig;
import com.alipay.mobile.beehive.video.plugin.base.BaseUIPlugin;
import com.alipay.mobile.beehive.video.plugin.base.IPlayerPlugin;
import com.alipay.mobile.beevideo.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

/**
 * 退出按钮
 *
 */
public class CloseBtnPlugin extends BaseUIPlugin {
    private AUIconView ivCloseBtn;

    public static CloseBtnPlugin createPlugin(Context context, UIConfig baseConfig, VideoConfig videoConfig,
            FrameLayout topFrameLayout) {
        CloseBtnPlugin closeBtnPlugin = new CloseBtnPlugin(context);
        FrameLayout.LayoutParams closeBtnParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Sets 13dp top and left margins. No gravity is set, so the FrameLayout default places the
        // button in the top-left corner.
        closeBtnParams.setMargins(DensityUtil.dip2px(context, 13), DensityUtil.dip2px(context, 13), 0, 0);
        topFrameLayout.addView(closeBtnPlugin, closeBtnParams);
        // Initial visibility follows showCloseBtnWhenStarted.
        if (baseConfig.showCloseBtnWhenStarted) {
            closeBtnPlugin.showControl(false, false);
        } else {
            closeBtnPlugin.hideControl(false);
        }
        return closeBtnPlugin;
    }

    public CloseBtnPlugin(Context context) {
        super(context);
    }

    public CloseBtnPlugin(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CloseBtnPlugin(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void viewInflated(Context context, View rootView) {
        ivCloseBtn = (AUIconView) rootView.findViewById(R.id.iv_top_finish_play);
        ivCloseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without an operation listener the click is only tracked.
                if (mOperListener != null) {
                    mOperListener.onClose();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        initViews(this);
    }

    private void initViews(final CloseBtnPlugin closeBtnPlugin) {
        closeBtnPlugin.setOperListener(new IPlayerPlugin.BaseOperListener() {
            @Override
            public void onClose() {
                // A missing player listener counts as a refusal, so the player keeps running; the
                // host must return true to end playback.
                boolean isFinish = mPlayerListener != null ? mPlayerListener.onStopClicked() : false;
                if (isFinish) {
                    // Stop comes before release, so playback has ended before release is called.
                    mPlayer.stop();
                    mPlayer.release();
                }
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_close_btn_view;
    }

}
