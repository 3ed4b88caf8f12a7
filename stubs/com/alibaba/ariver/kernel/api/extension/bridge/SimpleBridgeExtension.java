// Stand-in for com.alibaba.ariver.kernel.api.extension.bridge.SimpleBridgeExtension (mini-program
// container): a BridgeExtension with nothing to do on register and drop, asking for no access.
package com.alibaba.ariver.kernel.api.extension.bridge;

import com.alibaba.ariver.kernel.api.security.Permission;

public abstract class SimpleBridgeExtension implements BridgeExtension {
    @Override
    public void onInitialized() {
    }

    @Override
    public void onFinalized() {
    }

    @Override
    public Permission permit() {
        return null;
    }
}
