// Stand-in for com.drabelio.zeta.zface.ui.ZetaFaceNotifyProtocol (Zeta verification SDK, face UI API): face
// prompts and progress told to the UI adapter.
package com.drabelio.zeta.zface.ui;

public interface ZetaFaceNotifyProtocol {
    void notifyFaceTipsChange(ZetaFaceMessage message);

    void notifyScanFaceTotalProgress(float progress);

    void notifyOtherInfoChange(String actionKey, Object value);
}
