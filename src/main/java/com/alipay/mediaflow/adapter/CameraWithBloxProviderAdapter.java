/*
 * Runs camera preview frames through a face-beauty video effect and hands each processed GL
 * texture to a caller-supplied listener. initEffect creates the effect on an urgent worker, or on
 * the calling thread, once an effect resource has loaded. drawEffect then pushes NV21 frames in,
 * and the effect's GL-frame callback passes results out and records per-frame processing time in
 * CameraParamStatistics, keyed by the capture timestamp. The beauty setters adjust the live
 * effect, and close releases it on an IO worker. mSyncObj guards effect use, and a close counter
 * stops an init that finishes late from rebuilding an effect after close.
 */
package com.alipay.mediaflow.adapter;

import android.app.Activity;
import android.opengl.EGLContext;

import com.alipay.android.phone.blox.data.NativeGLFrame;
import com.alipay.android.phone.blox.data.NativeImageFrame;
import com.alipay.mediaflow.utils.ConfigUtils;
import com.alipay.mediaflow.utils.LogProxy;
import com.alipay.mobile.antcamera.parameters.ACUserConfigure;
import com.alipay.mobile.antcamera.service.AntCameraService;
import com.alipay.mobile.antcamera.utils.CameraParamStatistics;
import com.alipay.mobile.antcamera.utils.CameraParams;
import com.alipay.mobile.antcamera.utils.FpsCalculator;
import com.alipay.xmedia.effect.api.APEffectService;
import com.alipay.xmedia.effect.api.APVideoEffect;
import com.alipay.xmedia.effect.blox.VideoEffect;
import com.alipay.xmedia.resource.APMEResourceManager;
import com.alipay.xmedia.template.api.bean.BeautyFaceElem;
import com.alipay.xmedia.template.biz.TemplateModel;

import java.util.HashMap;
import java.util.concurrent.ThreadPoolExecutor;

public class CameraWithBloxProviderAdapter {
    private static String TAG = "CameraWithBloxProviderAdapter";

    /**
     * Kept even before the effect exists, so initBlox can apply the latest value; if still null
     * there, initBlox fills in defaults.
     */
    BeautyFaceElem mBeautyFace;
    private APVideoEffect mEffect;
    /**
     * Counts frames submitted in drawEffect, while mBloxFpsCal counts frames the effect hands
     * back; the two counts are compared in the periodic log.
     */
    private FpsCalculator mCapFpsCal;
    private FpsCalculator mBloxFpsCal;

    private Object mSyncObj = new Object();
    /**
     * One frame object is reused for every camera frame and is only touched while holding
     * mSyncObj.
     */
    private NativeImageFrame mNativeImage = new NativeImageFrame();
    protected Activity mActivity;
    protected AntCameraService mProxy;
    /**
     * Set by close() and cleared once the close task has run on the worker. Calls arriving in
     * between are dropped silently.
     */
    private volatile boolean mIsStopping = false;
    /** Counts close() calls; guarded by mSyncObj. */
    private int mCloseCount = 0;
    /** mCloseCount seen when the pending init started; guarded by mSyncObj. */
    private int mInitCloseCount = 0;

    /**
     * Receives each processed frame; timestamp is the frame index, which drawEffect set from the
     * capture timestamp.
     */
    public interface NativeFrameListenerAdapter {
        void drawExternalTexture(final int id, final int textureTarget, final int width, final int height, final float[] uvMatrix, final long timestamp);
    }

    public CameraWithBloxProviderAdapter(final Activity activity, final AntCameraService proxy) {
        this.mActivity = activity;
        this.mProxy = proxy;
        this.mCapFpsCal = new FpsCalculator();
        this.mBloxFpsCal = new FpsCalculator();
    }

    public void initEffect(final EGLContext context, final NativeFrameListenerAdapter listener) {
        // mEffect is only assigned inside the resource-load callback, so this check still sees
        // null while an earlier init is pending.
        if (this.mEffect != null) {
            LogProxy.e(TAG, "initEffect failed, already created");
            return;
        }
        // Snapshot of the close generation: if close() runs before the resource load completes,
        // the counts differ and initBlox gives up, e.g. snapshot 2, close makes 3, so the callback
        // sees 2 != 3 and returns.
        synchronized (mSyncObj) { mInitCloseCount = mCloseCount; }

        // Worker-thread init is on unless this config key is set to false.
        boolean initOnTaskThread = ConfigUtils.getBooleanValue("mf_livepush_init_blox_on_worker", true);
        if (initOnTaskThread) {
            ThreadPoolExecutor executor = TaskScheduleServiceAdapter.acquireExecutor(TaskScheduleServiceAdapter.ScheduleType.URGENT);
            // A null executor falls through to the synchronous path below.
            if (executor != null) {
                executor.execute(new Runnable() {
                    @Override
                    public final void run() {
                        initBlox(context, listener);
                    }
                });
                return;
            }
        }
        // no worker available or disabled: initialize on the calling thread
        initBlox(context, listener);
    }

    /**
     * Whole body runs under mSyncObj so a frame never meets an effect being created or
     * reconfigured; frames are dropped silently when there is no effect, the size is not positive,
     * or a close is in progress.
     */
    public void drawEffect(final byte[] data, final int width, final int height, ACUserConfigure.CameraFace cameraFace, long timestamp) {
        long t0 = System.currentTimeMillis();
        synchronized (mSyncObj) {
            // Time spent waiting for the lock, reported separately in the slow-frame log.
            long t1 = System.currentTimeMillis() - t0;
            if (this.mEffect != null && width > 0 && height > 0 && !mIsStopping) {
                this.mNativeImage.setFrameData(data, width, height, NativeImageFrame.Format.YUV_NV21);
                this.mNativeImage.setOrientation(90);
                // The capture timestamp becomes the frame index so the returned GL frame can be
                // matched back to its CameraParams entry.
                this.mNativeImage.setIndex(timestamp);

                CameraParams cameraParams = CameraParamStatistics.findByTimestamp(timestamp);
                if (cameraParams != null) {
                    // Paired with frameProcessEndTime set in onNativeGLFrame to compute
                    // frameProcessCost.
                    cameraParams.frameProcessStartTime = System.currentTimeMillis();

                } else {
                    LogProxy.d(TAG, "cameraParams  = null  get  camera_frame_proecss_start_time ");
                }
                // Any face other than Back, i.e. the front camera, is mirrored.
                if (cameraFace == ACUserConfigure.CameraFace.Back) {
                    this.mNativeImage.setMirrorY(false);
                } else {
                    this.mNativeImage.setMirrorY(true);
                }
                this.mEffect.applyNativeImageFrame(this.mNativeImage);

                long t2 = System.currentTimeMillis() - t0;
                long usedTime = System.currentTimeMillis() - t0;
                // Logs only frames whose submit took over 50 ms, lock wait included.
                if (usedTime > 50) {
                    LogProxy.e(TAG, "[FpsCal]drawEffect, cost too much time, usedTime=" + usedTime + " ms, " +
                            "waitForLockcost=" + t1 + "ms, drawEffectCost=" + t2);
                }
                long count;
                mCapFpsCal.recordFrame();
                count = mCapFpsCal.getFrameCount();
                long bloxCount = mBloxFpsCal.getFrameCount();
                // Every 30th captured frame logs both rates; e.g. count 300 and bloxCount 290
                // reports "10 Frame Not Processed!".
                if ((count % 30) == 0) {
                    LogProxy.i(TAG, "[FpsCal]drawEffect, CaptureFps=" + mCapFpsCal.calculateFps() + ", mCapCount=" + count + ", "
                             + "Blox.onNativeGLFrame.Fps=" + mBloxFpsCal.calculateFps() + ", Blox.onNativeGLFrame.count=" + bloxCount
                             + ", " + (count - bloxCount) + " Frame Not Processed!");
                }

            }
        }
    }

    /**
     * faceElem must be null or a BeautyFaceElem, since the cast runs first and any other type
     * throws ClassCastException; the value is stored even when no effect exists yet.
     */
    public void setBeautyFaceElem(final Object faceElem) {
        synchronized (mSyncObj) {
            this.mBeautyFace = (BeautyFaceElem)faceElem;
            if (this.mEffect != null && faceElem instanceof BeautyFaceElem && !mIsStopping) {
                this.mEffect.applyEffect((BeautyFaceElem)faceElem);
            }
        }
    }

    /**
     * Unlike the face element, the template is not kept: it is ignored when the effect is not yet
     * created or a close is pending.
     */
    public void setBeautyTemplate(final Object template) {
        synchronized (mSyncObj) {
            if (this.mEffect != null && template instanceof TemplateModel && !mIsStopping) {
                LogProxy.d(TAG, "setBeautyTemplate, template=" + template + ", call APVideoEffect" +
                        ".applyEffect");
                this.mEffect.applyEffect((TemplateModel)template);
                LogProxy.d(TAG, "setBeautyTemplate, template=" + template + ", call APVideoEffect" +
                        ".applyEffect finished");
            }
        }
    }

    public void close() {
        LogProxy.d(TAG, "close");
        // Setting the flag and bumping the count under the lock means any init callback still
        // waiting for the lock sees a changed count and abandons creation.
        synchronized (mSyncObj) {
            mIsStopping = true;
            mCloseCount++;
            ThreadPoolExecutor executor = TaskScheduleServiceAdapter.acquireExecutor(TaskScheduleServiceAdapter.ScheduleType.IO);
            if (executor != null) {
                executor.execute(new Runnable() {
                    @Override
                    public final void run() {
                        if (mEffect != null) {
                            LogProxy.d(TAG, "close, call APVideoEffect.release");
                            mEffect.release();
                            mEffect = null;
                            LogProxy.d(TAG, "close, call APVideoEffect.release finished!");
                        }
                        // Cleared only after release, so calls are refused until mEffect is null;
                        // they stay no-ops until a new initEffect completes.
                        mIsStopping = false;
                    }
                });
            }
        }
    }

    /**
     * Loads the effect resource asynchronously and builds the effect only when the load reports
     * code 0; other codes are only logged.
     */
    private void initBlox(final EGLContext context, final NativeFrameListenerAdapter listener) {
        APMEResourceManager.getInstance().loadById(1, new APMEResourceManager.APMEResourceLoadListener() {
            public final void onLoaded(int resourceId, int code, String msg) {
                LogProxy.e(TAG, "onLoaded:" + "id = " + resourceId + "," + "code = " + code + "," + "msg = " + msg);
                if (code == 0) {
                    synchronized (mSyncObj) {
                        if (mInitCloseCount != mCloseCount) {
                            return;
                        }
                        mEffect = APEffectService.createVideoEffector("MediaFlowFaceBeauty");
                        EGLContext finalContext = context;
                        HashMap params = new HashMap<>();
                        // The caller's EGL context is handed to the effect by its native handle
                        // under the GL_SERVICE key.
                        params.put("GL_SERVICE", finalContext.getNativeHandle());

                        mEffect.setNativeFrameListener(new VideoEffect.NativeFrameListener() {
                            public final void onNativeImageFrame(NativeImageFrame frame) {
                                if (frame != null) {
                                    LogProxy.d(TAG, "Blox.onNativeImageFrame:" + frame);
                                }
                            }

                            public final void onNativeGLFrame(NativeGLFrame frame) {
                                if (frame != null) {
                                    // Counted before dispatch so the capture-versus-processed gap
                                    // in drawEffect's log reflects frames the effect produced.
                                    mBloxFpsCal.recordFrame();
                                    listener.drawExternalTexture(frame.getTextureId(), frame.getTextureTarget(), frame
                                            .getWidth(), frame.getHeight(), frame.getUVMatrix(), frame.getIndex());

                                    // Looked up by the frame index, which is the capture timestamp
                                    // drawEffect stored.
                                    CameraParams cameraParams = CameraParamStatistics.findByTimestamp(frame.getIndex());
                                    if (cameraParams != null) {
                                        cameraParams.frameProcessEndTime = System.currentTimeMillis();
                                        cameraParams.frameProcessCost = cameraParams.frameProcessEndTime - cameraParams.frameProcessStartTime;
                                    } else {
                                        LogProxy.d(TAG, "cameraParams  = null  get  camera_frame_proecss_end_time ");
                                    }
                                }
                            }
                        });

                        LogProxy.d(TAG, "initBlox, call initWithTemplate");
                        mEffect.initWithTemplate(mActivity, params);
                        LogProxy.d(TAG, "initBlox, call initWithTemplate finished");

                        // Defaults used when no face element was set before init: level and
                        // whitening 0.8, enabled.
                        if (mBeautyFace == null) {
                            mBeautyFace = new BeautyFaceElem();
                            mBeautyFace.level = 0.8f;
                            mBeautyFace.whitening = 0.8f;
                            mBeautyFace.enable = true;
                        }
                        // The initial beauty settings are applied wrapped in a TemplateModel
                        // rather than as a bare element.
                        TemplateModel model = new TemplateModel();
                        model.setBeautyFace(mBeautyFace);
                        mEffect.applyEffect(model);
                    }
                }
            }
        });
    }
}
