// Stand-in for the dynamic-release bspatch binding (native). Not present here; ZipPatch holds it but reads no diff.
package com.alipay.android.phone.mobilecommon.dynamicrelease.processor.bundle.patch;

public class AndroidBSPatch {
}
