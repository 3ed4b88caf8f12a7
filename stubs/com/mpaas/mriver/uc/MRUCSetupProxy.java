// Stand-in for com.mpaas.mriver.uc.MRUCSetupProxy (mPaaS mini-program UC kernel): one way of starting the UC
// web kernel, told of the kernel's and its web views' life.
package com.mpaas.mriver.uc;

import android.content.Context;
import android.os.Bundle;

import com.mpaas.mriver.uc.webview.UCWebView;

public interface MRUCSetupProxy {
    void onCoreInited();

    void onWebViewCreated(Context context, UCWebView ucWebView);

    void onWebViewCreateException(Throwable throwable);

    void onWebViewInit(Context context, UCWebView ucWebView);

    String getCoreZipFilePath(Context context);

    boolean init(boolean enableHA, Bundle webViewConfig, SetupCallback callback);

    interface SetupCallback {
        void onSuccess(String libPath, String message);

        void onFailed(Throwable exception, String message);
    }
}
