// Stand-in for com.alipay.dexaop.proxy.DeadLoopListener (DexAOP core): asked whether re-entering a point looks like
// a dead loop; answers a decision code.
package com.alipay.dexaop.proxy;

public abstract class DeadLoopListener {
    public abstract int maybeDeadLoop(String key);
}
