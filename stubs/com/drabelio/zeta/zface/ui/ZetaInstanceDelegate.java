// Stand-in for com.drabelio.zeta.zface.ui.ZetaInstanceDelegate (Zeta verification SDK, face UI API): what
// a UI adapter may ask of the face session.
package com.drabelio.zeta.zface.ui;

public interface ZetaInstanceDelegate {
    void start();

    void pause();

    void exit(ZetaErrorCode code);

    void record(String category, String action, String label);
}
