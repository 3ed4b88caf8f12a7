// Stand-in for com.drabelio.zeta.zface.ui.ZetaColorState (Zeta verification SDK, face UI API): the colour
// the colour-liveness check shows now (hex text); null means hide it.
package com.drabelio.zeta.zface.ui;

public class ZetaColorState {
    public final String color;
    public final boolean needShow;

    public ZetaColorState(String color) {
        this.color = color;
        this.needShow = color != null;
    }
}
