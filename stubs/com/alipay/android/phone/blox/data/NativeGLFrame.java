// Stand-in for com.alipay.android.phone.blox.data.NativeGLFrame (Blox effect engine output frame): the GL texture
// of one processed frame. The engine is absent here, so none is ever produced.
package com.alipay.android.phone.blox.data;

public class NativeGLFrame {
    private int textureId;
    private int textureTarget;
    private int width;
    private int height;
    private float[] uvMatrix;
    private long index;

    public int getTextureId() {
        return textureId;
    }

    public int getTextureTarget() {
        return textureTarget;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public float[] getUVMatrix() {
        return uvMatrix;
    }

    public long getIndex() {
        return index;
    }
}
