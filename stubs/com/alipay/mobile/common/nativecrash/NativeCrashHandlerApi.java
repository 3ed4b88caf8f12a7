// Stand-in for com.alipay.mobile.common.nativecrash.NativeCrashHandlerApi (native crash reporter). No native crash
// handler runs here; the listener is kept but no native crash is ever reported to it.
package com.alipay.mobile.common.nativecrash;

public final class NativeCrashHandlerApi {
    public interface OnNativeCrashUploadListener {
        void onUpload(String log);
    }

    private static OnNativeCrashUploadListener listener;

    private NativeCrashHandlerApi() {
    }

    public static void setOnNativeCrashUploadListener(OnNativeCrashUploadListener uploadListener) {
        listener = uploadListener;
    }
}
