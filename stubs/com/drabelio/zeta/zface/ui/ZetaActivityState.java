// Stand-in for com.drabelio.zeta.zface.ui.ZetaActivityState (Zeta verification SDK, face UI API): the
// face activity's lifecycle events told to the UI adapter.
package com.drabelio.zeta.zface.ui;

public enum ZetaActivityState {
    Zeta_Activity_Resume, Zeta_Activity_Pause, Zeta_Activity_Stop, Zeta_Activity_Destroyed, Zeta_Activity_Back_Pressed
}
