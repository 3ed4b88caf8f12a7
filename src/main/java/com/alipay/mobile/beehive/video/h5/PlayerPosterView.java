/*
 * A poster overlay that shows a video's first frame under a centre play button and a buffering
 * spinner. loadFrameFromVideo picks one of three BeeImageLoader routes; bitmaps that come back
 * through callbacks are posted through a Handler before being set on the placeholder image. start,
 * show and hide switch the spinner, the button and the whole overlay. setConfig decides whether
 * the play button may appear, and setOnClickListener wires clicks to that button only.
 */
package com.alipay.mobile.beehive.video.h5;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alipay.mobile.antui.basic.AUProgressBar;
import com.alipay.mobile.beehive.utils.LogUtils;
import com.alipay.mobile.beehive.video.base.UIConfig;
import com.alipay.mobile.beehive.video.utils.BeeImageLoader;
import com.alipay.mobile.beevideo.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class PlayerPosterView extends RelativeLayout {
    private static final String TAG = "PlayerPosterView";
    private ImageView ivPlaceHolder;
    private ImageView ivPlayBtn;
    private AUProgressBar pbBuffering;
    private Context mContext;
    /**
     * A no-argument Handler binds to the looper of the thread that builds the view, so showBitmap
     * sets the image on that thread whatever thread the loader calls back on.
     */
    private Handler mHandler = new Handler();

    private BeeImageLoader mBeeImageLoader = new BeeImageLoader("beehive");
    /**
     * Starts as true; only setConfig changes it, and show reads it before revealing the button.
     */
    private boolean mNeedCenterPlayBtn = true;

    public PlayerPosterView(Context context) {
        super(context);
        initView(context);
    }

    public PlayerPosterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PlayerPosterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Every constructor calls this; it inflates the layout into this view and keeps references to
     * the three children used later.
     */
    private void initView(Context context) {
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.layout_player_poster, this);
        ivPlaceHolder = findViewById(R.id.iv_cover_poster);
        ivPlayBtn = findViewById(R.id.iv_cover_play);
        pbBuffering = findViewById(R.id.pb_buffering);
    }

    public void loadFrameFromVideo(String videoUrl, final String userId, boolean upsLoad, boolean isLocalId) {
        LogUtils.b(TAG, "loadFrameFromVideo, path=" + videoUrl);
        // upsLoad takes precedence, so isLocalId is looked at only when upsLoad is false.
        if (upsLoad) {
            mBeeImageLoader.loadFrameFromUps(mContext, videoUrl, userId, new BeeImageLoader.ILoadListener() {
                @Override
                public void onSuccess(String url, Bitmap bitmap) {
                    LogUtils.b(TAG, "loadFrameFromVideo, onSuccess, url=" + url);
                    showBitmap(bitmap);
                }

                @Override
                public void onFailed(int code, Exception e) {
                    // A failure is only logged, and the placeholder keeps whatever image it
                    // already had.
                    LogUtils.d(TAG, "loadFrameFromVideo, code=" + code + ", e=" + e);
                }
            });
        }
        else if (isLocalId) {
            if (!TextUtils.isEmpty(videoUrl) && videoUrl.contains("|")) {
                // Only the part after the first "|" is kept, so "a|b" becomes "b".
                videoUrl = videoUrl.substring(videoUrl.indexOf("|") + 1);
            }
            // This route gets the image view itself, so it does not go through showBitmap or the
            // Handler.
            mBeeImageLoader.loadFrameFromLocalId(ivPlaceHolder, videoUrl, null);
        }
        else {
            mBeeImageLoader.loadBitmapFromUrlOrLocalPath(videoUrl, new BeeImageLoader.ILoadListener() {
                @Override
                public void onSuccess(String url, Bitmap bitmap) {
                    LogUtils.b(TAG, "loadFrameFromVideo, onSuccess, url=" + url);
                    showBitmap(bitmap);
                }

                @Override
                public void onFailed(int code, Exception e) {
                    LogUtils.d(TAG, "loadFrameFromVideo, code=" + code + ", e=" + e);
                }
            });
        }
    }

    public void setConfig(UIConfig config) {
        if (config != null) {
            mNeedCenterPlayBtn = config.needCenterPlayBtn;
        }

        // This only hides the button; a config that allows it does not bring it back here, but
        // show will.
        if (!mNeedCenterPlayBtn) {
            ivPlayBtn.setVisibility(View.GONE);
        }
    }

    private void showBitmap(final Bitmap bitmap) {
        // Null or recycled bitmaps are skipped, so no recycled image is ever posted to the view.
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }

        LogUtils.b(TAG, "showBitmap, bitmap size=" + bitmap.getWidth() + "x" + bitmap.getHeight());
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                ivPlaceHolder.setImageBitmap(bitmap);
            }
        });
    }

    /**
     * Playback is starting: the spinner is shown and the play button is hidden until show is
     * called again.
     */
    public void start() {
        pbBuffering.setVisibility(VISIBLE);
        ivPlayBtn.setVisibility(GONE);
    }

    public void hide() {
        setVisibility(GONE);
    }

    /**
     * The spinner is cleared and the button comes back only if the config allows it.
     */
    public void show() {
        pbBuffering.setVisibility(GONE);
        if (mNeedCenterPlayBtn) {
            ivPlayBtn.setVisibility(VISIBLE);
        }
        setVisibility(VISIBLE);
    }

    /**
     * The listener goes on the play button, not on the overlay itself; before l runs, the spinner
     * is shown and the button hidden, and the click is then passed to SensorsData tracking.
     */
    @Override
    public void setOnClickListener(final OnClickListener l) {
        if (ivPlayBtn != null) {
            ivPlayBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pbBuffering.setVisibility(VISIBLE);
                    ivPlayBtn.setVisibility(GONE);
                    l.onClick(v);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

}
