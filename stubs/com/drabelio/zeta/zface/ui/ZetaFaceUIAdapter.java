// Stand-in for com.drabelio.zeta.zface.ui.ZetaFaceUIAdapter (Zeta verification SDK, face UI API): base of
// the face UI adapters the face activity loads (manifest meta-data com.drabelio.zeta.zface.ui).
package com.drabelio.zeta.zface.ui;

public abstract class ZetaFaceUIAdapter implements ZetaFaceViewProtocol, ZetaFaceNotifyProtocol, ZetaFaceAlgoProtocol {
}
