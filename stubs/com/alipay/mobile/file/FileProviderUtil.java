// Stand-in for com.alipay.mobile.file.FileProviderUtil (mPaaS file SDK): the app's file provider, rooted at its
// external files folder (its internal files folder when there is no external storage).
package com.alipay.mobile.file;

import android.app.ActivityThread;
import android.content.Context;

import java.io.File;

public final class FileProviderUtil {
    private FileProviderUtil() {
    }

    public static IFileProvider getFileProvider() {
        return () -> {
            Context context = ActivityThread.currentApplication();
            File external = context.getExternalFilesDir(null);
            return external != null ? external : context.getFilesDir();
        };
    }
}
