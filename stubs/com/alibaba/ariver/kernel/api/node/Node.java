// Stand-in for com.alibaba.ariver.kernel.api.node.Node (mini-program kernel): a node of the app/page tree.
package com.alibaba.ariver.kernel.api.node;

public interface Node {
    /** The parent node, or null at the root. */
    Node getParentNode();

    /** This node or the nearest ancestor that is a type, or null. */
    default <T> T bubbleFindNode(Class<T> type) {
        for (Node node = this; node != null; node = node.getParentNode()) {
            if (type.isInstance(node)) {
                return type.cast(node);
            }
        }
        return null;
    }
}
