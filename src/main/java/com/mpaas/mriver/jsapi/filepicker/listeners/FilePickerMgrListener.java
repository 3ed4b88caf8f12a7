/*
 * Result callback for a file picker: success with a result string and FPickerContext, user
 * cancellation, or an error id with a message.
 */
package com.mpaas.mriver.jsapi.filepicker.listeners;

import com.mpaas.mriver.jsapi.filepicker.FPickerContext;

public interface FilePickerMgrListener {

    /**
     * 成功
     */
    void onSuccess(String result, FPickerContext fPickerContext);

    /**
     * 用户取消
     */
    void onCancel();

    /**
     * 异常
      */
    void onError(int errorId, String errorMsg);
}
