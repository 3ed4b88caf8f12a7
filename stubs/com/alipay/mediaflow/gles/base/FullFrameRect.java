// Stand-in for com.alipay.mediaflow.gles.base.FullFrameRect (MediaFlow full-screen quad renderer): no GL on this
// host, so no texture is made (id 0) and nothing is drawn.
package com.alipay.mediaflow.gles.base;

public class FullFrameRect {
    private Texture2dProgram program;
    private boolean mirror;

    public FullFrameRect(Texture2dProgram program) {
        this.program = program;
    }

    public int createTextureObject() {
        return 0;
    }

    public void drawFrame(int textureId, float[] texMatrix) {
    }

    public void drawFrame(int textureId, int textureTarget, float[] texMatrix) {
    }

    public void setMirror(boolean mirror) {
        this.mirror = mirror;
    }

    public void release(boolean doEglCleanup) {
        program = null;
    }
}
