// Stand-in for com.alipay.mediaflow.gles.base.Texture2dProgram (MediaFlow GL shader program): keeps its type; no GL
// on this host, so nothing is compiled.
package com.alipay.mediaflow.gles.base;

public class Texture2dProgram {
    public enum ProgramType {
        TEXTURE_2D, TEXTURE_EXT, TEXTURE_EXT_TRANSPARENT
    }

    private final ProgramType programType;

    public Texture2dProgram(ProgramType programType) {
        this.programType = programType;
    }
}
