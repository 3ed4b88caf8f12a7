/*
 * Sizes a TextureView from the video dimensions and render mode held by a MeasureHelper.
 * setRealSize hands a new video size to the helper on the main thread and requests layout, and the
 * onMeasure pass that follows takes its measured width and height from the helper.
 */
package com.alipay.mediaflow.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.TextureView;

import com.alipay.mediaflow.view.base.MeasureHelper;

/**
 * 为了居中剪切
 */
public class MFCenterCropTextureView extends TextureView {
    private MeasureHelper mMeasureHelper = new MeasureHelper();
    /**
     * Bound to the main looper, so setRealSize may be called from a background thread while the
     * helper update and requestLayout still run on the UI thread.
     */
    private Handler        mHandler;

    public MFCenterCropTextureView(Context context) {
        super(context);
        mHandler = new Handler(Looper.getMainLooper());
    }

    public MFCenterCropTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mHandler = new Handler(Looper.getMainLooper());
    }

    public MFCenterCropTextureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mHandler = new Handler(Looper.getMainLooper());
    }

    public void setRendMode(String mode) {
        mMeasureHelper.setRendMode(mode);
    }

    public void setRealSize(final int width, final int height) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mMeasureHelper.setVideoSize(width, height);
                requestLayout();
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // onMeasure must end with setMeasuredDimension or the framework throws, so the helper's
        // result replaces the default TextureView size.
        mMeasureHelper.doMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(mMeasureHelper.getMeasuredWidth(),
                mMeasureHelper.getMeasuredHeight());
    }
}
