/*
 * Turns a file or content Uri into an absolute local path. File Uris map straight to their path.
 * For content Uris, the ContentResolver supplies a display name and size, and copyFile copies the
 * content into the external cache directory under a name cleaned by sanitizeFilename. A cached
 * file with the same name and the reported size is reused without copying.
 */
package com.mpaas.mriver.jsapi.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import com.alibaba.ariver.kernel.common.utils.RVLogger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class PathUtils {

    public static String uriToFile(Context context, Uri uri) {
        File file = null;
        if (uri.getScheme().equals(ContentResolver.SCHEME_FILE)) {
            file = new File(uri.getPath());
        } else if (uri.getScheme().equals(ContentResolver.SCHEME_CONTENT)) {
            ContentResolver contentResolver = context.getContentResolver();
            Cursor cursor = contentResolver.query(uri, null, null, null, null);
            try {
                if (cursor.moveToFirst()) {
                    int nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                    int sizeIndex = cursor.getColumnIndex(OpenableColumns.SIZE);
                    String displayName = cursor.getString(nameIndex);
                    String sanitizeFileName = sanitizeFilename(displayName);
                    long size = cursor.getLong(sizeIndex);
                    InputStream is = null;
                    FileOutputStream fos = null;
                    try {
                        // Two content Uris with the same display name share this one cache file.
                        file = new File(context.getExternalCacheDir().getAbsolutePath(), sanitizeFileName);
                        if (file.exists()) {
                            // A matching length counts as already copied, and this early return
                            // still runs the outer finally, which closes the cursor. Any other
                            // length is deleted and copied again.
                            if (file.length() == size) {
                                return file.getAbsolutePath();
                            } else {
                                file.delete();
                            }
                        }
                        is = contentResolver.openInputStream(uri);
                        fos = new FileOutputStream(file);
                        copyFile(is, fos);
                    } catch (IOException e) {
                        RVLogger.d("FILE_PICKER", "uriToFile error -> " + e.getMessage());
                        // copying failed, so no cached file is reported
                        file = null;
                    }
                    // file is null here after an IOException in the block above, so the streams
                    // are closed only after a copy attempt that raised none.
                    if (file != null) {
                        try {
                            fos.close();
                            is.close();
                        } catch (IOException e) {
                            RVLogger.d("FILE_PICKER", "uriToFile error -> " + e.getMessage());
                        }
                    }
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return file.getAbsolutePath();
    }

    /**
     * Copies through a 1024-byte buffer until read returns -1. Returns false on a null input or
     * any exception, and closes neither stream.
     */
    private static boolean copyFile(InputStream in, FileOutputStream out) {
        if (in != null) {
            try {
                byte[] bytes = new byte[1024];
                while (true) {
                    int len = in.read(bytes);
                    if (len == -1) {
                        break;
                    }
                    out.write(bytes, 0, len);
                }
                return true;
            } catch (Exception e) {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Keeps the text after the last slash, then replaces "..", "/", ".so" and ".dex" with an
     * underscore, in that order. For example "a/b/x..dex" gives "x..dex", then "x_dex", after
     * which ".dex" no longer matches. Any throwable, as from a null name, returns the input
     * unchanged.
     */
    private static String sanitizeFilename(String filename) {
        String ret = filename;
        try {
            String[] unsafeParts = {"..", "/", ".so", ".dex"};
            String[] display = filename.split("/");
            String resultStr = display[display.length - 1];
            for (int i = 0; i < 4; i++) {
                resultStr = resultStr.replace(unsafeParts[i], "_");
            }
            ret = resultStr;
        } catch (Throwable e) {
        }
        return ret;
    }
}
