// Stand-in for com.alibaba.ariver.kernel.api.extension.ExtensionManager (mini-program kernel): extensions
// registered for one node (and its descendants) at run time.
package com.alibaba.ariver.kernel.api.extension;

import com.alibaba.ariver.kernel.api.node.Node;

public interface ExtensionManager {
    void registerExtensionByPoint(Node node, Class<? extends Extension> point, Extension extension);
}
