/*
 * Mask view that frames a rounded rectangle split at three quarters of its height. The full
 * outline is the clip shape, an inner layer shades the band below the split, and the outline plus
 * the split line form the hole shape. updatePoints lays out L-shaped corner markers.
 */
package com.drabelio.zeta.android;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;

import androidx.core.content.ContextCompat;

import com.drabelio.zeta.ResourceIds;

import java.util.List;

public class RoundRectMaskView extends BaseMaskView {
    /**
     * Eight values, an x and a y radius for each of the four corners, as Path.addRoundRect
     * expects.
     */
    public static final float[] CORNER_RADII = new float[]{7.0F, 7.0F, 7.0F, 7.0F, 7.0F, 7.0F, 7.0F, 7.0F};
    public static final float CORNER_RADIUS = 7.0F;

    public RoundRectMaskView(Context context, float maskWidthRatio, int width, int height) {
        super(context, maskWidthRatio, 0.7022472F, width, height);
    }

    public RoundRectMaskView(Context context, int width, int height) {
        super(context, 0.38F, 0.7022472F, width, height);
    }

    private Path buildSplitPath() {
        Path path = new Path();
        // A top of 200 and a height of 400 put the split at 500.
        float splitY = this.frameRect.top + this.frameRect.height() * 0.75F;
        path.moveTo(this.frameRect.left, splitY);
        path.lineTo(this.frameRect.right, splitY);
        path.addRoundRect(this.frameRect, CORNER_RADII, Path.Direction.CCW);
        return path;
    }

    private Path buildRoundRectPath() {
        Path path = new Path();
        path.addRoundRect(this.frameRect, CORNER_RADII, Path.Direction.CCW);
        return path;
    }

    private Path buildLowerRectPath() {
        // Works on a copy, so moving its top leaves frameRect unchanged. All four corners of the
        // lower band are rounded, including the two on the split line.
        RectF lowerRect = new RectF(this.frameRect);
        float splitY = this.frameRect.top + this.frameRect.height() * 0.75F;
        lowerRect.top = splitY;
        Path path = new Path();
        path.addRoundRect(lowerRect, CORNER_RADII, Path.Direction.CCW);
        return path;
    }

    @Override
    public void updatePoints(int lineLength, int width, int height) {
        // The path builders read frameRect without this check, so it must already be set when
        // createShapes or createHoleShapes runs.
        if (this.frameRect == null) {
            this.frameRect = this.computeRect(width, height);
        }

        float left = this.frameRect.left;
        float top = this.frameRect.top;
        float cornerLeft = left + (float) lineLength;
        float cornerTop = top + (float) lineLength;
        float cornerRight = this.frameRect.right;
        float cornerBottom = this.frameRect.bottom;
        float cornerLeftInner = cornerRight - (float) lineLength;
        float cornerTopInner = cornerBottom - (float) lineLength;
        // Twelve x,y pairs, three per corner clockwise from top-left, each an L with arms of
        // length lineLength.
        this.cornerPoints = new float[]{left, cornerTop, left, top, cornerLeft, top, cornerLeftInner, top, cornerRight, top, cornerRight, cornerTop, cornerRight, cornerTopInner, cornerRight, cornerBottom, cornerLeftInner, cornerBottom, cornerLeft, cornerBottom, left, cornerBottom, left, cornerTopInner};
    }

    @Override
    public List<MaskShape> createShapes(int width, int height) {
        return this.wrapShapes(new ClipShape(this.buildRoundRectPath()), new ClipShadeLayer(this.buildLowerRectPath()));
    }

    @Override
    public List<MaskShape> createHoleShapes(int width, int height) {
        return this.wrapShapes(new HoleShape(this.buildSplitPath()));
    }

    @Override
    public int getLineWidth() {
        return 5;
    }

    @Override
    public int getStokeWidth() {
        return 3;
    }

    public class ClipShadeLayer extends MaskShape {
        public ClipShadeLayer(Path path) {
            super(path);
        }

        @Override
        public void draw(Canvas canvas, Paint paint) {
            // save and restore keep the clip from carrying over into later drawing on the same
            // canvas. drawColor fills only the clipped lower band.
            canvas.save();
            canvas.clipPath(this.path, Region.Op.INTERSECT);
            // Looked up on every draw from the z_white_50 resource, using the outer view's
            // context.
            int shadeColor = ContextCompat.getColor(RoundRectMaskView.this.getContext(), ResourceIds.color.z_white_50);
            canvas.drawColor(shadeColor);
            canvas.restore();
        }
    }
}
