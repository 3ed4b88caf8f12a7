/*
 * A FrameLayout that hosts a BaseTextureView child for video output and remembers the render mode:
 * contain, fill or back_blur. createTextureView builds the child when first needed, using the
 * current mode, the external-surface flag and the surface listener, or reuses a BaseTextureView
 * already at index 0. Later video-size, blur-mode and release calls are forwarded to that child
 * when it exists. Subclasses hook in through init, which every constructor calls.
 */
package com.alipay.mediaflow.view.base;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;

import com.alipay.mediaflow.utils.LogProxy;

public class BaseContainerView extends FrameLayout {
    public static final String MODE_CONTAIN = "contain";
    public static final String MODE_FILL = "fill";
    public static final String MODE_BACKGROUND_BLUR = "back_blur";

    /**
     * Includes hashCode so log lines from several containers can be told apart.
     */
    private final String TAG = "BaseContainerView[" + hashCode() + "]";

    protected Context mContext;
    /**
     * Read when the texture child is created; only setModeBackgroundBlur also pushes a change to
     * an existing child.
     */
    protected String mMode = MODE_CONTAIN;

    private BaseTextureView mTextureView;
    /**
     * Copied into the child only at creation, so it must be set before createTextureView.
     */
    private boolean isUsingExternalSurface;

    public BaseContainerView(Context context) {
        super(context);
        init(context);
    }

    public BaseContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BaseContainerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Called from the constructors before subclass fields are initialized; overrides must call
     * super to keep mContext set.
     */
    protected void init(Context context) {
        mContext = context;
        // An alpha of 0 makes the container transparent.
        setBackgroundColor(Color.argb(0, 0, 0, 0));
    }

    /**
     * Only stores the mode, so it affects texture views created afterwards, not one that already
     * exists.
     */
    public void setCenterCropped() {
        mMode = MODE_FILL;
        LogProxy.d(TAG, "setCenterCropped, mMode=" + mMode);
    }

    public void setAutoFitCenter() {
        mMode = MODE_CONTAIN;
        LogProxy.d(TAG, "setAutoFitCenter, mMode=" + mMode);
    }

    public void setModeBackgroundBlur() {
        mMode = MODE_BACKGROUND_BLUR;
        if ( mTextureView != null ) {
            mTextureView.setRendMode(mMode);
        }
        LogProxy.d(TAG, "setModeBackgroundBlur, mMode=" + mMode);
    }

    /**
     * Dropped, apart from the log line, if no texture view has been created yet.
     */
    public void setVideoSize(int w, int h) {
        if (mTextureView != null) {
            mTextureView.setVideoSize(w, h);
        }
        LogProxy.d(TAG, "setVideoSize, width=" + w + ", height=" + h);
    }

    public void release() {
        LogProxy.d(TAG, "release, call YoukuTextureView.releaseSurface");
        if(mTextureView != null) {
            mTextureView.releaseSurface();
        }
    }

    public TextureView createTextureView(final ISurfaceListener l) {
        LogProxy.e(TAG, "createTextureView");
        // Only child 0 is checked; when it is reused, it keeps the listener from its first
        // creation and l is not applied.
        if (getChildCount() > 0) {
            View v = getChildAt(0);
            if (v != null && v instanceof BaseTextureView) {
                LogProxy.e(TAG, "createTextureView, already Existed, just return it!");
                mTextureView = (BaseTextureView) v;
                return mTextureView;
            }
        }
        mTextureView = new BaseTextureView(mContext);
        mTextureView.setUsingExternalSurface(isUsingExternalSurface);
        mTextureView.setRendMode(mMode);
        mTextureView.setPlayerView(l);
        // Fills the container and is centered.
        LayoutParams params = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT,
                Gravity.CENTER);
        addView(mTextureView, params);
        return mTextureView;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        LogProxy.d(TAG, "onMeasure, dimension=" + MeasureSpec.getSize(widthMeasureSpec) + "x" + MeasureSpec.getSize(heightMeasureSpec));

        // Measures every child again using the container's own specs.
        measureChildren(widthMeasureSpec, heightMeasureSpec);
    }

    public TextureView getTextureView() {
        return mTextureView;
    }

    public interface ISurfaceListener {
        void setPlayerSurface(Surface surface, int width, int height);
    }

    public void setUsingExternalSurface(boolean usingExternalSurface) {
        isUsingExternalSurface = usingExternalSurface;
    }
}
