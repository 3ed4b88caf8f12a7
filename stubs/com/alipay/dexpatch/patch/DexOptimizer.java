// Stand-in for com.alipay.dexpatch.patch.DexOptimizer (dex2oat of patch dex files). There is no dex optimizer here:
// nothing is optimized and the call reports false.
package com.alipay.dexpatch.patch;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.util.Collection;

public final class DexOptimizer {
    private DexOptimizer() {
    }

    public static boolean optimizeAll(Context context, Collection<File> dexFiles, File optimizedDir, Object callback) {
        Log.w("DexP.DexOptimizer", "optimizeAll: dex optimization unsupported here, " + dexFiles + " left as is");
        return false;
    }
}
