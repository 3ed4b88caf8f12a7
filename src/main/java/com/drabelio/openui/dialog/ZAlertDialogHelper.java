/*
 * Shows the face flow's alert dialogs for camera permission, back press, interruption and timeout,
 * plus a success dialog, and counts retries. Each public alert goes through alert(), which drops a
 * request while another alert is active. Once mRetryTimes reaches mMaxRetryTimes, alert() either
 * shows a limit dialog or exits at once for the back-press key. showAlert stops the process
 * through ClickEvents, records that the alert appeared, and fills an inner AlertBuilder. That
 * builder calls back into buildAlertDialog, which passes its fields to the injected
 * ZAlertDialogFactory. Each button click clears isAlert, runs the caller's listener, records the
 * choice and reports the click to the Sensors Data auto-track helper.
 */
package com.drabelio.openui.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.drabelio.zeta.R2;
import com.drabelio.zeta.openui.FaceMessageMapper;
import com.drabelio.zeta.openui.SuccessDialog;
import com.drabelio.zeta.zface.ui.ZetaErrorCode;
import com.drabelio.zeta.zface.ui.ZetaFaceMessage;

/**
 * The Alert helper
 */
public class ZAlertDialogHelper {
    private static final String TAG = "Alert";
    /**
     * Action names passed to ClickEvents.record: the first when a dialog is shown, the second when
     * one of its buttons is clicked.
     */
    public static final String ALERT_APPEAR = "alertAppear";
    public static final String ALERT_CHOOSE = "alertChoose";

    /**
     * Builds every AlertDialog that showAlert displays; it is called through buildAlertDialog.
     */
    private final ZAlertDialogFactory dialogFactory;

    /**
     * Retry cap; a value of 0 sends even the first alert straight to the limit handling.
     */
    private int mMaxRetryTimes;
    /**
     * Counts the alerts shown through alert() and is never reset here; its current value is handed
     * to ClickEvents.retry.
     */
    private int mRetryTimes = 0;
    /**
     * Set while an alert is active; cleared by a button click or when no dialog could be built.
     */
    private boolean isAlert = false;

    private Activity mActivity;
    private ClickEvents mClickEvents;

    /**
     * Stores the collaborators as given; nothing is checked or copied.
     */
    public ZAlertDialogHelper(Activity activity, ClickEvents clickEvents, ZAlertDialogFactory alertDialogFactory, final int maxRetryTimes) {
        mActivity = activity;
        mClickEvents = clickEvents;
        mMaxRetryTimes = maxRetryTimes;
        dialogFactory = alertDialogFactory;
    }

    /**
     * One-button form: it passes no second button and error code -1 to the full overload.
     */
    private Dialog alert(String alertWindowKey, final String title,
                         final String msg, final String actButton,
                         final DialogInterface.OnClickListener act1) {
        return alert(alertWindowKey, title, msg, actButton, act1, null, null, -1);
    }

    /**
     * 展示alert
     */
    private Dialog alert(String alertWindowKey, final String title,
                         final String msg, final String actButton,
                         final DialogInterface.OnClickListener act1,
                         final String button,
                         final DialogInterface.OnClickListener act2,
                         final int errorCode) {
        // A second request made while one alert is pending returns null without counting a retry.
        if (isAlert) {         //isAlert由各自业务流程控制
            return null;
        }

        // This is set before the limit check, so the limit dialog and a direct exit also count as
        // an active alert.
        isAlert = true;
        // Example with mMaxRetryTimes 3: the first three alerts show and raise mRetryTimes to 1, 2
        // and 3; the fourth finds 3 >= 3 and goes to processRetryLimit.
        if (mRetryTimes >= mMaxRetryTimes) {
            return processRetryLimit(alertWindowKey);
        }

        mRetryTimes++;
        // The key gets "_" plus the message text mapped from the error code, so recorded events
        // tell the causes apart; the limit check above still sees the raw key.
        alertWindowKey = alertWindowKey + "_"
                + FaceMessageMapper.toMessageText(ZetaFaceMessage.getEnum(errorCode));
        // Passing false means the shown dialog can only be closed through its buttons.
        return showAlert(alertWindowKey, title, msg, actButton, act1, button, act2, false);
    }

    /**
     * 点击后退按钮直接退出
     */
    private Dialog directlyExit() {
        // The exit reason is the retry limit; returning null leaves the caller with no dialog and
        // leaves isAlert set.
        mClickEvents.exit(ZetaErrorCode.EXIT_BY_LIMIT);
        return null;
    }

    private Dialog processRetryLimit(String retryKey) {
        Dialog dialog;
        // "clickXback" is the raw key alertFaceBack uses, so a back press at the limit exits
        // without asking.
        if (retryKey.equals("clickXback")) {  //点击返回按钮直接按钮退出
            dialog = directlyExit();
        } else {
            // Every other key gets the retry-over-max dialog instead.
            dialog = realAlertRetryTimeout();
        }
        return dialog;
    }

    /**
     * Shown under the fixed key "retryOverMax", with no suffix and without raising mRetryTimes;
     * its only button exits with the limit reason.
     */
    private Dialog realAlertRetryTimeout() {
        String title = R2.string.zface_retry_max_title();
        String msg = R2.string.zface_retry_max_msg();
        String actButton = R2.string.zface_retry_max_got_it();
        return showAlert("retryOverMax", title, msg, actButton,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mClickEvents.exit(ZetaErrorCode.EXIT_BY_LIMIT);
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                }, null, null, false);
    }

    /**
     * 返回 AlertDialog
     */
    private Dialog showAlert(
            final String alertKey,
            final String title,
            final String msg,
            final String actButton,
            final DialogInterface.OnClickListener onClick1,
            final String button,
            final DialogInterface.OnClickListener onClick2,
            final boolean cancel) {
        AlertDialog dialog = null;

        // The process is stopped first, even when the activity is finishing and nothing is shown.
        mClickEvents.stopProcess();

        // A finishing activity gets no dialog and no appearance record.
        if (mActivity.isFinishing())
            return null;

        // The appearance is recorded before building, so it is logged even if the factory later
        // returns null.
        mClickEvents.record(ALERT_APPEAR, alertKey, "");

        // The inner builder is bound to this helper, which lets showDialog reach buildAlertDialog.
        AlertBuilder builder = new AlertBuilder(mActivity, alertKey);
        // A null or empty title or message is skipped and the builder field stays null.
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        if (!TextUtils.isEmpty(msg)) {
            builder.setMessage(msg);
        }

        // The first action text becomes the negative button; isAlert is cleared before onClick1
        // runs, so a listener that opens another alert is not blocked.
        if (!TextUtils.isEmpty(actButton)) {
            builder.setNegativeButton(actButton, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    isAlert = false;
                    onClick1.onClick(dialog, which);
                    mClickEvents.record(ALERT_CHOOSE, alertKey, actButton);
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                }
            });
        }
        // The second button is optional; the one-button overload passes null and so skips it.
        if (!TextUtils.isEmpty(button)) {
            builder.setPositiveButton(button, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    isAlert = false;
                    onClick2.onClick(dialog, which);
                    mClickEvents.record(ALERT_CHOOSE, alertKey, button);
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                }
            });
        }
        // The builder flags are always false; the cancel argument is applied to the built dialog
        // below instead.
        builder.setCancelable(false);
        builder.setCanceledOnTouchOutside(false);
        dialog = builder.showDialog();
        // A null dialog means the factory built nothing, so isAlert is cleared to let later alerts
        // show; a dialog whose show() threw still counts as shown.
        if (dialog != null) {
            dialog.setCanceledOnTouchOutside(cancel);
            dialog.setCancelable(cancel);
        } else {
            isAlert = false;
        }
        return dialog;
    }

    /**
     * 相机权限问题提示
     */
    public void alertCameraPermissionFailed(DialogInterface.OnClickListener onClick) {
        // All four texts come from R2 string accessors, so they are resolved at call time.
        String title = R2.string.zface_camera_without_permission_title();
        String msg = R2.string.zface_camera_without_permission_msg();
        String actText1 = R2.string.zface_camera_without_permission_quit();
        String btnText = R2.string.zface_camera_without_permission_go_settings();

        // The go-settings text with the caller's listener becomes the negative button, and the
        // quit text becomes the positive one, which exits for a permission failure; -1 is passed
        // as the error code.
        alert("cameraPermission", title, msg, btnText,
                onClick, actText1,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mClickEvents.exit(ZetaErrorCode.EXIT_BY_PERMISSION_FAIL);
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                }, -1);
    }

    /**
     * 点击后退按钮,是否继续
     */
    public void alertFaceBack(final int errorCode) {
        String title = R2.string.zface_user_cancel_title();
        String msg = R2.string.zface_user_cancel_msg();
        String actText1 = R2.string.zface_user_cancel_stay();
        String btnText = R2.string.zface_user_cancel_quit();

        // Stay retries; quit exits for a back press; at the retry limit the "clickXback" key skips
        // this dialog and exits directly.
        alert("clickXback", title, msg, actText1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // mRetryTimes is read at click time and already includes this alert, so the first
                // back-press alert passes 1.
                mClickEvents.retry(mRetryTimes);
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        }, btnText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mClickEvents.exit(ZetaErrorCode.EXIT_BY_CLICK_BACK);
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        }, errorCode);
    }

    /**
     * 中断恢复
     */
    public void alertInterruptResume(final int errorCode) {
        // This only logs that the method was entered; the flow matches alertTimeOut apart from
        // texts, key and exit reason.
        Log.d(TAG, "alertInterruptResume");
        String title = R2.string.zface_interrupt_title();
        String msg = R2.string.zface_interrupt_msg();
        String actText1 = R2.string.zface_interrupt_retry();
        String actText2 = R2.string.zface_interrupt_close();

        // Retry calls ClickEvents.retry with the current count; close exits with the interrupt
        // reason.
        alert("interrupt", title, msg, actText1,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mClickEvents.retry(mRetryTimes);
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                }, actText2, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mClickEvents.exit(ZetaErrorCode.EXIT_BY_INTERRUPT);
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                }, errorCode);
    }

    /**
     * 超时后退出或者重试
     */
    public void alertTimeOut(final int errorCode) {
        String title = R2.string.zface_time_out_title();
        String msg = R2.string.zface_time_out_msg();
        String actText1 = R2.string.zface_time_out_retry();
        String actText2 = R2.string.zface_time_out_quit();

        // Retry calls ClickEvents.retry with the current count; quit exits with the timeout
        // reason.
        alert("timeout", title, msg, actText1,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mClickEvents.retry(mRetryTimes);
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                }, actText2, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mClickEvents.exit(ZetaErrorCode.EXIT_BY_TIMEOUT);
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                }, errorCode);
    }

    /**
     * Reads the texts, flags and context through AlertBuilder's static accessors and the listeners
     * through its public fields; it returns whatever the factory returns, null included.
     */
    public AlertDialog buildAlertDialog(AlertBuilder alertBuilder) {
       return dialogFactory.buildDialog(AlertBuilder.getContext(alertBuilder),
                AlertBuilder.getTitle(alertBuilder),
                AlertBuilder.getMessage(alertBuilder),
                AlertBuilder.getNegativeText(alertBuilder),
                alertBuilder.negativeListener,
                AlertBuilder.getPositiveText(alertBuilder),
                alertBuilder.positiveListener,
                AlertBuilder.getAlertKey(alertBuilder),
                AlertBuilder.isCancelable(alertBuilder),
                AlertBuilder.isCanceledOnTouchOutside(alertBuilder));
    }

    /**
     * This is an inner, non-static class, so each instance holds the helper that created it.
     */
    public class AlertBuilder {
        private Context context;
        private String title;
        private String message;
        private String positiveText;
        public DialogInterface.OnClickListener positiveListener;
        private String negativeText;
        public DialogInterface.OnClickListener negativeListener;
        private boolean canceledOnTouchOutside;
        private boolean cancelable;
        private String alertKey;
        private boolean reserved;

        public AlertBuilder(Context context, String alertKey) {
            this.context = context;
            this.alertKey = alertKey;
        }

        public Context getContext() {
            return context;
        }

        public AlertBuilder setMessage(String message) {
            this.message = message;
            return this;
        }

        public AlertBuilder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            positiveText = text;
            positiveListener = listener;
            return this;
        }

        public AlertBuilder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /**
         * An exception thrown by show() is printed and swallowed; the dialog is still returned, so
         * showAlert treats it as shown.
         */
        public AlertDialog showDialog() {
            AlertDialog dialog = ZAlertDialogHelper.this.buildAlertDialog(this);
            if (dialog != null) {
                try {
                    dialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return dialog;
        }

        public AlertBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public AlertBuilder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            negativeText = text;
            negativeListener = listener;
            return this;
        }

        public AlertBuilder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        /**
         * These static accessors take the builder as an argument; buildAlertDialog uses them to
         * read its fields.
         */
        public static boolean isCanceledOnTouchOutside(AlertBuilder alertBuilder) {
            return alertBuilder.canceledOnTouchOutside;
        }

        public static Context getContext(AlertBuilder alertBuilder) {
            return alertBuilder.context;
        }

        public static String getTitle(AlertBuilder alertBuilder) {
            return alertBuilder.title;
        }

        public static String getMessage(AlertBuilder alertBuilder) {
            return alertBuilder.message;
        }

        public static String getNegativeText(AlertBuilder alertBuilder) {
            return alertBuilder.negativeText;
        }

        public static String getPositiveText(AlertBuilder alertBuilder) {
            return alertBuilder.positiveText;
        }

        public static String getAlertKey(AlertBuilder alertBuilder) {
            return alertBuilder.alertKey;
        }

        public static boolean isCancelable(AlertBuilder alertBuilder) {
            return alertBuilder.cancelable;
        }
    }

    /**
     * 弹窗和处理信息之间搭桥工具方法
     */
    public interface ClickEvents {
        /**
         * Called with the exit reason by the quit-style buttons and by the direct exit at the
         * retry limit.
         */
        void exit(ZetaErrorCode errorCode);

        /**
         * Receives the number of alerts shown so far, counting the one just clicked.
         */
        void retry(int retryTimes);

        /**
         * Called at the start of every showAlert, before the finishing check.
         */
        void stopProcess();

        /**
         * The action is ALERT_APPEAR with an empty value, or ALERT_CHOOSE with the clicked
         * button's text; the key is the suffixed alert key.
         */
        void record(String action, String key, String value);
    }

    /**
     * Bypasses isAlert, retry counting and the factory: it shows a centred SuccessDialog that
     * touches outside it cannot dismiss.
     */
    public Dialog showSuccessDlg() {
        Dialog dialog = new SuccessDialog(mActivity);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.show();

        return dialog;
    }
}
