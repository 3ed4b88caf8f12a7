// Stand-in for com.drabelio.zeta.api.ZetaColorLivenessShowTimeEnum (Zeta verification SDK): how long each
// colour of the colour-liveness check shows; None turns the check off.
package com.drabelio.zeta.api;

public enum ZetaColorLivenessShowTimeEnum {
    None(0);

    private final int showTime;

    ZetaColorLivenessShowTimeEnum(int showTime) {
        this.showTime = showTime;
    }

    public int getShowTime() {
        return showTime;
    }
}
