// Stand-in for com.alipay.mobile.common.amnet.biz.alarm.AlarmTimerInfo: one fired long-link alarm (id, start, tick
// and interval in seconds), kept as "id,start,tick,interval".
package com.alipay.mobile.common.amnet.biz.alarm;

public class AlarmTimerInfo {
    private final int alarmId;
    private final long startStamp;
    private final long tick;
    private final long interval;

    public AlarmTimerInfo(int alarmId, long startStamp, long tick, long interval) {
        this.alarmId = alarmId;
        this.startStamp = startStamp;
        this.tick = tick;
        this.interval = interval;
    }

    public static String serialization(AlarmTimerInfo info) {
        return info.alarmId + "," + info.startStamp + "," + info.tick + "," + info.interval;
    }

    /** Null when the text is not four comma-separated numbers. */
    public static AlarmTimerInfo deserialization(String data) {
        try {
            String[] parts = data.split(",");
            return new AlarmTimerInfo(Integer.parseInt(parts[0]), Long.parseLong(parts[1]), Long.parseLong(parts[2]),
                    Long.parseLong(parts[3]));
        } catch (RuntimeException e) {
            return null;
        }
    }

    @Override
    public String toString() {
        return "AlarmTimerInfo{" + serialization(this) + "}";
    }
}
