/*
 * Two stateless helpers that work on the UTF-8 bytes of their input; each call makes its own Mac,
 * so calls share nothing.
 */
package com.selsara.android.util

import android.util.Base64
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

/**
 * 接口签名：随机串与 HMAC-SHA256 签名
 */
object HmacSHA256Helper {
    /**
     * Base64 of the UTF-8 bytes, on one line.
     */
    fun base64Encode(data: String): String {
        return Base64.encodeToString(data.toByteArray(Charsets.UTF_8), Base64.NO_WRAP)
    }

    /**
     * HMAC-SHA256 of data under key, as lower-case hex.
     */
    fun sha256Hmac(key: String, data: String): String {
        val mac = Mac.getInstance("HmacSHA256")
        mac.init(SecretKeySpec(key.toByteArray(Charsets.UTF_8), "HmacSHA256"))
        // "%02x" keeps leading zeros, so byte 0x0a gives "0a" and the 32-byte digest always gives
        // 64 characters.
        return mac.doFinal(data.toByteArray(Charsets.UTF_8)).joinToString("") { "%02x".format(it) }
    }
}
