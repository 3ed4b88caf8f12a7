// Stand-in for com.alipay.instantrun.runtime.resFix.ResFixUtils (InstantRun resource fix). Swapping the app's
// AssetManager for a patched resource APK is not possible here: no patched APK is made and no resources are
// replaced; each call says so in the log.
package com.alipay.instantrun.runtime.resFix;

import android.content.Context;
import android.util.Log;

import com.alipay.instantrun.Patch;

import java.io.File;

public final class ResFixUtils {
    private static final String TAG = "ResFixUtils";
    public static final String RESOURCES = "resources_";
    public static final String RES_APK_FILE = "res";

    private ResFixUtils() {
    }

    public static boolean makeNewApk(Patch patch, File patchFile, Context context, ResPatchInfo resPatchInfo,
                                     File outDir, File targetPatchDir) {
        Log.w(TAG, "makeNewApk: resource patches are not supported here, not applied");
        return false;
    }

    public static void preparePatchResources(Context context) {
        Log.w(TAG, "preparePatchResources: resource patches are not supported here");
    }

    public static void patchExistingResources(Context context, String resApkPath) {
        Log.w(TAG, "patchExistingResources(" + resApkPath + "): not supported here, not applied");
    }
}
