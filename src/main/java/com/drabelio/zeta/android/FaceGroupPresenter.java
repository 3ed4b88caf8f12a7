/*
 * Connects camera preview frames to a ToygerFaceService session and relays its results to a
 * FaceView and an EventReporter. The constructor wires camera callbacks, computes frame rotation,
 * marks the presenter attached and starts the SensorHub. initAlgo must then run before the service
 * emits state updates or its init-success event, since both paths use the FpsMonitor it creates.
 * Each preview frame in onResult becomes a TGFrame sent to processImage unless paused, and service
 * callbacks reach the view only while attached. onToygerSuccess pauses, then passes the result
 * through four handlers in order; runOnExecutor tears everything down on the main thread.
 */
package com.drabelio.zeta.android;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.drabelio.zeta.toyger.algorithm.TGFrame;
import com.drabelio.zeta.toyger.face.ToygerFaceAttr;
import com.drabelio.zeta.toyger.face.ToygerFaceCallback;
import com.drabelio.zeta.toyger.face.ToygerFaceInfo;
import com.drabelio.zeta.toyger.face.ToygerFaceService;
import com.drabelio.zeta.toyger.face.ToygerFaceState;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FaceGroupPresenter implements DetectionListener, ToygerFaceCallback {
    private static final String TAG = "ZFaceGroupPresenter";
    public FaceView view;

    public CameraView cameraView;
    public CameraController cameraController;
    private ToygerFaceService toygerService = new ToygerFaceService();
    /**
     * Kept from onHighQualityFrame and handed to trackLiveBodyEnd when onToygerSuccess fires.
     */
    private ToygerFaceAttr lastFaceAttr;
    /**
     * Refreshed with the latest buffer, rotation and size on each frame while attached, and
     * exposed through getFrameData.
     */
    public FrameData frameData = new FrameData();

    public SensorHub sensorHub;
    /**
     * Degrees passed to each TGFrame; 270 until initRotation replaces it in the constructor, and
     * recomputed on every onCoordinates.
     */
    private int rotation = 270;

    /**
     * attached gates view updates, frameData refreshes and error display; paused stops frame
     * processing and state callbacks.
     */
    private boolean attached = false;
    private boolean paused = false;

    /**
     * Created in initAlgo; onStateUpdated and event 1 in onEvent call it without a null check.
     */
    private FpsMonitor modelSession;
    private EventReporter eventReporter;

    /**
     * initRotation reads the controller fetched just before it; startSensors needs a non-null view
     * for its context.
     */
    public FaceGroupPresenter(FaceView view, CameraView cameraView) {
        Logger2.debug(TAG, "route|enter");
        this.view = view;
        this.cameraView = cameraView;

        eventReporter = new EventReporter();
        cameraController = cameraView.getCameraInterface();
        initRotation();
        cameraView.setCameraCallback(this);

        // A null camera interface is only logged; initRotation has already fallen back to a
        // display rotation of 0.
        if (cameraController != null) {
            cameraController.setPreviewCallback(this);
        } else {
            Logger2.error(TAG, "exception|CameraInterface is null");
        }
        cameraView.setPreviewEnabled(true);
        onAttach();
        startSensors();
    }

    /**
     * Errors raised after unAttachView or without a view are dropped.
     */
    private void notifyViewError(int error) {
        if (view != null && attached) {
            view.showError(error);
        }
    }

    /**
     * These static accessors let the anonymous Runnable in runOnExecutor reach private state and
     * release methods.
     */
    public static boolean isAttached(FaceGroupPresenter detectionPresenter) {
        return detectionPresenter.attached;
    }

    public static void releaseCameraFrom(FaceGroupPresenter detectionPresenter) {
        detectionPresenter.releaseCamera();
    }

    /**
     * Nulling the field makes a second call a no-op.
     */
    private void releaseCamera() {
        if (cameraController != null) {
            cameraController.release();
        }
        cameraController = null;
    }

    public static void releaseServiceFrom(FaceGroupPresenter detectionPresenter) {
        detectionPresenter.releaseToygerService();
    }

    public static EventReporter eventReporterOf(FaceGroupPresenter detectionPresenter) {
        return detectionPresenter.eventReporter;
    }

    /**
     * After release the field is null, so onResult skips processImage for later frames.
     */
    private void releaseToygerService() {
        if (toygerService != null) {
            toygerService.release();
            toygerService = null;
        }
    }

    private void initRotation() {
        // Converts display rotation to its complement, e.g. 90 gives 270 and 0 gives 360 % 360 =
        // 0; the second modulo leaves the value unchanged.
        int displayDegree = cameraController != null ? cameraController.getDisplayRotation() : 0;
        int orientation = (360-displayDegree) % 360;
        Logger2.info(TAG, "common|initRotation is auto : "+ orientation);
        rotation= orientation % 360;
    }

    private void startSensors() {
        // The hub's latest reading is attached to each frame in onResult.
        this.sensorHub = new SensorHub(this.view.getContext());
        this.sensorHub.start();
    }

    public void onAttach() {
        Logger2.debug(TAG, "route|attachView");
        this.attached = true;
    }

    @Override
    public void onCoordinates(double ratioWidth, double ratioHeight) {
        Logger2.debug(TAG, "route|onSurfaceChanged|width:" + ratioWidth + " height:" + ratioHeight);
        // Same formula as initRotation, so a rotation change picked up here applies from the next
        // frame.
        int displayDegree = cameraController != null ? cameraController.getDisplayRotation() : 0;
        int orientation = (360-displayDegree) % 360;
        view.onCoordinates(ratioWidth, ratioHeight);
        this.rotation = orientation % 360;
    }

    /**
     * Ignores eventCode and params and clears the view's color state by passing null.
     */
    public void onPresenterEvent(int eventCode, Map<String, Object> params) {
        view.onColorStateChange(null);
    }

    public void onStatusPause(FaceStatus beforePauseStatus, FaceStatus currentPauseStatus) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("beforeStatus", beforePauseStatus.name());
        params.put("currentStatus", currentPauseStatus.name());
        eventReporter.reportEvent("delegatePause", params);
    }

    /**
     * needScreenCapture is set only by event -17 and is not reset anywhere in this class,
     * including retry.
     */
    private boolean firstFrame = true;
    private int frameCount = 0;
    private int stateCount = 0;
    private boolean needScreenCapture = false;

    @Override
    public void onResult(CameraData camera) {
        if (firstFrame) {
            firstFrame = false;
        }
        // Only unpaused frames count toward frameCount.
        if (!paused) {
            frameCount++;
        }

        // Catching Throwable keeps a failing frame from propagating back into the camera's preview
        // callback; it is only logged.
        try {
            final ByteBuffer byteBuffer = camera.getBuffer();

            if (attached) {
                frameData.buffer = byteBuffer;
                frameData.rotation = rotation;
                frameData.width = camera.getPreviewWidth();
                frameData.height = camera.getPreviewHeight();
            }

            TGFrame tgFrame = null;
            // A null buffer leaves tgFrame null, which skips processImage below, while frameData
            // may still take the null buffer.
            if (byteBuffer != null) {
                tgFrame = new TGFrame(byteBuffer,camera.getPreviewWidth(), camera.getPreviewHeight(),rotation,0,0);

                // Sensor text is attached only when non-empty; getSensorData is called twice, so
                // the stored value can be newer than the one checked.
                if ( sensorHub != null && !TextUtils.isEmpty(sensorHub.getSensorData()) ) {
                    tgFrame.sensor_data = sensorHub.getSensorData();
                }
            }

            if (!paused && toygerService != null && tgFrame != null) {
                toygerService.processImage(tgFrame);
            }
        } catch (Throwable th) {
            Logger2.error(TAG, "exception|onPreviewFrame|" + th.getMessage());
        }
    }

    public void reportInt(String key, int value) {
        eventReporter.trackEventCode(key, value);
    }

    public void reportString(String key, String value) {
        eventReporter.trackEventName(key, value);
    }

    /**
     * Splits reason on underscores: "timeout_3" yields reason "timeout" and status "3", a reason
     * without an underscore yields only reason, and parts after the second are dropped; choose is
     * added only when non-empty.
     */
    public void reportResult(String key, String reason, String choose) {
        HashMap<String, String> storage = new HashMap<String, String>();
        String[] errorArray = reason.split("_");
        storage.put("reason", errorArray[0]);
        if(errorArray.length >= 2) {
            storage.put("status", errorArray[1]);
        }
        if (!TextUtils.isEmpty(choose)) {
            storage.put("choose", choose);
        }
        eventReporter.reportEvent(key, storage);
    }

    public void reportMap(String key, Map<String, String> storage) {
        eventReporter.reportEvent(key, storage);
    }

    /**
     * Runs after onToygerSuccess has paused the presenter. needScreenCapture is put into params
     * before the handlers run, so params must be mutable. All four handlers share that map in list
     * order, so entries an earlier handler adds are visible to later ones.
     */
    public void handleToygerSuccess(List<ToygerFaceInfo> toygerInfos, Map<String, Object> params) {
        Logger2.debug(TAG, "innerHandleToygerSuccess.....");
        view.onExit();
        sensorHub.stop();

        params.put("needScreenCapture", needScreenCapture);
        List<FaceInfoHandler> faceTasks = new ArrayList<FaceInfoHandler>();
        faceTasks.add(new CollectToygerDataTask(this));
        faceTasks.add(new ScreenCaptureTask(this));
        faceTasks.add(new ClientLogTask(this));
        faceTasks.add(new LivenessHandler(this));

        for (FaceInfoHandler faceTask : faceTasks) {
            faceTask.onFaceInfo(toygerInfos, params);
        }
    }

    public FrameData getFrameData() {
        return frameData;
    }

    @Override
    public boolean onHighQualityFrame(Bitmap bitmap, ToygerFaceAttr debugResult) {
        Logger2.debug(TAG, "route|onFrameQualify");
        lastFaceAttr = debugResult;

        if (attached) {
            view.onFaceBitmap(bitmap, debugResult);
        }
        return true;
    }

    @Override
    public boolean onStateUpdated(ToygerFaceState state, ToygerFaceAttr faceAttr,
                                 Map<String, Object> extraInfos) {
        if (this.paused) { // do not process toyger callback, when paused
            return false;
        }
        // Each accepted update is counted and ticks the FpsMonitor, which is null until initAlgo
        // has run.
        stateCount++;
        modelSession.onFrame(eventReporter.getTracker());

        StateUpdate stateUpdate = new StateUpdate();
        stateUpdate.messageCode = state.getMessageCode();
        stateUpdate.faceAttr = faceAttr;
        stateUpdate.faceState = state;
        stateUpdate.extInfo = extraInfos;

        if (attached) {
            view.onFaceInfo(stateUpdate);
        }
        return true;
    }

    @Override
    public void onSurfaceCreated() {
        Logger2.error(TAG, "route|onSurfaceCreated");
    }

    /**
     * Reports the exit status as a delegateExit event with the code as text under "code".
     */
    public void onStatus(int status) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("code", String.valueOf(status));
        eventReporter.reportEvent("delegateExit", params);
    }

    /**
     * The result string is tracked even when null or empty; only a non-empty one changes the
     * view's color state.
     */
    public void onPhotinusStart(int eventCode, Map<String, Object> params) {
        final String resultString = (String) params.get("result");
        eventReporter.trackEventPair(resultString, "color", "colorfulDetectStart");
        Logger2.debug(TAG, "onPhotinusStart,  mPhotinusColorToUpdate: " + resultString);

        if (!TextUtils.isEmpty(resultString)) {
            view.onColorStateChange(resultString);
        }
    }

    public void onStatusStart(FaceStatus beforeStartStatus, FaceStatus currentStartStatus) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("beforeStatus", beforeStartStatus.name());
        params.put("currentStatus", currentStartStatus.name());
        eventReporter.reportEvent("delegateStart", params);
    }

    @Override
    public void onCameraError(int error) {
        Logger2.error(TAG, "exception|camera error : " + error);
        notifyViewError(ErrorCode.FAILForCameraOpenError.code);
    }

    @Override
    public void onFinish() {
        Logger2.debug(TAG, "route|onSurfaceDestroyed");
    }

    /**
     * Releases the camera, the sensors and the service and records the exit, all on the main thread.
     */
    public void runOnExecutor() {
        ThreadUtil2.runOnMainThread(new Runnable() {
            public void run() {
                FaceGroupPresenter.releaseCameraFrom(FaceGroupPresenter.this);
                if (FaceGroupPresenter.this.sensorHub != null) {
                    FaceGroupPresenter.this.sensorHub.stop();
                }
                FaceGroupPresenter.releaseServiceFrom(FaceGroupPresenter.this);
                FaceGroupPresenter.eventReporterOf(FaceGroupPresenter.this).trackExit();
            }
        });
    }

    public boolean isPaused() {
        return paused;
    }

    public void pause() {
        Logger2.debug(TAG, "route|pause");
        this.paused = true;
    }

    public void resume() {
        Logger2.debug(TAG, "route|resume");
        this.paused = false;
    }

    /**
     * Clears pause and starts a fresh tracking round: the reporter is flushed before
     * trackStartDetect, and the service is reset.
     */
    public void retry() {
        Logger2.debug(TAG, "route|retry" +this);
        this.paused = false;

        if ( eventReporter != null ) {
            eventReporter.flush();
            eventReporter.trackStartDetect();
        }
        if ( this.toygerService != null ) {
            this.toygerService.reset();
        }
    }

    /**
     * The load timer starts before service init so recordLoadDuration in event 1 measures it. An
     * init failure calls view.showError directly, bypassing the attached check, and
     * trackStartDetect still runs.
     */
    public void initAlgo() {
        modelSession = new FpsMonitor();
        modelSession.startLoadTimer();
        if ( !toygerService.init(view.getContext(), this) ) {
            Logger2.error(TAG, "exception|toyger init fail");
            view.showError(ErrorCode.FAILForInitToygerError.code);
        }

        eventReporter.trackStartDetect();
    }

    /**
     * After this, view callbacks, frameData refreshes and notifyViewError do nothing, while the
     * service keeps processing frames unless paused.
     */
    public void unAttachView() {
        Logger2.debug(TAG, "route|unAttachView");
        this.attached = false;
    }

    /**
     * Every event is also forwarded to the view on the main thread; the attached check happens
     * when the Runnable runs, not when it is posted. The switch itself runs on the calling thread.
     */
    @Override
    public boolean onEvent(final int eventCode, final Map<String, Object> params) {
        Logger2.debug(TAG, "route|onEvent:" + eventCode);
        ThreadUtil2.runOnMainThread(new Runnable() {
            public void run() {
                if (FaceGroupPresenter.isAttached(FaceGroupPresenter.this)) {
                    view.onEvent(eventCode, params);
                }
            }
        });

        switch (eventCode) {
            case -21: // noClassDefFound
                notifyViewError(ErrorCode.FAILForNoClassDefFoundError.code);
                break;

            case -11:
                onPresenterEvent(eventCode, params);
                break;

            case -15:
                onPhotinusStart(eventCode, params);
                break;

            case -12:
                String resultString = (String) params.get("result");
                eventReporter.trackEventPair(resultString, "algoDetails", "faceStatusChange");
                break;

            case -13:
                eventReporter.trackFaceInfo(params);
                break;

            case -7:
                eventReporter.trackSeededEvent(params);
                break;

            case -16:
                view.onColorStateChange(null);
                break;

            case -6:
                Logger2.debug(TAG, getClass().getSimpleName() + ".onEvent() : " + ErrorMessageUtil.mapToString(params));
                break;

            case -3:
                params.get("data");
                notifyViewError(ErrorCode.FAILForLivenessError.code);
                break;

            case -4:
                // A subErrorCode in params is shown as the error code itself; the init error is
                // tracked even without one.
                Integer subError = (Integer) params.get("subErrorCode");
                if (subError != null) {
                    notifyViewError(subError);
                }
                eventReporter.trackAlgoInitError(params);
                break;

            case 4:
                notifyViewError(ErrorCode.FAILForLoadModelError.code);
                break;

            // Read later by handleToygerSuccess and passed to the handlers as needScreenCapture.
            case -17:
                needScreenCapture = true;
                break;

            case 1:
                Logger2.debug(TAG, getClass().getSimpleName() + "onEvent init success");
                // Closes the load timer started in initAlgo.
                modelSession.recordLoadDuration();
                eventReporter.reportEvent("algoInitSuccess", null);
                break;

            default:
                break;
        }

        return true;
    }

    /**
     * Pausing first makes later frames and state updates be dropped while the success handlers
     * run.
     */
    @Override
    public boolean onToygerSuccess(List<ToygerFaceInfo> toygerInfos, Map<String, Object> params) {
        Logger2.debug(TAG, "onToygerSuccess|isPaused|" + paused);
        this.pause();
        eventReporter.trackLiveBodyEnd(lastFaceAttr);
        this.handleToygerSuccess(toygerInfos, params);
        return true;
    }
}
