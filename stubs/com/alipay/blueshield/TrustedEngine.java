// Stand-in for com.alipay.blueshield.TrustedEngine: a named secure execution engine instance.
package com.alipay.blueshield;

public class TrustedEngine implements ITrustedEngine {
    private String steeName;

    public TrustedEngine(String steeName) {
        this.steeName = steeName;
    }

    public String getSteeName() {
        return steeName;
    }

    public void release() {
        steeName = null;
    }
}
