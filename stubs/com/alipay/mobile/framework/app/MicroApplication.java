// Stand-in for com.alipay.mobile.framework.app.MicroApplication (an mPaaS micro application): its app id.
package com.alipay.mobile.framework.app;

public abstract class MicroApplication {
    public abstract String getAppId();
}
