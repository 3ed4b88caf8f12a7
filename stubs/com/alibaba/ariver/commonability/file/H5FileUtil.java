// Stand-in for com.alibaba.ariver.commonability.file.H5FileUtil (mini-program file ability): file helpers.
package com.alibaba.ariver.commonability.file;

import java.io.File;

public final class H5FileUtil {
    private H5FileUtil() {
    }

    public static boolean exists(String path) {
        return path != null && !path.isEmpty() && new File(path).exists();
    }

    /** The last segment of path. */
    public static String getFileName(String path) {
        return path == null ? null : new File(path).getName();
    }
}
