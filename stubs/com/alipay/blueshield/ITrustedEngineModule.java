// Stand-in for com.alipay.blueshield.ITrustedEngineModule: creates and destroys secure execution engines.
package com.alipay.blueshield;

import android.content.Context;

public interface ITrustedEngineModule {
    int initialize(Context context);

    ITrustedEngine createEngine(Context context, String spec, String opt) throws TrustedException;

    ITrustedEngine createEngine(Context context, String spec, String opt, int heap) throws TrustedException;

    boolean destroyEngine(ITrustedEngine engine) throws TrustedException;

    int finitialize();
}
