// Stand-in for com.drabelio.zeta.android.FrameData (Zeta verification SDK): the latest camera frame the face
// presenter kept (buffer, size, rotation, image format).
package com.drabelio.zeta.android;

import android.graphics.ImageFormat;

import java.nio.ByteBuffer;

public class FrameData {
    public ByteBuffer buffer;
    public int width;
    public int height;
    public int rotation;
    public int format = ImageFormat.NV21;
}
