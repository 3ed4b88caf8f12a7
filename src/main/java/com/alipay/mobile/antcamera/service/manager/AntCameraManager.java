/*
 * Drives one Android Camera from a single background HandlerThread. Most public methods only post
 * a message code to CameraHandler, which runs open, preview, release, flash, zoom, focus and
 * capture work in order and checks each request against its state field. The usual order is to set
 * a surface holder or texture, call openCamera, then call startPreviewAsync: OPEN reaches
 * Prepared, START_PREVIEW_ASYNC acts only from Prepared and leads to Running, and most controls
 * act only while Running. Once the camera is prepared, this class is also its error callback and
 * buffered preview callback, so frames go through onPreviewFrame to the YUV reader and the client
 * PreviewCallback.
 */
package com.alipay.mobile.antcamera.service.manager;

import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.view.SurfaceHolder;

import com.alipay.mobile.antcamera.AntCameraInfoWrapper;
import com.alipay.mobile.antcamera.callbacks.ACCallbacks;
import com.alipay.mobile.antcamera.callbacks.ACPictureCallbacks;
import com.alipay.mobile.antcamera.exceptions.HardwareException;
import com.alipay.mobile.antcamera.opers.AntCameraInterface;
import com.alipay.mobile.antcamera.opers.AntCameraInterfaceImpl;
import com.alipay.mobile.antcamera.parameters.ACUserConfigure;
import com.alipay.mobile.antcamera.parameters.ParameterHelper;
import com.alipay.mobile.antcamera.service.AntCameraInfo;
import com.alipay.mobile.antcamera.statistics.PerformStatistics;
import com.alipay.mobile.antcamera.utils.CameraInterfaceUtils;
import com.alipay.mobile.antcamera.utils.CameraParamStatistics;
import com.alipay.mobile.antcamera.utils.CameraParams;
import com.alipay.mobile.antcamera.utils.CameraUtils;
import com.alipay.mobile.antcamera.utils.FpsCalculator;
import com.alipay.mobile.antcamera.utils.LogCameraProxy;
import com.alipay.mobile.antcamera.utils.StateBase;

import java.io.IOException;

/**
 * Implements the two Camera callbacks itself, so processParams and startPreviewInternal can
 * register this instance directly on the camera.
 */
public final class AntCameraManager implements Camera.ErrorCallback, Camera.PreviewCallback {

    private static final String TAG = "AntCameraManager";

    /**
     * Shared between the caller's thread and the handler thread: openCamera stores it, the OPEN
     * handler overwrites it with the same object from the message, and switchCamera changes its
     * facing in place.
     */
    private ACUserConfigure configure;
    private SurfaceHolder surfaceHolder;
    private SurfaceTexture surfaceTexture;
    private ACCallbacks.PrepareCallback prepareCallback;
    private ACCallbacks.PreviewCallback previewCallback;
    private ACCallbacks.EventCallback eventCallback;

    /**
     * Records the last flash request the handler carried out; isFlashTorchOn reads the live camera
     * parameters instead, so the two can differ.
     */
    private boolean flashOn;
    private HandlerThread handlerThread;
    /**
     * Every camera operation posted by the public methods runs on this handler's looper, one
     * message at a time, in the order the messages were sent.
     */
    private CameraHandler handler;
    private AntCameraInterface cameraInterface;
    private PerformStatistics performStatistics;
    private ParameterHelper parameterHelper;
    private FpsCalculator fpsCalculator;
    private AntCameraInfo cameraInfo;
    /**
     * Both this flag and yuvReadingActive must be true before onPreviewFrame passes a frame to
     * yuvReader.
     */
    boolean yuvEnabled;
    YuvReaderUtil yuvReader;
    private boolean yuvReadingActive = false;
    /** Number of preview frames received so far. */
    long frameCount = 0;
    public final boolean isYuvReadingActive() {
        return yuvReadingActive;
    }

    public final void setYuvReadingActive(boolean active) {
        this.yuvReadingActive = active;
    }

    /**
     * The looper must be running before CameraHandler is built on it, so start() comes first; the
     * YUV reader is opened here once for the life of the manager.
     */
    public AntCameraManager() {
        handlerThread = new HandlerThread("AntCamMgr", Process.THREAD_PRIORITY_BACKGROUND);
        handlerThread.start();
        handler = new CameraHandler(handlerThread.getLooper());

        cameraInterface = new AntCameraInterfaceImpl();
        parameterHelper = new ParameterHelper();
        fpsCalculator = new FpsCalculator();
        cameraInfo = new AntCameraInfo();
        performStatistics = PerformStatistics.getInstance();
        yuvReader = new YuvReaderUtil();
        yuvReader.openReader();
    }


    /**
     * Returns at once; the camera is opened later on the handler thread, and the outcome arrives
     * through the prepare callback, as onPrepared or as onError with -1 or -6.
     */
    public final void openCamera(ACUserConfigure configure) {
        LogCameraProxy.info(TAG, "openCamera, configure=" + configure);

        this.configure = configure;
        Message message = handler.obtainMessage(CameraHandler.OPEN, CameraHandler.ARG_UNDEFINED, CameraHandler.ARG_UNDEFINED, configure);
        handler.sendMessage(message);
    }

    /**
     * Queues RELEASE, then OPEN, then START_PREVIEW_ASYNC on the one handler thread, so they run
     * in that order. RELEASE leaves the state Released, which lets OPEN through. Facing is flipped
     * only between Back and Front; any other facing value is reopened unchanged.
     */
    public final void switchCamera(boolean needSwitch) {
        LogCameraProxy.info(TAG, "switchCamera, needSwitch=" + needSwitch);

        releaseCamera();
        if (needSwitch) {
            // configure must already be set by an earlier openCamera, or this dereference throws
            // on the caller's thread.
            ACUserConfigure.CameraFace cameraFace = configure.getFacing();
            if (cameraFace == ACUserConfigure.CameraFace.Back) {
                configure.setFacing(ACUserConfigure.CameraFace.Front);
            } else if (cameraFace == ACUserConfigure.CameraFace.Front) {
                configure.setFacing(ACUserConfigure.CameraFace.Back);
            }
        }
        openCamera(configure);
        startPreviewAsync();
    }

    public final ACUserConfigure getConfigure() {
        return configure;
    }

    /**
     * Skipped on the handler thread when the state is already Releasing or Released, so repeated
     * calls are harmless.
     */
    public final void releaseCamera() {
        LogCameraProxy.info(TAG, "releaseCamera");
        handler.sendEmptyMessage(CameraHandler.RELEASE);
    }

    /**
     * Only stops the looper, and does not close the camera. quitSafely still handles messages that
     * are already due, so a RELEASE queued just before this call still runs; after this, messages
     * posted to the handler are not delivered.
     */
    public final void release() {
        LogCameraProxy.info(TAG, "release");

        if (handlerThread != null) {
            handlerThread.quitSafely();
            handlerThread = null;
        }
    }

    public final void startPreviewAsync() {
        LogCameraProxy.info(TAG, "startPreviewAsync");
        handler.sendEmptyMessage(CameraHandler.START_PREVIEW_ASYNC);
    }

    public final void setPreviewCallback(ACCallbacks.PreviewCallback previewCallback) {
        this.previewCallback = previewCallback;
    }

    public final void setPrepareCallback(ACCallbacks.PrepareCallback prepareCallback) {
        this.prepareCallback = prepareCallback;
    }

    public final void setEventCallback(ACCallbacks.EventCallback eventCallback) {
        this.eventCallback = eventCallback;
    }

    /**
     * A null holder is ignored, so any holder set earlier stays in place. startPreviewInternal
     * uses the holder first and the texture only when no holder is set.
     */
    public final void setSurfaceHolder(SurfaceHolder holder) {
        LogCameraProxy.info(TAG, "setSurfaceHolder, holder=" + holder);
		if(holder == null){
			return;
		}
        this.surfaceHolder = holder;
    }

    public final void setSurfaceTexture(SurfaceTexture texture) {
        LogCameraProxy.info(TAG, "setSurfaceTexture, texture=" + texture);
		if(texture == null){
			return;
		}
        this.surfaceTexture = texture;
    }

    /**
     * Only posts when the helper reports an adjustable focus; that answer comes from processParams
     * on the handler thread, so before the camera is prepared this may post nothing.
     */
    public final void autoFocus(ACCallbacks.FocusCallback autoFocusCallback) {
        LogCameraProxy.info(TAG, "autoFocus, callback=" + autoFocusCallback);
        if (parameterHelper.isFocusAdjustable()) {
            Message message = handler.obtainMessage(CameraHandler.AUTO_FOCUS, CameraHandler.ARG_UNDEFINED, CameraHandler.ARG_UNDEFINED, autoFocusCallback);
            handler.sendMessage(message);
        }
    }

    public final void cancelAutoFocus() {
        LogCameraProxy.info(TAG, "cancelAutoFocus");
        if (parameterHelper.isFocusAdjustable()) {
            handler.sendEmptyMessage(CameraHandler.CANCEL_AUTO_FOCUS);
        }
    }

    /**
     * Acts only while the state is Running; in any other state the handler logs a warning and
     * flashOn stays unchanged.
     */
    public final void openFlash() {
        LogCameraProxy.info(TAG, "openFlash");
        handler.sendEmptyMessage(CameraHandler.OPEN_FLASH_TORCH);
    }

    public final void closeFlash() {
        LogCameraProxy.info(TAG, "closeFlash");
        handler.sendEmptyMessage(CameraHandler.CLOSE_FLASH_TORCH);
    }

    public final boolean isFlashOn() {
        return flashOn;
    }

    public final void zoomOut() {
        LogCameraProxy.info(TAG, "zoomOut");
        handler.sendEmptyMessage(CameraHandler.ZOOM_OUT);
    }

    public final void zoomIn() {
        LogCameraProxy.info(TAG, "zoomIn");
        handler.sendEmptyMessage(CameraHandler.ZOOM_IN);
    }

    public final void recordPerformanceStep(String step) {
        this.performStatistics.recordCameraPerform(step);
    }

    /**
     * Reads the live zoom index from the camera. It returns -1 when no camera is open, when the
     * parameters can't be read, or when reading them throws.
     */
    public final int getZoom() {
        int zoom = -1;
        try {
            if (cameraInfo.camera == null) {
                return zoom;
            }

            Camera.Parameters parameters = CameraInterfaceUtils.getParameters(cameraInfo.camera);
            if (parameters == null) {
                return zoom;
            }

            zoom = parameters.getZoom();
        } catch (Exception ex) {
            LogCameraProxy.exception(TAG, ex);
        }
        return zoom;
    }

    public final Camera getCamera() {
        return cameraInfo.camera;
    }

    public final int getCameraId() {
        return cameraInfo.cameraId;
    }

    public final int getCameraOrientation() {
        return cameraInfo.cameraOrientation;
    }

    /**
     * The local flashOn hides the field of the same name. The result is true only when the
     * camera's current flash mode is "on" or "torch", and false whenever the camera or its
     * parameters are missing.
     */
    public final boolean isFlashTorchOn() {
        boolean flashOn = false;
        try {
            if (cameraInfo.camera == null) {
                return flashOn;
            }

            Camera.Parameters parameters = CameraInterfaceUtils.getParameters(cameraInfo.camera);
            if (parameters == null) {
                return flashOn;
            }

            String flashMode = parameters.getFlashMode();
            flashOn = Camera.Parameters.FLASH_MODE_ON.equals(flashMode) || Camera.Parameters.FLASH_MODE_TORCH.equals(flashMode);
        } catch (Exception ex) {
            LogCameraProxy.exception(TAG, ex);
        }

        return flashOn;
    }

    // implement methods

    @Override
    public final void onPreviewFrame(byte[] data, Camera camera) {
        if(yuvEnabled && isYuvReadingActive()){
            yuvReader.readBytes(data);
        }
        CameraInterfaceUtils.addCallbackBuffer(camera, data);

        CameraParams cameraParams = new CameraParams();
        // A new CameraParams is registered with the statistics for each frame, then stamped with
        // time and index. For example, the third frame gets frameIndex 3, and that frame's time
        // also becomes cameraInfo.lastFrameTime.
        CameraParamStatistics.addParams(cameraParams);
        cameraParams.timestamp = System.currentTimeMillis();
        cameraParams.frameIndex = ++this.frameCount;
        this.cameraInfo.lastFrameTime = cameraParams.timestamp;
        this.fpsCalculator.recordFrame();
        this.fpsCalculator.logFps(TAG, "[FpsCal]AntCameraManager.onPreviewFrame");
         if(previewCallback != null){
             LogCameraProxy.error(TAG, "Camera.CAMERA_ERROR_EVICTED  onPreviewFrame data [1] "+data[1]);
            previewCallback.onPreviewFrame(data, AntCameraInfoWrapper.wrap(cameraInfo));
        }
    }

    @Override
    public final void onError(int error, Camera camera) {
        switch (error) {
            case Camera.CAMERA_ERROR_UNKNOWN:
            default:
                LogCameraProxy.error(TAG, "Camera.CAMERA_ERROR_UNKNOWN");
                if (eventCallback != null) {
                    eventCallback.onError(-100, "Camera unknown error!");
                }
                break;

            case Camera.CAMERA_ERROR_SERVER_DIED:
                LogCameraProxy.error(TAG, "Camera.CAMERA_ERROR_SERVER_DIED, try restart camera!");
                switchCamera(false);
                break;

            case Camera.CAMERA_ERROR_EVICTED:
                LogCameraProxy.error(TAG, "Camera.CAMERA_ERROR_EVICTED");
                if (eventCallback != null) {
                    eventCallback.onError(-7, "Camera occupied by others!");
                }
                break;
        }
    }

    /**
     * Uses the capture callbacks of the camera's takePicture, with an empty shutter callback. It
     * runs only from TAKE_PICTURE_ASYNC, so the state is Running, and it does nothing when no
     * camera is open.
     */
    private void takePicture(final ACPictureCallbacks callbacks) {
        if (cameraInfo.camera != null) {
            cameraInfo.camera.takePicture(new Camera.ShutterCallback() {
                @Override
                public void onShutter() {
                }
            }, new Camera.PictureCallback() {
                @Override
                public void onPictureTaken(byte[] data, Camera camera) {
                    if (callbacks.rawCallback != null) {
                        AntCameraInfoWrapper.wrap(AntCameraManager.this.cameraInfo);
                    }
                }
            }, new Camera.PictureCallback() {
                @Override
                public void onPictureTaken(byte[] data, Camera camera) {
                    if (callbacks.postviewCallback != null) {
                        AntCameraInfoWrapper.wrap(AntCameraManager.this.cameraInfo);
                    }
                }
            }, new Camera.PictureCallback() {
                @Override
                public void onPictureTaken(byte[] data, Camera camera) {
                    if (callbacks.jpegCallback != null) {
                        AntCameraInfoWrapper.wrap(AntCameraManager.this.cameraInfo);
                    }
                }
            });
        }
    }

    /**
     * Its state field is read and written only in handleMessage and the methods it calls, all on
     * the handler thread, so the state checks need no locking.
     */
    private final class CameraHandler extends Handler {

        static final int OPEN = 0;
        static final int RELEASE = 1;
        static final int RECONNECT = 2;
        static final int STOP_PREVIEW_AND_UNLOCK = 3;
        /**
         * @see android.hardware.Camera#startPreview()
         */
        static final int START_PREVIEW_ASYNC = 5;
        static final int AUTO_FOCUS = 7;
        static final int CANCEL_AUTO_FOCUS = 8;
        static final int SET_DISPLAY_ORIENTATION = 9;
        static final int SET_PREVIEW_CALLBACK = 10;
        static final int SET_ERROR_CALLBACK = 11;
        static final int ZOOM_IN = 12;
        static final int ZOOM_OUT = 13;
        static final int OPEN_FLASH_TORCH = 14;
        static final int CLOSE_FLASH_TORCH = 15;
        static final int TAKE_PICTURE_ASYNC = 16;
        static final int ZOOM_TO_VALUE = 17;

        /**
         * Posted for arg1 and arg2 when a message carries no number; only ZOOM_TO_VALUE and
         * SET_DISPLAY_ORIENTATION read arg1.
         */
        static final int ARG_UNDEFINED = -1;

        private StateBase.State state;

        public CameraHandler(Looper looper) {
            super(looper);
            state = StateBase.State.Idle;
        }

        /**
         * The preview callback is removed before stopPreview so no frame arrives during teardown.
         * Release failures go to the event callback as -2, but cameraInfo is reset and the state
         * becomes Released either way. With no camera open, it only moves through the two states.
         */
        private void releaseCameraInternal() {
            LogCameraProxy.debug(TAG, "releaseCamera");
            state = StateBase.State.Releasing;

            if (cameraInfo.camera != null) {
                try {
                    CameraInterfaceUtils.setPreviewCallbackWithBuffer(cameraInfo.camera, (Camera.PreviewCallback) null);
                    cameraInfo.camera.stopPreview();
                } catch (Exception e) {
                    LogCameraProxy.exception(TAG, e);
                }

                try {
                    cameraInterface.releaseCamera(cameraInfo.camera);
                } catch (Exception ex) {
                    LogCameraProxy.exception(TAG, ex);
                    if (eventCallback != null) {
                        eventCallback.onError(-2, "Close Camera Failed!");
                    }
                }

                cameraInfo.reset();

                flashOn = false;
            }

            state = StateBase.State.Released;
            LogCameraProxy.debug(TAG, "releaseCamera finished");
        }

        /**
         * A callback passed in takes priority over the one stored by setPrepareCallback, and only
         * one of the two is called. HardwareException from opening reports -1; any other
         * exception, including one thrown by processParams, reports -6. In both cases the state
         * becomes Error, which still lets a later OPEN run.
         */
        private void openCameraInternal(ACCallbacks.PrepareCallback prepareCallback) {
            LogCameraProxy.debug(TAG, "openCamera, prepareCallback=" + prepareCallback);
            state = StateBase.State.Preparing;

            try {
                cameraInfo.camera = cameraInterface.openCamera(configure.getFacing());
                recordPerformanceStep("Open Camera Finished, process params now!");
                LogCameraProxy.debug(TAG, "openCamera, mCameraInterface.openCamera finished, mCameraInfo.camera=" + cameraInfo.camera);
                processParams();
                recordPerformanceStep("Process Params Finished");
                // Prepared is set before the callback runs, so a START_PREVIEW_ASYNC that is
                // already queued will find the right state.
                state = StateBase.State.Prepared;
                if (prepareCallback != null) {
                    prepareCallback.onPrepared(AntCameraInfoWrapper.wrap(cameraInfo));
                } else if (AntCameraManager.this.prepareCallback != null) {
                    AntCameraManager.this.prepareCallback.onPrepared(AntCameraInfoWrapper.wrap(cameraInfo));
                }
                LogCameraProxy.debug(TAG, "openCamera done");
            } catch (HardwareException ex) {
                state = StateBase.State.Error;
                if (prepareCallback != null) {
                    prepareCallback.onError(-1, "Open camera failed, please check the permission!");
                } else if (AntCameraManager.this.prepareCallback != null) {
                    AntCameraManager.this.prepareCallback.onError(-1, "Open camera failed, please check the permission!");
                }

                LogCameraProxy.exception(TAG, ex);
            } catch (Exception ex) {
                state = StateBase.State.Error;
                if (prepareCallback != null) {
                    prepareCallback.onError(-6, "process parameters failed!");
                } else if (AntCameraManager.this.prepareCallback != null) {
                    AntCameraManager.this.prepareCallback.onError(-6, "process parameters failed!");
                }

                LogCameraProxy.exception(TAG, ex);
            }
        }

        /**
         * Runs after open and again after reconnect. It registers the error callback, sets the
         * display orientation from the configured display rotation and this camera id, applies the
         * configure, and fills cameraInfo from the result.
         */
        private void processParams() {
            LogCameraProxy.debug(TAG, "processParams");
            cameraInfo.camera.setErrorCallback(AntCameraManager.this);

            int orientation = CameraUtils.getDisplayOrientation(configure.getDisplayRotation(), cameraInterface.getCameraId());
            CameraInterfaceUtils.setDisplayOrientation(cameraInfo.camera, orientation);

            LogCameraProxy.debug(TAG, "processParams, orientation=" + orientation);

            // The helper applies the user configure first. The cameraInfo fields below are read
            // back from it and from the camera's parameters, so they reflect what was applied and
            // not what was asked for.
            parameterHelper.processParams(cameraInfo.camera, configure);
            Camera.Parameters applied = CameraInterfaceUtils.getParameters(cameraInfo.camera);
            // The sensor's mounting orientation comes from the static camera info for this id, not
            // from the parameters.
            Camera.CameraInfo sensorInfo = new Camera.CameraInfo();
            CameraInterfaceUtils.getCameraInfo(cameraInterface.getCameraId(), sensorInfo);

            cameraInfo.cameraId = cameraInterface.getCameraId();
            cameraInfo.cameraOrientation = sensorInfo.orientation;
            // width and height copy the applied preview size, so a camera that settles on a
            // 1280x720 preview gives 1280 and 720 here, whatever size was requested.
            cameraInfo.previewSize = applied.getPreviewSize();
            cameraInfo.width = cameraInfo.previewSize.width;
            cameraInfo.height = cameraInfo.previewSize.height;
            cameraInfo.pictureSize = applied.getPictureSize();
            cameraInfo.previewFormat = parameterHelper.getPreviewFormat();
            cameraInfo.pictureFormat = applied.getPictureFormat();
            // Android fills the two ints with the minimum and maximum preview rate scaled by 1000,
            // so a fixed 30 fps range is stored as 30000 and 30000.
            applied.getPreviewFpsRange(cameraInfo.previewFpsRange = new int[2]);
            cameraInfo.focusMode = parameterHelper.getFocusMode();
            cameraInfo.flashMode = applied.getFlashMode();

            // The buffer is queued before the callback is registered, so frames can arrive as soon
            // as the preview starts.
            CameraInterfaceUtils.addCallbackBuffer(cameraInfo.camera, cameraInfo.getPreviewBuffer());
            CameraInterfaceUtils.setPreviewCallbackWithBuffer(cameraInfo.camera, AntCameraManager.this);

            LogCameraProxy.debug(TAG, "processParams done");
        }

        /**
         * Both branches only log failures: a missing holder and texture reports -3 but still goes
         * on to startPreview. The state becomes Running only when startPreview returns without
         * throwing; on failure it stays Prepared, or Paused when called from RECONNECT.
         */
        private void startPreviewInternal() {
            recordPerformanceStep("Before StartPreview");
            if (cameraInfo.camera != null) {
                if (surfaceHolder != null) {
                    try {
                        cameraInfo.camera.setPreviewDisplay(surfaceHolder);
                    } catch (IOException ex) {
                        LogCameraProxy.exception(TAG, ex);
                    }
                } else if (surfaceTexture != null) {
                    try {
                        cameraInfo.camera.setPreviewTexture(surfaceTexture);
                    } catch (IOException ex) {
                        LogCameraProxy.exception(TAG, ex);
                    }
                } else {
                    if (eventCallback != null) {
                        eventCallback.onError(-3, "Has not set surface or texture before start preview");
                    }
                    LogCameraProxy.error(TAG, "has not set surface or texture before start preview");
                }

                // The buffer and callback are set again here, because releasing the camera or
                // stopping it for STOP_PREVIEW_AND_UNLOCK clears the preview callback.
                try {
                    CameraInterfaceUtils.addCallbackBuffer(cameraInfo.camera, cameraInfo.getPreviewBuffer());
                    CameraInterfaceUtils.setPreviewCallbackWithBuffer(cameraInfo.camera, AntCameraManager.this);
                    cameraInfo.camera.startPreview();
                    state = StateBase.State.Running;
                } catch (Exception e) {
                    LogCameraProxy.exception(TAG, e);

                    if (eventCallback != null) {
                        eventCallback.onError(-3, "StartPreview Failed!");
                    }
                }
                // Logged whether or not the preview started, but only when a camera is open.
                recordPerformanceStep("StartPreview Finished");
            }
        }

        @Override
        public void handleMessage(Message msg) {
            try {
                int what = msg.what;
                switch (what) {
                    case OPEN: {
                        // msg.obj always holds the ACUserConfigure posted by openCamera, so it is
                        // read before the state check, even when the open is then refused.
                        configure = ((ACUserConfigure) msg.obj);

                        recordPerformanceStep("Open " + configure.getFacing() + " Camera");

                        LogCameraProxy.info(TAG, "handleMessage, OPEN, mConfigure=" + configure);
                        // Refuses to open while a camera is being prepared, is prepared, running
                        // or paused; Idle, Released and Error all let the open go ahead.
                        if (state == StateBase.State.Running ||
                                state == StateBase.State.Prepared ||
                                state == StateBase.State.Preparing ||
                                state == StateBase.State.Paused) {
                            LogCameraProxy.warn(TAG, "State Error, mState=" + state);
                            return;
                        }

                        ACCallbacks.PrepareCallback prepareCallback = null;
                        // prepareCallback is non-null only when the posted object also implements
                        // PrepareCallback; otherwise openCameraInternal falls back to the stored
                        // callback.
                        if (msg.obj != null && msg.obj instanceof ACCallbacks.PrepareCallback) {
                            prepareCallback = (ACCallbacks.PrepareCallback) msg.obj;
                        }
                        openCameraInternal(prepareCallback);
                        LogCameraProxy.info(TAG, "handleMessage, OPEN finished, mCameraInfo.camera=" + cameraInfo.camera);
                        return;
                    }
                    case START_PREVIEW_ASYNC:
                        LogCameraProxy.info(TAG, "handleMessage, START_PREVIEW_ASYNC");
                        // When the open failed, leaving the state Error, or the camera is already
                        // Running, the request is only logged.
                        if (state == StateBase.State.Prepared) {
                            startPreviewInternal();
                        }
                        LogCameraProxy.info(TAG, "handleMessage, START_PREVIEW_ASYNC finished");
                        return;
                    case RELEASE:
                        LogCameraProxy.info(TAG, "handleMessage, RELEASE");
                        if (state == StateBase.State.Releasing || state == StateBase.State.Released) {
                            LogCameraProxy.warn(TAG, "State Error, mState=" + state);
                            return;
                        }
                        releaseCameraInternal();
                        LogCameraProxy.info(TAG, "handleMessage, RELEASE finished");
                        return;
                    case OPEN_FLASH_TORCH:
                        LogCameraProxy.info(TAG, "handleMessage, OPEN_FLASH_TORCH, mCameraInfo.camera=" + cameraInfo.camera);
                        if (state != StateBase.State.Running) {
                            LogCameraProxy.warn(TAG, "State Error, mState=" + state);
                            return;
                        }
                        if (cameraInfo.camera != null) {
                            ParameterHelper.openFlash(cameraInfo.camera);
                            flashOn = true;
                        }
                        LogCameraProxy.info(TAG, "handleMessage, OPEN_FLASH_TORCH finished");
                        return;
                    case CLOSE_FLASH_TORCH:
                        LogCameraProxy.info(TAG, "handleMessage, CLOSE_FLASH_TORCH");
                        if (state != StateBase.State.Running) {
                            LogCameraProxy.warn(TAG, "State Error, mState=" + state);
                            return;
                        }
                        if (cameraInfo.camera != null) {
                            ParameterHelper.closeFlash(cameraInfo.camera);
                            flashOn = false;
                        }
                        LogCameraProxy.info(TAG, "handleMessage, CLOSE_FLASH_TORCH finished");
                        return;
                    case ZOOM_TO_VALUE:
                        LogCameraProxy.info(TAG, "handleMessage, ZOOM_TO_VALUE");
                        if (state != StateBase.State.Running) {
                            LogCameraProxy.warn(TAG, "State Error, mState=" + state);
                            return;
                        }
                        if (cameraInfo.camera != null) {
                            // arg1 carries the target zoom value; with ARG_UNDEFINED it would be
                            // -1.
                            int value = msg.arg1;
                            parameterHelper.zoomToValue(cameraInfo.camera, value);
                        }
                        LogCameraProxy.info(TAG, "handleMessage, ZOOM_TO_VALUE finished");
                        return;
                    case ZOOM_IN:
                        LogCameraProxy.info(TAG, "handleMessage, DO_ZOOM_IN");
                        if (state != StateBase.State.Running) {
                            LogCameraProxy.warn(TAG, "State Error, mState=" + state);
                            return;
                        }
                        if (cameraInfo.camera != null) {
                            // Zoom in passes 2 and zoom out passes 1 to the same helper call; what
                            // the number means is decided inside ParameterHelper.
                            parameterHelper.zoomStep(cameraInfo.camera, 2);
                        }
                        LogCameraProxy.info(TAG, "handleMessage, DO_ZOOM_IN finished");
                        return;
                    case ZOOM_OUT:
                        LogCameraProxy.info(TAG, "handleMessage, DO_ZOOM_OUT");
                        if (state != StateBase.State.Running) {
                            LogCameraProxy.warn(TAG, "State Error, mState=" + state);
                            return;
                        }
                        if (cameraInfo.camera != null) {
                            parameterHelper.zoomStep(cameraInfo.camera, 1);
                        }
                        LogCameraProxy.info(TAG, "handleMessage, DO_ZOOM_OUT finished");
                        return;
                    case SET_DISPLAY_ORIENTATION:
                        LogCameraProxy.info(TAG, "handleMessage, SET_DISPLAY_ORIENTATION");
                        if (state != StateBase.State.Running) {
                            LogCameraProxy.warn(TAG, "State Error, mState=" + state);
                            return;
                        }
                        if (cameraInfo.camera != null) {
                            // arg1 is read as the display rotation and turned into a camera
                            // orientation the same way processParams does at open time.
                            int orientation = CameraUtils.getDisplayOrientation(msg.arg1, cameraInterface.getCameraId());
                            CameraInterfaceUtils.setDisplayOrientation(cameraInfo.camera, orientation);
                            LogCameraProxy.warn(TAG, "Open Camera, orientation=" + orientation);
                        }
                        LogCameraProxy.info(TAG, "handleMessage, SET_DISPLAY_ORIENTATION finished");
                        return;
                    case SET_PREVIEW_CALLBACK:
                        if (state != StateBase.State.Running) {
                            LogCameraProxy.warn(TAG, "State Error, mState=" + state);
                            return;
                        }
                        return;
                    case SET_ERROR_CALLBACK:
                        if (state != StateBase.State.Running) {
                            LogCameraProxy.warn(TAG, "State Error, mState=" + state);
                            return;
                        }
                        return;
                    case TAKE_PICTURE_ASYNC:
                        LogCameraProxy.info(TAG, "handleMessage, TAKE_PICTURE_ASYNC");
                        if (state != StateBase.State.Running) {
                            LogCameraProxy.warn(TAG, "State Error, mState=" + state);
                            return;
                        }
                        // The cast trusts that the sender put an ACPictureCallbacks in msg.obj;
                        // takePicture reads its fields without checking for null.
                        ACPictureCallbacks pictureCallbacks = (ACPictureCallbacks) msg.obj;
                        takePicture(pictureCallbacks);
                        LogCameraProxy.info(TAG, "handleMessage, TAKE_PICTURE_ASYNC finished");
                        return;
                    case RECONNECT:
                        LogCameraProxy.info(TAG, "handleMessage, RECONNECT");
                        // Only valid after STOP_PREVIEW_AND_UNLOCK has paused the camera.
                        // reconnect takes the camera back, processParams reapplies all settings
                        // and rebuilds cameraInfo, and startPreviewInternal sets Running on
                        // success.
                        if (state != StateBase.State.Paused) {
                            LogCameraProxy.warn(TAG, "State Error, mState=" + state);
                            return;
                        }
                        if (cameraInfo.camera != null) {
                            try {
                                cameraInfo.camera.reconnect();
                                processParams();
                                startPreviewInternal();
                            } catch (IOException e) {
                                LogCameraProxy.exception(TAG, e);
                            }
                        }
                        LogCameraProxy.info(TAG, "handleMessage, RECONNECT finished");
                        return;
                    case STOP_PREVIEW_AND_UNLOCK:
                        LogCameraProxy.info(TAG, "handleMessage, STOP_PREVIEW_AND_UNLOCK");
                        if (state != StateBase.State.Running) {
                            LogCameraProxy.warn(TAG, "State Error, mState=" + state);
                            return;
                        }
                        if (cameraInfo.camera != null) {
                            try {
                                // The preview callback is removed first so no buffered frame
                                // arrives after stopPreview. unlock then releases the camera for
                                // use by another process. Paused is set only when all three steps
                                // succeed; if one throws, the state stays Running.
                                CameraInterfaceUtils.setPreviewCallbackWithBuffer(cameraInfo.camera, (Camera.PreviewCallback) null);
                                cameraInfo.camera.stopPreview();
                                cameraInfo.camera.unlock();
                                state = StateBase.State.Paused;
                            } catch (Exception e) {
                                LogCameraProxy.exception(TAG, e);
                            }
                        }
                        LogCameraProxy.info(TAG, "handleMessage, STOP_PREVIEW_AND_UNLOCK finished");
                        return;
                    case AUTO_FOCUS:
                        LogCameraProxy.info(TAG, "handleMessage, AUTO_FOCUS");
                        if (state != StateBase.State.Running) {
                            LogCameraProxy.warn(TAG, "State Error, mState=" + state);
                            return;
                        }
                        // The cast is made before the null-camera check; AUTO_FOCUS messages come
                        // only from autoFocus, which always puts a FocusCallback in obj, possibly
                        // null.
                        final ACCallbacks.FocusCallback focusCallback = (ACCallbacks.FocusCallback) msg.obj;
                        if (cameraInfo.camera != null) {
                            cameraInfo.camera.autoFocus(new Camera.AutoFocusCallback() {
                                @Override
                                public void onAutoFocus(boolean success, Camera camera) {
                                    // The client is told the result first. In a continuous focus
                                    // mode, cancelAutoFocus is then called through the public
                                    // method, which posts CANCEL_AUTO_FOCUS; on Android this lets
                                    // continuous focusing resume after the one-off focus.
                                    focusCallback.onFocused(success, AntCameraInfoWrapper.wrap(cameraInfo));
                                    if (parameterHelper.getFocusMode().equals(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)
                                            || parameterHelper.getFocusMode().equals(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                                        cancelAutoFocus();
                                    }
                                }
                            });
                        }
                        LogCameraProxy.info(TAG, "handleMessage, AUTO_FOCUS finished");
                        return;
                    case CANCEL_AUTO_FOCUS:
                        LogCameraProxy.info(TAG, "handleMessage, CANCEL_AUTO_FOCUS");
                        if (state != StateBase.State.Running) {
                            LogCameraProxy.warn(TAG, "State Error, mState=" + state);
                            return;
                        }
                        if (cameraInfo.camera != null) {
                            // Handled only while Running, and only posted when the helper reports
                            // adjustable focus.
                            cameraInfo.camera.cancelAutoFocus();
                        }
                        LogCameraProxy.info(TAG, "handleMessage, CANCEL_AUTO_FOCUS finished");
                        return;
                    default:
                        return;
                }
            } catch (Throwable throwable) {
                LogCameraProxy.exception(TAG, throwable);
            }
        }

    }

}
