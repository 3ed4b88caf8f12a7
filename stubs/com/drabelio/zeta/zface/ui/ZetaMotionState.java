// Stand-in for com.drabelio.zeta.zface.ui.ZetaMotionState (Zeta verification SDK, face UI API): progress
// of a head-move challenge, shown while a face is in view.
package com.drabelio.zeta.zface.ui;

public class ZetaMotionState {
    public final boolean needShow;
    public final float ballProgress;

    public ZetaMotionState(boolean needShow, float ballProgress) {
        this.needShow = needShow;
        this.ballProgress = ballProgress;
    }
}
