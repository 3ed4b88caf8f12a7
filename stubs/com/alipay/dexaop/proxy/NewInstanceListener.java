// Stand-in for com.alipay.dexaop.proxy.NewInstanceListener (DexAOP core): told of each object made at an
// instrumented allocation point.
package com.alipay.dexaop.proxy;

public interface NewInstanceListener {
    void onNewInstance(Object instance);
}
