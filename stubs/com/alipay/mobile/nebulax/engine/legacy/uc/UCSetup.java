// Stand-in for com.alipay.mobile.nebulax.engine.legacy.uc.UCSetup (NebulaX UC kernel setup): no UC kernel is
// shipped, so a start reports failure to its listener at once.
package com.alipay.mobile.nebulax.engine.legacy.uc;

import android.content.Context;
import android.os.Bundle;

public class UCSetup {
    private final SetupListener listener;

    public UCSetup(Context context, Bundle startParams, SetupListener listener) {
        this.listener = listener;
    }

    public void start() {
        if (listener != null) {
            listener.onSetupResult(false);
        }
    }

    public interface SetupListener {
        void onSetupResult(boolean success);
    }
}
