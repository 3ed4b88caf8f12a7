// Stand-in for com.alibaba.ariver.kernel.api.track.Event (mini-program kernel): one tracked event (a moment
// or a cost) with its track id and attributes.
package com.alibaba.ariver.kernel.api.track;

import java.util.LinkedHashMap;
import java.util.Map;

public class Event {
    private final long value;
    private String trackId;
    private final Map<String, Object> attrs = new LinkedHashMap<>();

    protected Event(long value) {
        this.value = value;
    }

    public Event setTrackId(String trackId) {
        this.trackId = trackId;
        return this;
    }

    public String getTrackId() {
        return trackId;
    }

    public long getValue() {
        return value;
    }

    public Event putAttr(String key, Object attr) {
        attrs.put(key, attr);
        return this;
    }

    public Map<String, Object> getAttrs() {
        return attrs;
    }

    /** A moment: the value is an elapsedRealtime time stamp. */
    public static class Stub extends Event {
        public Stub(long time) {
            super(time);
        }
    }

    /** A cost: the value is a duration in ms. */
    public static class Cost extends Event {
        public Cost(long cost) {
            super(cost);
        }
    }
}
