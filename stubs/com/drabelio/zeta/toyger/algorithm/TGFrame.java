// Stand-in for com.drabelio.zeta.toyger.algorithm.TGFrame (Zeta verification SDK, Toyger engine): one
// camera frame (NV21 bytes) handed to the engine.
package com.drabelio.zeta.toyger.algorithm;

import java.nio.ByteBuffer;

public class TGFrame {
    public byte[] data;
    public int width;
    public int height;
    public int rotation;
    public int frameMode;
    public String sensor_data;

    public TGFrame() {
    }

    public TGFrame(ByteBuffer buffer, int width, int height, int rotation, int frameMode, int cameraId) {
        ByteBuffer copy = buffer.duplicate();
        copy.rewind();
        this.data = new byte[copy.remaining()];
        copy.get(this.data);
        this.width = width;
        this.height = height;
        this.rotation = rotation;
        this.frameMode = frameMode;
    }
}
