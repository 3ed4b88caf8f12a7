// Stand-in for the dynamic-release 7z handler (native). Not present here; ZipPatch holds it but reads no 7z entry.
package com.alipay.android.phone.mobilecommon.dynamicrelease.processor.bundle.patch;

import android.content.Context;

public class UC7ZHandler {
    public UC7ZHandler(Context context) {
    }
}
