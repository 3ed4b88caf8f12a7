/*
 * Formats a whole number of seconds as zero-padded minutes and seconds.
 */
package com.alipay.multimedia.apxmmusic.utils;

/**
 * 格式器对象
 */
public class Formatter {

    /**
     * 将秒数转化为mm:ss格式
     */
    public static String formatLengthToDuration(int length) {
        // For 125 seconds the second is 5 and the minute 2, giving "02:05". Minutes are not
        // capped, so 3725 gives "62:05".
        int second = length % 60;
        int munite = length / 60;
        return formatInt(munite) + ":" + formatInt(second);
    }

    private static String formatInt(int length) {
        String s = String.valueOf(length);
        if (s.length() < 2) {
            s = "0" + s;
        }
        return s;
    }
}
