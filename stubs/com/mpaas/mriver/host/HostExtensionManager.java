// Part of the mini-program container stand-in (not SDK API): extensions registered at run time for one node
// (an app or a page) and the nodes below it.
package com.mpaas.mriver.host;

import com.alibaba.ariver.kernel.api.extension.Extension;
import com.alibaba.ariver.kernel.api.extension.ExtensionManager;
import com.alibaba.ariver.kernel.api.node.Node;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public final class HostExtensionManager implements ExtensionManager {
    public static final HostExtensionManager INSTANCE = new HostExtensionManager();

    private final Map<Node, List<Object[]>> byNode = new WeakHashMap<>();

    private HostExtensionManager() {
    }

    @Override
    public synchronized void registerExtensionByPoint(Node node, Class<? extends Extension> point, Extension extension) {
        byNode.computeIfAbsent(node, n -> new ArrayList<>()).add(new Object[]{point, extension});
    }

    /** The extensions for point registered on node or its ancestors, nearest node first. */
    public synchronized <T> List<T> find(Node node, Class<T> point) {
        List<T> found = new ArrayList<>();
        for (Node n = node; n != null; n = n.getParentNode()) {
            List<Object[]> entries = byNode.get(n);
            if (entries != null) {
                for (Object[] entry : entries) {
                    if (entry[0] == point) {
                        found.add(point.cast(entry[1]));
                    }
                }
            }
        }
        return found;
    }
}
