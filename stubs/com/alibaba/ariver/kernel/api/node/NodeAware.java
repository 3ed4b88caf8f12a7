// Stand-in for com.alibaba.ariver.kernel.api.node.NodeAware (mini-program kernel): an extension that is
// told the node (of getNodeType) it is registered for.
package com.alibaba.ariver.kernel.api.node;

import java.lang.ref.WeakReference;

public interface NodeAware<T extends Node> {
    void setNode(WeakReference<T> node);

    Class<T> getNodeType();
}
