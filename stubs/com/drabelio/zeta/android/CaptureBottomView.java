// Stand-in for com.drabelio.zeta.android.CaptureBottomView (Zeta verification SDK): the take-picture
// screen's bottom panel; it keeps the capture status and config it is bound to and shows nothing.
package com.drabelio.zeta.android;

import android.content.Context;
import android.widget.FrameLayout;

import com.drabelio.zeta.api.ZetaDocConfig;

public class CaptureBottomView extends FrameLayout {
    private ScanStatus status;
    private ZetaDocConfig config;

    public CaptureBottomView(Context context) {
        super(context);
    }

    public void bindStatus(ScanStatus status, ZetaDocConfig config) {
        this.status = status;
        this.config = config;
    }
}
