/*
 * Gives a player a Surface built from this view's SurfaceTexture, and sizes the view from the
 * video dimensions through a MeasureHelper. The texture listener caches the SurfaceTexture and its
 * Surface, then passes them to the ISurfaceListener set by setPlayerView unless an external
 * Surface is in use. A config switch picks one of two lifecycles. In the default one the view
 * keeps its texture across destroy and available cycles, and frees it only through a delayed,
 * cancellable task that releaseSurface or onDetachedFromWindow starts, depending on the API level.
 * In the other, each new texture replaces and frees the previous pair; size updates are posted to
 * the main thread, where measuring runs.
 */
package com.alipay.mediaflow.view.base;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;

import com.alipay.mediaflow.utils.ConfigUtils;
import com.alipay.mediaflow.utils.LogProxy;

/**
 * 基于TextureView的播放器的支撑View
 */
public class BaseTextureView extends TextureView {
    /**
     * The hash code keeps the log lines of several instances apart.
     */
    private final String TAG = "BaseTextureView["+hashCode()+"]";

    //测量帮助类
    private MeasureHelper mMeasureHelper = new MeasureHelper();

    //外部播放器，用于surface更新
    private BaseContainerView.ISurfaceListener mPlayer;

    //用于缓存SurfaceTexture的引用
    private SurfaceTexture mSurfaceTexture = null;
    //播放用的Surface，一般是使用SurfaceTexture构造而来的
    private Surface mPlayerSurface;

    //工作的Handler
    private Handler mHandler = new Handler(Looper.getMainLooper());

    public BaseTextureView(Context context) {
        super(context);
        // Registered in every constructor so that availability callbacks reach the caching logic
        // from the first layout on.
        setSurfaceTextureListener(mSurfaceListener);
    }

    public BaseTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSurfaceTextureListener(mSurfaceListener);
    }

    public BaseTextureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setSurfaceTextureListener(mSurfaceListener);
    }

    /**
     * 设置视频rend模式
     */
    public void setRendMode(String rendMode) {
        // Takes effect at the next measure pass; unlike setVideoSize it does not request a layout
        // itself.
        mMeasureHelper.setRendMode(rendMode);
    }

    /**
     * 播放器设置Surface，让播放器能够获取到Surface
     * @param surfaceListener 播放器SurfaceListener
     */
    public void setPlayerView(BaseContainerView.ISurfaceListener surfaceListener) {
        LogProxy.d(TAG, "setPlayerView, player="+surfaceListener);
        mPlayer = surfaceListener;

        // If the texture is already available, the framework will not call
        // onSurfaceTextureAvailable again. The cached Surface is handed over, or the listener is
        // called by hand, so that the new player still receives a Surface.
        if (isAvailable()) {
            // The cached Surface is reused only when it was built on the texture the view
            // currently shows, since under the default lifecycle the fields can outlive a
            // destroyed texture; in any other case the listener runs as if the texture had just
            // appeared.
            if (mPlayerSurface != null && mSurfaceTexture == getSurfaceTexture()) {
                if (mPlayer != null && !isUsingExternalSurface) {
                    mPlayer.setPlayerSurface(mPlayerSurface, getWidth(), getHeight());
                }
            } else {
                LogProxy.d(TAG, "setPlayerView, is already available, call onSurfaceTextureAvailable myself");
                mSurfaceListener.onSurfaceTextureAvailable(getSurfaceTexture(), getWidth(), getHeight());
            }
        } else {
            // Not yet available, so the framework's later onSurfaceTextureAvailable call delivers
            // the Surface to the new player through this listener.
            setSurfaceTextureListener(mSurfaceListener);
        }
    }

    /**
     * 设置视频的大小
     * @param width 视频宽
     * @param height 视频高
     */
    public void setVideoSize(final int width, final int height) {
        // Posted to the main looper so callers on any thread can report the size; the helper's
        // fields then change only on the thread that measures, and requestLayout makes onMeasure
        // pick up the new ratio.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mMeasureHelper.setVideoSize(width, height);
                requestLayout();
            }
        });
    }

    /**
     * surface监听器
     */
    private SurfaceTextureListener mSurfaceListener = new SurfaceTextureListener() {
        // Used only to limit the update log to every 100th frame.
        int frameCount = 0;
        
        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
            LogProxy.w(TAG, "onSurfaceTextureAvailable, surfaceTexture="+surface+", dimension="+width+"x"+height);

            // Read on every callback, so any config value other than the string true selects the
            // old branch for that event.
            boolean useNewMethod = "true".equals(ConfigUtils.getConfigWithDefaultValue("mediaflow_use_new_texture_method", "true"));
            if (useNewMethod) { //使用新的方法
                // Any release task posted by realRelease is cancelled first, so a texture that
                // returns within the delay keeps the cached pair alive.
                LogProxy.d(TAG, "onSurfaceTextureAvailable, use new method, mSurfaceTexture="+mSurfaceTexture);

                //释放任务取消
                mHandler.removeCallbacks(mReleaseRunnable);

                // setSurfaceTexture puts the cached texture back into the view in place of the
                // fresh one from the framework, so the Surface built on it stays usable and the
                // player is not called again.
                if (mSurfaceTexture != null) { //如果当前有可用的SurfaceTexture缓存
                    setSurfaceTexture(mSurfaceTexture); //使用上次缓存的SurfaceTexture
                } else {
                    //缓存surfaceTexture
                    mSurfaceTexture = surface;

                    // Built once per cached texture and reused by setPlayerView and size changes
                    // until internalRelease clears both fields.
                    mPlayerSurface = new Surface(surface);

                    if (mPlayer != null) {
                        if (!isUsingExternalSurface) { //如果没有使用外部surface则直接设置给播放器
                            mPlayer.setPlayerSurface(mPlayerSurface, width, height);
                        } else { //如果使用了外部surface，则忽略，等待外部设置
                            LogProxy.d(TAG, "Using external surface, ignore onSurfaceTextureAvailable callback");
                        }
                    }
                }
            } else { //使用旧的方法
                LogProxy.d(TAG, "onSurfaceTextureAvailable, use old method");

                // In the old lifecycle every available texture gets a new Surface, even when the
                // texture equals the cached one.
                Surface localSurface = new Surface(surface);
                if (mPlayer != null) {
                    if (!isUsingExternalSurface) { //如果没有使用外部surface则直接设置给播放器
                        mPlayer.setPlayerSurface(localSurface, width, height);
                    } else { //如果使用了外部surface，则忽略，等待外部设置
                        LogProxy.d(TAG, "Using external surface, ignore onSurfaceTextureAvailable callback");
                    }
                }

                // The previous texture and Surface are kept here and freed on their own after the
                // fields are overwritten. Whether they are freed depends on the API-level config.
                final Surface oldSurface = mPlayerSurface;
                final SurfaceTexture oldTexture = mSurfaceTexture;

                mSurfaceTexture = surface;
                mPlayerSurface = localSurface;
                // Passing null when the texture did not change keeps the texture now in use from
                // being released together with the old Surface.
                releaseReplaced(oldSurface, oldTexture == surface ? null : oldTexture);
            }
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
            LogProxy.w(TAG, "onSurfaceTextureSizeChanged, surfaceTexture="+surface+", dimension="+width+"x"+height);

            // Re-sends the cached Surface so the player learns the new dimensions; no new Surface
            // is created.
            if (mPlayer != null && !isUsingExternalSurface) {
                mPlayer.setPlayerSurface(mPlayerSurface, width, height);
            }
        }

        @Override
        public boolean onSurfaceTextureDestroyed(final SurfaceTexture surfaceTexture) {
            LogProxy.w(TAG, "onSurfaceTextureDestroyed, surfaceTexture="+surfaceTexture);

            boolean useNewMethod = "true".equals(ConfigUtils.getConfigWithDefaultValue("mediaflow_use_new_texture_method", "true"));
            if (useNewMethod) { //使用新的方法
                LogProxy.d(TAG, "onSurfaceTextureDestroyed, use new method");
                // Returning false tells the framework not to release the texture, which is what
                // lets onSurfaceTextureAvailable reattach the cached SurfaceTexture later; freeing
                // it is left to realRelease.
                return false;
            } else { //使用旧方法实现
                LogProxy.d(TAG, "onSurfaceTextureDestroyed, use old method");
                //检测是否需要延迟释放
                boolean needDelayRelease = false;
                String needReleaseLevel = ConfigUtils.getConfigWithDefaultValue("mediaflow_delay_release_level",
                        "28");
                String currentLevel = String.valueOf(Build.VERSION.SDK_INT);
                if (!TextUtils.isEmpty(needReleaseLevel) && !TextUtils.isEmpty(currentLevel)) {
                    // A substring match of the SDK level within the configured string, so a value
                    // such as 28,29 selects both API 28 and API 29.
                    if (needReleaseLevel.contains(currentLevel)) {
                        needDelayRelease = true;
                    }
                }

                // Both paths return false, so the framework leaves the texture to the app; on
                // matching levels it is released 500 ms later, on others this branch does not
                // release it.
                if (needDelayRelease) {
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (surfaceTexture != null) {
                                try {
                                    LogProxy.d(TAG, "onSurfaceTextureDestroyed, delayed task, do release surface="+ surfaceTexture);
                                    surfaceTexture.release();
                                } catch (Throwable e) {
                                    LogProxy.e(TAG, "onSurfaceTextureDestroyed, delayed task, do release Exception occurs!!!");
                                    LogProxy.e(TAG, e);
                                }
                            }
                        }
                    }, 500);
                    return false;
                }
                return false;
            }
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surface) {
            frameCount++;
            if (frameCount % 100 == 0) {
                LogProxy.d(TAG, "onSurfaceTextureUpdated, surface="+surface);
            }
        }
    };

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        LogProxy.w(TAG, "onMeasure, size="+View.MeasureSpec.getSize(widthMeasureSpec)+"x"+View.MeasureSpec.getSize(heightMeasureSpec));

        mMeasureHelper.doMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(mMeasureHelper.getMeasuredWidth(), mMeasureHelper.getMeasuredHeight());
    }

    /************************* Surface 主动释放 ***************************/
    /**
     * 释放surface
     */
    public synchronized void releaseSurface() {
        try {
            String releaseLevelConfig = ConfigUtils.getConfigWithDefaultValue("mediaflow_delay_release_on_detached_api_level", "31");
            int minApiLevel = Integer.valueOf(releaseLevelConfig);
            LogProxy.d(TAG, "releaseSurface called, minApiLevel="+minApiLevel);
            // For a given API level only one of releaseSurface and onDetachedFromWindow starts the
            // release: here levels at or above the configured minimum (31 by default), on detach
            // the levels below it. A non-numeric config value throws inside the try, and no
            // release is started.
            if (Build.VERSION.SDK_INT >= minApiLevel) {
                LogProxy.d(TAG, "releaseSurface， call realRelease");
                realRelease();
            }
        } catch (Throwable e) {
            LogProxy.e(TAG, e);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        LogProxy.e(TAG, "onAttachedToWindow");
    }

    @Override
    protected void onDetachedFromWindow() {
        LogProxy.e(TAG, "onDetachedFromWindow");
        super.onDetachedFromWindow();

        try {
            String releaseLevelConfig = ConfigUtils.getConfigWithDefaultValue("mediaflow_delay_release_on_detached_api_level", "31");
            int minApiLevel = Integer.valueOf(releaseLevelConfig);
            LogProxy.d(TAG, "onDetachedFromWindow called, minApiLevel="+minApiLevel);
            // Example: on API 30 with the default 31, detaching schedules the release and a later
            // releaseSurface call does nothing.
            if (Build.VERSION.SDK_INT < minApiLevel) {
                LogProxy.d(TAG, "onDetachedFromWindow， call realRelease");
                realRelease();
            }
        } catch (Throwable e) {
            LogProxy.e(TAG, e);
        }
    }

    //释放任务
    private Runnable mReleaseRunnable = new Runnable() {
        @Override
        public void run() {
            // One shared instance, so removeCallbacks in onSurfaceTextureAvailable cancels every
            // pending release at once.
            internalRelease();
        }
    };

    //真正的去做释放，按配置的时延延迟执行
    private void realRelease() {
        // The delay defaults to 300 ms; an empty or unparsable value leaves it at 0, so the
        // release runs at the next turn of the main looper.
        int delayTime = 0;
        try {
            String delayTimeString = ConfigUtils.getConfigWithDefaultValue("mediaflow_delay_release_surfacetexture_time",
                    "300");
            if (!TextUtils.isEmpty(delayTimeString)) {
                delayTime = Integer.valueOf(delayTimeString);
            }
        } catch (Throwable e) {
        }
        LogProxy.d(TAG, "realRelease, delayTime="+delayTime);
        // Repeated calls queue repeated runs; the first frees both objects and later ones find the
        // fields null and only log.
        mHandler.postDelayed(mReleaseRunnable, delayTime);
    }

    //延迟释放被替换下来的Surface和SurfaceTexture，条件与releaseSurface一致
    private void releaseReplaced(final Surface oldSurface, final SurfaceTexture oldTexture) {
        int delayTime = 0;
        try {
            // Below the configured API level the replaced pair is not freed here at all, and the
            // same holds when the level cannot be parsed.
            int minApiLevel = Integer.valueOf(ConfigUtils.getConfigWithDefaultValue("mediaflow_delay_release_on_detached_api_level", "31"));
            if (Build.VERSION.SDK_INT < minApiLevel) {
                return;
            }
        } catch (Throwable e) {
            LogProxy.e(TAG, e);
            return;
        }
        try {
            // Unlike realRelease, an empty value throws here and leaves the delay at 0; each call
            // posts its own task, and no reference to it is kept, so it cannot be cancelled.
            delayTime = Integer.valueOf(ConfigUtils.getConfigWithDefaultValue("mediaflow_delay_release_surfacetexture_time", "300"));
        } catch (Throwable e) {
        }
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (oldSurface != null) {
                    oldSurface.release();
                }
                if (oldTexture != null) {
                    oldTexture.release();
                }
            }
        }, delayTime);
    }

    /**
     * 设置是否使用外部的Surface
     * @param isUsingExternalSurface 如果为true，会忽略onSurfaceTextureAvailable回调，不把Surface设置给播放器
     */
    public void setUsingExternalSurface(boolean isUsingExternalSurface) {
        // This only affects later Surface hand-overs to the player. A Surface already handed to
        // the player is not withdrawn.
        this.isUsingExternalSurface = isUsingExternalSurface;
    }

    //是否使用了外部的Surface
    private boolean isUsingExternalSurface;

    //真正的Surface释放
    private void internalRelease() {
        // The Surface is released before the texture it was built on; nulling both makes the next
        // default-lifecycle onSurfaceTextureAvailable build a fresh pair instead of reattaching.
        if (mPlayerSurface != null) {
            LogProxy.d(TAG, "realRelease called, call Surface.release(), mPlayerSurface="+mPlayerSurface);
            mPlayerSurface.release();
            mPlayerSurface = null;
        } else {
            LogProxy.d(TAG, "realRelease called, mPlayerSurface is null!!");
        }

        if (mSurfaceTexture != null) {
            LogProxy.d(TAG, "realRelease called, call SurfaceTexture.release(), mSurfaceTexture="+mSurfaceTexture);
            mSurfaceTexture.release();
            mSurfaceTexture = null;
        } else {
            LogProxy.d(TAG, "realRelease called, mSurfaceTexture is null!!");
        }
    }
}
