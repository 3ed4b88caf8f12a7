// Stand-in for com.drabelio.zeta.android.DocDialogHelper (Zeta verification SDK): the document scan's
// error and exit dialogs. Acknowledging an error ends the scan with that error; quitting ends it as
// CancelDocFromExitDialog; staying reports the button to onStatus.
package com.drabelio.zeta.android;

import android.app.Activity;
import android.app.AlertDialog;

import com.drabelio.zeta.toyger.doc.ToygerDocState;
import com.mpaas.android.verify.zeta.R;

public class DocDialogHelper {
    private final Activity activity;
    private final DialogCallback callback;

    public DocDialogHelper(Activity activity, DialogCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    /** A short description of a scan message code, appended to cancel messages. */
    public static String describeMessage(int messageCode) {
        return " (message code " + messageCode + ")";
    }

    public void showErrorDialog(final ErrorCode errorCode) {
        activity.runOnUiThread(() -> {
            callback.onStart();
            new AlertDialog.Builder(activity)
                    .setTitle(R.string.zdoc_unknow_title)
                    .setMessage(errorCode.message)
                    .setCancelable(false)
                    .setPositiveButton(R.string.zdoc_device_unsupport_got_it, (dialog, which) -> callback.onError(errorCode))
                    .show();
        });
    }

    public void showExitDialog(ToygerDocState state) {
        activity.runOnUiThread(() -> {
            callback.onStart();
            new AlertDialog.Builder(activity)
                    .setTitle(R.string.zdoc_user_cancel_title)
                    .setMessage(R.string.zdoc_user_cancel_msg)
                    .setCancelable(false)
                    .setPositiveButton(R.string.zdoc_user_cancel_quit,
                            (dialog, which) -> callback.onError(ErrorCode.CancelDocFromExitDialog))
                    .setNegativeButton(R.string.zdoc_user_cancel_stay, (dialog, which) -> callback.onStatus(which))
                    .show();
        });
    }

    public interface DialogCallback {
        /** A dialog opens. */
        void onStart();

        /** The user closed a dialog and stays; which is the button. */
        void onStatus(int which);

        void onError(ErrorCode errorCode);

        void onAction(int action);

        void onCapture();

        void onStep(int page);

        void release();
    }
}
