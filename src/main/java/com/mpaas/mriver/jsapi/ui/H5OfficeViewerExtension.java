/*
 * Opens a local document from a mini-app in an in-app viewer and replies with a JSON result.
 * openDocument resolves the filePath parameter through getFilePath and rejects unresolved or
 * parent-relative paths. It infers the type from the extension when fileType is absent and checks
 * that the file exists. It launches PdfViewer only for PDF types, and any other outcome sets
 * success false with an error code and message.
 */
package com.mpaas.mriver.jsapi.ui;

import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.ariver.commonability.file.AOMPFileTinyAppUtils;
import com.alibaba.ariver.commonability.file.H5FileUtil;
import com.alibaba.ariver.commonability.file.OfficeFileType;
import com.alibaba.ariver.commonability.file.TinyAppFileUtils;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingApiContext;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingCallback;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingRequest;
import com.alibaba.ariver.engine.api.bridge.model.ApiContext;
import com.alibaba.ariver.kernel.api.annotation.ActionFilter;
import com.alibaba.ariver.kernel.api.extension.bridge.SimpleBridgeExtension;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONObject;
import com.mpaas.mriver.jsapi.ui.pdf.PdfViewer;

import java.io.File;

public class H5OfficeViewerExtension extends SimpleBridgeExtension{

    private static final String TAG = "H5OfficeViewerPlugin";

    @ActionFilter
    public void openDocument(@BindingCallback BridgeCallback bridgeCallback,
                             @BindingRequest JSONObject data,
                             @BindingApiContext ApiContext apiContext) {
        String path = data.getString("filePath");
        String fileType = data.getString("fileType");
        RVLogger.d(TAG, String.format("aciton : %s; file type : %s; file path : %s", "openDocument", fileType ,path));
        int error = 0;
        boolean success = false;

        String filePath = getFilePath(path);
        // getFilePath returns null for unresolved or missing files, and the contains check rejects
        // any remaining ../ segment; both cases give 4011.
        if (TextUtils.isEmpty(filePath) || filePath.contains("../")) {
            error = 4011;
        } else {
            // without an explicit type, take the file extension
            if (TextUtils.isEmpty(fileType)) {
                int extPos = filePath.lastIndexOf(".");
                // extPos > 0 skips a dot at index 0: for /data/a/report.pdf the type becomes pdf,
                // while for .pdf the type stays empty.
                if (extPos > 0) {
                    fileType = filePath.substring(extPos + 1);
                }
            }

            if (!new File(filePath).exists()) {
                error = 4012;
            } else {
                if (OfficeFileType.Pdf.checkType(fileType)) {
                    Intent intent = new Intent();
                    intent.setClass(apiContext.getActivity(), PdfViewer.class);
                    intent.putExtra("filePath", filePath);
                    error = 0;
                    apiContext.getActivity().startActivity(intent);
                    success = true;
                } else if (OfficeFileType.Doc.checkType(fileType) || OfficeFileType.Docx.checkType(fileType) || OfficeFileType.Xls.checkType(fileType) || OfficeFileType.Xlsx.checkType(fileType) || OfficeFileType.PPt.checkType(fileType) || OfficeFileType.PPtx.checkType(fileType)) {
                    error = 4013;
                } else {
                    error = 4013;
                }
            }

        }

        JSONObject result = new JSONObject();
        result.put("success", success);
        if (!success) {
            String msg = null;
            // Codes 4011, 4012 and 4013 are set for an invalid path, a missing file and an
            // unsupported type; the default case reuses the unsupported-type message.
            switch (error) {
                case 4011:
                    msg = "路径不合法";
                    break;
                case 4012:
                    msg = "文件不存在";
                    break;
                case 4013:
                    msg = "暂不支持此文件类型";
                    break;
                default:
                    msg = "暂不支持此文件类型";
                    break;
            }
            result.put("error", error);
            result.put("errorMessage", msg);
        }
        bridgeCallback.sendJSONResponse(result, success);
    }

    private String getFilePath(String fileId) {
        if (!TextUtils.isEmpty(fileId) && fileId.startsWith("file://")) {
            fileId = null;
        }

        if (!TextUtils.isEmpty(fileId)) {
            // Other identifiers are mapped to a local file path by AOMPFileTinyAppUtils before the
            // parent-path and existence checks.
            fileId = AOMPFileTinyAppUtils.getLocalPathFromId(fileId);
        }
        if (TinyAppFileUtils.containsRelativeParentPath(fileId)) {
            return null;
        }
        if (!TextUtils.isEmpty(fileId) && H5FileUtil.exists(fileId)) {
            return fileId;
        }
        return null;
    }
}
