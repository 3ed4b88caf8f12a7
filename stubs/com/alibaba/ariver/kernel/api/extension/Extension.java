// Stand-in for com.alibaba.ariver.kernel.api.extension.Extension (mini-program container): a container
// plug-in; the container calls onInitialized when it registers the plug-in and onFinalized when it drops it.
package com.alibaba.ariver.kernel.api.extension;

public interface Extension {
    void onInitialized();

    void onFinalized();
}
