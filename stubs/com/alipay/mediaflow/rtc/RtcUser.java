// Stand-in for com.alipay.mediaflow.rtc.RtcUser: one user of an RTC room, with its role and pull settings.
package com.alipay.mediaflow.rtc;

import android.view.Surface;

public class RtcUser {
    public enum Role { OnlyPull, OnlyPush, PullAndPush }

    public static class PullInfo {
        public String pullUrl;
        public String params;
        public Surface surface;
        public int surfaceWidth;
        public int surfaceHeight;
    }

    public final String key;
    public Role role;
    public final PullInfo pullInfo = new PullInfo();

    public RtcUser(String key) {
        this.key = key;
    }
}
