/*
 * Drives the on-screen face-verification UI for a host activity by turning face-engine callbacks
 * into view changes and dialogs. createFaceView inflates the layout into the activity's content
 * view and embeds the camera view. It then wires the title bar, progress bar and per-action
 * liveness views, and starts a countdown. Later callbacks store the latest face message, whose
 * code feeds the top tip text, a package-scoped broadcast and the back, timeout and interrupt
 * dialogs. The countdown refreshes tips and raises the timeout dialog; it restarts on retry and
 * stops on end, pause and destroy. Lifecycle events arrive through onActivityState.
 */
package com.drabelio.openui.impl;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.drabelio.openui.R;
import com.drabelio.openui.dialog.DefaultAlertDialogFactory;
import com.drabelio.openui.dialog.ZAlertDialogFactory;
import com.drabelio.openui.dialog.ZAlertDialogHelper;
import com.drabelio.openui.view.ZAlgorithmScheduleProgressBar;
import com.drabelio.openui.view.ZTitleBar;
import com.drabelio.zeta.R2;
import com.drabelio.zeta.api.ZetaFaceConfig;
import com.drabelio.zeta.openui.BodyMotionActionView;
import com.drabelio.zeta.openui.ColorLivenessView;
import com.drabelio.zeta.openui.BaseLivenessView;
import com.drabelio.zeta.openui.CountdownTicker;
import com.drabelio.zeta.openui.FaceMessageMapper;
import com.drabelio.zeta.android.TitleBarDrawables;
import com.drabelio.zeta.zface.activity.ZFaceGroupActivity;
import com.drabelio.zeta.zface.ui.ZetaActivityState;
import com.drabelio.zeta.zface.ui.ZetaCameraView;
import com.drabelio.zeta.zface.ui.ZetaErrorCode;
import com.drabelio.zeta.zface.ui.ZetaFaceMessage;
import com.drabelio.zeta.zface.ui.ZetaFaceUIAdapter;
import com.drabelio.zeta.zface.ui.ZetaInstanceDelegate;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class DefaultZetaFaceView extends ZetaFaceUIAdapter
        implements ZAlertDialogHelper.ClickEvents {
    private static final String TAG = "ZetaFaceViewImpl";

    /**
     * Host activity used for every view lookup, resource read, broadcast, permission check and
     * settings launch; set once in the constructor.
     */
    private ZFaceGroupActivity mZFaceGroupActivity;
    public ZetaInstanceDelegate instanceDelegate;
    public ZetaFaceConfig config;

    private View mRoot;
    /**
     * Camera permission as sampled at the last pause, compared against the current state on
     * resume.
     */
    private boolean mLastHasPermission = false;
    /**
     * Set on the first pause; no code shown here clears it.
     */
    private boolean isPause = false;

    private ZAlertDialogHelper mAlertDialogHelper;

    private final String cameraPermission = Manifest.permission.CAMERA;

    private TextView mZfaceTopTips;

    private CountdownTicker mDetectTimerTask;
    private View mCameraSurfaceView;

    private ZetaFaceMessage mZetaFaceMessage;
    /**
     * Last non-empty prompt shown, used so a repeated prompt is not re-announced to accessibility
     * services.
     */
    private String lastPrompt;
    /**
     * Key into mViewActionMap of the algorithm whose action view may be showing; null once that
     * view is hidden.
     */
    private String mCurrentAlgorithmName;
    /**
     * Maps algorithm or action keys to the view that renders their progress; filled once in
     * initActionViewMap.
     */
    private HashMap<String, BaseLivenessView> mViewActionMap = new HashMap<>();
    private FrameLayout mCircleCameraFramelayout;

    private ZTitleBar mTitleBar;
    private ZAlgorithmScheduleProgressBar mAlgorithmScheduleProgressBar;
    /**
     * Single background thread used only to delay accessibility events; shut down in exit.
     */
    private final ScheduledExecutorService mWorker = Executors.newSingleThreadScheduledExecutor();

    public DefaultZetaFaceView(ZFaceGroupActivity hostActivity, ZetaInstanceDelegate instanceDelegate, ZetaFaceConfig config) {
        super();
        this.mZFaceGroupActivity = hostActivity;
        this.instanceDelegate = instanceDelegate;
        this.config = config;
        // The helper receives one less than the configured limit, e.g. attemptLimits 3 gives 2.
        int initAttemptNumber = config.attemptLimits - 1;
        this.mAlertDialogHelper = new ZAlertDialogHelper(this.mZFaceGroupActivity, this, this.buildAlertDialogFactory(), initAttemptNumber);
    }

    public ZAlertDialogFactory buildAlertDialogFactory() {
        return new DefaultAlertDialogFactory();
    }

    @Override
    public void createFaceView(ZetaCameraView faceView) {
        mCameraSurfaceView = faceView;
        // Inflating with the content view as root attaches the layout directly to the activity, so
        // the findViewById calls below can locate its views.
        View.inflate(
                mZFaceGroupActivity,
                R.layout.customize_zeta_view_zface, (ViewGroup) mZFaceGroupActivity.findViewById(android.R.id.content));

        mCircleCameraFramelayout = (FrameLayout) mZFaceGroupActivity.findViewById(R.id.zface_circle_framelayout);
        // The width dimension is used for both sides, so the camera view is always square.
        faceView.setSize((int) mZFaceGroupActivity.getResources().getDimension(R.dimen.toyger_circle_surfaceview_layout_width),
                (int) mZFaceGroupActivity.getResources().getDimension(R.dimen.toyger_circle_surfaceview_layout_width));
        // Index 0 places the camera view behind any other children of the circle frame layout.
        mCircleCameraFramelayout.addView(faceView, 0);

        // initView must run before initActionViewMap, because the entry for COLOR_LIVENESS takes mTitleBar,
        // which setupTitleBar assigns.
        initView(mZFaceGroupActivity);
        initActionViewMap(mZFaceGroupActivity);
        startTimerTask();
    }

    @Override
    public void notifyScanFaceTotalProgress(float forwardProcess) {
        mAlgorithmScheduleProgressBar.animateToProgress(forwardProcess);
    }

    @Override
    public void notifyStart() {
    }

    /**
     * Only stores the message; the visible tip updates later, on the next tick or
     * notifyOtherInfoChange, which read its code through getMessageCode.
     */
    @Override
    public void notifyFaceTipsChange(ZetaFaceMessage faceMessage) {
        mZetaFaceMessage = faceMessage;
        Log.d(TAG, "notifyFaceTipsChange: " + faceMessage + "");
    }

    /**
     * Hides the previous algorithm's action view before switching the current name, so only one
     * action view stays visible.
     */
    @Override
    public void notifyAlgoStart(String algorithmName) {
        Log.d(TAG, "notifyAlgoStart: " + algorithmName);
        resetLastActionView();
        mCurrentAlgorithmName = algorithmName;
    }

    @Override
    public void notifyAlgoEnd(String algorithmName) {
        Log.d(TAG, "notifyAlgonEnd: " + algorithmName);
        resetLastActionView();
    }

    @Override
    public void notifyEnd() {
        // 接收的消息至停止识别的逻辑
        mCameraSurfaceView.post(new Runnable() {
            @Override
            public void run() {
                mAlertDialogHelper.showSuccessDlg();
            }
        });
        stopTimerTask();
    }

    /**
     * Refreshes the tip first, then forwards the value to the liveness view registered under
     * actionKey; unknown keys are silently ignored.
     */
    @Override
    public void notifyOtherInfoChange(String actionKey, Object value) {

        setZfaceTips();

        if (mViewActionMap.get(actionKey) != null) {
            mViewActionMap.get(actionKey).update(value);
        }
    }

    /**
     * startTimerTask stops any running ticker first, so a retry never leaves two countdowns
     * active.
     */
    @Override
    public void retry(int countTime) {
        instanceDelegate.start();
        startTimerTask();
        resetLastActionView();
    }

    @Override
    public void stopProcess() {
        pause();
    }

    /**
     * Shared by the hardware back button and the title bar back control; the dialog gets the
     * current message code, or -1 if none arrived.
     */
    private void dealBackPress() {
        mAlertDialogHelper.alertFaceBack(getMessageCode());

    }

    /**
     * Stops the countdown before pausing the engine so no timeout fires while paused; a null
     * delegate just skips the engine pause.
     */
    private void pause() {
        stopTimerTask();

        if (instanceDelegate != null) {
            instanceDelegate.pause();
        }
    }

    @Override
    public void exit(ZetaErrorCode zetaErrorCode) {
        // After shutdown, mWorker accepts no new tasks, so sendAccessibilityEvent is not expected
        // to run after exit.
        mWorker.shutdown();
        instanceDelegate.exit(zetaErrorCode);
    }

    @Override
    public void record(String category, String action, String label) {
        instanceDelegate.record(category, action, label);
    }

    @Override
    public void onActivityState(ZetaActivityState activityState) {
        switch (activityState) {
            case Zeta_Activity_Resume:
                checkInterruptResume();
                break;
            case Zeta_Activity_Back_Pressed:
                dealBackPress();
                break;
            case Zeta_Activity_Pause:
                // Permission is sampled at pause time so the resume check can tell whether it was
                // held before the interruption.
                isPause = true;
                mLastHasPermission = hasPermission();
                Log.d(TAG, "mLastHasPermission: " + mLastHasPermission);
                pause();
                break;
            case Zeta_Activity_Destroyed:
                stopTimerTask();
                break;
        }
    }

    /**
     * Example: permission granted at pause and still granted at resume shows the interrupt dialog;
     * if it was missing at pause or revoked meanwhile, nothing is shown.
     */
    private void checkInterruptResume() {
        boolean hasPermissionNow = hasPermission();
        //恢复时如果是之前是有摄像头权限 且恢复时也发现有摄像头权限则显示中断
        if (isPause && hasPermissionNow && mLastHasPermission) {
            Log.d(TAG, "alertInterruptResume");
            mAlertDialogHelper.alertInterruptResume(getMessageCode());
        }
    }

    private boolean hasPermission() {
        // Without a host activity the permission is reported as not granted.
        if (mZFaceGroupActivity == null) {
            return false;
        }
        return ContextCompat.checkSelfPermission(mZFaceGroupActivity, cameraPermission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Returns -1 until the first notifyFaceTipsChange supplies a message.
     */
    private int getMessageCode() {
        if (mZetaFaceMessage != null) {
            return mZetaFaceMessage.getMessageCode();
        } else {
            return -1;
        }
    }

    private void startTimerTask() {
        // Stopping first guarantees at most one ticker and one listener exist at a time.
        stopTimerTask();
        // Converts the configured seconds to milliseconds, e.g. 20 seconds gives 20000.
        final int timeoutMs = this.config.timeOutSeconds * 1000;
        setZfaceTips();

        mDetectTimerTask = new CountdownTicker(timeoutMs, 800);
        mDetectTimerTask.setListener(new CountdownTicker.TickListener() {
            @Override
            public void onTick(int mills) {
                // The timeout dialog is shown only while this task still exists and reports isFinished() as
                // true; stopTimerTask nulls the field, so a tick that arrives after a stop shows
                // nothing.
                if (mDetectTimerTask != null && mDetectTimerTask.isFinished()) {
                    mCameraSurfaceView.post(new Runnable() {
                        @Override
                        public void run() {
                            mAlertDialogHelper.alertTimeOut(getMessageCode());
                        }
                    });
                }

                // A tick whose value equals the full timeout, e.g. 20000 for a 20-second config,
                // skips the tip refresh; every other tick refreshes the tips on the view's thread.
                if (timeoutMs != mills) {
                    mCameraSurfaceView.post(new Runnable() {
                        @Override
                        public void run() {
                            setZfaceTips();
                        }
                    });
                }
            }
        });
        mDetectTimerTask.start();

    }

    private void stopTimerTask() {
        if (mDetectTimerTask != null) {
            // Clearing the listener before stopping keeps any late callback from reaching this
            // class, and nulling the field makes the tick guard fail.
            mDetectTimerTask.setListener(null);
            mDetectTimerTask.stop();
            mDetectTimerTask = null;
        }
    }

    private void setZfaceTips() {
        int uiDesState = getMessageCode();

        // The broadcast is limited to this app's own package and carries the current message code,
        // -1 when none is known, under the "msg" extra.
        Intent intent = new Intent("com.zeta.face.verify.face-tips");
        intent.putExtra("msg", getMessageCode());
        intent.setPackage(mZFaceGroupActivity.getPackageName());
        mZFaceGroupActivity.sendBroadcast(intent);

        // The stored code is mapped back to its enum and then to display text; an empty result
        // hides the tip.
        String currentPrompt = FaceMessageMapper.toMessageText(ZetaFaceMessage.getEnum(uiDesState));
        Log.d(TAG, "currentPrompt|" + currentPrompt + " |uiDesState:" + uiDesState);

        if (TextUtils.isEmpty(currentPrompt)) {
            // INVISIBLE rather than GONE keeps the tip's layout space, so surrounding views do not
            // shift.
            mZfaceTopTips.setVisibility(View.INVISIBLE);
        } else {
            mZfaceTopTips.setVisibility(View.VISIBLE);
            mZfaceTopTips.setText(currentPrompt);

            // The accessibility focus event and content description change only when the text
            // differs, so steady ticks do not re-announce the same prompt.
            if (!currentPrompt.equals(lastPrompt)) {
                mZfaceTopTips.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED);
                mZfaceTopTips.setContentDescription(currentPrompt);
            }
            // Not updated when the prompt is empty, so a prompt that returns after a blank period
            // is not announced again.
            lastPrompt = currentPrompt;
        }
    }

    @Override
    public void onCameraPermissionFailed() {
        //The camera permission is denied, and the user is prompted to go to the settings page to authorize
        mAlertDialogHelper.alertCameraPermissionFailed(mGoToPermissionSetting);
    }

    /**
     * Opens this app's system details settings page so the user can grant camera permission, then
     * reports the dialog click to analytics.
     */
    public DialogInterface.OnClickListener mGoToPermissionSetting = new DialogInterface.OnClickListener() {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            // The package URI targets the host activity's own package.
            intent.setData(Uri.parse("package:" + mZFaceGroupActivity.getPackageName()));
            // NEW_TASK, NO_HISTORY and EXCLUDE_FROM_RECENTS launch the settings screen in its own
            // task, keep it off the back stack and hide it from the recents list.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);

            mZFaceGroupActivity.startActivity(intent);
            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
        }
    };

    /**
     * The tip view must be found before resolveThemeAttributes styles it, and the title bar must
     * exist before initActionViewMap uses it.
     */
    private void initView(ZFaceGroupActivity activity) {
        mRoot = activity.findViewById(R.id.rootView);
        mZfaceTopTips = (TextView) activity.findViewById(R.id.zface_top_tip_tv);
        resolveThemeAttributes(mZFaceGroupActivity);

        setupTitleBar(activity);

        initAlgorithmProgressBar(activity);
        initBrandText(activity);
        // Requests accessibility focus on the tip after a delay, through the worker thread.
        sendAccessibilityEvent(mZfaceTopTips, AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED);
    }

    /**
     * Head-move keys get motion views; each entry is then attached to the activity in HashMap
     * order, which is unspecified.
     */
    private void initActionViewMap(ZFaceGroupActivity activity) {
        mViewActionMap.put(BaseLivenessView.HEAD_MOVE_UP, new BodyMotionActionView(BaseLivenessView.HEAD_MOVE_UP));
        mViewActionMap.put(BaseLivenessView.HEAD_MOVE_DOWN, new BodyMotionActionView(BaseLivenessView.HEAD_MOVE_DOWN));
        mViewActionMap.put(BaseLivenessView.HEAD_MOVE_LEFT, new BodyMotionActionView(BaseLivenessView.HEAD_MOVE_LEFT));
        mViewActionMap.put(BaseLivenessView.HEAD_MOVE_RIGHT, new BodyMotionActionView(BaseLivenessView.HEAD_MOVE_RIGHT));
        // Unlike the other entries, COLOR_LIVENESS is bound to the title bar.
        mViewActionMap.put(BaseLivenessView.COLOR_LIVENESS, new ColorLivenessView(mTitleBar));

        for (Map.Entry<String, BaseLivenessView> action : mViewActionMap.entrySet()) {
            action.getValue().attach(activity);
        }
    }

    private void initAlgorithmProgressBar(Activity mActivity) {
        mAlgorithmScheduleProgressBar = ((ZAlgorithmScheduleProgressBar) mActivity.findViewById(R.id.zface_algorithm_schedule_progressbar));
        mAlgorithmScheduleProgressBar.setVisibility(View.VISIBLE);
        // Colors are applied as background, start and end of the circular bar.
        mAlgorithmScheduleProgressBar
                .setCircleColors(R2.color.zface_progress_bg_color(), R2.color.zface_progress_start_color(), R2.color.zface_progress_end_color());
    }

    /**
     * Hides the current algorithm's view and clears the name only when a view is registered for
     * it; an unregistered name is kept.
     */
    private void resetLastActionView() {
        if (!TextUtils.isEmpty(mCurrentAlgorithmName) && mViewActionMap.get(mCurrentAlgorithmName) != null) {
            mViewActionMap.get(mCurrentAlgorithmName).hide();
            mCurrentAlgorithmName = null;
        }
    }

    /**
     * Try reading attributes to apply text color and size theme elements from the style.
     */
    private void resolveThemeAttributes(Context context) {
        TypedArray a = context.obtainStyledAttributes(null,
                R.styleable.zface_tips_text, 0, 0);
        // Falls back to the resource color and the 18 text-size dimension when the theme leaves
        // these attributes unset.
        int textColor = a.getColor(R.styleable.zface_tips_text_zface_tips_text_color, R2.color.zface_top_tip_color());
        int textSize = a.getDimensionPixelSize(R.styleable.zface_tips_text_zface_tips_text_size,
                context.getResources().getDimensionPixelSize(R.dimen.z_text_size_18));
        // Values are read before recycle, since the TypedArray must not be used after recycling.
        a.recycle();

        mZfaceTopTips.setTextColor(textColor);
        // The size is applied in pixels because getDimensionPixelSize already returns pixels.
        mZfaceTopTips.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    }


    /**
     * Runs the event 600 ms later on mWorker and skips it when the host activity is missing or
     * finishing.
     */
    public void sendAccessibilityEvent(final View view, final int eventType) {
        Runnable accessibilityEventSender = new Runnable() {
            public void run() {
                if (mZFaceGroupActivity != null && !mZFaceGroupActivity.isFinishing()) {
                    view.sendAccessibilityEvent(eventType);
                }
            }
        };
        mWorker.schedule(accessibilityEventSender, 600, TimeUnit.MILLISECONDS);
    }

    private void initBrandText(ZFaceGroupActivity activity) {
        final TextView brandText = (TextView) activity.findViewById(R.id.zface_brand_tv);
        // INVISIBLE keeps the brand text's space in the layout when it is hidden.
        brandText.setVisibility(config.needShowBrand ? View.VISIBLE : View.INVISIBLE);
    }

    public View getRootView() {
        return mRoot;
    }

    public View setupTitleBar(Activity activity) {
        mTitleBar = (ZTitleBar) activity.findViewById(R.id.zface_titlebar);
        final boolean isLineTitleBar = R2.bool.title_bar_with_line();
        // This color applies by default; with line styling it is replaced by the line drawable.
        mTitleBar.setBackgroundColor(R2.color.titlebar_color());
        if (isLineTitleBar) {
            mTitleBar.setBackground(TitleBarDrawables.lineBackground());
        } else {
            mTitleBar.setBackgroundColor(R2.color.titlebar_color());
        }

        mTitleBar.setBackDrawable(R2.drawable.title_bar_back());
        mTitleBar.setText(R2.string.zface_title());
        mTitleBar.setTextColor(R2.color.title_color());
        mTitleBar.setBackContentDescription(R2.string.zface_user_cancel_quit());
        // The back control goes through the same dealBackPress path as the hardware back button,
        // and the click is reported to analytics.
        mTitleBar.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dealBackPress();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        return mTitleBar;

    }
}
