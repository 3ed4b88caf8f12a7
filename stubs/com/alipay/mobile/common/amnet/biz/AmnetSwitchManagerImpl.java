// Stand-in for com.alipay.mobile.common.amnet.biz.AmnetSwitchManagerImpl: long-link feature switches. Health checks
// and native stack dumps need the native long link, which does not run here, so both are off.
package com.alipay.mobile.common.amnet.biz;

public final class AmnetSwitchManagerImpl {
    private static final AmnetSwitchManagerImpl INSTANCE = new AmnetSwitchManagerImpl();

    private AmnetSwitchManagerImpl() {
    }

    public static AmnetSwitchManagerImpl getInstance() {
        return INSTANCE;
    }

    public boolean enabledHealthCheck() {
        return false;
    }

    public boolean enableDumpNativeThreadStacks() {
        return false;
    }
}
