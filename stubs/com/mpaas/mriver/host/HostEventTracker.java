// Part of the mini-program container stand-in (not SDK API): the default EventTracker set in RVProxy; it
// logs each event and keeps nothing.
package com.mpaas.mriver.host;

import com.alibaba.ariver.kernel.api.node.Node;
import com.alibaba.ariver.kernel.api.track.Event;
import com.alibaba.ariver.kernel.api.track.EventTracker;
import com.alibaba.ariver.kernel.common.utils.RVLogger;

public final class HostEventTracker implements EventTracker {
    public static final HostEventTracker INSTANCE = new HostEventTracker();

    private HostEventTracker() {
    }

    @Override
    public void stub(Node node, String trackId) {
        RVLogger.d("EventTracker", "stub " + trackId);
    }

    @Override
    public void event(Node node, Event event) {
        RVLogger.d("EventTracker", "event " + event.getTrackId() + " " + event.getValue() + " " + event.getAttrs());
    }
}
