// Stand-in for com.youku.upsplayer.network.ErrorConstants (Youku UPS SDK): network error codes and their messages.
package com.youku.upsplayer.network;

public class ErrorConstants {
    public static int getReadResponseErrorCode() {
        return 3001;
    }

    public static String getErrorMsg(int code) {
        switch (code) {
            case 3000:
                return "network connect error";
            case 3001:
                return "read response error";
            default:
                return null;
        }
    }

    /** Network codes (3000s) are reported negated, other codes as they are. */
    public static int converRespondCode(int code) {
        return code >= 3000 && code < 4000 ? -code : code;
    }
}
