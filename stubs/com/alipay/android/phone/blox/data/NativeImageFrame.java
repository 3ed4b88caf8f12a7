// Stand-in for com.alipay.android.phone.blox.data.NativeImageFrame (Blox effect engine input frame): holds one
// camera image and how to orient it.
package com.alipay.android.phone.blox.data;

public class NativeImageFrame {
    public enum Format {
        YUV_NV21
    }

    private byte[] data;
    private int width;
    private int height;
    private Format format;
    private int orientation;
    private long index;
    private boolean mirrorY;

    public void setFrameData(byte[] data, int width, int height, Format format) {
        this.data = data;
        this.width = width;
        this.height = height;
        this.format = format;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public void setIndex(long index) {
        this.index = index;
    }

    public void setMirrorY(boolean mirrorY) {
        this.mirrorY = mirrorY;
    }
}
