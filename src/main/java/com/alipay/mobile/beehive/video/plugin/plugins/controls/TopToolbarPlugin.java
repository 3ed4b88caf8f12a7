/*
 * Builds the strip across the top of the player, with a back button that toggles fullscreen and an
 * optional speed button that opens or closes the speed panel. createPlugin sets the speed flag,
 * adds the view 60dp tall at the top of the container and starts it hidden. When the layout is
 * inflated, viewInflated first calls initViews to install an operation listener. The back button's
 * click then goes through mOperListener to that listener, which flips fullscreen. The speed-button
 * flag and title are kept in fields so that values given before inflation are applied once the
 * views exist.
 */
package com.alipay.mobile.beehive.video.plugin.plugins.controls;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alipay.mobile.antui.iconfont.AUIconView;
import com.alipay.mobile.antui.utils.DensityUtil;
import com.alipay.mobile.beehive.utils.LogUtils;
import com.alipay.mobile.beehive.video.base.UIConfig;
import com.alipay.mobile.beehive.video.base.VideoConfig;
import com.alipay.mobile.beehive.video.plugin.base.BaseUIPlugin;
import com.alipay.mobile.beehive.video.plugin.base.IPlayerPlugin;
import com.alipay.mobile.beevideo.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

/**
 * Video 顶部视图
 * 由如下部分组成：
 * 全屏返回按钮
 * 倍速按钮（对应倍速面板）
*/
public class TopToolbarPlugin extends BaseUIPlugin {
    private static final String TAG = "TopToolbarView";
    private AUIconView backIcon;
    private TextView tvPlaySpeed;
    private String tvPlaySpeedTitle;

    /**
     * Kept so that setNeedAdjustSpeed can be called before the button exists; viewInflated reads
     * it then.
     */
    private boolean mNeedAdjustSpeed;

    public TopToolbarPlugin(Context context) {
        super(context);
    }

    public TopToolbarPlugin(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TopToolbarPlugin(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_top_toolbar_view;
    }

    @Override
    protected void viewInflated(Context context, View parentView) {
        // Must run before the back button can do anything, because its click only calls
        // mOperListener and that listener is set here.
        initViews(this);
        backIcon = parentView.findViewById(R.id.iv_top_back_btn);

        tvPlaySpeed = parentView.findViewById(R.id.tv_adjust_speed);
        // The speed button is shown here if setNeedAdjustSpeed(true) ran before inflation; a saved
        // title replaces the layout text only when non-empty.
        if (mNeedAdjustSpeed) {
            tvPlaySpeed.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(tvPlaySpeedTitle)) {
                tvPlaySpeed.setText(tvPlaySpeedTitle);
            }
        } else {
            tvPlaySpeed.setVisibility(View.GONE);
        }
        tvPlaySpeed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // mPlayer may not be attached yet, so a tap then only records the click.
                if (mPlayer != null) {
                    mPlayer.showOrHidePlaySpeedPlugin();
                }

                // Analytics click hook, reached whether or not the player responded.
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOperListener != null) {
                    mOperListener.onFullScreen();
                }

                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    /**
     * The installed listener reads the player's current mode and requests the opposite one, then
     * asks the player to refresh all controls with the tag "BackBtn-onFullScreen".
     */
    private void initViews(TopToolbarPlugin self) {
        self.setOperListener(new IPlayerPlugin.BaseOperListener() {
            @Override
            public void onFullScreen() {
                LogUtils.b(TAG, "BackBtn Operation, onFullScreen");
                // For example, when mIsFullScreen is true this leads to switchFullScreen(false),
                // which leaves fullscreen.
                boolean isFullScreen = mPlayer.mIsFullScreen;
                mPlayer.switchFullScreen(!isFullScreen);
                // The second argument is false while the "network_prompt" control is showing, and
                // true otherwise.
                mPlayer.showOrHideAll("BackBtn-onFullScreen",
                        !mPlayer.isControlShowing("network_prompt"),
                        mPlayer.isPlaying(), true);
            }
        });
    }

    /**
     * 是否允许进行播放速率调整
     *
     * @param state true：支持倍速调整，false 不支持倍速调整，不显示“倍速”按钮
     */
    public void setNeedAdjustSpeed(boolean state) {
        // The button follows state, so turning speed adjustment on after inflation shows it.
        mNeedAdjustSpeed = state;

        // Null before inflation; in that case only the stored flag changes and viewInflated
        // applies it.
        if (tvPlaySpeed != null) {
            tvPlaySpeed.setVisibility(state ? View.VISIBLE : View.GONE);
        }
    }

    public static TopToolbarPlugin createPlugin(Context context, UIConfig uiConfig, VideoConfig videoConfig,
                                                FrameLayout container) {
        TopToolbarPlugin topToolbarPlugin = new TopToolbarPlugin(context);
        // Runs before the view is inflated, so viewInflated already sees mNeedAdjustSpeed.
        topToolbarPlugin.setNeedAdjustSpeed(uiConfig.showAdjustPlaySpeed);

        // Full width and a fixed 60dp height, converted to pixels for the device density.
        FrameLayout.LayoutParams topParam = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(context, 60));
        topParam.gravity = Gravity.TOP;
        container.addView(topToolbarPlugin, topParam);
        // The toolbar begins hidden after it is added.
        topToolbarPlugin.hideControl(false);
        return topToolbarPlugin;
    }
}
