/*
 * Single-method callback for reporting that file-picker loading was canceled.
 */
package com.mpaas.mriver.jsapi.filepicker.listeners;

public interface FilePickerLoadingListener {

    void loadingCanceled();

}
