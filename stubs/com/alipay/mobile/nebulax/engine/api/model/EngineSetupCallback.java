// Stand-in for com.alipay.mobile.nebulax.engine.api.model.EngineSetupCallback (NebulaX engine): told of an
// engine's setup: loading shown, finished or failed.
package com.alipay.mobile.nebulax.engine.api.model;

public interface EngineSetupCallback {
    void showLoading();

    void onSetupFinish();

    void onSetupFail(String err);
}
