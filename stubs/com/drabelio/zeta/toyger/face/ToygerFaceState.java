// Stand-in for com.drabelio.zeta.toyger.face.ToygerFaceState (Zeta verification SDK, Toyger engine): the
// engine's per-frame state, as a face message code (see zface.ui.ZetaFaceMessage).
package com.drabelio.zeta.toyger.face;

public class ToygerFaceState {
    private final int messageCode;

    public ToygerFaceState(int messageCode) {
        this.messageCode = messageCode;
    }

    public int getMessageCode() {
        return messageCode;
    }
}
