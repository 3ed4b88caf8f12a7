// Stand-in for com.alipay.mobile.quinox.api.QuinoxAgent: bundle lookup. The app is one package with no Quinox
// bundles, so no bundle is ever found.
package com.alipay.mobile.quinox.api;

import com.alipay.mobile.quinox.bundle.Bundle;

public final class QuinoxAgent {
    private static final QuinoxAgent INSTANCE = new QuinoxAgent();

    private QuinoxAgent() {
    }

    public static QuinoxAgent getInstance() {
        return INSTANCE;
    }

    public Bundle findBundleByName(String name) {
        return null;
    }
}
