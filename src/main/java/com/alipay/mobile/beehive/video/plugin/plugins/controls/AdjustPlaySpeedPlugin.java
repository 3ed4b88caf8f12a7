/*
 * Shows a right-hand panel that lists playback speeds and keeps its highlight in step with the
 * player's rate. The panel is a vertical list with a title row at child 0, followed by one
 * clickable row per speed; updateSpeedList rebuilds it from the parallel arrays speeds and
 * speedDescs. mCurrentIndex is the shared pointer into those arrays and decides which row is drawn
 * blue. A row click, setCustomSpeedData and the speed-changed event handled in consumeEvent all
 * move it. Clicking a row changes the player's rate, and the speed-changed event recolours the
 * rows through updateTextView and passes the new rate on as a text label.
 */
package com.alipay.mobile.beehive.video.plugin.plugins.controls;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.mobile.antui.utils.DensityUtil;
import com.alipay.mobile.beehive.utils.LogUtils;
import com.alipay.mobile.beehive.utils.event.PlayerEvent;
import com.alipay.mobile.beehive.video.plugin.base.BaseUIPlugin;
import com.alipay.mobile.beehive.video.view.BeeVideoPlayerView;
import com.alipay.mobile.beevideo.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class AdjustPlaySpeedPlugin  extends BaseUIPlugin {
    private static final String TAG = "AdjustPlaySpeedPlugin";
    private LinearLayout llContainer;
    /**
     * Labels and rates are parallel arrays: entry i of one describes entry i of the other, so both
     * must keep the same length.
     */
    private String[] speedDescs = new String[]{"0.8X", "1.0X", "1.25X", "1.5X", "2.0X"};
    private float[] speeds = new float[]{0.8F, 1F, 1.25F, 1.5F, 2F};
    /**
     * Index into speeds of the active rate. It starts at 1, which is the 1.0X entry of the default
     * arrays.
     */
    private int mCurrentIndex = 1;

    public AdjustPlaySpeedPlugin(Context context) {
        super(context);
    }

    public AdjustPlaySpeedPlugin(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdjustPlaySpeedPlugin(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public static AdjustPlaySpeedPlugin createPlugin(Context context, BeeVideoPlayerView playerView, FrameLayout bottomLayout) {
        AdjustPlaySpeedPlugin adjustPlaySpeedPlugin = new AdjustPlaySpeedPlugin(context);
        // The panel is 120dp wide, takes the full height of the bottom layout and is pinned to its
        // right edge.
        int width = DensityUtil.dip2px(context, 120f);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.RIGHT;
        bottomLayout.addView(adjustPlaySpeedPlugin, params);
        adjustPlaySpeedPlugin.hideControl(false);
        return adjustPlaySpeedPlugin;
    }

    public void setCustomSpeedData(float[] speedArr, String[] speedTitleArr) {
        // Rejects the whole update when either array is missing or their lengths differ, and keeps
        // the previous arrays.
        if (speedArr == null || speedTitleArr == null || speedArr.length != speedTitleArr.length) {
            LogUtils.d(TAG, "setCustomSpeedData illegal parameter, speeds="+speedArr+", speedDescs="+speedTitleArr);
            return;
        }
        this.speeds = speedArr;
        this.speedDescs = speedTitleArr;
        // Falls back to 1.0 when no player is attached yet.
        float currentSpeed = 1.0f;
        if (mPlayer != null) {
            currentSpeed = mPlayer.getPlayRate();
        }
        // Uses exact float comparison. For example, a current rate of 1.25 selects index 2 of
        // {0.8, 1, 1.25, 1.5, 2}. If no entry matches, mCurrentIndex keeps its old value; if
        // several match, the last one wins.
        for(int i = 0; i< speedArr.length; i++) {
            if (speedArr[i] == currentSpeed) {
                mCurrentIndex = i;
            }
        }
        LogUtils.d(TAG, "setCustomSpeedData defaultSpeed="+currentSpeed+", mCurrentIndex="+mCurrentIndex);
        // Rebuilds the rows only when the view is already inflated. Otherwise viewInflated builds
        // them later from the stored arrays.
        if (llContainer != null) {
            updateSpeedList(llContainer, speedTitleArr, speedArr);
        }
    }

    @Override
    protected  void onPlayerSet() {
        List<String> events = new ArrayList<>();
        events.add("beebus://playerinfo/player_speed_changed");
        // Passes the one event name that consumeEvent reacts to, together with this plugin, to the
        // player's event bus.
        mPlayer.getEventBus().a(events, this);
    }

    @Override
    public boolean consumeEvent(PlayerEvent event) {
        LogUtils.b(TAG, "consumeEvent, event=" + event);
        if ("beebus://playerinfo/player_speed_changed".equals(event.a)) {
            // Only Float payloads are handled. The label is built from the raw value, so 1.5f
            // gives "1.5X" whatever the matching speedDescs entry says.
            if (event.c instanceof Float) {
                String title = event.c + "X";
                // Stays -1 when the rate is not in speeds, and mCurrentIndex then keeps its
                // previous value.
                int index = -1;
                for (int i = 0; i < speeds.length; i++) {
                    if (speeds[i] == (Float) event.c) {
                        index = i;
                        mCurrentIndex = i;
                    }
                }
                updateTextView(index);
                // The label goes into the notify event's b field before the event is handed to the
                // bus.
                PlayerEvent notifyEvent = new PlayerEvent("/adjust_play_speed");
                notifyEvent.b = title;
                mPlayer.getEventBus().a(notifyEvent);
            }
        }
        // The event is always passed on to the base class, whether or not it was handled here.
        return super.consumeEvent(event);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_adjust_play_speed_view;
    }

    @Override
    protected void viewInflated(Context context, View rootView) {
        llContainer = rootView.findViewById(R.id.ll_speed_container);
        updateSpeedList(llContainer, speedDescs, speeds);
    }

    private void updateSpeedList(LinearLayout container, String[] titleArray, float[] speed) {
        // Does nothing on a missing container or mismatched arrays, which leaves the old rows in
        // place.
        if (container == null || titleArray == null || speed == null || titleArray.length != speed.length) {
            return;
        }
        // Clears the old rows so that the title sits at child 0 and speed i at child i+1, the
        // offset that updateTextView relies on.
        container.removeAllViews();
        // 添加标题
        TextView titleText = createSpeedTextView(mContext,"播放速度", -1 , -1, mCurrentIndex);
        if (titleText != null) {
            LinearLayout.LayoutParams titleLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            container.addView(titleText, titleLayoutParams);
        }
        // 添加各档倍速
        for (int i = 0; i < titleArray.length; i++) {
            String title = titleArray[i];
            TextView textView = createSpeedTextView(mContext,title, speed[i] , i, mCurrentIndex);
            if (textView != null) {
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                container.addView(textView, layoutParams);
            }
        }
    }

    private TextView createSpeedTextView(Context context, String title, final float speed, final int index, int currentIndex) {
        // An empty label yields no row, and the caller skips the null.
        if (TextUtils.isEmpty(title)) {
            return null;
        }
        LogUtils.b(TAG, "createSpeedTextView, text=" + title);
        TextView textView = new TextView(mContext);
        textView.setText(title);
        textView.setTextSize(DensityUtil.dip2px(mContext, 6));
        // Blue marks the active speed and white the rest; updateTextView uses the same two
        // colours.
        if (index == currentIndex) {
            textView.setTextColor(Color.argb(255, 16, 142, 233));
        } else {
            textView.setTextColor(Color.argb(255, 255, 255, 255));
        }
        textView.setGravity(Gravity.CENTER);
        int vPadding = DensityUtil.dip2px(context, 15);
        textView.setPadding(0, vPadding, 0, vPadding);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Needs a player and a positive rate. A paused player is started first, then the
                // rate is set, the index is recorded and the panel hides.
                if (mPlayer != null && speed > 0) {
                    if (!mPlayer.isPlaying()) {
                        mPlayer.play();
                    }
                    mPlayer.setPlayRate(speed);
                    mCurrentIndex = index;
                    hide();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        return textView;
    }

    private void updateTextView(final int index) {
        runOnUIThread(new Runnable() {
            @Override
            public void run() {
                // Touches views, so it runs through runOnUIThread. It returns early if the panel
                // has not been built yet.
                if (llContainer == null || llContainer.getChildCount() == 0) {
                    return;
                }
                int count = llContainer.getChildCount();
                for(int i=0; i< count; i++) {
                    View childView = llContainer.getChildAt(i);
                    if (childView != null && childView instanceof TextView) {
                        TextView textView = (TextView) childView;
                        // Child 0 is the title, so speed index k sits at child k+1. For example,
                        // index 2 (1.25X) colours child 3 blue and every other row white.
                        if (i-1 == index) {
                            textView.setTextColor(Color.argb(255, 16, 142, 233));
                        } else {
                            textView.setTextColor(Color.argb(255, 255, 255, 255));
                        }
                    }
                }
            }
        });

    }
}
