// Stand-in for com.alipay.mobile.beehive.video.base.PlayerState (beehive video): names of player states for logs.
package com.alipay.mobile.beehive.video.base;

public final class PlayerState {
    private PlayerState() {
    }

    public static String state2String(int state) {
        switch (state) {
            case -1:
                return "ERROR";
            case 0:
                return "IDLE";
            case 1:
                return "PREPARING";
            case 2:
                return "PLAYING";
            case 3:
                return "PAUSED";
            case 4:
                return "STOPPED";
            default:
                return "UNKNOWN(" + state + ")";
        }
    }
}
