// Stand-in for com.alipay.multimedia.widget.utils.MD5Utils: the MD5 of a file as hex, or null when unreadable.
package com.alipay.multimedia.widget.utils;

import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

/**
 * Hashes the file in 8192-byte reads and prints the digest as lowercase hex.
 */
public class MD5Utils {
    public static String getFileMD5String(String path) {
        try (InputStream in = new FileInputStream(path)) {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                md.update(buf, 0, n);
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : md.digest()) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
