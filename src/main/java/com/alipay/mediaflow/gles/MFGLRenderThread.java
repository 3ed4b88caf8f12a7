/*
 * Runs every GL call on one dedicated HandlerThread: the public methods post messages to a Handler
 * bound to that thread's looper, and handleMessage dispatches them to setup, drawing and teardown.
 * The constructor queues creation of the EglCore, and a later screen surface message builds the
 * screen EGL surface, the draw program and an inner SurfaceTexture, which are handed to the
 * prepared listener. Frames then come either from that inner SurfaceTexture, whose frame-available
 * callback posts MSG_DRAW_FRAME, or from drawExternalTexture, which posts a frame and blocks the
 * caller until the render thread signals mSyncObj or a timeout passes. Each frame is drawn to the
 * screen surface and, while encoding is enabled and an encoder surface exists, also to the
 * encoder's input surface. release posts MSG_SHUTDOWN, which frees the GL objects, the encoder and
 * the EglCore, then quits the looper.
 */
package com.alipay.mediaflow.gles;

import android.graphics.SurfaceTexture;
import android.opengl.EGLContext;
import android.opengl.GLES20;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.view.Surface;

import com.alipay.mediaflow.codecs.encoder.MFTextureHWEncoder;
import com.alipay.mediaflow.gles.base.EglCore;
import com.alipay.mediaflow.gles.base.FullFrameRect;
import com.alipay.mediaflow.gles.base.GlUtil;
import com.alipay.mediaflow.gles.base.Texture2dProgram;
import com.alipay.mediaflow.utils.ConfigUtils;
import com.alipay.mediaflow.utils.LogProxy;
import com.alipay.mobile.antcamera.utils.CameraParamStatistics;
import com.alipay.mobile.antcamera.utils.CameraParams;

import java.util.Arrays;

/**
 * MFGLRenderThread
 * 
 * GL渲染线程
 */
public class MFGLRenderThread {
    private static final String TAG = "MFGLRenderThread";
    
    /**
     * Message codes for the render Handler; each value maps to exactly one case in handleMessage.
     */
    private static final int MSG_SURFACE_CREATED = 0;
    private static final int MSG_SURFACE_CHANGED = 1;
    private static final int MSG_DRAW_FRAME = 2;
    private static final int MSG_SHUTDOWN = 3;
    private static final int MSG_ENCODER_SET = 4;
    private static final int MSG_ENABLE_ENCODER = 5;
    private static final int MSG_DO_INIT = 6;
    private static final int MSG_DRAW_OUTER_TEXTURE = 7;
    
    /**
     * Created by MSG_DO_INIT and released by MSG_SHUTDOWN; both window surfaces are created
     * against it.
     */
    private EglCore mEglCore;
    private EglWindowSurface mScreenSurface;
    /**
     * Wraps the encoder's input Surface and is created on MSG_ENCODER_SET with release set to
     * true, so releasing it also releases that Surface.
     */
    private EglWindowSurface mEncoderSurface;
    /**
     * Holds a TEXTURE_2D program when external frames are drawn, otherwise an external-texture
     * program, either transparent or opaque; chosen once in surfaceCreated.
     */
    private FullFrameRect mOesProgram;
    
    private HandlerThread mThread;
    private Handler mHandler;
    
    /**
     * Texture and SurfaceTexture created in surfaceCreated; producers write into the
     * SurfaceTexture and drawFrame latches each frame into the texture.
     */
    private int mInnerTextureId;
    private SurfaceTexture mInnerSurfaceTexture;
    /**
     * Screen size from the created or changed messages, reapplied as the viewport on every frame
     * because the encoder pass switches the viewport to the encoder size.
     */
    private int mScreenSurfaceWidth;
    private int mScreenSurfaceHeight;
    private ITexturePreparedListener mListener;
    private boolean mEncodeEnabled;
    
    /**
     * When true, inner SurfaceTexture frames are ignored and only drawExternalTexture feeds the
     * screen; it must be set before the surface is created, because surfaceCreated picks the
     * program from it.
     */
    private boolean mDrawExternalFrame;
    private MFTextureHWEncoder mVideoEncoder;
    
    private IDrawFrameListener mDrawFrameListener;
    
    private boolean mIsTransparentFrame;
    
    /**
     * Milliseconds drawExternalTexture waits for a frame; read from config on the first external
     * frame only, with a default of 30.
     */
    private int waitTime;
    private boolean mIsGetWaitTime = false;
    
    /**
     * Object Sync
     */
    private Object mSyncObj = new Object();
    
    /**
     * Counts down once per frame while the encoder is not AVC, and frames are withheld from the
     * encoder until it drops below zero. With the default 20, values 20 down to 0 each skip a
     * frame, so 21 frames are dropped.
     */
    private int waitHevcCountFrame;
    
    /**
     * Called on the render thread once the screen surface exists, passing the EGL context, the
     * inner texture id and its SurfaceTexture so a producer can share the context or render into
     * the texture.
     */
    public static interface ITexturePreparedListener {
        void onPrepared(EGLContext eglCtx, int texId, SurfaceTexture surfaceTexture);
    }
    
    /**
     * Called after each drawn frame with a time in milliseconds: wall-clock time for external
     * frames, and the SurfaceTexture timestamp divided by one million for inner frames.
     */
    public static interface IDrawFrameListener {
        void onDrawFrame(final long timeMS, final boolean isExternalGLFrame);
    }
    
    public MFGLRenderThread(ITexturePreparedListener listener) {
        mListener = listener;
        mThread = new HandlerThread("MFGLRender");
        //等待Hevc的帧数
        waitHevcCountFrame = ConfigUtils.getIntValue("mf_livepush_wait_hevc_count", 20);
        // The thread must be started before getLooper, because the Handler needs its looper.
        mThread.start();
        mHandler = new Handler(mThread.getLooper()) {
            @Override
            public final void handleMessage(Message msg) {
                final int what = msg.what;
                // Any Throwable from a message is logged and swallowed, so the loop keeps running
                // and later messages are still handled.
                try {
                    switch (what) {
                    case MSG_DO_INIT:
                        LogProxy.i(TAG, "handleMessage, MSG_DO_INIT");
                        // The null check keeps a repeated init from replacing a live EglCore.
                        if (mEglCore == null) {
                            mEglCore = new EglCore(null, 1);
                        }
                        break;
                    case MSG_SURFACE_CREATED:
                        LogProxy.i(TAG, "handleMessage, MSG_SURFACE_CREATED, width=" + msg.arg1 + ", height=" + msg.arg2 + ", obj=" + msg.obj);
                        mScreenSurfaceWidth = msg.arg1;
                        mScreenSurfaceHeight = msg.arg2;
                        surfaceCreated((Surface) msg.obj);
                        // The viewport is set after surfaceCreated, because that call makes the
                        // screen surface's context current.
                        GLES20.glViewport(0, 0, msg.arg1, msg.arg2);
                        break;
                    case MSG_SURFACE_CHANGED:
                        LogProxy.i(TAG, "handleMessage, MSG_SURFACE_CHANGED, width=" + msg.arg1 + ", height=" + msg.arg2);
                        mScreenSurfaceWidth = msg.arg1;
                        mScreenSurfaceHeight = msg.arg2;
                        GLES20.glViewport(0, 0, msg.arg1, msg.arg2);
                        break;
                    case MSG_DRAW_FRAME:
                        // Rebuilds the 64-bit timestamp that onFrameAvailable split into two ints;
                        // the mask stops sign extension of the low half. For example, arg1 = 1 and
                        // arg2 = 0x80000000 give 0x180000000, not a negative value.
                        final long timestamp = (((long) msg.arg1) << 32)
                                | (((long) msg.arg2) & 0xffffffffL);
                        drawFrame(timestamp);
                        break;
                    case MSG_SHUTDOWN:
                        LogProxy.i(TAG, "handleMessage, MSG_SHUTDOWN");
                        releaseGl();
                        // GL objects go before the EglCore they belong to, and quitting the looper
                        // then ends the thread.
                        mEglCore.release();
                        mEglCore = null;
                        Looper.myLooper().quit();
                        break;
                    case MSG_ENCODER_SET:
                        LogProxy.i(TAG, "handleMessage, MSG_ENCODER_SET, obj=" + msg.obj);
                        mVideoEncoder = (MFTextureHWEncoder) msg.obj;
                        // Needs mEglCore, which is set by MSG_DO_INIT, the first message the
                        // constructor queues.
                        mEncoderSurface = new EglWindowSurface(mEglCore, mVideoEncoder.createInputSurface(), true);
                        break;
                    case MSG_ENABLE_ENCODER:
                        LogProxy.i(TAG, "handleMessage, MSG_ENABLE_ENCODER, obj=" + msg.obj);
                        // The enable flag arrives boxed in msg.obj and is only ever written on the
                        // render thread.
                        mEncodeEnabled = (Boolean) msg.obj;
                        break;
                    case MSG_DRAW_OUTER_TEXTURE:
                        drawExternalFrame((ExternalGLFrame) msg.obj);
                        break;
                    default: {
                        LogProxy.i(TAG,
                                "handleMessage, Unknown msg, what=" + what);
                    }
                        break;
                    }
                } catch (Throwable e) {
                    LogProxy.e(TAG, e);
                }
            }
        };
        
        mHandler.sendEmptyMessage(MSG_DO_INIT);
    }
    
    public void setMirror(final boolean isMirror) {
        if (mOesProgram != null) {
            mOesProgram.setMirror(isMirror);
        }
    }
    
    public void setDrawFrameListener(IDrawFrameListener listener) {
        mDrawFrameListener = listener;
    }
    
    /**
     * Draw External Frame
     *
     * @param enable
     */
    public void setDrawExternalFrame(final boolean enable) {
        mDrawExternalFrame = enable;
    }
    
    /**
     * setIsTransparentFrame
     *
     * @param isTransparentFrame
     */
    public void setIsTransparentFrame(final boolean isTransparentFrame) {
        mIsTransparentFrame = isTransparentFrame;
    }
    
    /**
     * setSurfaceTexture
     *
     * @param st
     * @param width
     * @param height
     */
    public void setSurfaceTexture(SurfaceTexture st, int width, int height) {
        if (mHandler != null) {
            // The wrapping Surface is passed to the screen EglWindowSurface with release set to
            // true, so releaseGl frees it.
            Message msg = mHandler.obtainMessage(MSG_SURFACE_CREATED, width, height, new Surface(st));
            mHandler.sendMessage(msg);
        }
    }
    
    /**
     * set direct surface to render
     *
     * @param surface
     * @param width
     * @param height
     */
    public void setSurface(Surface surface, int width, int height) {
        if (mHandler != null) {
            Message msg = mHandler.obtainMessage(MSG_SURFACE_CREATED, width, height, surface);
            mHandler.sendMessage(msg);
        }
    }
    
    /**
     * Snapshot of a caller's texture for one draw. The matrix array is stored by reference, not
     * copied, and timestamp is wall-clock milliseconds taken at creation, used for statistics
     * lookups and presentation time.
     */
    private static final class ExternalGLFrame {
        public ExternalGLFrame(int texId, int texTarget, int width, int height, float[] matrix) {
            this.texId = texId;
            this.texTarget = texTarget;
            this.width = width;
            this.height = height;
            this.matrix = matrix;
            timestamp = System.currentTimeMillis();
        }
        
        @Override
        public final String toString() {
            return "ExternalGLFrame{" + "texId=" + texId + ", texTarget=" + texTarget + ", width=" + width + ", height=" + height + ", matrix=" + Arrays.toString(matrix) + '}';
        }
        
        public int texId;
        public int texTarget;
        public int width;
        public int height;
        public float[] matrix;
        public long timestamp;
        
    }
    
    /**
     * Does nothing unless external drawing is on and the Handler exists. The timestamp argument is
     * only used to find statistics; the frame itself carries its own wall-clock timestamp.
     */
    public void drawExternalTexture(final int texId, final int texTarget, final int width, final int height, final float[] matrix, long timestamp) {
        if (mDrawExternalFrame && mHandler != null) {
            final ExternalGLFrame frame = new ExternalGLFrame(texId, texTarget,
                    width, height, matrix);
            CameraParams cameraParams = CameraParamStatistics.findByTimestamp(timestamp);
            if (cameraParams != null) {
                cameraParams.drawStartTime = System.currentTimeMillis();
                cameraParams.frameTimestamp = frame.timestamp;
            } else {
                LogProxy.d(TAG, "cameraParams  = null  get  camera_frame_pts ");
            }
            mHandler.sendMessage(mHandler.obtainMessage(MSG_DRAW_OUTER_TEXTURE, frame));
            
            if(!mIsGetWaitTime){
                waitTime = ConfigUtils.getIntValue("mf_draw_external_frame_wait_time", 30);
                mIsGetWaitTime = true;
            }
            synchronized (mSyncObj) {
                try {
                    // Returns when drawExternalFrame calls notifyAll or after waitTime
                    // milliseconds; a configured 0 means Object.wait never times out.
                    mSyncObj.wait(waitTime);
                } catch (InterruptedException e) {
                    LogProxy.e(TAG, e);
                }
            }
        }
    }
    
    public void onSurfaceChanged(int width, int height) {
        if (mHandler != null) {
            Message msg = mHandler.obtainMessage(MSG_SURFACE_CHANGED, width, height);
            mHandler.sendMessage(msg);
        }
    }
    
    public void setEncoderSurface(MFTextureHWEncoder encoder) {
        // The field is also set directly on the caller's thread, while the posted message creates
        // the encoder surface on the render thread.
        mVideoEncoder = encoder;
        if (mHandler != null) {
            Message msg = mHandler.obtainMessage(MSG_ENCODER_SET, 0, 0, encoder);
            mHandler.sendMessage(msg);
        }
    }
    
    public void enableOrDisableEncoder(boolean enable) {
        if (mHandler != null) {
            // The boolean is autoboxed into msg.obj, and MSG_ENABLE_ENCODER unboxes it.
            Message msg = mHandler.obtainMessage(MSG_ENABLE_ENCODER, 0, 0, enable);
            mHandler.sendMessage(msg);
        }
    }
    
    public void release() {
        if (mHandler != null) {
            Message msg = mHandler.obtainMessage(MSG_SHUTDOWN);
            mHandler.sendMessage(msg);
        }
    }
    
    private void surfaceCreated(final Surface screenSurface) {
        LogProxy.d(TAG, "surfaceCreated, surface=" + screenSurface);
        GlUtil.checkGlError("surfaceCreated start");
        mScreenSurface = new EglWindowSurface(mEglCore, screenSurface, true);
        // The context must be current before the program, texture and SurfaceTexture below are
        // created.
        mScreenSurface.makeCurrent();
        if (mDrawExternalFrame) {
            mOesProgram = new FullFrameRect(
                    new Texture2dProgram(Texture2dProgram.ProgramType.TEXTURE_2D));
        } else {
            if (mIsTransparentFrame) {
                mOesProgram = new FullFrameRect(
                        new Texture2dProgram(Texture2dProgram.ProgramType.TEXTURE_EXT_TRANSPARENT));
            } else {
                mOesProgram = new FullFrameRect(
                        new Texture2dProgram(Texture2dProgram.ProgramType.TEXTURE_EXT));
            }
        }
        mInnerTextureId = mOesProgram.createTextureObject();
        mInnerSurfaceTexture = new SurfaceTexture(mInnerTextureId);
        mInnerSurfaceTexture.setOnFrameAvailableListener(new SurfaceTexture.OnFrameAvailableListener() {
            @Override
            public void onFrameAvailable(SurfaceTexture surfaceTexture) {
                // In external mode inner frames are dropped here, so no MSG_DRAW_FRAME is posted.
                if (!mDrawExternalFrame) {
                    final long timestamp = surfaceTexture.getTimestamp();
                    // Splits the nanosecond timestamp into high and low 32-bit halves so it fits
                    // the two int message args.
                    mHandler.sendMessage(mHandler
                            .obtainMessage(MSG_DRAW_FRAME, (int) (timestamp >> 32),
                                    (int) timestamp));
                }
            }
        });
        
        if (mListener != null) {
            // Called before the clear color is set, on the render thread with the screen context
            // current.
            mListener.onPrepared(mEglCore.getEGLContext(), mInnerTextureId, mInnerSurfaceTexture);
        }
        
        GLES20.glClearColor(0, 0, 0, 1);
        GLES20.glDisable(GLES20.GL_DEPTH_TEST);
        GLES20.glDisable(GLES20.GL_CULL_FACE);
    
        GlUtil.checkGlError("surfaceCreated end");
    }
    
    /**
     * Draws one external frame to the screen, then to the encoder when enabled. The encoder's
     * presentation time is frame.timestamp converted from milliseconds to nanoseconds, for example
     * 1500 ms gives 1500000000.
     */
    private void drawExternalFrame(final ExternalGLFrame frame) {
        GlUtil.checkGlError("drawExternalFrame start");
        mScreenSurface.makeCurrent();
        // Statistics are matched by the frame's wall-clock timestamp, which drawExternalTexture
        // stored in cameraParams.frameTimestamp.
        CameraParams cameraParams = CameraParamStatistics.getByFrameTimestamp(frame.timestamp);
        GLES20.glClearColor(0, 0, 0, 0);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        GLES20.glViewport(0, 0, mScreenSurfaceWidth, mScreenSurfaceHeight);
        mOesProgram.drawFrame(frame.texId, frame.texTarget, frame.matrix);
        mScreenSurface.swapBuffers();
        if (mEncodeEnabled && mVideoEncoder != null && mEncoderSurface != null) {
            //非AVC编码时，先丢弃前waitHevcCountFrame帧不送编码器
            if (waitHevcCountFrame >= 0 && !mVideoEncoder.getMimeType().equals("video/avc")) {
                waitHevcCountFrame--;
            } else {
                mEncoderSurface.makeCurrent();
                GLES20.glViewport(0, 0, mVideoEncoder.getConfigWidth(), mVideoEncoder.getConfigHeight());
                if(cameraParams != null){
                    cameraParams.encodeStartTime = System.currentTimeMillis();
                }
                mOesProgram.drawFrame(frame.texId, frame.texTarget, frame.matrix);
                mEncoderSurface.setPresentationTime(frame.timestamp * 1000000);
                mEncoderSurface.swapBuffers();
            }
        }
        GlUtil.checkGlError("drawExternalFrame done");
        mEglCore.makeNothingCurrent();
        GLES20.glFlush();
        if (cameraParams != null) {
            cameraParams.screenEndTime = System.currentTimeMillis();
            // Measures the time from the drawStartTime recorded by the caller before posting until
            // the screen draw and optional encode have finished.
            cameraParams.screenDrawCost = cameraParams.screenEndTime - cameraParams.drawStartTime;
        } else {
            LogProxy.d(TAG, "cameraParams  = null  get  camera_frame_up_screen_end_time ");
        }
        synchronized (mSyncObj) {
            // Wakes callers blocked in drawExternalTexture only after the frame is drawn and its
            // statistics are recorded.
            mSyncObj.notifyAll();
        }
        
        if (mDrawFrameListener != null) {
            mDrawFrameListener.onDrawFrame(frame.timestamp, true);
        }
    }
    
    /**
     * Reused for every frame; getTransformMatrix overwrites all 16 entries before each draw.
     */
    float[] transformMatrix = new float[16];
    
    /**
     * Latches the newest inner SurfaceTexture frame and draws it to the screen and, when enabled,
     * to the encoder. The timestamp is the SurfaceTexture's nanosecond value, passed unchanged as
     * the encoder presentation time.
     */
    private void drawFrame(long timestamp) {
        GlUtil.checkGlError("drawFrame start");
        mScreenSurface.makeCurrent();
        GLES20.glClearColor(0, 0, 0, 0);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        GLES20.glViewport(0, 0, mScreenSurfaceWidth, mScreenSurfaceHeight);

        // updateTexImage needs the context that owns the texture to be current, so makeCurrent has
        // to run first.
        mInnerSurfaceTexture.updateTexImage();
        mInnerSurfaceTexture.getTransformMatrix(transformMatrix);

        mOesProgram.drawFrame(mInnerTextureId, transformMatrix);
        mScreenSurface.swapBuffers();
        if (mEncodeEnabled && mVideoEncoder != null && mEncoderSurface != null) {
            //非AVC编码时，先丢弃前waitHevcCountFrame帧不送编码器
            if (waitHevcCountFrame >= 0 && !mVideoEncoder.getMimeType().equals("video/avc")) {
                waitHevcCountFrame--;
            } else {
                mEncoderSurface.makeCurrent();
                GLES20.glViewport(0, 0, mVideoEncoder.getConfigWidth(), mVideoEncoder.getConfigHeight());
                mOesProgram.drawFrame(mInnerTextureId, transformMatrix);
                mEncoderSurface.setPresentationTime(timestamp);
                mEncoderSurface.swapBuffers();
            }
        }
        mEglCore.makeNothingCurrent();
        GlUtil.checkGlError("drawFrame done");
        
        if (mDrawFrameListener != null) {
            // Converts nanoseconds to milliseconds for the listener, for example 2000000000 ns
            // becomes 2000.
            mDrawFrameListener.onDrawFrame(timestamp / 1000000, false);
        }
    }
    
    /**
     * Releases the screen and encoder surfaces together with their Surfaces, then the program and
     * the encoder. It runs before MSG_SHUTDOWN releases the EglCore, and each step is null-guarded
     * so missing objects are skipped.
     */
    private void releaseGl() {
        GlUtil.checkGlError("releaseGl start");
        if (mScreenSurface != null) {
            mScreenSurface.release();
            mScreenSurface = null;
        }
        if (mEncoderSurface != null) {
            mEncoderSurface.release();
            mEncoderSurface = null;
        }
        if (mOesProgram != null) {
            mOesProgram.release(false);
            mOesProgram = null;
        }
        if (mVideoEncoder != null) {
            mVideoEncoder.release();
            mVideoEncoder = null;
        }
        GlUtil.checkGlError("releaseGl done");
        mEglCore.makeNothingCurrent();
    }
    
}
