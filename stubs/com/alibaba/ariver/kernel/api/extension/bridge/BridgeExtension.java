// Stand-in for com.alibaba.ariver.kernel.api.extension.bridge.BridgeExtension (mini-program container): an
// extension whose @ActionFilter methods answer JSAPI calls.
package com.alibaba.ariver.kernel.api.extension.bridge;

import com.alibaba.ariver.kernel.api.extension.Extension;
import com.alibaba.ariver.kernel.api.security.Permission;

public interface BridgeExtension extends Extension {
    /** The access this extension asks for; null for none. */
    Permission permit();
}
