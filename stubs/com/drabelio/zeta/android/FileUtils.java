// Stand-in for com.drabelio.zeta.android.FileUtils (Zeta verification SDK): the SDK's work folder (where
// the capture's secure data is kept, see FileUtils2.getSecureDataPath) and its cleaning.
package com.drabelio.zeta.android;

import android.content.Context;

import java.io.File;

public final class FileUtils {
    private FileUtils() {
    }

    public static String getDir(Context context) {
        return FileUtils2.getCacheUri(context, "blob").getPath();
    }

    /** Deletes everything inside dir, keeping dir itself. */
    public static void clean(String dir) {
        File[] children = dir != null ? new File(dir).listFiles() : null;
        if (children != null) {
            for (File child : children) {
                FileUtils2.deleteRecursively(child);
            }
        }
    }
}
