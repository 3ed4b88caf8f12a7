// Stand-in for com.alibaba.idst.nui.CommonUtils (Alibaba Cloud NUI speech SDK, native): the engine's workspace.
// The native engine's model files do not come with this stand-in, so the workspace is an empty directory.
package com.alibaba.idst.nui;

import android.content.Context;

import java.io.File;

public final class CommonUtils {
    private CommonUtils() {
    }

    /** Makes the workspace directory; true when it exists afterwards. */
    public static boolean copyAssetsData(Context context) {
        File dir = new File(getModelPath(context));
        return dir.isDirectory() || dir.mkdirs();
    }

    public static String getModelPath(Context context) {
        return new File(context.getFilesDir(), "asr_my").getAbsolutePath();
    }
}
