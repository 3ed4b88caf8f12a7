/*
 * Hosts a document capture flow. On create it builds a task pipeline from the stored document
 * config's capture mode, asks for camera permission and logs device info. A permission grant
 * starts the pipeline, and its result goes back through sendResponseWithSubcode; a denial shows a
 * dialog that leads to the system settings. Lifecycle callbacks forward progress codes to the
 * pipeline, while onPause and onRestart together tell whether the user came back with permission
 * newly granted or still held.
 */
package com.drabelio.zeta.zdoc;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.drabelio.zeta.R;
import com.drabelio.zeta.android.BioContainerActivity;
import com.drabelio.zeta.android.ConfigStore;
import com.drabelio.zeta.android.ErrorCode;
import com.drabelio.zeta.android.OsVersionUtil;
import com.drabelio.zeta.android.PermissionDialogHelper;
import com.drabelio.zeta.android.ResultCallback;
import com.drabelio.zeta.android.TaskEngine;
import com.drabelio.zeta.android.TaskListFactory;
import com.drabelio.zeta.android.TaskResult;
import com.drabelio.zeta.android.Utils2;
import com.drabelio.zeta.android.ZDocRecorder;
import com.drabelio.zeta.api.ZetaDocConfig;

import java.util.HashMap;

public class ZDocActivity extends BioContainerActivity implements PermissionDialogHelper.Callback {

	private static final String TAG = "ZetaDoc";
	public PermissionDialogHelper dialogHelper;
	public TaskEngine pipeline;
	/**
	 * Camera permission state saved at the last pause; onRestart compares it with the current
	 * state. It starts false.
	 */
	private boolean grantedOnPause = false;

	@Override
	public void onPermissionRequestStart() {}

	@Override
	public void onStep(int step) {
	}

	@Override
    public void onPermissionGranted() {
        // Relies on onCreate having already set the pipeline. Statuses other than success or
        // failure send no response.
        pipeline.start(new ResultCallback() {

            @Override
            public void onResult(TaskResult result) {
                if (TaskResult.TaskResultStatus.TASK_RESULT_SUCCESS.equals(result.status)) {
                    // Success always reports the fixed success code, not result.code.
                    notifySuccess(ZDocActivity.this, ErrorCode.Success.code);
                } else if (TaskResult.TaskResultStatus.TASK_RESULT_FAILURE.equals(result.status)) {
                    // result.code is a string; a non-numeric value makes parseInt throw
                    // NumberFormatException.
                    notifyFailure(ZDocActivity.this, Integer.parseInt(result.code));
                }
            }
        });
    }

	@Override
	public void onPermissionDenied() {
		dialogHelper.showSettingsDialog(settingsClickListener);
	}

	public static void notifySuccess(ZDocActivity activity, int code) {
        activity.sendResponseWithSubcode(code);
	}

	public static void notifyFailure(ZDocActivity activity, int code) {
        // Same call as notifySuccess; the two differ only by name.
        activity.sendResponseWithSubcode(code);
	}

	public DialogInterface.OnClickListener settingsClickListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			Intent intent = new Intent();
			// Opens this app's page in system settings so the user can grant the camera permission
			// by hand. On return, onRestart checks the permission again.
			intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
			intent.addCategory("android.intent.category.DEFAULT");
			intent.setData(Uri.parse("package:" + getPackageName()));
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
			intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
			startActivity(intent);
			SensorsDataAutoTrackHelper.trackDialog(dialog, which);
		}
	};

	@Override
	public void onCaptureResult(ErrorCode error) {
	    // The capture error's code is sent on unchanged as the subcode.
	    sendResponseWithSubcode(error.code);
	}

	private void reportEnter(boolean isRestart){
        HashMap<String, String> bizData = new HashMap<>();
        bizData.put("module", "zdoc");
        // The flag is added only on restart, so onResume's entries carry just the module.
        if (isRestart) {
            bizData.put("isRestart", "true");
        }
        trackEvent("ztechEnter", bizData);
    }

    private void reportDeviceInfo(){
        HashMap<String, String> bizData = new HashMap<>();
        bizData.put("appName", getPackageName());
        bizData.put("appVersion", Utils2.getAppVersionName(this));
        bizData.put("deviceModel", Build.MODEL);
        bizData.put("deviceType", "android");
        bizData.put("osVersion", OsVersionUtil.getOsVersion());
        trackEvent("deviceInfo", bizData);
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zeta_activity_zdoc);
		dialogHelper = new PermissionDialogHelper(this, this);
        pipeline = new TaskEngine();
        ZetaDocConfig zetaDocConfig = ConfigStore.getInstance().getDocConfig();
        // Tasks are chosen by captureMode. Params store the config and recorder under their class
        // names, so tasks can fetch them by type name.
        pipeline.setTasks(TaskListFactory.createTaskList(zetaDocConfig.captureMode))
                .setParams(new HashMap<String, Object>(){{
                    put("zetaDocPipeActivity", ZDocActivity.this);
                    put(ZetaDocConfig.class.getName(), ConfigStore.getInstance().getDocConfig());
                    put(ZDocRecorder.class.getName(), new ZDocRecorder());
                }});
        // Runs after the pipeline is set, because the grant callback starts it.
        requestCameraPermission();
        reportDeviceInfo();
	}

	@Override
	public void onDestroy() {
        pipeline.dispatchProgress(4);
		super.onDestroy();
	}

	@Override
	public void onPause() {
        pipeline.dispatchProgress(2);
        // Read before super.onPause so onRestart sees the state from when the user left.
        grantedOnPause = hasCameraPermission();
		super.onPause();
	}

	@Override
	public void onRestart() {
		super.onRestart();
        // 重新获得权限的时候，重新请求
        if(!grantedOnPause && hasCameraPermission()) {
            // Example: denied at pause (false), then granted in settings (true), so the request
            // runs again and leads to the grant path.
            requestCameraPermission();
        }
        // 从系统界面返回且权限仍在，按系统中断取消处理
        else if(grantedOnPause && hasCameraPermission()) {
            sendResponseWithSubcode(ErrorCode.CancelDocFromSystemInterupt.code);
        }
        // If permission is still missing, neither branch runs and only the enter event is sent.
        reportEnter(true);
	}

	@Override
	public void onResume() {
        super.onResume();
        // onResume also follows onRestart, so each return logs two enter events, one flagged as a
        // restart.
        pipeline.dispatchProgress(3);
        reportEnter(false);
	}

	@Override
	public void onBackPressed() {
        // super is not called, so back only forwards a progress code and does not finish the
        // activity here.
        pipeline.dispatchProgress(5);
	}
}
