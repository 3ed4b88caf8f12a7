// Stand-in for com.alipay.mobile.nebulaucsdk.UcSdkConstants (Nebula UC kernel bundle): the version of the UC
// kernel the bundle carries. No kernel is shipped here; the name only labels the kernel's data directories.
package com.alipay.mobile.nebulaucsdk;

public class UcSdkConstants {
    public static final String UC_VERSION = "none";
}
