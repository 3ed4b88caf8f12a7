// Stand-in for com.alipay.mediaflow.gles.base.GlUtil (MediaFlow GL helpers): no GL on this host, so there is no
// error to check.
package com.alipay.mediaflow.gles.base;

public class GlUtil {
    public static void checkGlError(String op) {
    }
}
