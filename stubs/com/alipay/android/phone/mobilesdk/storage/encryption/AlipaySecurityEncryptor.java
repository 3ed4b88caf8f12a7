// Stand-in for com.alipay.android.phone.mobilesdk.storage.encryption.AlipaySecurityEncryptor (mPaaS storage):
// encrypts stored strings with the device's security key; there is no such key here, so the text is only
// Base64-encoded (reversible, not secret).
package com.alipay.android.phone.mobilesdk.storage.encryption;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

public final class AlipaySecurityEncryptor {
    private AlipaySecurityEncryptor() {
    }

    public static String encrypt(String text) {
        return text == null ? null : Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    /** The plain text, or null when the input is null or not something encrypt made. */
    public static String decryptString(String encrypted) {
        if (encrypted == null) {
            return null;
        }
        try {
            return new String(Base64.decode(encrypted, Base64.NO_WRAP), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
