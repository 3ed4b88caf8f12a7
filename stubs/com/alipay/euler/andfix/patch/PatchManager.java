// Stand-in for com.alipay.euler.andfix.patch.PatchManager (the AndFix engine: ART method replacement from .apatch
// files). Native method replacement can't run on this JVM, so the engine never finds an AndFix patch in a package,
// never applies one (addNewPatch answers 0, not added) and has nothing to clean or roll back.
package com.alipay.euler.andfix.patch;

import android.content.Context;

import com.alipay.euler.andfix.log.Logger;
import com.alipay.euler.andfix.log.ReplaceLog;

public class PatchManager {
    private static final String TAG = "AndFix.PatchManager";
    private String appVersion;

    public PatchManager(Context context, Logger logger) {
        ReplaceLog.setLogger(logger);
    }

    public void init(String appVersion, boolean patchEnabled) {
        this.appVersion = appVersion;
        ReplaceLog.i(TAG, "init(" + appVersion + ", " + patchEnabled + "): AndFix unsupported here, no patch loaded");
    }

    public boolean containAndFixPatch(String path) {
        return false;
    }

    public boolean hasInstantPatch(String path) {
        return false;
    }

    public int addNewPatch(String path, boolean force) {
        ReplaceLog.i(TAG, "addNewPatch(" + path + "): AndFix unsupported here, not applied (app " + appVersion + ")");
        return 0;
    }

    public String getPatchFromFile(String path) {
        return null;
    }

    public void cleanPatches(boolean rollback) {
        ReplaceLog.i(TAG, "cleanPatches(" + rollback + "): no AndFix patch applied");
    }

    public void rollback() {
        ReplaceLog.i(TAG, "rollback: no AndFix patch applied");
    }
}
