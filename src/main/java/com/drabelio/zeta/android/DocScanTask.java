/*
 * Drives one document scan step: when the task engine hands over, it builds a chain of scan-state
 * handlers from captureMode, starts the document algorithm service and feeds it preview frames.
 * The service answers through docCallback: state updates refresh hints and a no-card/blur timer,
 * and each completed step stores its frame under the handler's label and moves down the chain.
 * Results land in the shared context map; the pipe ends with succeed() once the chain is empty, or
 * with fail() on errors, timeouts, a null chain or exit.
 */
package com.drabelio.zeta.android;

import android.graphics.Rect;
import android.hardware.Camera;
import android.util.Log;
import android.view.View;

import com.drabelio.zeta.R2;
import com.drabelio.zeta.toyger.algorithm.TGFrame;
import com.drabelio.zeta.toyger.doc.ToygerDocAttr;
import com.drabelio.zeta.toyger.doc.ToygerDocCallback;
import com.drabelio.zeta.toyger.doc.ToygerDocState;
import com.drabelio.zeta.toyger.doc.ToygerScanDocService;
import com.drabelio.zeta.zdoc.ui.hint.MaskAndMessageViewWrapper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DocScanTask extends ZDocPipeController implements DetectionListener, DocDialogHelper.DialogCallback {

    private DocDialogHelper dialogHelper;
    private ToygerScanDocService scanService;
    private CameraController cameraInterface;
    private ToygerDocAttr docAttr;
    private ToygerDocState docState;
    private MaskAndMessageViewWrapper maskWrapper;
    private DocMaskHolder docView;
    private RefreshTimer refreshTimer;

    private static final String TAG = "ScanTask";
    /**
     * Time a no-card or blur message must persist before the frame is shown again; timeoutStart is
     * -1 while no such run is being timed.
     */
    private final long timeoutMillis = 3000;
    private long timeoutStart = -1;
    private ScanStateHandler actionChain;
    /**
     * Aliases the inherited context map, so values put here are seen by the handlers, which
     * receive the same map.
     */
    private final HashMap<String, Object> paramMap = context;
    /**
     * Captured frames keyed by handler label; published whole as the imageMap result after every
     * completed step.
     */
    private HashMap<String, TGFrame> imageMap = new HashMap();

    /**
     * Only the first state update draws the view directly; afterwards the refresh timer redraws
     * from the latest state.
     */
    private boolean scanning = true;
    /**
     * Set by onCapture so the next preview frame goes to showFrame instead of the scanner.
     */
    private boolean captureRequested = false;

    public class CancelTimeoutTask implements Runnable {
        private CancelTimeoutTask() {
        }

        @Override
        public void run() {
            onError(ErrorCode.CancelDocFromTimout);
        }
    }

    private CancelTimeoutTask timeoutTask;

    private int pageCount = 1;

    private ToygerDocCallback docCallback = new ToygerDocCallback() {
        @Override
        public boolean onEvent(int eventCode, Map<String, Object> params) {
            Log.d(TAG, "onStateUpdated: " + eventCode);
            // Event 1 is where preview frames start flowing: the camera callbacks are only hooked
            // up here, after init, and the first step's scan start is reported with its label.
            if (eventCode == 1) {
                surfaceView.setCameraCallback(DocScanTask.this);
                cameraInterface.setPreviewCallback(DocScanTask.this);
                session.reportAlgoInit();
                float[] points = (float[]) paramMap.get("docConfigPoints");
                session.reportScanStart(points, actionChain.getLabel());
            } else if (eventCode == -4) {
                Integer subErrorCode = (Integer) params.get("subErrorCode");
                dialogHelper.showErrorDialog(ErrorCode.fromCode(subErrorCode));
            }
            // Every event, whatever its code, is tagged with the current page and code before
            // being reported.
            if (params != null) {
                params.put("pageNumber", String.valueOf(page));
                params.put("eventCode", String.valueOf(eventCode));
            }
            session.reportAlgoResult(eventCode, params);
            return true;
        }

        @Override
        public boolean onStateUpdated(final ToygerDocState state, ToygerDocAttr attr, Map<String, Object> params) {
            docState = state;
            docAttr = attr;
            updateTimeoutState();
            if (scanning) {
                updateView(state, attr);
                scanning = false;
            }
            // Rewrites the shared cancel error codes from the latest message so that a later
            // cancel carries it.
            updateCancelCodes();
            return true;
        }

        @Override
        public boolean onComplete(int status, TGFrame tgFrame) {
            updateView(docState, docAttr);
            if (actionChain != null) {
                imageMap.put(actionChain.getLabel(), tgFrame);
                putResult("imageMap", imageMap);
                session.reportScanResult(actionChain.getLabel());
                actionChain.release();
                // Moves to the next step; for captureMode 6 the detection step is followed by the
                // flash step, then null.
                actionChain = actionChain.nextHandler;
            }

            if (actionChain == null) {
                cameraInterface.setFlashEnabled(false);
                session.reportScanEnd();
                cancelTimeout();
                // An empty chain means every step is done; this path ends the pipe with succeed().
                succeed();
            } else {
                // The next handler's reset is posted to the main thread, while the service is
                // reconfigured right away for its label.
                ThreadUtil2.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        actionChain.onReset();
                    }
                });

                float[] points = (float[]) paramMap.get("docConfigPoints");
                session.reportScanStart(points, actionChain.getLabel());
                scanService.config(actionChain.getLabel());
            }

            return true;
        }

    };

    private void updateView(final ToygerDocState state, final ToygerDocAttr attr) {
        ThreadUtil2.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // Runs on the main thread; it bails out once the activity is finishing or the
                // chain has run out, which happens after the last step.
                if (activity == null || activity.isFinishing() || state == null || actionChain == null) {
                    return;
                }
                actionChain.updateHint(state, uiType, page);
                actionChain.showMessage(maskWrapper, state, uiType, page);
                if (state.points != null) {
                    putResult("docConfigPoints", state.points);
                }
            }
        });
    }

    private void updateTimeoutState() {
        if (docState == null) {
            return;
        }
        int code = docState.messageCode;
        // Example: NO_CARD first seen at 1000 ms starts the clock; if NO_CARD or BLUR still holds
        // at 4000 ms the frame is shown and the clock cleared. Any other code clears it at once.
        if (code == ToygerDocState.TG_MESSAGE_NO_CARD || code == ToygerDocState.TG_MESSAGE_BLUR) {
            long now = System.currentTimeMillis();
            long start = timeoutStart;
            if (start == -1) {
                timeoutStart = now;
            } else if (now - start >= timeoutMillis) {
                showFrame(docView.getDocFrame());
                timeoutStart = -1;
            }
        } else {
            timeoutStart = -1;
        }
    }

    /** Shows the capture frame again: a frameless mask goes back to its idle frame. */
    private void showFrame(Rect docFrame) {
        ThreadUtil2.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (docView instanceof ScanLiteMaskView) {
                    ((ScanLiteMaskView) docView).reinitialize();
                }
            }
        });
    }

    @Override
    public void onSurfaceCreated() {
    }

    @Override
    public void onCameraError(int error) {
        onError(ErrorCode.FAILForCameraOpenError);
    }

    @Override
    public void onCoordinates(double width, double height) {
        //do nothing
    }

    @Override
    public void onError(ErrorCode errorCode) {
        // Reports the error code and message as results, then ends via fail().
        putResult("code", String.valueOf(errorCode.code));
        putResult("message", errorCode.message);
        fail();
    }

    @Override
    public void onResult(TaskEngine taskEngine, HashMap<String, Object> map) {
        super.onResult(taskEngine, map);
        // Published in the context under its class name, so readers of the shared map can reach
        // the camera.
        cameraInterface = surfaceView.getCameraInterface();
        paramMap.put(CameraController.class.getName(), cameraInterface);
        session.reportDetectDoc(pageCount);

        //prepare
        dialogHelper = new DocDialogHelper(activity, this);
        scanService = new ToygerScanDocService();
        // The mask view and message wrapper are read from the context under their class names; the
        // handlers read the same keys.
        docView = getContextValue(DocMaskHolder.class.getName());
        maskWrapper = (MaskAndMessageViewWrapper) paramMap.get(MaskAndMessageViewWrapper.class.getName());
        actionChain = createActionChain();

        // Returns after fail(), so init below never runs with a null chain.
        if (actionChain == null) {
            session.reportWarn("the scan action chain is null");
            fail();
            return;
        }
        final float[] docPoints = (float[]) map.get("docConfigPoints");
        // The chain must exist before init, because the callback's event 1 reads actionChain's
        // label.
        scanService.init(activity, docCallback, docPoints);

        if (docView instanceof ScanLiteMaskView) {
            ((ScanLiteMaskView) docView).start();
        }

        startTimer();
        timeoutTask = new CancelTimeoutTask();
        scheduleTimeout(timeoutTask);
    }

    private void showExitDialog() {
        boolean showDialog;
        try {
            // A failure to read the flag falls back to showing the dialog; without a dialog the
            // exit is treated as a cancel error.
            showDialog = R2.bool.show_exit_dialog();
        } catch (Exception e) {
            showDialog = true;
        }
        if (showDialog) {
            dialogHelper.showExitDialog(docState);
        } else {
            onError(ErrorCode.CancelDocFromExitDialog);
        }
    }

    // The bits of captureMode select the scan steps.
    private ScanStateHandler createActionChain() {
        // Bit 1 wins over the others: captureMode 3 yields the document step alone. Bit 2 starts
        // with the detection step, and bit 4 only matters together with it, e.g. 6 gives detection
        // then flash. With neither bit 1 nor bit 2 set the result is null.
        if ((captureMode & 1) == 1) {
            return new DocImageMask(paramMap);
        }
        if ((captureMode & 2) == 2) {
            DetectionImageState faceImageMask = new DetectionImageState(paramMap);
            if ((captureMode & 4) == 4) {
                faceImageMask.nextHandler = new FlashImageState(paramMap);
            }
            return faceImageMask;
        }
        return null;
    }

    private void requestCapture() {
        captureRequested = true;
    }

    @Override
    public void onStart() {

    }


    @Override
    public void onStatus(int status) {
    }

    @Override
    public void onResult(CameraData data) {
        TGFrame frame = buildFrame(data);
        // A requested capture consumes exactly one frame, which is not scanned.
        if (captureRequested) {
            showFrame(frame);
            captureRequested = false;
            return;
        }
        // Frames are dropped after release, when scanService is null, and while the cover image is
        // shown; only scanned frames are counted.
        if (scanService != null && coverImage.getVisibility() != View.VISIBLE) {
            session.increaseFrameCount();
            scanService.scan(frame);
        }
    }

    public void focusAtRect(Rect rect) {

        if (cameraInterface == null) return;
        // The focus point is the rect's centre; e.g. left 100, right 300, top 200, bottom 400
        // gives (200, 300).
        float x = (rect.left + rect.right) / 2f;
        float y = (rect.top + rect.bottom) / 2f;
        List<Camera.Area> focusAreas = FocusAreaUtils.buildFocusAreas(x, y, surfaceView.getWidth(), surfaceView.getHeight(), cameraInterface.getCameraRotation());
        cameraInterface.setFocusAreas(focusAreas, new Camera.AutoFocusCallback() {
            @Override
            public void onAutoFocus(boolean success, Camera camera) {
            }
        });
    }

    @Override
    public void onAction(int action) {
        super.onAction(action);
        switch (action) {
            // Action 4 tears down the camera, service, timers and the current handler; action 5
            // goes through the exit dialog.
            case 4:
                release();
                if (actionChain != null) {
                    actionChain.release();
                }
                break;
            case 5:
                showExitDialog();
                break;
        }
    }

    @Override
    public void onCapture() {
        requestCapture();
        cancelTimeout();
    }

    @Override
    public void onFinish() {

    }

    @Override
    public void onStep(int page) {
        // pageCount starts at 1, so the first step makes page 2; the cover image is hidden so
        // frames reach the scanner again, and the timeout is rescheduled.
        this.page = ++pageCount;
        session.reportDetectDoc(this.page);
        coverImage.setVisibility(View.INVISIBLE);
        captureRequested = false;
        scheduleTimeout(timeoutTask);
    }

    @Override
    public void release() {
        if (cameraInterface != null) {
            cameraInterface.release();
        }
        if (scanService != null) {
            scanService.release();
            scanService = null;
        }
        stopTimer();
        cancelTimeout();
    }

    private void startTimer() {
        if (refreshTimer != null) {
            stopTimer();
        }
        refreshTimer = new RefreshTimer();
        refreshTimer.setListener(new RefreshTimer.Listener() {
            @Override
            public void onTick() {
                updateView(docState, docAttr);
            }
        });
        refreshTimer.start();
    }

    private void stopTimer() {
        if (refreshTimer != null) {
            refreshTimer.setListener(null);
            refreshTimer.stop();
            refreshTimer = null;
        }
    }

    private void updateCancelCodes() {
        // Offsets the message code into the cancel ranges, e.g. message code 5 gives 63005 for
        // timeout and 62005 for system interrupt; these enum fields are shared by every user of
        // ErrorCode.
        ErrorCode.CancelDocFromTimout.code = docState.messageCode + 63000;
        ErrorCode.CancelDocFromTimout.message = "cancelled from timeout" + DocDialogHelper.describeMessage(docState.messageCode);

        ErrorCode.CancelDocFromSystemInterupt.code = docState.messageCode + 62000;
        ErrorCode.CancelDocFromSystemInterupt.message = "cancelled from system interrupt" + DocDialogHelper.describeMessage(docState.messageCode);
    }

}
