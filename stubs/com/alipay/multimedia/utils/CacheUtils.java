// Stand-in for com.alipay.multimedia.utils.CacheUtils (music cache): the temp download files live in the proxy's
// cache folder under the cache key; finished files are copied to its "saved" folder under the file id or key.
package com.alipay.multimedia.utils;

import com.alipay.android.phone.mobilecommon.multimedia.file.data.APFileQueryResult;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class CacheUtils {
    private static File savedFile(String key) {
        File dir = new File(HttpdUtils.getCacheDir(), "saved");
        dir.mkdirs();
        return new File(dir, key);
    }

    public static String getCachePathSegment(String fileId, String url) {
        return KeyUtils.getCacheKey(fileId, url);
    }

    public static String getCachePath(String fileId, String url) {
        return new File(HttpdUtils.getCacheDir(), getCachePathSegment(fileId, url) + ".tmp").getAbsolutePath();
    }

    public static String getBitmapCachePath(String fileId, String url) {
        return new File(HttpdUtils.getCacheDir(), getCachePathSegment(fileId, url) + ".bitmap").getAbsolutePath();
    }

    public static APFileQueryResult queryCacheResult(String key, String fileId) {
        APFileQueryResult result = new APFileQueryResult();
        for (String k : new String[]{fileId, key}) {
            if (k != null && savedFile(k).isFile()) {
                result.success = true;
                result.path = savedFile(k).getAbsolutePath();
                break;
            }
        }
        return result;
    }

    public static boolean saveToCache(String key, File file, boolean check) {
        try {   // copied: the temp file stays for a MusicConsumer that has yet to open it
            return file != null && file.isFile()
                    && Files.copy(file.toPath(), savedFile(key).toPath(), StandardCopyOption.REPLACE_EXISTING) != null;
        } catch (IOException e) {
            return false;
        }
    }

    public static boolean deleteCacheFile(String key) {
        return savedFile(key).delete();
    }

    /** Deletes the files in dir whose names hold key, except the temp and bitmap files of key itself. */
    public static void deleteAllCacheFileIncludeKey(String key, File dir) {
        File[] files = dir.listFiles();
        if (files == null || key == null) {
            return;
        }
        for (File f : files) {
            String name = f.getName();
            if (f.isFile() && name.contains(key) && !name.equals(key + ".tmp") && !name.equals(key + ".bitmap")) {
                f.delete();
            }
        }
    }
}
