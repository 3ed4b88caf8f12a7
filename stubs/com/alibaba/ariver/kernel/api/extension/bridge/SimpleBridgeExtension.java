// Stand-in for com.alibaba.ariver.kernel.api.extension.bridge.SimpleBridgeExtension (mini-program
// container): a BridgeExtension with nothing to do on register and drop.
package com.alibaba.ariver.kernel.api.extension.bridge;

public abstract class SimpleBridgeExtension implements BridgeExtension {
    @Override
    public void onInitialized() {
    }

    @Override
    public void onFinalized() {
    }
}
