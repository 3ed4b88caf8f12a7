// Stand-in for com.drabelio.zeta.android.HoleShape (Zeta verification SDK): the outline around a mask
// view's window, stroked in the frame colour.
package com.drabelio.zeta.android;

import android.graphics.Path;

public class HoleShape extends MaskShape {
    public HoleShape(Path path) {
        super(path);
    }
}
