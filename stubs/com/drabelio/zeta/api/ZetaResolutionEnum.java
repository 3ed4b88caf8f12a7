// Stand-in for com.drabelio.zeta.api.ZetaResolutionEnum (Zeta verification SDK): the camera image
// resolution of a face session, by name.
package com.drabelio.zeta.api;

public enum ZetaResolutionEnum {
    R480P("480P"), R720P("720P"), R1080P("1080P");

    private final String name;

    ZetaResolutionEnum(String name) {
        this.name = name;
    }

    /** The resolution of that name, or null. */
    public static ZetaResolutionEnum getEnum(String name) {
        for (ZetaResolutionEnum value : values()) {
            if (value.name.equalsIgnoreCase(name)) {
                return value;
            }
        }
        return null;
    }
}
