// Stand-in for com.alipay.mobile.android.security.upgrade.util.MD5Util: a file's MD5 (null if unreadable).
package com.alipay.mobile.android.security.upgrade.util;

import com.alipay.mobile.quinox.security.Md5Verifier;

import java.io.File;

public final class MD5Util {
    private MD5Util() {
    }

    public static String md5sum(String path) {
        return path == null ? null : Md5Verifier.genFileMd5sum(new File(path));
    }
}
