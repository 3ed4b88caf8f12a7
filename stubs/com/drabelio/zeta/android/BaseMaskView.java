// Stand-in for com.drabelio.zeta.android.BaseMaskView (Zeta verification SDK): base of the document masks: a
// capture frame of the given width ratio and aspect, the view dimmed outside its clip shapes, hole shapes
// stroked in the frame colour, corner marks (three points per corner in cornerPoints) in the corner colour.
package com.drabelio.zeta.android;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;

import com.mpaas.android.verify.zeta.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class BaseMaskView extends DocMaskHolder {
    private static final int CORNER_LENGTH_DP = 20;

    public RectF frameRect;
    public float[] cornerPoints;
    private final float widthRatio;
    private final float heightRatio;
    private int bottomViewHeight;
    private int maskColor;
    private int frameColor;
    private int cornerColor;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BaseMaskView(Context context, float widthRatio, float heightRatio, int width, int height) {
        super(context);
        this.widthRatio = widthRatio;
        this.heightRatio = heightRatio;
        this.maskColor = context.getColor(R.color.zdoc_frame_bg_color);
        this.frameColor = context.getColor(R.color.zdoc_line_color);
        this.cornerColor = context.getColor(R.color.zdoc_line_cornor_color);
        this.frameRect = computeRect(width, height);
    }

    public abstract void updatePoints(int lineLength, int width, int height);

    public abstract List<MaskShape> createShapes(int width, int height);

    public abstract List<MaskShape> createHoleShapes(int width, int height);

    /** Corner mark width in dp. */
    public int getLineWidth() {
        return 5;
    }

    /** Frame outline width in dp. */
    public int getStokeWidth() {
        return 3;
    }

    /** The frame: widthRatio of the width, centred, heightRatio as tall as wide, centred above the bottom view. */
    public RectF computeRect(int width, int height) {
        float frameWidth = width * widthRatio;
        float frameHeight = frameWidth * heightRatio;
        float left = (width - frameWidth) / 2F;
        float top = Math.max(0F, (height - bottomViewHeight - frameHeight) / 2F);
        return new RectF(left, top, left + frameWidth, top + frameHeight);
    }

    public int getCornerStokeWidth() {
        return getStokeWidth();
    }

    public List<MaskShape> wrapShapes(MaskShape... shapes) {
        return new ArrayList<>(Arrays.asList(shapes));
    }

    @Override
    public RectF getCaptureRect() {
        if (frameRect == null) {
            frameRect = computeRect(getWidth(), getHeight());
        }
        return frameRect;
    }

    @Override
    public Rect getDocFrame() {
        Rect rect = new Rect();
        getCaptureRect().round(rect);
        return rect;
    }

    @Override
    public void setBottomViewHeight(int height) {
        this.bottomViewHeight = height;
    }

    @Override
    public void setFrameColor(int color) {
        this.frameColor = color;
        invalidate();
    }

    @Override
    public void setCornerColor(int color) {
        this.cornerColor = color;
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        float density = getResources().getDisplayMetrics().density;
        if (frameRect == null) {
            frameRect = computeRect(width, height);
        }
        updatePoints((int) (CORNER_LENGTH_DP * density), width, height);

        List<MaskShape> shapes = createShapes(width, height);
        if (shapes != null) {
            canvas.save();
            for (MaskShape shape : shapes) {
                if (shape instanceof ClipShape) {
                    canvas.clipPath(shape.path, Region.Op.DIFFERENCE);
                }
            }
            canvas.drawColor(maskColor);
            canvas.restore();
            paint.setStyle(Paint.Style.FILL);
            for (MaskShape shape : shapes) {
                shape.draw(canvas, paint);
            }
        }

        List<MaskShape> holes = createHoleShapes(width, height);
        if (holes != null) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(frameColor);
            paint.setStrokeWidth(getStokeWidth() * density);
            for (MaskShape hole : holes) {
                hole.draw(canvas, paint);
            }
        }

        if (cornerPoints != null && getLineWidth() > 0) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(cornerColor);
            paint.setStrokeWidth(getLineWidth() * density);
            Path corners = new Path();
            for (int i = 0; i + 5 < cornerPoints.length; i += 6) {
                corners.moveTo(cornerPoints[i], cornerPoints[i + 1]);
                corners.lineTo(cornerPoints[i + 2], cornerPoints[i + 3]);
                corners.lineTo(cornerPoints[i + 4], cornerPoints[i + 5]);
            }
            canvas.drawPath(corners, paint);
        }
    }
}
