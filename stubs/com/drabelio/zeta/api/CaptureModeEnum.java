// Stand-in for com.drabelio.zeta.api.CaptureModeEnum (Zeta verification SDK): how a document is captured.
package com.drabelio.zeta.api;

public enum CaptureModeEnum {
    SCAN_IN_FRAME(0), SCAN_NO_FRAME(1), TAKE_PICTURE(2);

    private final int captureModeNum;

    CaptureModeEnum(int captureModeNum) {
        this.captureModeNum = captureModeNum;
    }

    public int getCaptureModeNum() {
        return captureModeNum;
    }
}
