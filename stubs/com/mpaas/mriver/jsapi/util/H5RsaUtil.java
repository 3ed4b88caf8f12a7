// Stand-in for com.mpaas.mriver.jsapi.util.H5RsaUtil (mPaaS mini-program JSAPI): RSA (PKCS#1 v1.5) for the
// rsa JSAPI. encrypt takes a Base64 X.509 public key and gives Base64 cipher text; decrypt takes a Base64
// PKCS#8 private key and Base64 cipher text. A key that cannot be read gives "KeyError"; other failures null.
// PEM armour lines and line breaks in keys are allowed.
package com.mpaas.mriver.jsapi.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.Key;
import java.security.KeyFactory;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public final class H5RsaUtil {
    private static final String KEY_ERROR = "KeyError";

    private H5RsaUtil() {
    }

    public static String encrypt(String text, String publicKey) {
        Key key;
        try {
            key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(keyBytes(publicKey)));
        } catch (Exception e) {
            return KEY_ERROR;
        }
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            return Base64.encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            return null;
        }
    }

    public static String decrypt(String text, String privateKey) {
        Key key;
        try {
            key = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(keyBytes(privateKey)));
        } catch (Exception e) {
            return KEY_ERROR;
        }
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, key);
            return new String(cipher.doFinal(Base64.decode(text, Base64.DEFAULT)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    private static byte[] keyBytes(String key) {
        return Base64.decode(key.replaceAll("-----[A-Z ]+-----", "").replaceAll("\\s", ""), Base64.DEFAULT);
    }
}
