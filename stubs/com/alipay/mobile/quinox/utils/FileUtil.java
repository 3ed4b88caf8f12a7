// Stand-in for com.alipay.mobile.quinox.utils.FileUtil: copy, list and (recursive) delete of files.
package com.alipay.mobile.quinox.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FilenameFilter;
import java.io.IOException;

public final class FileUtil {
    private FileUtil() {
    }

    public static boolean copySingleFile(File src, File dest) {
        File parent = dest.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        try {
            return StreamUtil.streamToFile(new FileInputStream(src), dest);
        } catch (IOException e) {
            return false;
        }
    }

    public static File[] listFiles(File dir, FilenameFilter filter) {
        return dir == null ? null : dir.listFiles(filter);
    }

    /** Deletes a file or a whole directory tree. */
    public static boolean deleteFile(File file) {
        if (file == null || !file.exists()) {
            return true;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        return file.delete();
    }

    public static boolean deleteSingleFile(String path) {
        File file = new File(path);
        return !file.exists() || file.delete();
    }

    public static boolean deleteSingleFileImmediately(String path) {
        return deleteSingleFile(path);
    }
}
