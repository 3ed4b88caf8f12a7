// Stand-in for com.alipay.mobile.beehive.video.h5.H5Event (beehive video): an event a player reports to its
// embedding page: kind (-1 error, 0 state, 1 time, 2 full screen, 3 user action, 4 controls, 5 tap), code, text
// and a value.
package com.alipay.mobile.beehive.video.h5;

public class H5Event {
    /** Play time figures, in milliseconds. */
    public static class TimeStruct {
        public long curTime;
        public long curPlayTime;
        public long duration;
    }

    public int event;
    public int code;
    public String desc;
    public Object extra;

    public H5Event(int event, int code, String desc, Object extra) {
        this.event = event;
        this.code = code;
        this.desc = desc;
        this.extra = extra;
    }

    @Override
    public String toString() {
        return "H5Event{event=" + event + ", code=" + code + ", desc=" + desc + ", extra=" + extra + "}";
    }
}
