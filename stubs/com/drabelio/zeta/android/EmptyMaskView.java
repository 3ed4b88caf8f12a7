// Stand-in for com.drabelio.zeta.android.EmptyMaskView (Zeta verification SDK): a document mask with a
// capture frame but nothing drawn.
package com.drabelio.zeta.android;

import android.content.Context;

import java.util.List;

public class EmptyMaskView extends BaseMaskView {
    public EmptyMaskView(Context context, int width, int height) {
        super(context, 0.38F, 0.63084114F, width, height);
    }

    @Override
    public void updatePoints(int lineLength, int width, int height) {
        this.cornerPoints = null;
    }

    @Override
    public List<MaskShape> createShapes(int width, int height) {
        return null;
    }

    @Override
    public List<MaskShape> createHoleShapes(int width, int height) {
        return null;
    }

    @Override
    public int getLineWidth() {
        return 0;
    }

    @Override
    public int getStokeWidth() {
        return 0;
    }
}
