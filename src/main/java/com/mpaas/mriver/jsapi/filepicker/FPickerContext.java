/*
 * UI operations the picker flow calls on its host: show cancellable loading, hide it, close the
 * host.
 */
package com.mpaas.mriver.jsapi.filepicker;

import com.mpaas.mriver.jsapi.filepicker.listeners.FilePickerLoadingListener;

public interface FPickerContext {

    public void showLoading(final FilePickerLoadingListener listenter);

    public void hiddenLoading();

    public void finishActivity();

}
