// Stand-in for com.drabelio.zeta.android.MaskShape (Zeta verification SDK): one path a mask view draws.
package com.drabelio.zeta.android;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

public class MaskShape {
    public Path path;

    public MaskShape(Path path) {
        this.path = path;
    }

    public void draw(Canvas canvas, Paint paint) {
        canvas.drawPath(path, paint);
    }
}
