// Stand-in for com.alipay.mobile.quinox.startup.StartupSafeguard (Quinox start-crash guard). No start-up crash
// tracking runs here, so the last start never counts as a crash.
package com.alipay.mobile.quinox.startup;

public final class StartupSafeguard {
    private static final StartupSafeguard INSTANCE = new StartupSafeguard();

    private StartupSafeguard() {
    }

    public static StartupSafeguard getInstance() {
        return INSTANCE;
    }

    public boolean isStartupCrash() {
        return false;
    }
}
