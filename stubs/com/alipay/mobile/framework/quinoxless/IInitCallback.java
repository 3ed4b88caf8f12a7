// Stand-in for the mPaaS Quinoxless framework's init callback.
package com.alipay.mobile.framework.quinoxless;

public interface IInitCallback {
    /** Called once the framework is up: the place to register mini-program extensions and proxies. */
    void onPostInit();
}
