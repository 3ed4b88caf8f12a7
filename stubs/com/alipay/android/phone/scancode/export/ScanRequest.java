// Stand-in for com.alipay.android.phone.scancode.export.ScanRequest (mPaaS scan): the options of one scan;
// callers use the defaults.
package com.alipay.android.phone.scancode.export;

public class ScanRequest {
}
