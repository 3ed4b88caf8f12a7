package com.alipay.android.phone.mobilecommon.dynamicrelease.utils;

import android.text.TextUtils;
import android.util.Base64;

import com.alipay.mobile.common.logging.api.LoggerFactory;

/**
 * Static helpers that never throw; every failure or empty input is logged where applicable and
 * replaced by the caller's errDefault.
 */
public class Base64Util {

    private static final String TAG = "Base64Util";

    /**
     * get base64
     * @param content
     * @param errDefault returned when content is empty or encoding fails
     * @return
     */
    public static String getBase64(String content, String errDefault) {
        if (!TextUtils.isEmpty(content)) {
            try {
                // Input is encoded as UTF-8 and NO_WRAP keeps the output on one line, so "ab"
                // becomes "YWI=" with no trailing newline.
                content = new String(Base64.encode(content.getBytes("utf-8"), Base64.NO_WRAP), "utf-8");
            } catch (Throwable e) {
                LoggerFactory.getTraceLogger().warn(TAG, e);
                content = errDefault;
            }
        } else {
            content = errDefault;
        }
        return content;
    }

    /**
     * get from base64
     * @param content
     * @param errDefault returned when content is empty or decoding fails
     * @return
     */
    public static String getFromBase64(String content, String errDefault) {
        if (!TextUtils.isEmpty(content)) {
            try {
                // Decoded bytes are read as UTF-8; malformed Base64 throws and falls through to
                // errDefault.
                content = new String(Base64.decode(content, Base64.NO_WRAP), "utf-8");
            } catch (Throwable e) {
                LoggerFactory.getTraceLogger().warn(TAG, e);
                content = errDefault;
            }
        } else {
            content = errDefault;
        }
        return content;
    }
}
