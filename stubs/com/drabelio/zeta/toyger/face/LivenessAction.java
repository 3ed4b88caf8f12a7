// Stand-in for com.drabelio.zeta.toyger.face.LivenessAction (Zeta verification SDK, Toyger engine): the
// names of liveness challenges as the engine reports them (head moves such as "HeadMoveUp", the colour
// check, the view-scale check).
package com.drabelio.zeta.toyger.face;

public final class LivenessAction {
    public static final String ACTION_HEAD = "HeadMove";
    public static final String ACTION_PHOTINUS = "ColorLiveness";
    public static final String ACTION_VIEW_SCALE = "ViewScale";

    private LivenessAction() {
    }
}
