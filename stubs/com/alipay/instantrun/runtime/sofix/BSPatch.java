// Stand-in for com.alipay.instantrun.runtime.sofix.BSPatch (native bsdiff patcher for .so fixes). The native
// patcher does not load here, so every patch fails (-1) and the so fix is not applied.
package com.alipay.instantrun.runtime.sofix;

import android.util.Log;

import java.io.File;

public final class BSPatch {
    private BSPatch() {
    }

    public static int patchFast(File oldFile, File newFile, File diffFile, int extLen) {
        Log.w("BSPatch", "patchFast: native bspatch unsupported here, " + newFile + " not made");
        return -1;
    }
}
