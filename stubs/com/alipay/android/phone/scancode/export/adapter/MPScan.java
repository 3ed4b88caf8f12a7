// Stand-in for com.alipay.android.phone.scancode.export.adapter.MPScan (mPaaS scan). There is no camera
// engine here: the scan screen it opens (ScanInputActivity) takes the code's text typed in.
package com.alipay.android.phone.scancode.export.adapter;

import android.app.Activity;
import android.content.Intent;

import com.alipay.android.phone.scancode.export.ScanCallback;
import com.alipay.android.phone.scancode.export.ScanRequest;

public final class MPScan {
    private MPScan() {
    }

    public static void startMPaasScanActivity(Activity activity, ScanRequest request, ScanCallback callback) {
        ScanInputActivity.pending = callback;
        activity.startActivity(new Intent(activity, ScanInputActivity.class));
    }
}
