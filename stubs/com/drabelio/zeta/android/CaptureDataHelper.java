// Stand-in for com.drabelio.zeta.android.CaptureDataHelper (Zeta verification SDK): reads back the
// encrypted capture result that LivenessHandler saved, for the success response.
package com.drabelio.zeta.android;

import android.content.Context;

public final class CaptureDataHelper {
    private CaptureDataHelper() {
    }

    /** The saved secure data text, or null when none was saved. */
    public static String loadCaptureData(Context context) {
        String path = FileUtils2.getSecureDataPath(context);
        return path != null ? FileUtils2.readText(path) : null;
    }

    public static String buildSecureData(String captureData) {
        return captureData != null ? captureData.trim() : null;
    }
}
