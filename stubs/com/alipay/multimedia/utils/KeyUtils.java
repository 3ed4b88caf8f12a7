// Stand-in for com.alipay.multimedia.utils.KeyUtils: the cache key of a music file, the MD5 of its file id, or of
// its url when there is no file id.
package com.alipay.multimedia.utils;

import android.text.TextUtils;

import java.security.MessageDigest;

public class KeyUtils {
    public static String getCacheKey(String fileId, String url) {
        String src = TextUtils.isEmpty(fileId) ? String.valueOf(url) : fileId;
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(src.getBytes("UTF-8"))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
