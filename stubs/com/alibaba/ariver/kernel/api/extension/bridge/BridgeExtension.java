// Stand-in for com.alibaba.ariver.kernel.api.extension.bridge.BridgeExtension (mini-program container): an
// extension whose @ActionFilter methods answer JSAPI calls.
package com.alibaba.ariver.kernel.api.extension.bridge;

import com.alibaba.ariver.kernel.api.extension.Extension;

public interface BridgeExtension extends Extension {
}
