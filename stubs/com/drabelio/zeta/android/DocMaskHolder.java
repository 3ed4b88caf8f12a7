// Stand-in for com.drabelio.zeta.android.DocMaskHolder (Zeta verification SDK): the document mask view
// the capture screens place over the camera: its capture frame and the colours of its frame and corners.
package com.drabelio.zeta.android;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

public abstract class DocMaskHolder extends View {
    public DocMaskHolder(Context context) {
        super(context);
    }

    /** The capture frame in view coordinates. */
    public abstract RectF getCaptureRect();

    /** The capture frame rounded to whole pixels. */
    public abstract Rect getDocFrame();

    public abstract void setBottomViewHeight(int height);

    public abstract void setFrameColor(int color);

    public abstract void setCornerColor(int color);
}
