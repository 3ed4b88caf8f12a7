// Stand-in for com.mpaas.core.impl.MPInit (mPaaS init): starts the mPaaS framework for the application once
// (QuinoxlessFramework), which also readies the mini-program container, then tells the callback.
package com.mpaas.core.impl;

import android.app.Application;

import com.alipay.mobile.framework.quinoxless.QuinoxlessFramework;
import com.mpaas.core.MPInitParam;

public final class MPInit {
    private static final MPInit INSTANCE = new MPInit();

    private MPInit() {
    }

    public static MPInit getInstance() {
        return INSTANCE;
    }

    public void init(Application application, MPInitParam params) {
        QuinoxlessFramework.setup(application, () -> {
            if (params.callback != null) {
                params.callback.onInit();
            }
        });
        QuinoxlessFramework.init();
    }
}
