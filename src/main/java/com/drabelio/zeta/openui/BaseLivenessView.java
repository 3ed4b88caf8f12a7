/*
 * Abstract base for the liveness prompt views. attach stores the activity and then calls
 * bindViews, so subclasses can look up their widgets. After that, callers pass state objects to
 * update and call hide to clear the display.
 */
package com.drabelio.zeta.openui;

import com.drabelio.zeta.zface.activity.ZFaceGroupActivity;

public abstract class BaseLivenessView {
    public static String HEAD_MOVE_UP = "HeadMoveUp";
    public static String HEAD_MOVE_DOWN = "HeadMoveDown";
    public static String HEAD_MOVE_LEFT = "HeadMoveLeft";
    public static String HEAD_MOVE_RIGHT = "HeadMoveRight";
    public static String COLOR_LIVENESS = "ColorLiveness";

    public ZFaceGroupActivity activity;

    /**
     * Sets the field before bindViews runs, so subclass code can use either the parameter or the
     * field.
     */
    public void attach(ZFaceGroupActivity activity) {
        this.activity = activity;
        bindViews(activity);
    }

    public abstract void hide();

    public abstract void bindViews(ZFaceGroupActivity activity);

    public abstract void update(Object o);
}
