// Stand-in for com.drabelio.zeta.api.ZetaMotionLivenessTypeEnum (Zeta verification SDK): the head-movement
// liveness actions, by the names the face UI compares (see BaseLivenessView).
package com.drabelio.zeta.api;

public enum ZetaMotionLivenessTypeEnum {
    HEAD_MOVE_UP("HeadMoveUp"), HEAD_MOVE_DOWN("HeadMoveDown"), HEAD_MOVE_LEFT("HeadMoveLeft"), HEAD_MOVE_RIGHT("HeadMoveRight");

    private final String name;

    ZetaMotionLivenessTypeEnum(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /** The action of that name, or null. */
    public static ZetaMotionLivenessTypeEnum getEnum(String name) {
        for (ZetaMotionLivenessTypeEnum value : values()) {
            if (value.name.equals(name)) {
                return value;
            }
        }
        return null;
    }
}
