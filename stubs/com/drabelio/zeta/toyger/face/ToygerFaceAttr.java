// Stand-in for com.drabelio.zeta.toyger.face.ToygerFaceAttr (Zeta verification SDK, Toyger engine): the
// attributes of a detected face (its quality score, and which captured image it belongs to).
package com.drabelio.zeta.toyger.face;

public class ToygerFaceAttr {
    public float quality;
    public String type;
}
