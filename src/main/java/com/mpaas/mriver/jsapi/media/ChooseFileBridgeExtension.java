/*
 * Implements a bridge API that lets a page pick a file from disk and get back a resource URL for
 * it. The file picker is started under a fresh random token. On success, the picked path becomes a
 * local id and then a URL typed by its MIME category; this runs on the main thread, and the
 * picker's loading view is hidden and its activity finished before the reply is sent. A cancel is
 * reported as error 15, and picker errors pass their code and message through unchanged.
 * sendResult builds the JSON reply, and a lazily cached config switch decides whether it includes
 * the file name.
 */
package com.mpaas.mriver.jsapi.media;

import android.text.TextUtils;

import com.alibaba.ariver.commonability.file.H5FileUtil;
import com.alibaba.ariver.commonability.file.H5ResourceHandlerUtil;
import com.alibaba.ariver.commonability.file.proxy.RVFileAbilityProxy;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingApiContext;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingCallback;
import com.alibaba.ariver.engine.api.bridge.model.ApiContext;
import com.alibaba.ariver.kernel.api.annotation.ActionFilter;
import com.alibaba.ariver.kernel.api.annotation.NativePermissionRequire;
import com.alibaba.ariver.kernel.api.annotation.ThreadType;
import com.alibaba.ariver.kernel.api.extension.bridge.SimpleBridgeExtension;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVConfigService;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.utils.FileUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONObject;
import com.mpaas.mriver.jsapi.filepicker.FPickerContext;
import com.mpaas.mriver.jsapi.filepicker.FilePickerMgr;
import com.mpaas.mriver.jsapi.filepicker.FilePickerUtils;
import com.mpaas.mriver.jsapi.filepicker.listeners.FilePickerMgrListener;

import java.util.UUID;

/**
 * The only state is the cached file-name switch, which is shared by every call on the same
 * extension instance.
 */
public class ChooseFileBridgeExtension extends SimpleBridgeExtension {


    /**
     * 是否返回文件名
     */
    private Boolean fileNameEnabled = null;


    /**
     * 从磁盘选择文件
     * @param callback
     * @param apiContext
     */
    @ActionFilter
    @NativePermissionRequire({"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"})
    @ThreadType(ExecutorType.UI)
    public void chooseFileFromDisk(@BindingCallback final BridgeCallback callback,
                                           @BindingApiContext ApiContext apiContext) {

        // A new UUID is created for each call, so every pick request carries its own token.
        String token = UUID.randomUUID().toString();
        FilePickerMgr.instance().chooseFile(token, new FilePickerMgrListener() {
            @Override
            public void onSuccess(final String tempPath, final FPickerContext picker) {

                RVLogger.d("FILE_PICKER", "finish Choose file,path:" + tempPath);
                // The success callback posts all of its conversion work to the main thread.
                FilePickerUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {

                        // An empty localId or URL means the file cannot be handed back. The picker
                        // is closed and an error response is sent in that case.
                        final String localId = queryLocalId(tempPath);
                        // An empty MIME-derived type falls back to "other" when the URL is built.
                        if (!TextUtils.isEmpty(localId)) {
                            String type = com.mpaas.mriver.jsapi.util.FileUtils
                                    .getTypeFromMimeType(FileUtils.getMimeType(tempPath));
                            final String apFilePath = H5ResourceHandlerUtil.localIdToUrl(localId, TextUtils
                                    .isEmpty(type) ? "other" : type);
                            if (!TextUtils.isEmpty(apFilePath)) {
                                // The inner post runs after the current main-thread task finishes.
                                // The return skips the shared failure path below.
                                FilePickerUtils.runOnMainThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        picker.hiddenLoading();
                                        picker.finishActivity();
                                        String fileName = H5FileUtil.getFileName(tempPath);
                                        RVLogger.d("FILE_PICKER", "choose file succeed,tempFilePath:"
                                                + tempPath + ",apFilePath:" + apFilePath);
                                        // On success, errorCode 0 and the null message are ignored
                                        // by sendResult.
                                        sendResult(true, 0, null, apFilePath, callback, fileName);
                                    }
                                });
                                return;
                            } else {
                                RVLogger.d("FILE_PICKER", "H5ResourceHandlerUtil.localIdToUrl failed.");
                            }
                        } else {
                            RVLogger.d("FILE_PICKER", "AOMPFileTinyAppUtils.encodeToLocalId failed.");
                        }

                        // Reached when either the local id or the URL is empty. The picker is
                        // closed and a generic UNKNOWN_ERROR response is sent instead of a
                        // sendResult JSON.
                        picker.hiddenLoading();
                        picker.finishActivity();
                        if (callback != null) {
                            callback.sendBridgeResponse(BridgeResponse.UNKNOWN_ERROR);
                        }
                    }
                });
            }

            @Override
            public void onCancel() {
                RVLogger.d("FILE_PICKER", "user cancel choose file.");
                // Cancellation is always reported with code 15 and a fixed message.
                sendResult(false, 15, "用户取消文件选择", null, callback, null);
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                // The log text mentions a permission denial, but every picker error takes this
                // path, with its code and message forwarded unchanged.
                RVLogger.d("FILE_PICKER", "user deny file permission.");
                sendResult(false, errorCode, errorMessage, null, callback, null);
            }
        });
    }

    private void sendResult(boolean success, int errorCode, String errorMessage, String filePath,
                            BridgeCallback bridgeCallback, String fileName) {
        // With a null callback nothing is sent.
        if (bridgeCallback != null) {
            JSONObject responseData = new JSONObject();

            // A success reply has success, apFilePath (null becomes "") and an optional fileName.
            // A failure reply has only error and errorMessage, with no success key.
            if (success) {
                responseData.put("success", true);
                responseData.put("apFilePath", filePath == null ? "" : filePath);
                // The file name is added only when the switch is on and the name is non-empty.
                if (isFileNameEnabled() && !TextUtils.isEmpty(fileName)) {
                    responseData.put("fileName", fileName);
                }
            } else {
                responseData.put("error", errorCode);
                responseData.put("errorMessage", errorMessage == null ? "" : errorMessage);
            }

            bridgeCallback.sendJSONResponse(responseData);
        }
    }

    /**
     * 是否返回文件名
     * @return
     */
    private boolean isFileNameEnabled() {
        // The config is read once, with a default of true, and a failure while reading also yields
        // true. The result is cached for later calls.
        if (fileNameEnabled == null) {
            try {
                fileNameEnabled = RVProxy.get(RVConfigService.class).getConfigBoolean("ta_chooseFileFromDisk_add_fileName", true);
            } catch (Throwable t) {
                fileNameEnabled = true;
                RVLogger.d("FILE_PICKER", "get config failed");
            }
        }
        return fileNameEnabled;
    }

    /**
     * local id
     * @param path
     * @return
     */
    private static String queryLocalId(String path) {
        // A null or empty result sends the caller into the UNKNOWN_ERROR path.
        return RVProxy.get(RVFileAbilityProxy.class).queryLocalIdByPath(path);
    }
}
