// Stand-in for com.drabelio.zeta.zface.ui.ZetaFaceAlgoProtocol (Zeta verification SDK, face UI API): start
// and end of the session and of each liveness challenge, told to the UI adapter.
package com.drabelio.zeta.zface.ui;

public interface ZetaFaceAlgoProtocol {
    void notifyStart();

    void notifyEnd();

    void notifyAlgoStart(String algorithmName);

    void notifyAlgoEnd(String algorithmName);
}
