// Stand-in for com.drabelio.zeta.android.ClipShape (Zeta verification SDK): a window cut out of a mask
// view's dimmed cover; BaseMaskView clips it out before dimming, so it draws nothing itself.
package com.drabelio.zeta.android;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

public class ClipShape extends MaskShape {
    public ClipShape(Path path) {
        super(path);
    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
    }
}
