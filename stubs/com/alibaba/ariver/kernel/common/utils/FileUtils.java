// Stand-in for com.alibaba.ariver.kernel.common.utils.FileUtils (mini-program kernel): file helpers.
package com.alibaba.ariver.kernel.common.utils;

import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.IOException;

public final class FileUtils {
    private FileUtils() {
    }

    public static boolean exists(String path) {
        return path != null && !path.isEmpty() && new File(path).exists();
    }

    public static boolean exists(File file) {
        return file != null && file.exists();
    }

    /** Makes the file (and its folders); true when it exists afterwards. */
    public static boolean create(String path) {
        return create(path, false);
    }

    /** As create; with forceCreate an existing file is made anew (empty). */
    public static boolean create(String path, boolean forceCreate) {
        if (path == null || path.isEmpty()) {
            return false;
        }
        File file = new File(path);
        if (forceCreate && file.exists()) {
            delete(file);
        }
        try {
            File parent = file.getParentFile();
            if (parent != null && !parent.exists() && !parent.mkdirs()) {
                return false;
            }
            return file.exists() || file.createNewFile();
        } catch (IOException e) {
            return false;
        }
    }

    public static boolean delete(String path) {
        return path != null && delete(new File(path));
    }

    /** Deletes a file or a folder with its content. */
    public static boolean delete(File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        File[] children = file.isDirectory() ? file.listFiles() : null;
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        return file.delete();
    }

    /** The extension of a path or URL (after the last dot of its last segment), or "" when none. */
    public static String getExtension(String path) {
        if (path == null) {
            return "";
        }
        String name = path;
        int cut = indexOfAny(name, '?', '#');
        name = cut >= 0 ? name.substring(0, cut) : name;
        name = name.substring(name.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        return dot >= 0 ? name.substring(dot + 1) : "";
    }

    public static String getFileExtensionFromUrl(String url) {
        String ext = MimeTypeMap.getFileExtensionFromUrl(url);
        return ext == null || ext.isEmpty() ? getExtension(url) : ext;
    }

    /** The MIME type of a path or URL by its extension, or null. */
    public static String getMimeType(String path) {
        String ext = getFileExtensionFromUrl(path);
        return ext == null || ext.isEmpty() ? null : MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext.toLowerCase());
    }

    /** The lower-case hex MD5 of the text's UTF-8 bytes. */
    public static String getMD5(String text) {
        try {
            byte[] digest = java.security.MessageDigest.getInstance("MD5").digest(text.getBytes(java.nio.charset.StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static int indexOfAny(String s, char a, char b) {
        int i = s.indexOf(a);
        int j = s.indexOf(b);
        return i < 0 ? j : j < 0 ? i : Math.min(i, j);
    }
}
