/*
 * Turns a numeric live state code into its name: -1 and 1000 to 1006 have names, and any other
 * code gives "UNKNOWN".
 */
package com.alipay.mobile.beehive.live.view;

/**
 * 直播状态名称
 */
public class LiveState {


    public static String getStateName(final int code) {
        switch (code) {
            case -1:
                return "STATE_ERROR";
            case 1000:
                return "STATE_INITED";
            case 1001:
                return "STATE_PREPARING";
            case 1002:
                return "STATE_PREPARED";
            case 1003:
                return "STATE_RUNNING";
            case 1004:
                return "STATE_PAUSED";
            case 1006:
                return "STATE_STOPPING";
            case 1005:
                return "STATE_STOPPED";
        }
        // Reached for any code without a case, for example 0 or 1007.
        return "UNKNOWN";
    }
}
