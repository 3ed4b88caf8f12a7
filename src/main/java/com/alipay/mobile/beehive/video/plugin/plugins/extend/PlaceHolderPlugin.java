/*
 * Shows a full-size cover image over the player, and a tap on it calls onPlay on the operation
 * listener. createPlugin stores the placeholder id and drawable, adds the plugin to fill the
 * container and shows it at once. The image view exists only after viewInflated runs. Before then,
 * the drawable, id and touch listener are held in fields, and viewInflated applies all of them to
 * the image. That method also hands the id and drawable to BeeImageLoader.
 */
package com.alipay.mobile.beehive.video.plugin.plugins.extend;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.alipay.mobile.beehive.video.base.UIConfig;
import com.alipay.mobile.beehive.video.base.VideoConfig;
import com.alipay.mobile.beehive.video.plugin.base.BaseUIPlugin;
import com.alipay.mobile.beehive.video.utils.BeeImageLoader;
import com.alipay.mobile.beevideo.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

/**
 * 占位图plugin
 */
public class PlaceHolderPlugin extends BaseUIPlugin {

    private ImageView ivPlaceHolder;

    private Drawable mPlaceDrawable;

    private String mPlaceHolderId;

    private View.OnTouchListener mTouchListener;

    /**
     * Each plugin gets its own loader, which is used once in viewInflated.
     */
    private BeeImageLoader mBeeImageLoader = new BeeImageLoader("beehive");

    public PlaceHolderPlugin(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public PlaceHolderPlugin(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PlaceHolderPlugin(Context context) {
        super(context);
    }

    public static PlaceHolderPlugin createPlugin(Context context, UIConfig uiConfig, VideoConfig videoConfig,
                                                 FrameLayout container) {


        PlaceHolderPlugin plugin = new PlaceHolderPlugin(context);
        plugin.setPlaceHolderDrawable(uiConfig.placeHolderId, uiConfig.placeHolderDefaultDrawable, videoConfig.businessId);
        container.addView(plugin, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // Shown right away so the cover is visible before playback begins.
        plugin.showControl(false, false);

        return plugin;
    }


    @Override
    protected void viewInflated(Context context, View parentView) {
        ivPlaceHolder = findViewById(R.id.iv_place_holder);

        ivPlaceHolder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This class installs no operation listener of its own, so a tap does nothing
                // unless one has been set from outside.
                if (null != mOperListener) {
                    mOperListener.onPlay();
                }

                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // A listener that setOnTouchListener stored before inflation is attached here.
        if (null != mTouchListener) {
            ivPlaceHolder.setOnTouchListener(mTouchListener);
        }

        // The drawable is set directly first, and the loader call that follows gets the same
        // drawable, which may be null.
        if (mPlaceDrawable != null) {
            ivPlaceHolder.setImageDrawable(mPlaceDrawable);
        }

        mBeeImageLoader.loadFrameFromLocalId(ivPlaceHolder, mPlaceHolderId, mPlaceDrawable);
    }

    /**
     * Only stores the values, which viewInflated reads, so a call after inflation does not change
     * the image shown.
     */
    public void setPlaceHolderDrawable(String placeHolderId, Drawable placeHolderDrawable, String businessId) {
        mPlaceHolderId = placeHolderId;
        mPlaceDrawable = placeHolderDrawable;
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_place_holder;
    }

    @Override
    public void setOnTouchListener(View.OnTouchListener l) {
        // Overridden so that touches go to the image view rather than the plugin's own view. The
        // listener is stored as well so that viewInflated can attach it when this is called before
        // the image exists.
        mTouchListener = l;
        if (ivPlaceHolder != null) {
            ivPlaceHolder.setOnTouchListener(l);
        }
    }
}
