/*
 * Shows a full-screen browser over external storage that lets the user pick one file or the
 * current folder, then reports the outcome to FilePickerMgr under the session id from the
 * launching Intent. onCreate reads the request extras, builds the header views and then gates the
 * file list on storage permission; only after permission is confirmed does initRecyclerView set
 * rootPath and currentPath and load the first listing. Each navigation changes currentPath and
 * calls refreshFileList, which lists the directory on an IO thread and updates the adapter and
 * labels on the main thread. Confirm, close, back at the root and permission denial end in a
 * success, cancel or error callback to FilePickerMgr, which drops the session's listener.
 */
package com.mpaas.mriver.jsapi.filepicker;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.APDisplayer;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageLoadRequest;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.CutScaleType;
import com.alipay.mobile.antui.basic.AUToast;
import com.alipay.mobile.framework.app.ui.BaseFragmentActivity;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.mpaas.mriver.jsapi.R;
import com.mpaas.mriver.jsapi.filepicker.FPickerRequest.EPickerOption;
import com.mpaas.mriver.jsapi.filepicker.listeners.FilePickerLoadingListener;
import com.mpaas.mriver.jsapi.filepicker.listeners.OnFileItemClickListener;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Implements FPickerContext so a listener or FilePickerMainHandler can show or hide a loading
 * dialog on this screen and close it.
 */
public class FilePickerMainActivity extends BaseFragmentActivity implements FPickerContext {

    public final static String           REQUIRE_WRITE_PERMIT       = "REQUIRE_WRITE_PERMIT";
    public final static String           PICKER_OPTION              = "PICKER_OPTION";
    public final static String           CLOSE_AFTER_CALLBACK       = "CLOSE_AFTER_CALLBACK";
    public final static String           REQ_SESSION_ID             = "REQ_SESSION_ID";
    public final static String           DISPLAY_FILE_NAME          = "DISPLAY_FILE_NAME";
    public final static String           DISPLAY_ICON_PATH          = "DISPLAY_ICON_LOCAL_PATH";
    public final static String           IS_MAIN_PROCESS            = "IS_MAIN_PROCESS";
    public final static String           LPID                       = "LPID";
    /**
     * Request code given to the all-files-access settings screen and matched again in
     * onActivityResult.
     */
    public final static int              ALL_FILES_ACCESS_PERMISSION_CODE = 0x03e8;

    private RecyclerView                 filesRecyclerView;
    private FileRecylerViewAdapter       adapter;
    private ImageButton                  closeButton;
    private Button                       confirmButton;
    private TextView                     emptyView;


    private TextView                     directoryTextView;
    /**
     * Set only in initRecyclerView, after permission is granted; until then it and currentPath are
     * null, so refreshFileList does nothing and onBackPressed goes straight to cancel.
     */
    private String                       rootPath;
    /**
     * Directory currently listed; directory clicks move it down and onBackPressed moves it up, and
     * refreshFileList always lists this value.
     */
    private String                       currentPath;
    private EPickerOption                pickOption;
    private String                       displayFileName;
    private String                       displayIconPath;

    private boolean                      requireWritePermit;
    private String                       sessionId;
    private boolean                      closeAfterCallback;
    private boolean                      isMainProcess;
    private int lpid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_picker_main);
        Intent intent = getIntent();
        sessionId = intent.getStringExtra(REQ_SESSION_ID);
        // Defaults to true, so the screen closes after confirm unless the caller passes false.
        closeAfterCallback = intent.getBooleanExtra(CLOSE_AFTER_CALLBACK, true);
        // A missing extra leaves this null, which every check here treats as folder mode, except
        // the destination-file area, which requires EPICKER_OPTION_FOLDER explicitly.
        pickOption = (EPickerOption) intent.getSerializableExtra(PICKER_OPTION);
        displayFileName = intent.getStringExtra(DISPLAY_FILE_NAME);
        displayIconPath = intent.getStringExtra(DISPLAY_ICON_PATH);
        requireWritePermit = intent.getBooleanExtra(REQUIRE_WRITE_PERMIT,false);
        isMainProcess = intent.getBooleanExtra(IS_MAIN_PROCESS, true);
        lpid = intent.getIntExtra(LPID, -1);
        // Views must exist before the permission check, because a granted result calls
        // initRecyclerView, which uses confirmButton, directoryTextView and emptyView.
        initViews();
        checkStoragePermission();

    }

    /**
     * Moves up one directory at a time until currentPath equals rootPath by string comparison;
     * only at the root, or before the list exists, is cancel reported and the screen closed.
     * Example: root /storage/emulated/0 and current /storage/emulated/0/Download gives parent
     * /storage/emulated/0, which is listed and scrolled to top; the next back press cancels.
     */
    @Override
    public void onBackPressed() {
        boolean backToParent = false;
        if (this.currentPath != null && filesRecyclerView != null) {
            File parent = new File(currentPath);
            String parentAbsolutePath = parent.getParent();
            if (!currentPath.equals(rootPath) && parentAbsolutePath != null) {
                currentPath = parentAbsolutePath;
                refreshFileList(true);
                backToParent = true;
            }
        }
        if (!backToParent) {
            RVLogger.d("FILE_PICKER", "user trigger back.");
            FilePickerMgr.instance().callBackForCancel(sessionId);
            super.onBackPressed();
        }
    }

    private void initViews() {
        closeButton = findViewById(R.id.close_button);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RVLogger.d("FILE_PICKER", "user clicked cancel.");
                FilePickerMgr.instance().callBackForCancel(sessionId);
                FilePickerMainActivity.this.finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        //confirm button
        confirmButton= findViewById(R.id.confirm_button);
        // In file mode confirm stays disabled until fileItemClicked sees a selection; folder mode
        // can confirm the directory being shown right away.
        confirmButton.setEnabled(pickOption != EPickerOption.EPICKER_OPTION_FILE);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // adapter is null until permission is granted, so confirm before that reports
                // nothing and does not close.
                if (adapter != null) {
                    String finalFilePath = null;
                    if (pickOption == EPickerOption.EPICKER_OPTION_FILE) {
                        //文件选择
                        FileModel selectedFile = adapter.getSelectedFile();
                        // With no selected file nothing is reported, yet the screen still finishes
                        // below when closeAfterCallback is true.
                        if (selectedFile != null) {
                            finalFilePath = selectedFile.absolutePath;
                            // callBackWithFilePath removes the session listener before notifying
                            // it, so a repeated confirm finds no listener and reports nothing.
                            if (isMainProcess) {
                                FilePickerMgr.instance().callBackWithFilePath(sessionId, finalFilePath, FilePickerMainActivity.this);
                                RVLogger.d("FILE_PICKER", "got final selectedFile:" + (finalFilePath == null ? "" : finalFilePath));
                            } else {
                                // In the non-main-process branch a Message is built, and the path
                                // is handed to FilePickerMgr as the cancel and error paths do.
                                try {
                                    Bundle bundle = new Bundle();
                                    Message msg = Message.obtain();
                                    msg.what = FilePickerMgr.WHAT_FILE_PICKER;
                                    bundle.putString("filePath", finalFilePath);
                                    bundle.putString("sessionId", sessionId);
                                    msg.setData(bundle);
                                } catch (Throwable e1) {
                                    RVLogger.e("FilePicker", e1);
                                }
                                // Both process branches end in the same direct callback to
                                // FilePickerMgr with this activity as the context.
                                FilePickerMgr.instance().callBackWithFilePath(sessionId, finalFilePath, FilePickerMainActivity.this);
                            }
                        }
                    } else {
                        //文件夹
                        finalFilePath = currentPath;
                        if (isMainProcess) {
                            FilePickerMgr.instance().callBackWithFilePath(sessionId, finalFilePath, FilePickerMainActivity.this);
                        }else {
                            try {
                                Bundle bundle = new Bundle();
                                Message msg = Message.obtain();
                                msg.what = FilePickerMgr.WHAT_FILE_PICKER;
                                bundle.putString("filePath", finalFilePath);
                                bundle.putString("sessionId", sessionId);
                                msg.setData(bundle);
                            } catch (Throwable e1) {
                                RVLogger.e("FilePicker", e1);
                            }
                            FilePickerMgr.instance().callBackWithFilePath(sessionId, finalFilePath, FilePickerMainActivity.this);
                        }
                    }
                    // onSuccess has already run synchronously, so the listener got a live context;
                    // with closeAfterCallback false it can close the screen later through
                    // finishActivity.
                    if(closeAfterCallback) {
                        FilePickerMainActivity.this.finish();
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        emptyView = findViewById(R.id.empty_view);
        directoryTextView = findViewById(R.id.directory_text_view);

        TextView titleView = findViewById(R.id.title_view);
        if(pickOption == EPickerOption.EPICKER_OPTION_FILE){
            titleView.setText(R.string.choose_file);
        } else {
            titleView.setText(R.string.choose_folder);
        }

        // The destination-file area appears only in explicit folder mode and only when a display
        // name was supplied.
        if(pickOption == EPickerOption.EPICKER_OPTION_FOLDER && !TextUtils.isEmpty(displayFileName)){
            findViewById(R.id.des_file_area).setVisibility(View.VISIBLE);
            ((TextView)findViewById(R.id.des_file_name)).setText(displayFileName);
            final ImageView thumbView = findViewById(R.id.image_thumb);
            if(!TextUtils.isEmpty(displayIconPath)) {
                // When no image service is found, the thumbnail keeps whatever image the layout
                // gives it.
                final MultimediaImageService imageService = FilePickerUtils.findServiceByInterface(MultimediaImageService.class.getName());
                if(imageService != null){
                    APImageLoadRequest loadRequest = new APImageLoadRequest();
                    loadRequest.path = displayIconPath;
                    loadRequest.width = getResources().getDimensionPixelOffset(R.dimen.image_icon_size);
                    loadRequest.height = getResources().getDimensionPixelOffset(R.dimen.image_icon_size);
                    loadRequest.cutScaleType = CutScaleType.CENTER_CROP;
                    // Falls back to common_icon when the load produces no drawable.
                    loadRequest.displayer = new APDisplayer() {
                        @Override
                        public void display(View view, Drawable drawable, String s) {
                            if(drawable != null){
                                thumbView.setImageDrawable(drawable);
                            } else {
                                thumbView.setImageResource(R.mipmap.common_icon);
                            }
                        }
                    };
                    imageService.loadImage(loadRequest, "FilePicker");
                }
            } else {
                // Without an icon path, the icon is chosen from the file type derived from the
                // display name, for example its extension.
                thumbView.setImageResource(FileModel.getIconResourceId(FileModel.getFileType(displayFileName)));
            }
        }
    }


    /**
     * Runs only after storage access is confirmed; creates the adapter, wires item clicks and
     * loads the storage root.
     */
    private void initRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        filesRecyclerView = findViewById(R.id.files_recycler_view);
        filesRecyclerView.setLayoutManager(linearLayoutManager);
        adapter = new FileRecylerViewAdapter(pickOption);
        filesRecyclerView.setAdapter(adapter);
        adapter.setClickListener(new OnFileItemClickListener() {
            @Override
            public void directoryItemClicked(FileModel fileModel) {
                // Tapping a directory descends into it and resets the scroll to the top.
                currentPath = fileModel.absolutePath;
                refreshFileList(true);
            }

            @Override
            public void fileItemClicked(FileModel fileModel) {
                // Confirm is enabled only while the adapter reports a selected file.
                confirmButton.setEnabled(adapter.getSelectedFile() != null);
            }
        });
        // If the storage root cannot be read, rootPath and currentPath stay null, so the list
        // stays empty and back or close simply cancels.
        try {
            rootPath = Environment.getExternalStorageDirectory().getAbsolutePath();
            currentPath = rootPath;
            refreshFileList(false);
        } catch (Throwable throwable) {
            RVLogger.e("FilePicker", throwable);
        }
    }

    /**
     * The background task reads currentPath when it runs, and the main-thread block reads it again
     * to build the label, so both use the field's value at that moment.
     */
    private void refreshFileList(final boolean scrollToTop) {
        // Nothing is listed before initRecyclerView sets a path.
        if (this.currentPath == null) {
            return;
        }

        FilePickerUtils.runOnBackgroundThread(new Runnable() {
            @Override
            public void run() {
                final List<FileModel> fileModels = FilePickerUtils.getFileListByDirPath(currentPath);
                FilePickerUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        adapter.setFileModels(fileModels);
                        adapter.notifyDataSetChanged();
                        if (scrollToTop) {
                            filesRecyclerView.scrollToPosition(0);
                        }
                        // null means the root, shown as no label; otherwise the last path segment.
                        // Example: root /storage/emulated/0 and current /storage/emulated/0/DCIM
                        // gives lastIndexOf('/') just before DCIM, incremented to its first
                        // letter, so the label is DCIM; a path ending in '/' gives an empty label.
                        String displayPath = null;
                        if (rootPath != null) {
                            if (currentPath.equals(rootPath)) {
                                displayPath = null; //root path, not show in ui
                            } else {
                                int lastIndex = currentPath.lastIndexOf("/");
                                if (lastIndex != -1 && ++lastIndex < currentPath.length()) {
                                    displayPath = currentPath.substring(lastIndex);
                                } else {
                                    displayPath = "";
                                }
                            }
                        } else {
                            displayPath = "";
                        }

                        // File mode hides the label at the root; folder mode always shows a
                        // prefixed label, using a fixed storage name when displayPath is null or
                        // empty.
                        if(pickOption == EPickerOption.EPICKER_OPTION_FILE) {
                            if (displayPath == null) {
                                directoryTextView.setVisibility(View.GONE);
                                directoryTextView.setText("");
                            } else {
                                directoryTextView.setVisibility(View.VISIBLE);
                                directoryTextView.setText(displayPath);
                            }
                        } else {
                            directoryTextView.setVisibility(View.VISIBLE);
                            directoryTextView.setText("文件夹：" + (TextUtils.isEmpty(displayPath) ? "手机存储" : displayPath));
                        }
                        //empty
                        if (fileModels == null || fileModels.size() <= 0) {
                            emptyView.setVisibility(View.VISIBLE);
                        } else {
                            emptyView.setVisibility(View.GONE);
                        }
                    }
                });
            }
        }, TaskScheduleService.ScheduleType.IO);
    }

    /**
     * The dialog is cancelable; cancelling it tells the listener, when one is given.
     * FilePickerMainHandler passes null, so its loading dialog notifies no one.
     */
    @Override
    public void showLoading(final FilePickerLoadingListener loadingListener) {
        this.showProgressDialog("", true, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if(loadingListener != null) {
                    loadingListener.loadingCanceled();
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

    /**
     * On Android 11 or later, with a target SDK of 11 or later, all-files access is required; if
     * it is missing, the system settings screen opens and the flow resumes in onActivityResult.
     * Older setups ask StoragePermissionMgr for read or write access, as requireWritePermit
     * selects.
     */
    private void checkStoragePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.R) {
            // 所有文件访问权限
            if (Environment.isExternalStorageManager()) {
                RVLogger.d("FILE_PICKER", "accept storage permission.");
                initRecyclerView();
            } else {
                Intent intent = new Intent(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION);
                startActivityForResult(intent, ALL_FILES_ACCESS_PERMISSION_CODE);
            }
            // Return here so the older read/write request is not also made on this path.
            return;
        }
        // Write access is requested only when the caller set REQUIRE_WRITE_PERMIT; otherwise read
        // access is enough.
        StoragePermissionMgr permissionMgr = requireWritePermit ? StoragePermissionMgr.instanceForWrite() : StoragePermissionMgr.instanceForRead();
        if(permissionMgr.hasSharePermission()) {
            RVLogger.d("FILE_PICKER", "has storage permission.");
            initRecyclerView();
        } else {
            permissionMgr.requestSharePermission(this, new StoragePermissionMgr.StoragePermissionCallBack() {
                @Override
                protected final void onResult(Object result) {
                    handlePermissionResult((StoragePermissionMgr.StoragePermissionModel) result);
                }

                private void handlePermissionResult(StoragePermissionMgr.StoragePermissionModel storagePermissionModel) {
                    // A null result counts as denied, but as not permanently forbidden.
                    if(storagePermissionModel == null || !storagePermissionModel.hasPermission){
                        handlePermissionDenied(storagePermissionModel);
                    } else {
                        RVLogger.d("FILE_PICKER", "accept storage permission.");
                        initRecyclerView();
                    }
                }

                // Delivery on the main thread is needed because initRecyclerView and the denial
                // path touch views.
                @Override
                protected final boolean shouldPostToMainThread() {
                    return true;
                }
            });
        }
    }

    /**
     * Ends the session with an error and closes the screen: error code 17 with the "closed"
     * message when further requests are forbidden, otherwise 16 with the "denied" message, each
     * string chosen for read or write access by requireWritePermit.
     */
    private void handlePermissionDenied(StoragePermissionMgr.StoragePermissionModel storagePermissionModel) {
        final int closedMessageRes = requireWritePermit ? R.string.storage_write_permission_closed : R.string.storage_read_permission_closed;
        final int deniedMessageRes = requireWritePermit ? R.string.storage_write_permission_deny : R.string.storage_read_permission_deny;

        final boolean alwaysForbidden = storagePermissionModel != null && storagePermissionModel.isForbidRequest;
        long delayTime = 0;
        if (alwaysForbidden) {
            //not request permission
            AUToast.makeToast(this, 0, closedMessageRes, Toast.LENGTH_LONG).show();
            // When forbidden, the long toast is shown first and the error callback and finish wait
            // 1000 ms, so the toast is visible before the screen closes.
            delayTime = 1000;
        }
        // Posted even with a zero delay, so the callback and finish run from the main thread.
        FilePickerUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                RVLogger.d("FILE_PICKER", "user no storage permission,always forbid:" + alwaysForbidden);
                String errorMessage;
                int errorCode;
                if (alwaysForbidden) {
                    errorMessage = getString(closedMessageRes);
                    errorCode = 17;
                } else {
                    errorMessage = getString(deniedMessageRes);
                    errorCode = 16;
                }
                FilePickerMgr.instance().callBackForError(sessionId, errorCode, errorMessage);
                FilePickerMainActivity.this.finish();
            }
        }, delayTime);
    }

    /**
     * The settings screen's result code is not used; access is checked again directly through
     * Environment.isExternalStorageManager.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if(requestCode == ALL_FILES_ACCESS_PERMISSION_CODE) {
            // Only the Android 11 or later path starts this request, so the version check repeats
            // that same condition.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.R) {
                // 所有文件访问权限
                if (Environment.isExternalStorageManager()) {
                    RVLogger.d("FILE_PICKER", "accept storage permission.");
                    initRecyclerView();
                } else {
                    // Without access, a model with hasPermission false is built and passed to
                    // handlePermissionDenied, which ends the session with an error.
                    StoragePermissionMgr.StoragePermissionModel storagePermissionModel = new StoragePermissionMgr.StoragePermissionModel();
                    storagePermissionModel.hasPermission = false;
                    handlePermissionDenied(storagePermissionModel);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    /**
     * Main-looper handler that forwards the show-loading, hide-loading and finish message codes
     * from FilePickerMgr to a picker context held weakly, so a queued message does not keep a
     * closed screen alive.
     */
    static class FilePickerMainHandler extends Handler {

        private WeakReference<FPickerContext> activityRef;

        public FilePickerMainHandler(FPickerContext activity) {
            super(Looper.getMainLooper());
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Messages that arrive after the context has been collected are dropped.
            if (activityRef == null || activityRef.get() == null || msg == null) {
                return;
            }

            if (msg.what == FilePickerMgr.WHAT_SHOW_LOADING) {
                activityRef.get().showLoading(null);
            } else if (msg.what == FilePickerMgr.WHAT_HIDDEN_LOADING) {
                activityRef.get().hiddenLoading();
            } else if (msg.what == FilePickerMgr.WHAT_FINISH_ACTIVITY) {
                activityRef.get().finishActivity();
            }
        }



    }

}
