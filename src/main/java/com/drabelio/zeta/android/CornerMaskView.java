/*
 * Mask view that frames a rounded rectangle with open corner brackets. The frame rectangle is
 * computed from the view size when first needed. The outline becomes a clip shape, the bracket
 * path becomes a hole shape, and updatePoints lays out three-point L markers for the four corners.
 */
package com.drabelio.zeta.android;

import android.content.Context;
import android.graphics.Path;
import android.graphics.RectF;

import java.util.List;

public class CornerMaskView extends BaseMaskView {
    public CornerMaskView(Context context, float maskWidthRatio, int width, int height) {
        // Only the width ratio varies here; the second ratio is fixed. The short constructor also
        // fixes the width ratio at 0.38.
        super(context, maskWidthRatio, 0.63084114F, width, height);
    }

    public CornerMaskView(Context context, int width, int height) {
        super(context, 0.38F, 0.63084114F, width, height);
    }

    private Path buildRoundRectPath() {
        Path path = new Path();
        // Radius 7 on both axes at every corner. This reads frameRect directly, and unlike the
        // other builders it does not compute it first.
        path.addRoundRect(this.frameRect, 7.0F, 7.0F, Path.Direction.CCW);
        return path;
    }

    private Path buildCornerBracketPath() {
        if (this.frameRect == null) {
            this.frameRect = this.computeRect(this.getWidth(), this.getHeight());
        }

        Path path = new Path();
        float density = this.getContext().getResources().getDisplayMetrics().density;
        // Stroke width in dp is scaled by screen density and truncated to whole pixels, so 3 at
        // density 2.75 gives 8.0. Each side is shortened by this amount at both ends.
        float stokeSize = (float) ((int) ((float) this.getCornerStokeWidth() * density));
        // Each side starts its own subpath with moveTo, so the four lines never join and the
        // corners stay open.
        path.moveTo(this.frameRect.left + stokeSize, this.frameRect.top);
        path.lineTo(this.frameRect.right - stokeSize, this.frameRect.top);
        path.moveTo(this.frameRect.right, this.frameRect.top + stokeSize);
        path.lineTo(this.frameRect.right, this.frameRect.bottom - stokeSize);
        path.moveTo(this.frameRect.right - stokeSize, this.frameRect.bottom);
        path.lineTo(this.frameRect.left + stokeSize, this.frameRect.bottom);
        path.moveTo(this.frameRect.left, this.frameRect.bottom - stokeSize);
        path.lineTo(this.frameRect.left, this.frameRect.top + stokeSize);
        return path;
    }

    @Override
    public void updatePoints(int lineLength, int width, int height) {
        // Uses the view's current size, not the width and height arguments.
        if (this.frameRect == null) {
            this.frameRect = this.computeRect(this.getWidth(), this.getHeight());
        }

        float left = this.frameRect.left;
        float top = this.frameRect.top;
        float cornerLeft = left + (float) lineLength;
        float cornerTop = top + (float) lineLength;
        float cornerRight = this.frameRect.right;
        float cornerBottom = this.frameRect.bottom;
        float cornerLeftInner = cornerRight - (float) lineLength;
        float cornerTopInner = cornerBottom - (float) lineLength;
        // Twelve x,y pairs, three per corner clockwise from top-left, each forming an L with arms
        // of lineLength. For a rect with left 100 and top 200 and lineLength 20, the top-left
        // points are (100,220), (100,200) and (120,200).
        this.cornerPoints = new float[]{left, cornerTop, left, top, cornerLeft, top, cornerLeftInner, top, cornerRight, top, cornerRight, cornerTop, cornerRight, cornerTopInner, cornerRight, cornerBottom, cornerLeftInner, cornerBottom, cornerLeft, cornerBottom, left, cornerBottom, left, cornerTopInner};
    }

    @Override
    public List<MaskShape> createShapes(int width, int height) {
        return this.wrapShapes(new ClipShape(this.buildRoundRectPath()));
    }

    @Override
    public List<MaskShape> createHoleShapes(int width, int height) {
        return this.wrapShapes(new HoleShape(this.buildCornerBracketPath()));
    }

    @Override
    public int getLineWidth() {
        return 5;
    }

    @Override
    public int getStokeWidth() {
        return 3;
    }
}
