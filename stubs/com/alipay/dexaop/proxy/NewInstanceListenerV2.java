// Stand-in for com.alipay.dexaop.proxy.NewInstanceListenerV2 (DexAOP core): a NewInstanceListener that is also told
// the allocation point.
package com.alipay.dexaop.proxy;

public interface NewInstanceListenerV2 extends NewInstanceListener {
    void onNewInstance(Object instance, String pointcut);
}
