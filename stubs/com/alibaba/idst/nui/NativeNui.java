// Stand-in for com.alibaba.idst.nui.NativeNui (Alibaba Cloud NUI speech SDK; a native engine that cannot load
// here). It accepts the calls in their order and hears nothing: no microphone is opened, and a dialog that
// is stopped ends with a final result holding no text.
package com.alibaba.idst.nui;

public class NativeNui {
    /** The engine's code for a call made before initialize. */
    private static final int NOT_INITIALIZED = 240011;

    private INativeNuiCallback callback;
    private boolean dialogRunning;

    public int initialize(INativeNuiCallback callback, String parameters, Constants.LogLevel level, boolean saveLog) {
        this.callback = callback;
        return 0;
    }

    public int setParams(String params) {
        return callback == null ? NOT_INITIALIZED : 0;
    }

    public int startDialog(Constants.VadMode vadMode, String dialogParams) {
        if (callback == null) return NOT_INITIALIZED;
        dialogRunning = true;
        return 0;
    }

    public int stopDialog() {
        if (callback == null) return NOT_INITIALIZED;
        if (dialogRunning) {
            dialogRunning = false;
            callback.onNuiEventCallback(Constants.NuiEvent.EVENT_ASR_RESULT, 0, 0, null,
                    new AsrResult("", "{\"payload\":{\"result\":\"\"}}"));
        }
        return 0;
    }

    public int cancelDialog() {
        if (callback == null) return NOT_INITIALIZED;
        dialogRunning = false;
        return 0;
    }

    public int release() {
        callback = null;
        dialogRunning = false;
        return 0;
    }
}
