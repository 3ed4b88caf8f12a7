// Stand-in for com.alipay.mobile.beehive.video.plugin.base.LazyLoadView (beehive video): a FrameLayout that
// inflates its layout the first time it is shown, and tells a listener when it shows or hides.
package com.alipay.mobile.beehive.video.plugin.base;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

public abstract class LazyLoadView extends FrameLayout {
    public interface IVisibleListener {
        void onShow(boolean isShow);
    }

    protected Context mContext;
    protected boolean mInflated;
    private IVisibleListener mVisibleListener;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public LazyLoadView(Context context) {
        this(context, null);
    }

    public LazyLoadView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LazyLoadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    protected abstract int getLayoutId();

    protected abstract void viewInflated(Context context, View rootView);

    private void inflateIfNeeded() {
        if (!mInflated) {
            mInflated = true;
            View root = LayoutInflater.from(mContext).inflate(getLayoutId(), this, true);
            viewInflated(mContext, root);
        }
    }

    public void setVisibleListener(IVisibleListener listener) {
        mVisibleListener = listener;
    }

    /** Shows the control (inflating it first if need be); no animation here. */
    public void showControl(boolean animate, boolean autoHide) {
        inflateIfNeeded();
        setVisibility(View.VISIBLE);
        if (mVisibleListener != null) {
            mVisibleListener.onShow(true);
        }
    }

    public void hideControl(boolean animate) {
        setVisibility(View.GONE);
        if (mVisibleListener != null) {
            mVisibleListener.onShow(false);
        }
    }

    public void hide() {
        hideControl(false);
    }

    public boolean isShowing() {
        return mInflated && getVisibility() == View.VISIBLE;
    }

    protected void runOnUIThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mMainHandler.post(runnable);
        }
    }
}
