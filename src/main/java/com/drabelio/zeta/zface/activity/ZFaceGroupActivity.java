/*
 * Runs a face scan screen: it builds a camera surface and a frame overlay, hands them to a
 * FaceGroupPresenter, and may load a UI adapter named in the manifest metadata that supplies the
 * view, notify and algo protocols. The presenter calls back through FaceView (face info, color
 * state, events, bitmaps, finish codes), and each callback is passed on to whichever protocols are
 * set, on the UI thread where views are touched. Exit paths turn a code into a BioResult and send
 * it as the response. The lifecycle methods share activityState, currentAction and the permission
 * flags, so scanning can restart when the camera permission was granted while the screen was away.
 */
package com.drabelio.zeta.zface.activity;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.drabelio.zeta.android.BioContainerActivity;
import com.drabelio.zeta.android.BioResult;
import com.drabelio.zeta.android.BitmapUtils;
import com.drabelio.zeta.android.BrightnessUtils;
import com.drabelio.zeta.android.ConfigStore;
import com.drabelio.zeta.android.ErrorCode;
import com.drabelio.zeta.android.EventReporter;
import com.drabelio.zeta.android.FaceGroupPresenter;
import com.drabelio.zeta.android.FaceStatus;
import com.drabelio.zeta.android.WeakHandler;
import com.drabelio.zeta.android.FaceView;
import com.drabelio.zeta.android.FrameData;
import com.drabelio.zeta.android.Logger2;
import com.drabelio.zeta.android.StateUpdate;
import com.drabelio.zeta.android.ThreadUtil2;
import com.drabelio.zeta.android.CameraView;
import com.drabelio.zeta.android.ViewScaleHandler;
import com.drabelio.zeta.api.ZetaFaceConfig;
import com.drabelio.zeta.hardware.CameraSurfaceView;
import com.drabelio.zeta.toyger.face.LivenessAction;
import com.drabelio.zeta.toyger.face.ToygerFaceAttr;
import com.drabelio.zeta.zface.ui.ZetaActivityState;
import com.drabelio.zeta.zface.ui.ZetaCameraView;
import com.drabelio.zeta.zface.ui.ZetaColorState;
import com.drabelio.zeta.zface.ui.ZetaErrorCode;
import com.drabelio.zeta.zface.ui.ZetaFaceAlgoProtocol;
import com.drabelio.zeta.zface.ui.ZetaFaceMessage;
import com.drabelio.zeta.zface.ui.ZetaFaceNotifyProtocol;
import com.drabelio.zeta.zface.ui.ZetaFaceUIAdapter;
import com.drabelio.zeta.zface.ui.ZetaFaceViewProtocol;
import com.drabelio.zeta.zface.ui.ZetaInstanceDelegate;
import com.drabelio.zeta.zface.ui.ZetaMotionState;

import java.lang.reflect.Constructor;
import java.util.Map;

public class ZFaceGroupActivity extends BioContainerActivity implements FaceView, ZetaInstanceDelegate {

    private static final String TAG = "ZFaceGroupActivity";

    /**
     * Cleared by the first onResume, so device info and screen brightness are set only once per
     * instance.
     */
    private boolean firstResume = true;

    public FaceGroupPresenter controller;
    /**
     * Bound to the main looper; notifySuccessDelayed uses it to post the success response after a
     * delay.
     */
    public WeakHandler uiHandler = new WeakHandler(this, Looper.getMainLooper());
    public CameraSurfaceView surfaceView;
    /**
     * Set from a -10 event and cleared on a -11 event, on face loss in onFaceInfo, and in start;
     * onFaceInfo uses it to choose where progress goes.
     */
    private String currentAction;
    private int cachedWidth, cachedHeight;
    /**
     * Holds the latest face bitmap from the presenter; onExit blurs it into lastFrameView.
     */
    private  Bitmap faceBitmap = null;
    /**
     * Permission state sampled in onPause; resumeScanIfReady compares it with the state on resume.
     */
    private boolean hasPermissionOnPause = false;


    /**
     * set once the activity has been paused
     */
    private boolean wasPaused = false;
    private EventReporter screenHelper;
    /**
     * Stays -1 until the first onFaceInfo; the cancel codes in mapErrorCode carry it.
     */
    private int lastFaceState = -1;
    private ZetaCameraView cameraView;
    public ZetaFaceViewProtocol viewProtocol;
    public ZetaFaceNotifyProtocol notifyProtocol;
    public ZetaFaceAlgoProtocol algoProtocol;

    /**
     * Moves through INIT, CREATEVIEW, RUNNING, PAUSED and EXIT; pause does nothing once it is
     * EXIT.
     */
    private FaceStatus activityState = FaceStatus.INIT;


    /**
     * Overlay that shows a frozen or blurred frame over the camera preview while scanning is
     * paused or has ended.
     */
    private ImageView lastFrameView;
    private ViewScaleHandler scaleHandler;

    /**
     * The interrupt, back and timeout cases add lastFaceState to the code and its description to
     * the message. The limit and permission cases map directly. Any other code yields null, and
     * exit then falls back to code.getErrorCode().
     */
    private ErrorCode mapErrorCode(ZetaErrorCode code) {
        ErrorCode errorCode = null;
        switch (code) {
            case EXIT_BY_INTERRUPT:
                errorCode = ErrorCode.CancelForInteruptResume;
                errorCode.code += lastFaceState;
                errorCode.message += describeFaceState(lastFaceState);
                break;
            case EXIT_BY_CLICK_BACK:
                errorCode = ErrorCode.CancelFaceFromExitDialog;
                errorCode.code += lastFaceState;
                errorCode.message += describeFaceState(lastFaceState);
                break;
            case EXIT_BY_TIMEOUT:
                errorCode = ErrorCode.CancelForTimout;
                errorCode.code += lastFaceState;
                errorCode.message += describeFaceState(lastFaceState);
                break;
            case EXIT_BY_LIMIT:
                errorCode = ErrorCode.FAILForReachTryLimit;
                break;
            case EXIT_BY_PERMISSION_FAIL:
                errorCode = ErrorCode.CancelForNoPermission;
                break;
            default:
                break;
        }

        return errorCode;

    }

    private String describeFaceState(int lastFaceState) {
        return "; the last face state is: " + ZetaFaceMessage.getEnum(lastFaceState);
    }

    /**
     * Blurs with a radius of 25; any failure is only logged, leaving the overlay as it was.
     */
    private void showBlurredFrame(Bitmap frame) {
        if (frame != null) {
            try {
                Bitmap bmp = BitmapUtils.blur(this, frame, 25.0f);
                lastFrameView.setVisibility(View.VISIBLE);
                lastFrameView.setImageBitmap(bmp);
            } catch (Throwable t) {
                Logger2.logError(t);
            }
        }
    }

    /**
     * Resumes scanning when the activity comes back, unless the camera permission
     * was already granted before it was paused.
     */
    private void resumeScanIfReady() {
        boolean hasPermissionOnResume = this.hasCameraPermission();

        if (hasPermissionOnPause) {
            // permission was already granted before pausing
            return;
        }

        if (hasPermissionOnResume) {
            // permission was granted while paused
            onPermissionGranted();
            // start hides the overlay, shows the surface and makes the controller retry.
            start();
        } else {
            onPermissionDenied();
        }
    }

    private void initSurfaceView() {
        // The activity is passed as the FaceView and the surface as the CameraView, so surfaceView
        // must exist before this runs.
        createController(this, surfaceView);

    }

    private void initScaleHandler() {
        scaleHandler = new ViewScaleHandler();
        scaleHandler.attach(this);
    }

    public FaceGroupPresenter createController(FaceView faceView, CameraView cameraView) {
        controller = new FaceGroupPresenter(faceView, cameraView);
        return controller;

    }

    @Override
    public void onExit() {
        activityState = FaceStatus.EXIT;
        // showBlurredFrame changes views, so the work is posted to the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showBlurredFrame(faceBitmap);
                if (algoProtocol != null) {
                    algoProtocol.notifyEnd();
                }
            }
        });

    }

    @Override
    public void onCoordinates(double width, double height) {
        // Does nothing until onPermissionGranted has made the surface visible.
        if (surfaceView.getVisibility() == View.VISIBLE) {
            if (width > 0 && height > 0) {
                FrameLayout.LayoutParams fl = (FrameLayout.LayoutParams) surfaceView.getLayoutParams();
                // The size is scaled to keep the frame's aspect ratio. For example, a 480 by 640
                // frame with a layout width of 720 gives a height of 720 / 480 * 640 = 960. A 640
                // by 480 frame with a layout height of 720 gives a width of 960.
                if (width < height) {
                    cachedHeight = (int) (fl.width / (width * 1.0) * height);
                    fl.height = cachedHeight;
                    surfaceView.setLayoutParams(fl);
                    surfaceView.setBackgroundColor(Color.TRANSPARENT);
                    Log.d(TAG, "onSurfaceviewInit: width: " + width + ", height: " + cachedHeight);
                } else {
                    cachedWidth = (int) (fl.height / (height * 1.0) * width);
                    fl.width = cachedWidth;
                    surfaceView.setLayoutParams(fl);
                    surfaceView.setBackgroundColor(Color.TRANSPARENT);
                    Log.d(TAG, "onSurfaceviewInit: width: " + cachedWidth + ", height: " + height);
                }

                // The overlay gets the same layout params, so a frozen frame lines up with the
                // preview.
                lastFrameView.setLayoutParams(fl);
            }
        }
    }

    @Override
    public void onFinishCode(int errorCode) {
        activityState = FaceStatus.EXIT;
        // A success response is sent after a delay; any other code is sent at once with its
        // subcode.
        if (errorCode == ErrorCode.Success.code) {
            notifySuccessDelayed();
        } else {
            sendResponseWithSubcode(errorCode);
        }
    }

    @Override
    public void onFaceBitmap(Bitmap metaBitmap, ToygerFaceAttr attr) {
        // Recycles the previous bitmap before the new one replaces it.
        if (faceBitmap != null) {
            faceBitmap.recycle();
            faceBitmap = null;
        }
        faceBitmap = metaBitmap;
    }

    private void notifySuccessDelayed() {
        ThreadUtil2.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // The success response is sent 800 ms later on the main thread, so the last state
                // stays on screen for a moment.
                uiHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        BioResult bioResult = new BioResult();
                        bioResult.setValue(ErrorCode.Success.code);
                        sendResponse(bioResult);
                    }
                }, 800);
            }
        });
    }

    @Override
    public void onFaceInfo(final StateUpdate update) {
        if (update == null) {
            return;
        }
        // Stored before posting, so an exit mapped right after this call already sees the new
        // state.
        lastFaceState = update.messageCode;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (notifyProtocol != null) {
                    notifyProtocol.notifyFaceTipsChange(ZetaFaceMessage.getEnum(update.messageCode));
                    notifyProtocol.notifyScanFaceTotalProgress(update.faceInfo.progress);
                    if (!TextUtils.isEmpty(currentAction)) {
                        // Head actions get motion progress, while the view-scale action is handled
                        // by scaleHandler.
                        if (currentAction.contains(LivenessAction.ACTION_HEAD)) {
                            float ballProgress = update.faceInfo.ballProgress;
                            notifyProtocol.notifyOtherInfoChange(currentAction, new ZetaMotionState(update.faceInfo.hasFace, ballProgress));
                        } else if (currentAction.equals(LivenessAction.ACTION_VIEW_SCALE)) {
                            scaleHandler.handleState(update);
                        }
                        // Losing the face drops the current action, so later updates carry no
                        // action progress until a new -10 event.
                        if (!update.faceInfo.hasFace) {
                            currentAction = null;
                        }
                    }
                }
            }
        });
    }

    public void setAlgoProtocol(ZetaFaceAlgoProtocol algoProtocol) {
        this.algoProtocol = algoProtocol;
    }

    public void setNotifyProtocol(ZetaFaceNotifyProtocol notifyProtocol) {
        this.notifyProtocol = notifyProtocol;
    }

    public void setViewProtocol(ZetaFaceViewProtocol viewProtocol) {
        this.viewProtocol = viewProtocol;
    }

    @Override
    public void onColorStateChange(final String color) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Like the other callbacks, this one checks notifyProtocol for null.
                if (notifyProtocol != null) {
                    notifyProtocol.notifyOtherInfoChange(LivenessAction.ACTION_PHOTINUS, new ZetaColorState(color));
                }
            }
        });
    }

    @Override
    public void finishActivity(boolean finish) {
        super.finishActivity(finish);
        if (controller != null) {
            // The base class finishes first, and then the controller is told through
            // runOnExecutor.
            controller.runOnExecutor();
        }
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void showError(final int errorCode) {
        final Context context = getApplicationContext();
        ThreadUtil2.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // The message is looked up with ErrorCode.fromCode; after the toast, onFinishCode
                // sends the failure response.
                String message = "error:" + ErrorCode.fromCode(errorCode).message + " , code:" + errorCode;
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                onFinishCode(errorCode);
            }
        });

    }

    @Override
    public void onPermissionDenied() {
        if (viewProtocol != null) {
            viewProtocol.onCameraPermissionFailed();
        }

    }

    @Override
    public void exit(ZetaErrorCode code) {
        activityState = FaceStatus.EXIT;
        ErrorCode errorCode = mapErrorCode(code);
        BioResult bioResult = new BioResult();
        if (errorCode != null) {
            bioResult.setValue(errorCode.code);
        } else {
            bioResult.setValue(code.getErrorCode());
        }
        // The controller gets the final status before the response is sent.
        controller.onStatus(bioResult.getValue());
        sendResponse(bioResult);

    }

    @Override
    public void onPermissionGranted() {
        // The visibility check means createFaceView runs only on the first grant, even if this is
        // called again from resume.
        if (surfaceView.getVisibility() != View.VISIBLE) {
            surfaceView.setVisibility(View.VISIBLE);
            if (viewProtocol != null) {
                viewProtocol.createFaceView(cameraView);
            }
        }

    }

    public View getSurfaceView() {
        return  surfaceView;
    }

    public void setupViews() {
        cameraView = new ZetaCameraView(this);
        // The surface is added before the overlay, and both live in the container that
        // createFaceView hands to the view protocol.
        cameraView.addView(surfaceView);
        cameraView.addView(lastFrameView);

        initScaleHandler();
    }

    /**
     * Loads the UI adapter class named in the manifest metadata under com.drabelio.zeta.zface.ui. The
     * class needs a constructor taking (ZFaceGroupActivity, ZetaInstanceDelegate, ZetaFaceConfig)
     * and must implement all three protocols. With no name, or on any failure, the protocols stay
     * null and the screen runs without them.
     */
    public void initUiAdapter() {
        Context context = this.getContext();
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            String className = ai.metaData.getString("com.drabelio.zeta.zface.ui");
            if (TextUtils.isEmpty(className)){
               return;
            }
            Class<?> clazz = Class.forName(className);
            Constructor constructor =
                    clazz.getConstructor(ZFaceGroupActivity.class,ZetaInstanceDelegate.class, ZetaFaceConfig.class);
            ZetaFaceUIAdapter uiViewAdapter = (ZetaFaceUIAdapter) constructor.newInstance(this, this, ConfigStore.getInstance().getFaceConfig());
            System.out.println(uiViewAdapter);
            // This state is set only once the adapter has been built.
            activityState = FaceStatus.CREATEVIEW;
            // The casts run in order, so if the adapter lacks one protocol, the exception is
            // caught and the protocols set before it stay set.
            setViewProtocol((ZetaFaceViewProtocol) uiViewAdapter);
            setNotifyProtocol((ZetaFaceNotifyProtocol) uiViewAdapter);
            setAlgoProtocol((ZetaFaceAlgoProtocol) uiViewAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean checkConfig() {
        // With no config, onCreate finishes the activity before any views or the controller exist.
        if (ConfigStore.getInstance().getConfig() == null) {
            Logger2.logError(new IllegalStateException("null == ZetaConfig"));
            return false;
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        if (viewProtocol != null) {
            viewProtocol.onActivityState(ZetaActivityState.Zeta_Activity_Back_Pressed);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (!checkConfig()) {
            finish();
            return;
        }
        screenHelper = new EventReporter();
        // Keeps the screen on during the scan.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        surfaceView = new CameraSurfaceView(this);
        // Hidden until the camera permission is granted; onPermissionGranted shows it.
        surfaceView.setVisibility(View.INVISIBLE);
        lastFrameView = new ImageView(this);
        // The order matters here: the controller needs surfaceView, setupViews needs
        // lastFrameView, and cameraView must exist before the permission request can lead to
        // onPermissionGranted.
        initSurfaceView();
        initUiAdapter();
        setupViews();
        requestCameraPermission();

        // The algorithm is started only after the controller and views are in place.
        controller.initAlgo();
    }

    @Override
    public void onDestroy() {
        // The controller is released through finishActivity before the view protocol hears of
        // destruction and before the view is detached.
        finishActivity(true);
        if (viewProtocol != null) {
            viewProtocol.onActivityState(ZetaActivityState.Zeta_Activity_Destroyed);
        }
        if (null != controller) {
            controller.unAttachView();
        }
        super.onDestroy();
    }

    @Override
    public void onEvent(int event, Map<String, Object> params) {
        Log.d(TAG, "onEvent: " + event);

        // Event -19 only signals start to the algo protocol.
        if (event == -19) {
            if (algoProtocol != null) {
                algoProtocol.notifyStart();
            }
        } else if (event == -10) {//challenge  start
            // Event -10 must carry a String under the result key; a missing value fails at the
            // equals check below.
            currentAction = (String) params.get("result");
            // The view-scale action is not passed to the algo protocol; onFaceInfo routes it to
            // scaleHandler instead.
            if (!currentAction.equals(LivenessAction.ACTION_VIEW_SCALE) && algoProtocol != null) {
                algoProtocol.notifyAlgoStart(currentAction);
            }
            controller.reportString("challengeStart", currentAction);
        } else if (event == -11 ) {//challenge end
            // currentAction is null here if no -10 event came first or the face was lost since.
            if (currentAction != null && !currentAction.equals(LivenessAction.ACTION_VIEW_SCALE) && algoProtocol != null) {
                algoProtocol.notifyAlgoEnd(currentAction);
            }
            controller.reportString("challengeEnd", currentAction);
            currentAction = null;


        } else if (event == -14) {//pos detect end.
            controller.reportString("posDetectEnd", currentAction);

        }
        // Every event is reported under triggerEvent, after any event-specific report.
        controller.reportInt("triggerEvent",event);
    }

    @Override
    public void onPause() {
        Log.d("TAG", "onPause: ");
        if (viewProtocol != null) {
            viewProtocol.onActivityState(ZetaActivityState.Zeta_Activity_Pause);
        }
        Logger2.log(TAG, "onPause");
        wasPaused = true;
        // The permission is sampled here so that onResume can tell whether it was granted while
        // the screen was away.
        hasPermissionOnPause = hasCameraPermission();

        super.onPause();
    }

    @Override
    public void onRestart() {
        Log.d("TAG", "onRestart: ");
        super.onRestart();

        // A restart reports entry with true; every resume then reports it again with false.
        screenHelper.trackEnter(true);
    }

    @Override
    public void onResume() {
        Log.d("TAG", "onResume: ");
        super.onResume();
        activityState = FaceStatus.RUNNING;
        if (firstResume) {
            firstResume = false;
            screenHelper.trackDeviceInfo(this);
            Map<String, Object> extInfo = ConfigStore.getInstance().getFaceConfig().extInfo;
            Object screenLightObj = extInfo.get("screenLight");
            // Full brightness of 255 is used unless the extInfo entry screenLight is an Integer.
            int screenLight = 255;
            if (screenLightObj instanceof Integer) {
                screenLight = (Integer) screenLightObj;
            }
            BrightnessUtils.setBrightness(this, screenLight);
        }

        if (viewProtocol != null) {
            viewProtocol.onActivityState(ZetaActivityState.Zeta_Activity_Resume);
        }
        screenHelper.trackEnter(false);

        // The permission check is skipped on the first resume, because onCreate has just requested
        // the permission.
        if (wasPaused) {
            resumeScanIfReady();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (viewProtocol != null) {
            viewProtocol.onActivityState(ZetaActivityState.Zeta_Activity_Stop);
        }
    }

    @Override
    public void pause() {
        // Once exited, the screen keeps its blurred last frame and the controller is not paused.
        if (activityState != FaceStatus.EXIT) {
            FrameData frameData = controller.getFrameData();
            if (frameData != null && frameData.buffer != null) {
                lastFrameView.setVisibility(View.VISIBLE);
                // The raw buffer is turned into a bitmap and rotated by the frame's rotation, so
                // the frozen image matches what the preview showed.
                Bitmap bitmap = BitmapUtils.toBitmap(frameData.buffer.array(), frameData.width, frameData.height, frameData.format);
                Logger2.log(TAG, "showLastFrame(), call getVerticalRotateBitmap(bitmap, " + frameData.rotation + ")");
                bitmap = BitmapUtils.getVerticalRotateBitmap(bitmap, (float) frameData.rotation);
                lastFrameView.setImageBitmap(bitmap);
            }
            if (null != controller) {
                controller.pause();
                controller.onStatusPause(activityState, FaceStatus.PAUSED);
                // The controller gets the old and new states before activityState changes; start
                // does the same with RUNNING.
                activityState = FaceStatus.PAUSED;
            }
        }
    }

    @Override
    public void record(String category, String action, String label) {
        controller.reportResult(category, action, label);
    }

    @Override
    public void start() {
        // The frozen frame is hidden so the live preview shows again.
        lastFrameView.setVisibility(View.INVISIBLE);
        surfaceView.setVisibility(View.VISIBLE);
        // Clearing the action means a retry waits for a new -10 event before reporting any
        // challenge progress.
        currentAction = null;
        if (null != controller) {
            controller.retry();
            controller.onStatusStart(activityState, FaceStatus.RUNNING);
            activityState = FaceStatus.RUNNING;
        }
    }
}
