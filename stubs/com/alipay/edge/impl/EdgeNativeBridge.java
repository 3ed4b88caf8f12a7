// Stand-in for com.alipay.edge.impl.EdgeNativeBridge (the security SDK's native core). The native library does not
// load on this JVM, so every event fails with EdgeException (code 1, unsupported).
package com.alipay.edge.impl;

import com.alipay.edge.face.EdgeException;

public final class EdgeNativeBridge {
    private EdgeNativeBridge() {
    }

    public static Object scpInvokeEvent(int event, Object... args) throws EdgeException {
        throw new EdgeException(1, "native security core unsupported here (event " + event + ")");
    }
}
