// Stand-in for com.alipay.mobile.nebulax.engine.api.model.InitParams (NebulaX engine): what an engine is
// initialised with, the app's start parameters among them.
package com.alipay.mobile.nebulax.engine.api.model;

import android.os.Bundle;

public class InitParams {
    public Bundle startParams;
}
