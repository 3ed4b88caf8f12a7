// Stand-in for com.alibaba.ariver.commonability.file.FileCache (mini-program file ability): temporary files
// of one mini program and user, under the app's cache directory.
package com.alibaba.ariver.commonability.file;

import android.content.Context;

import java.io.File;

public class FileCache {
    private final File root;

    public FileCache(Context context, String appId, String userId) {
        root = new File(context.getCacheDir(), "tinyapp/" + appId + "/" + (userId == null ? "anonymous" : userId) + "/temp");
    }

    /** A path in the temporary folder named after source's MD5, with the suffix when given. */
    public String getTempPath(Context context, String source, String suffix) {
        String name = MD5Util.getMD5String(source == null ? String.valueOf(System.nanoTime()) : source);
        return new File(root, suffix == null || suffix.isEmpty() ? name : name + "." + suffix).getAbsolutePath();
    }

    /** The cache file of source (a URL or path), named after its MD5, in the cache folder beside the temporary one. */
    public String getCachePath(Context context, String source) {
        String name = MD5Util.getMD5String(source == null ? "" : source);
        return new File(root.getParentFile(), "cache/" + name).getAbsolutePath();
    }
}
