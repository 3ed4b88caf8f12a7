// Stand-in for com.alipay.mobile.common.utils.load.LibraryLoadUtils: loads a native library by name
// (System.loadLibrary; no native library ships with this build, so on the JVM this throws UnsatisfiedLinkError).
package com.alipay.mobile.common.utils.load;

public class LibraryLoadUtils {
    public static void loadLibrary(String name, boolean fromBundle) {
        System.loadLibrary(name);
    }
}
