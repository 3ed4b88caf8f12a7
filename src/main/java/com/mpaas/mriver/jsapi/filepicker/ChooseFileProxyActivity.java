/*
 * Opens the system document picker for one pending request, named by the session id in the
 * launching intent, and reports the result through FilePickerMgr. onCreate builds the MIME filter
 * from fixed document types plus any extra types from config, then starts the picker.
 * onActivityResult turns the returned Uri into a file path on an IO background thread while a
 * cancellable progress dialog is shown. Each outcome of the pick calls callbackChooseFile with the
 * stored session id, and passes a path with true only when the conversion succeeds.
 */
package com.mpaas.mriver.jsapi.filepicker;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVConfigService;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONArray;
import com.alipay.mobile.framework.app.ui.BaseFragmentActivity;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.mpaas.mriver.jsapi.filepicker.listeners.FilePickerLoadingListener;
import com.mpaas.mriver.jsapi.util.PathUtils;

import java.util.HashSet;

public class ChooseFileProxyActivity extends BaseFragmentActivity implements FPickerContext {
    public final static String REQ_SESSION_ID = "REQ_SESSION_ID";
    private String sessionId;
    public final static int CHOOSE_FILE_CODE = 1001;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Kept in a field because every callback that reports back runs after onCreate and needs
        // this id.
        sessionId = intent.getStringExtra(REQ_SESSION_ID);
        Intent intentFile = new Intent(Intent.ACTION_OPEN_DOCUMENT);

        JSONArray mimeTypeConfig = null;
        // A missing or failing config lookup is only logged; the array stays null, so only the
        // built-in types below are offered.
        try {
            mimeTypeConfig =
                RVProxy.get(RVConfigService.class).getConfigJSONArray("ta_choose_file_from_disk_config");
        } catch (Exception e) {
            RVLogger.d("ChooseFileActivity", "switch parse failed");
        }
        // A set, so a config entry that repeats a built-in type is added once.
        HashSet<String> mimeTypes = new HashSet<>();
        mimeTypes.add("application/pdf");
        mimeTypes.add("text/plain");
        mimeTypes.add("application/vnd.ms-excel");
        mimeTypes.add("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
        mimeTypes.add("application/vnd.openxmlformats-officedocument.wordprocessingml.document");
        mimeTypes.add("application/msword");
        mimeTypes.add("text/csv");

        if (mimeTypeConfig != null) {
            for(int i=0; i< mimeTypeConfig.size();i++){
                // Each config element is cast to String; a non-string element throws
                // ClassCastException here, outside the try above.
                String mimeTypeStr = (String)mimeTypeConfig.get(i);
                mimeTypes.add(mimeTypeStr);
            }
        }

        String[] array = mimeTypes.toArray(new String[mimeTypes.size()]);
        RVLogger.d("ChooseFileActivity", "mimeTypes = " + array);

        intentFile.putExtra(Intent.EXTRA_MIME_TYPES, array);
        intentFile.setType("*/*");
        intentFile.addCategory(Intent.CATEGORY_OPENABLE);
        // The picked document comes back in onActivityResult under CHOOSE_FILE_CODE.
        startActivityForResult(intentFile, CHOOSE_FILE_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CHOOSE_FILE_CODE){
            if (resultCode == RESULT_OK){
                final Uri uri = data.getData();
                // If the user cancels the dialog, a failure is reported for this session.
                showLoading(new FilePickerLoadingListener() {
                    @Override
                    public void loadingCanceled() {
                        FilePickerMgr.instance().callbackChooseFile(sessionId, null, ChooseFileProxyActivity.this, false);
                    }
                });
                FilePickerUtils.runOnBackgroundThread(new Runnable() {
                    @Override
                    public void run() {
                        // The path conversion runs off the main thread on the IO schedule; any
                        // Throwable is reported as failure and closes the activity.
                        try {
                            String file = PathUtils.uriToFile(getBaseContext(), uri);
                            FilePickerMgr.instance().callbackChooseFile(sessionId, file, ChooseFileProxyActivity.this, true);
                        } catch (Throwable e) {
                            FilePickerMgr.instance().callbackChooseFile(sessionId, null,  ChooseFileProxyActivity.this, false);
                            finishActivity();
                        }
                        // Reached after both the success and the failure callback, so the dialog
                        // is always dismissed once the background work ends.
                        hiddenLoading();
                    }
                }, TaskScheduleService.ScheduleType.IO);
            }else {
                // The picker was dismissed or failed, so no file is reported and the activity
                // closes at once.
                FilePickerMgr.instance().callbackChooseFile(sessionId, null,  this, false);
                finishActivity();
            }
        }
    }

    @Override
    public void showLoading(final FilePickerLoadingListener listener) {
        // The dialog has an empty message and can be cancelled; a cancel reaches the listener only
        // when one was passed.
        showProgressDialog("", true, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (listener != null){
                    listener.loadingCanceled();
                }
            }
        });
    }

    @Override
    public void hiddenLoading() {
        dismissProgressDialog();
    }

    @Override
    public void finishActivity() {
        finish();
    }
}
