// Stand-in for com.alipay.mobile.nebulax.engine.api.model.EngineInitCallback (NebulaX engine): told whether an
// engine's init came out well.
package com.alipay.mobile.nebulax.engine.api.model;

public interface EngineInitCallback {
    void initResult(boolean success);
}
