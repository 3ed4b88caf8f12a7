// Stand-in for com.alibaba.ariver.kernel.api.track.EventTracker (mini-program kernel): receives tracked events
// and stubs of a node; the container's default only logs them.
package com.alibaba.ariver.kernel.api.track;

import com.alibaba.ariver.kernel.api.node.Node;
import com.alibaba.ariver.kernel.common.Proxiable;

public interface EventTracker extends Proxiable {
    void stub(Node node, String trackId);

    void event(Node node, Event event);
}
