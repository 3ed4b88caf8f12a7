// Stand-in for com.alipay.android.phone.scancode.export.ScanCallback (mPaaS scan).
package com.alipay.android.phone.scancode.export;

import android.content.Intent;

public interface ScanCallback {
    /** isProcessed is false when the scan was cancelled; otherwise intent's data is the scanned text. */
    void onScanResult(boolean isProcessed, Intent intent);
}
