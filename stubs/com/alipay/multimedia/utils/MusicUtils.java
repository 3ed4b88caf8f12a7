// Stand-in for com.alipay.multimedia.utils.MusicUtils (music helpers): loggers, url signing (SHA-256 over the value
// and a secret made once per process) and decryption. No music is taken as encrypted here and nothing is
// decrypted: the decryption key lives in the vendor security component, which has no stand-in key.
package com.alipay.multimedia.utils;

import com.alipay.multimedia.common.logging.MLog;

import java.security.MessageDigest;
import java.security.SecureRandom;

public class MusicUtils {
    private static final byte[] SECRET = new SecureRandom().generateSeed(16);

    public static MLog getPlayLogger(String tag) {
        return new MLog(tag);
    }

    public static boolean isEncrptedMusic(String fileId) {
        return false;
    }

    public static byte[] decryptData(byte[] src, String key, boolean flag) {
        return null;
    }

    static String sign(String value) {
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            md.update(SECRET);
            byte[] d = md.digest(value.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static boolean verify(String value, String sign) {
        return sign(value).equals(sign);
    }
}
