/*
 * Shows the camera preview in a center-cropped TextureView, drawn by a GL render thread, and
 * passes preview frames to an MFDataListener. Frames enter through mPreviewCB. In steady-fps mode
 * each frame is copied into the one shared FrameWrapper, and a handler thread drains it every
 * mCapInterval ms, so a newer frame replaces one not yet sent. Otherwise frames go straight to the
 * listener, or to drawEffect and then onDrawFrame when isUsingExternalFrame() is true. Every
 * access to the shared frame synchronizes on mDataWrapper, and the expected call order is
 * construction, openAsync, close, then release.
 */
package com.alipay.mediaflow.extensions;

import android.app.Activity;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.opengl.EGLContext;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.TextureView;
import android.widget.FrameLayout;

import com.alipay.mediaflow.codecs.encoder.MFTextureHWEncoder;
import com.alipay.mediaflow.gles.MFGLRenderThread;
import com.alipay.mediaflow.protocols.MFDataProvider;
import com.alipay.mediaflow.utils.ConfigUtils;
import com.alipay.mediaflow.utils.LogProxy;
import com.alipay.mediaflow.view.MFCenterCropTextureView;
import com.alipay.mobile.antcamera.AntCameraInfoWrapper;
import com.alipay.mobile.antcamera.callbacks.ACCallbacks;
import com.alipay.mobile.antcamera.parameters.ACUserConfigure;
import com.alipay.mobile.antcamera.service.AntCameraService;
import com.alipay.mobile.antcamera.utils.FpsCalculator;
import com.alipay.mobile.antcamera.utils.LogCameraProxy;

public class AntCameraWithGLProvider extends AntCameraBaseProvider {

    /**
     * Single reusable frame slot shared by the camera callback and the capture loop; used set to
     * true means nothing is pending, so it starts true and the loop never sends a frame before the
     * first copy.
     */
    public static class FrameWrapper {
        boolean used = true;
        byte[] data;
        int width;
        int height;
        int format;
        ACUserConfigure.CameraFace face;
        Bundle bundle;
        long startTime;

        public void copyDataIn(byte[] data, int width, int height, int format, long startTime,
                               Bundle bundle) {
            // A null or empty frame returns with every field unchanged, so the previous frame
            // stays in the slot.
            if (data == null || width <= 0 || height <= 0) {
                return;
            }
            // The array is reused while frames keep the same byte length; a preview-size change
            // that alters the length allocates a new one.
            if (this.data == null || this.data.length != data.length) {
                this.data = new byte[data.length];
            }
            if (this.data == null) {
                return;
            }
            // Copies the bytes rather than keeping the reference, so the stored frame stays fixed
            // when the caller's array is later rewritten.
            System.arraycopy(data, 0, this.data, 0, this.data.length);
            this.width = width;
            this.height = height;
            this.format = format;
            this.bundle = bundle;
            this.startTime = startTime;
        }

        public void setFacing(ACUserConfigure.CameraFace f) {
            this.face = f;
        }

        public void clear() {
            this.data = null;
            this.bundle = null;
        }
    }

    protected static final String TAG = "AntCameraWithGLProvider";
    protected Activity mActivity;
    protected MFDataProvider.MFDataListener mDataListener;
    protected AntCameraService mProxy;
    protected MFCenterCropTextureView mTextureView;
    protected SurfaceTexture mPreviewTexture;
    protected MFGLRenderThread mfglRenderThread;
    /**
     * Counts the camera callback rate; mCapRunnableFpsCal counts the capture-loop rate, so the two
     * logs can be compared.
     */
    protected FpsCalculator mFpsCal = new FpsCalculator();
    protected FpsCalculator mCapRunnableFpsCal = new FpsCalculator();

    // stability
    private FrameWrapper mDataWrapper = new FrameWrapper();
    /**
     * Background loop created lazily by initHandler; release quits it and nulls both thread and
     * handler.
     */
    private HandlerThread mThread;
    private Handler mCapHandler;
    private static final int CAP_FRAME_MSG = 10000;
    /**
     * Gates both the preview callback and the loop's rescheduling; set in openAsync, cleared in
     * close.
     */
    private boolean mIsRunning = false;
    private boolean mUseSteadyFps = false;
    /**
     * Milliseconds between capture ticks, computed as 1000 / fps with integer division, e.g. 25
     * fps gives 40 ms and 30 fps gives 33 ms.
     */
    private int mCapInterval = 50;

    // configure
    protected ACUserConfigure mUserConfig = ACUserConfigure.create();

    /**
     * Reports camera readiness from the service rather than a stored flag.
     */
    public boolean getPushing() {
        return mProxy.isCameraReady();
    }

    public void setPushing(boolean pushing) {
        mProxy.setCameraEnabled(pushing);
    }

    @Override
    public void setMirror(final boolean mirrorHorizontal) {
        if (mfglRenderThread != null) {
            mfglRenderThread.setMirror(mirrorHorizontal);
        }
    }

    /**
     * Hands the preview size to the listener and sizes the view with height first, matching the
     * call in openAsync.
     */
    protected ACCallbacks.PrepareCallback mPrepareCB = new ACCallbacks.PrepareCallback() {
        @Override
        public final void onPrepared(AntCameraInfoWrapper info) {
            LogProxy.d(TAG, "onPrepared, info=" + info + ", mDataListener=" + mDataListener);
            if (mDataListener != null) {
                mDataListener.onPrepared(14, info.toPreviewInfo().getWidth(), info.toPreviewInfo().getHeight(), info.toPreviewInfo().getFormat(), null);
            }
            if (null != mTextureView) {
                mTextureView.setRealSize(info.toPreviewInfo().getHeight(), info.toPreviewInfo().getWidth());
            }
        }

        @Override
        public final void onError(int errorCode, String msg) {
            LogProxy.d(TAG, "onFailed, code=" + errorCode + ", msg=" + msg);
            if (mDataListener != null) {
                mDataListener.onError(errorCode, msg);
            }
        }
    };

    /**
     * Camera events reach the listener through the same onError as prepare failures.
     */
    protected ACCallbacks.EventCallback mEvenCB = new ACCallbacks.EventCallback() {
        @Override
        public final void onError(int event, String message) {
            LogProxy.d(TAG, "mEvenCB , code=" + event + ", msg=" + message);
            if (null != mDataListener) {
                mDataListener.onError(event, message);
            }
        }
    };

    protected ACCallbacks.PreviewCallback mPreviewCB  = new ACCallbacks.PreviewCallback() {
        @Override
        public final void onPreviewFrame(byte[] data, AntCameraInfoWrapper info) {
            // Drops frames before openAsync and after close; after release the null handler and
            // proxy also stop it.
            if (mDataWrapper == null || mCapHandler == null || mProxy == null || !mIsRunning) {
                return;
            }
            mFpsCal.recordFrame();
            mFpsCal.logFps(TAG, "[FpsCal]Camera.onPreviewFrame");
            long startTime = System.currentTimeMillis();
            // Steady mode only stores the frame here; delivery happens in handleCapture on the
            // handler thread.
            if (mUseSteadyFps) {
                long afterWaitTime = 0;
                long afterCopyDataTime = 0;
                // Lock wait is timed separately because handleCapture holds this lock while the
                // listener runs.
                synchronized (mDataWrapper) {
                    afterWaitTime = System.currentTimeMillis() - startTime;
                    // Any Throwable from the copy is swallowed so the camera callback always
                    // returns normally.
                    try {
                        mDataWrapper.copyDataIn(data, info.toPreviewInfo().getWidth(), info.toPreviewInfo().getHeight(), info.toPreviewInfo().getFormat(), info.toPreviewInfo().getStartTime(), null);
                        mDataWrapper.setFacing(mProxy.getConfigure().getFacing());
                        // Marks the slot pending; two frames within one interval overwrite each
                        // other and only the later one is sent.
                        mDataWrapper.used = false;
                    } catch (Throwable e) {
                    }
                    afterCopyDataTime = System.currentTimeMillis() - startTime;
                }
                long usedTime = System.currentTimeMillis() - startTime;
                // 50 ms is the slow-callback threshold, above the 40 ms interval at the default 25
                // fps.
                if (usedTime > 50) {
                    LogProxy.e(TAG, "[FpsCal]Camera.onPreviewFrame, cost too much time, usedTime=" + usedTime + " ms, waitForLockcost=" + afterWaitTime + "ms, copyDataCost=" + afterCopyDataTime);
                }
            } else {
                long afterDrawEffectTime = 0;
                // In external-frame mode the listener is fed from onDrawFrame, not here.
                if (isUsingExternalFrame()) {
                    synchronized (mDataWrapper) {
                        mDataWrapper.copyDataIn(data, info.toPreviewInfo().getWidth(), info.toPreviewInfo().getHeight(), info.toPreviewInfo().getFormat(), info.toPreviewInfo().getStartTime(), null);
                        mDataWrapper.setFacing(mProxy.getConfigure().getFacing());
                    }
                    drawEffect(mDataWrapper);
                    afterDrawEffectTime = System.currentTimeMillis() - startTime;
                } else {
                    if (mDataListener != null) {
                        // Direct mode passes the camera's own array, with a fresh Bundle holding
                        // the capture time under "camera_time".
                        Bundle bundle = new Bundle();
                        bundle.putLong("camera_time", info.toPreviewInfo().getStartTime());
                        mDataListener.onRecv(data, info.toPreviewInfo().getWidth(), info.toPreviewInfo().getHeight(), info.toPreviewInfo().getFormat(), bundle);
                    }
                }
                long usedTime = System.currentTimeMillis() - startTime;
                if (usedTime > 50) {
                    LogProxy.e(TAG, "[FpsCal]Camera.onPreviewFrame, cost too much time, totalCost=" + usedTime + " ms, drawEffectCost=" + afterDrawEffectTime);
                }
            }
        }
    };

    protected MFGLRenderThread.IDrawFrameListener mDrawFrameListener = new MFGLRenderThread.IDrawFrameListener() {
        @Override
        public final void onDrawFrame(long mediaTime, boolean encoderEnable) {
            // Used only in external-frame mode. This runs on the render thread and holds the
            // mDataWrapper lock, so it never reads a buffer that is being rewritten.
            if (mDataListener != null && mDataWrapper != null) {
                // A new Bundle is built per draw so the listener always gets the current
                // startTime.
                synchronized (mDataWrapper) {
                    Bundle bundle = new Bundle();
                    bundle.putLong("camera_time", mDataWrapper.startTime);
                    mDataWrapper.bundle = bundle;
                    mDataListener.onRecv(mDataWrapper.data, mDataWrapper.width, mDataWrapper.height, mDataWrapper.format, mDataWrapper.bundle);
                }
            }
        }
    };

    public AntCameraWithGLProvider(final Context context) {
        super(context);
        doInit(context);
    }

    public AntCameraWithGLProvider(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        doInit(context);
    }

    public AntCameraWithGLProvider(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        doInit(context);
    }

    private void doInit(Context context) {
        if (context instanceof Activity) {
            mActivity = (Activity) context;
        }
        // Configured fps defaults to 25, giving 40 ms; steady mode defaults to on.
        mCapInterval = 1000 / ConfigUtils.getIntValue("mf_livepush_capture_fps", 25);
        mUseSteadyFps = ConfigUtils.getBooleanValue("mf_livepush_steady_fps", true);
        // Routes the camera library's logging into LogProxy at matching levels; each method
        // returns 0.
        LogCameraProxy.setWorker(new LogCameraProxy.LogProxyWorker() {
            @Override
            public final int debug(String tag, String msg) {
                LogProxy.d(tag, msg);
                return 0;
            }

            @Override
            public final int info(String tag, String msg) {
                LogProxy.i(tag, msg);
                return 0;
            }

            @Override
            public final int warn(String tag, String msg) {
                LogProxy.w(tag, msg);
                return 0;
            }

            @Override
            public final int error(String tag, String msg) {
                LogProxy.e(tag, msg);
                return 0;
            }
        });
        mProxy = new AntCameraService();
        mProxy.setFrameListener(mPreviewCB);
        // Once the render thread has its SurfaceTexture, it is stored, preview starts on it, and
        // initEffect gets the EGL context.
        mfglRenderThread = new MFGLRenderThread(new MFGLRenderThread.ITexturePreparedListener() {
            @Override
            public final void onPrepared(EGLContext context, int textureId, SurfaceTexture textture) {
                LogProxy.e(TAG, "MFGLRenderThread.onPrepared, texture=" + textture);
                AntCameraWithGLProvider.this.mPreviewTexture = textture;
                mProxy.startPreviewWithTexture(mPreviewTexture);
                AntCameraWithGLProvider.this.initEffect(context);
            }
        });
        // doInit runs from the constructor, so an override of isUsingExternalFrame must not rely
        // on subclass instance fields, which are not yet initialized here.
        mfglRenderThread.setDrawExternalFrame(isUsingExternalFrame());
        if (isUsingExternalFrame()) {
            mfglRenderThread.setDrawFrameListener(mDrawFrameListener);
        }

        // mActivity stays null when the context is not an Activity, so the view is built with
        // the given context.
        mTextureView = new MFCenterCropTextureView(context);
        mTextureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public final void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                LogProxy.d(TAG, "onSurfaceTextureAvailable, surface=" + surface + ", width=" + width + ", height=" + height);
                // Exceptions from handing the surface to the render thread are swallowed.
                try {
                    mfglRenderThread.setSurfaceTexture(surface, width, height);
                } catch (Throwable e) {
                }
            }

            @Override
            public final void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
                LogProxy.d(TAG, "onSurfaceTextureSizeChanged, surface=" + surface + ", width=" + width + ", height=" + height);
                mfglRenderThread.onSurfaceChanged(width, height);
            }

            @Override
            public final boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                LogProxy.d(TAG, "onSurfaceTextureDestroyed, surface=" + surface);
                // Returning true lets the TextureView release its SurfaceTexture itself.
                return true;
            }

            @Override
            public final void onSurfaceTextureUpdated(SurfaceTexture surface) {
            }
        });
        FrameLayout.LayoutParams textureParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER);
        // The preview fills the provider and is centered in it.
        addView(mTextureView, textureParams);
        LogCameraProxy.info(TAG, "doInit, mCapInterval=" + mCapInterval);
    }

    @Override
    public int openAsync(final Bundle info, final MFDataProvider.MFDataListener l) {
        LogProxy.d(TAG, "openAsync, data=" + info + ", listener=" + l);
        mDataListener = l;
        // initHandler returns early when a thread exists, so reopening reuses the same loop.
        initHandler();

        int curCapWidth = info.getInt("previewWidth", 1280);
        int curCapHeight = info.getInt("previewHeight", 720);
        int curCapFacing = info.getInt("cameraFacing", 1);
        mUserConfig = ACUserConfigure.create()
                .setFacing(curCapFacing == 1 ? ACUserConfigure.CameraFace.Front : ACUserConfigure.CameraFace.Back)
                .setPreviewSize(curCapWidth, curCapHeight)
                .setSceneMode(ACUserConfigure.SceneMode.OnlyPreview);
        mTextureView.setRendMode("fill");
        mTextureView.setRealSize(curCapHeight, curCapWidth);
        if (mProxy != null) {
            mProxy.prepareCamera(mActivity, mUserConfig, mPrepareCB);
            mProxy.setEventCallback(mEvenCB);
            // If the render thread is already prepared, preview starts now; otherwise its
            // onPrepared callback starts it.
            if (null != mPreviewTexture) {
                mProxy.startPreviewWithTexture(mPreviewTexture);
            }
        }
        mIsRunning = true;
        if (mCapHandler != null) {
            // Clears any queued tick first so a reopen cannot run two loops at once.
            mCapHandler.removeMessages(CAP_FRAME_MSG);
            if (mUseSteadyFps) {
                // The first tick fires after one interval; handleCapture schedules each later one.
                mCapHandler.sendEmptyMessageDelayed(CAP_FRAME_MSG, mCapInterval);
            }
        }
        LogProxy.d(TAG, "openAsync finished");
        return 0;
    }

    /**
     * Passes the hardware encoder to the render thread.
     */
    public void setEncoderSurface(MFTextureHWEncoder encoder) {
        mfglRenderThread.setEncoderSurface(encoder);
    }

    @Override
    public void updateCaptureFps(int fps) {
        // A zero fps is rejected to avoid dividing by zero; otherwise the new interval applies
        // from the next reschedule, e.g. 15 fps gives 66 ms.
        if (fps == 0) {
            LogProxy.e(TAG, "updateCaptureFps, current fps=" + fps);
            return;
        }
        int interval = 1000 / fps;
        if (interval != mCapInterval) {
            mCapInterval = interval;
            LogProxy.i(TAG, "updateCaptureFps, current fps=" + fps);
        }
    }

    @Override
    public void enableOrDisableEncoder(boolean isEnable) {
        mfglRenderThread.enableOrDisableEncoder(isEnable);
    }

    @Override
    public void switchCamera() {
        LogProxy.d(TAG, "switchCamera");
        if (mProxy != null) {
            mProxy.switchCamera();
        }
    }

    @Override
    public void toggleTorch(final boolean on) {
        LogProxy.d(TAG, "toggleTorch");
        if (null != mProxy) {
            mProxy.setTorch(on);
        }
    }

    @Override
    public int getCameraFacing() {
        if (null == mProxy) {
            return 0;
        } else {
            ACUserConfigure userConfigure = mProxy.getConfigure();
            if (null == userConfigure) {
                return 1;
            } else {
                return userConfigure.getFacing() == ACUserConfigure.CameraFace.Back ? 0 : 1;
            }
        }
    }

    @Override
    public int close() {
        LogProxy.d(TAG, "close");
        mIsRunning = false;
        if (mProxy != null) {
            mProxy.stopAndReleaseCamera();
        }
        if (mCapHandler != null) {
            mCapHandler.removeMessages(CAP_FRAME_MSG);
        }
        LogProxy.d(TAG, "close finished");
        return 0;
    }

    @Override
    public int release() {
        LogProxy.d(TAG, "release");
        mfglRenderThread.release();
        if (mCapHandler != null) {
            mCapHandler.removeMessages(CAP_FRAME_MSG);
            mCapHandler = null;
        }
        if (mThread != null) {
            mThread.quit();
            mThread = null;
        }
        if (mDataWrapper != null) {
            mDataWrapper.clear();
        }
        // Releasing under the frame lock waits for any frame copy or handleCapture that holds it
        // to finish first.
        synchronized (mDataWrapper) {
            if (mProxy != null) {
                mProxy.stopAndReleaseCamera();
                mProxy.release();
                mProxy = null;
            }
        }
        LogProxy.d(TAG, "close finished");
        return 0;
    }

    private void initHandler() {
        // One thread serves every provider call; only CAP_FRAME_MSG does work, and other messages
        // are consumed without effect.
        if (mThread != null) {
            return;
        }
        mThread = new HandlerThread("AntCameraProvider");
        mThread.start();
        mCapHandler = new Handler(mThread.getLooper(), new Handler.Callback() {
            @Override
            public final boolean handleMessage(Message msg) {
                if (msg.what == CAP_FRAME_MSG) {
                    handleCapture();
                }
                return true;
            }
        });
    }

    private void handleCapture() {
        // Delivers the pending frame at most once, then reschedules itself; lock wait and effect
        // time are timed for the slow-tick log.
        long startTime = System.currentTimeMillis();
        long afterWaitTime = 0L, afterDrawEffectTime = 0L;
        synchronized (mDataWrapper) {
            afterWaitTime = System.currentTimeMillis() - startTime;
            mCapRunnableFpsCal.recordFrame();
            mCapRunnableFpsCal.logFps(TAG, "[FpsCal]CapRunnable.drawEffect");
            // A slot already marked used means no new frame arrived since the last tick, so
            // nothing is sent.
            if (!mDataWrapper.used) {
                if (isUsingExternalFrame()) {
                    drawEffect(mDataWrapper);
                    afterDrawEffectTime = System.currentTimeMillis() - startTime;
                } else {
                    if (mDataListener != null) {
                        Bundle bundle = new Bundle();
                        bundle.putLong("camera_time", mDataWrapper.startTime);
                        mDataWrapper.bundle = bundle;
                        mDataListener.onRecv(mDataWrapper.data, mDataWrapper.width, mDataWrapper.height, mDataWrapper.format, mDataWrapper.bundle);
                    }
                }
                mDataWrapper.used = true;
            }
        }
        // Reschedules only while running and only if no tick is queued, so the tick from openAsync
        // and this one never double up.
        if (mIsRunning && mCapHandler != null && !mCapHandler.hasMessages(CAP_FRAME_MSG)) {
            mCapHandler.sendEmptyMessageDelayed(CAP_FRAME_MSG, mCapInterval);
        }
        long usedTime = System.currentTimeMillis() - startTime;
        if (usedTime > 50) {
            LogProxy.e(TAG, "[FpsCal]CapRunnable.run, cost too much time, usedTime=" + usedTime + " ms, waitForLockcost=" + afterWaitTime + "ms, drawEffectCost=" + afterDrawEffectTime);
        }
    }

    /*
     * 配合onPreviewFrame的数据回调
     */
    public void initEffect(EGLContext context) {

    }
    /**
     * Subclass hook; handleCapture calls it with the frame lock held, while the direct path in
     * mPreviewCB calls it after releasing the lock.
     */
    public void drawEffect(final FrameWrapper wrapper) {

    }
    /**
     * Returning false keeps external-frame mode off; doInit reads this once to configure the
     * render thread.
     */
    public boolean isUsingExternalFrame() {
        return false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Defers entirely to the parent layout's measurement.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
