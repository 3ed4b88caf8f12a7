// Stand-in for com.alipay.mobile.quinox.bundle.tools.BundleHelper: splits a bundle key "name@version".
package com.alipay.mobile.quinox.bundle.tools;

public final class BundleHelper {
    private BundleHelper() {
    }

    public static String keyToName(String key) {
        int at = key == null ? -1 : key.lastIndexOf('@');
        return at < 0 ? key : key.substring(0, at);
    }

    public static String keyToVersion(String key) {
        int at = key == null ? -1 : key.lastIndexOf('@');
        return at < 0 ? null : key.substring(at + 1);
    }
}
