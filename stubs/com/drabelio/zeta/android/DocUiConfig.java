// Stand-in for com.drabelio.zeta.android.DocUiConfig (Zeta verification SDK): per document type (uiType)
// and page, the capture frame type and the tip above the frame.
package com.drabelio.zeta.android;

import com.drabelio.zeta.R2;

import java.util.Locale;

public final class DocUiConfig {
    private DocUiConfig() {
    }

    /** "passport_frame" for a passport uiType, else "card_frame". */
    public static String getFrameType(String uiType, int page) {
        if (uiType != null && uiType.toLowerCase(Locale.ROOT).contains("passport")) {
            return "passport_frame";
        }
        return "card_frame";
    }

    public static String getCaptureTip(String uiType, int page) {
        return R2.string.zdoc_scan_tips_detail();
    }
}
