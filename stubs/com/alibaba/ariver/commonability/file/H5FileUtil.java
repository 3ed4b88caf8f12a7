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

    /** Creates path (and its parent folders) as an empty file if it is not there; true if it exists afterwards. */
    public static boolean create(String path) {
        if (path == null || path.isEmpty()) {
            return false;
        }
        File file = new File(path);
        try {
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            return file.exists() || file.createNewFile();
        } catch (Exception e) {
            return false;
        }
    }

    /** The extension of a URL's path, lower case, without query or fragment; "" if none. */
    public static String getFileExtensionFromUrl(String url) {
        if (url == null) {
            return "";
        }
        String path = url.replaceAll("[?#].*$", "");
        int slash = path.lastIndexOf('/');
        int dot = path.lastIndexOf('.');
        return dot > slash && dot >= 0 ? path.substring(dot + 1).toLowerCase() : "";
    }
}
