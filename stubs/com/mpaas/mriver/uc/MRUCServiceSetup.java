// Stand-in for com.mpaas.mriver.uc.MRUCServiceSetup (mPaaS mini-program UC kernel start): no UC kernel is
// shipped, so a start reports "not available"; file search in the kernel's directories works.
package com.mpaas.mriver.uc;

import android.os.Bundle;

import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.mpaas.mriver.nebula.api.uc.MRUCInitCallback;

import java.io.File;

public class MRUCServiceSetup {
    private static final String TAG = "MRUCServiceSetup";

    /** Always false: the UC web kernel is not available. */
    public static boolean init(Class<?> setupClass, boolean enableHA, Bundle webViewConfig, int initializeIntervalMs, MRUCInitCallback callback) {
        RVLogger.w(TAG, "UC kernel not available, " + setupClass.getSimpleName() + " not started");
        return false;
    }

    /** No kernel has been unpacked, so there is no web view library directory. */
    public static String getWebViewSoPath() {
        return null;
    }

    /** The absolute path of the first file named fileName under dir (searched depth first), or null. */
    public static String getSpecialFilePath(File dir, String fileName, boolean recursive) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return null;
        }
        for (File file : files) {
            if (file.isFile() && file.getName().equals(fileName)) {
                return file.getAbsolutePath();
            }
        }
        if (recursive) {
            for (File file : files) {
                String found = file.isDirectory() ? getSpecialFilePath(file, fileName, true) : null;
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
