// Stand-in for com.drabelio.zeta.toyger.face.ToygerFaceInfo (Zeta verification SDK, Toyger engine): a
// frame the engine kept, with its face attributes.
package com.drabelio.zeta.toyger.face;

import com.drabelio.zeta.toyger.algorithm.TGFrame;

public class ToygerFaceInfo {
    public TGFrame frame;
    public ToygerFaceAttr attr;
}
