// Stand-in for com.alipay.mediaflow.codecs.transcoder.gl.Transform: where an overlay sits (position and size as
// fractions of the frame) and its rotation in degrees.
package com.alipay.mediaflow.codecs.transcoder.gl;

import android.graphics.PointF;

public class Transform {
    public PointF position = new PointF(0.5f, 0.5f);
    public PointF size = new PointF(1f, 1f);
    public float rotation;
}
