// Stand-in for com.alipay.mobile.common.patch.BasePatcher (native bsdiff file patcher). The native patcher is not
// present here, so no diff is applied and the call answers false.
package com.alipay.mobile.common.patch;

import android.util.Log;

public final class BasePatcher {
    private BasePatcher() {
    }

    public static boolean patcher(String targetPath, String sourcePath, String diffPath, String targetMd5,
                                  String diffMd5) {
        Log.w("BasePatcher", "patcher(" + diffPath + "): native bspatch unsupported here, " + targetPath + " not made");
        return false;
    }
}
