// Stand-in for com.drabelio.zeta.android.PermissionDialogHelper (Zeta verification SDK): the document
// screen's "camera permission needed" dialog; going to settings is the caller's listener, quitting ends
// the capture as CancelForNoPermission.
package com.drabelio.zeta.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.mpaas.android.verify.zeta.R;

public class PermissionDialogHelper {
    private final Activity activity;
    private final Callback callback;

    public PermissionDialogHelper(Activity activity, Callback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    public void showSettingsDialog(DialogInterface.OnClickListener goSettings) {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.zdoc_camera_without_permission_title)
                .setMessage(R.string.zdoc_camera_without_permission_msg)
                .setCancelable(false)
                .setPositiveButton(R.string.zdoc_camera_without_permission_go_settings, goSettings)
                .setNegativeButton(R.string.zdoc_camera_without_permission_quit,
                        (dialog, which) -> callback.onCaptureResult(ErrorCode.CancelForNoPermission))
                .show();
    }

    public interface Callback {
        void onPermissionRequestStart();

        void onStep(int step);

        void onPermissionGranted();

        void onPermissionDenied();

        void onCaptureResult(ErrorCode error);
    }
}
