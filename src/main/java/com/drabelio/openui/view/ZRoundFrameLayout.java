/*
 * Clips every child to a rounded rectangle inside the padding. The corner radius is half of the
 * padded width, so a square layout shows its children as a circle. The clip path is rebuilt in
 * onSizeChanged and applied in drawChild before each child draws.
 */
package com.drabelio.openui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class ZRoundFrameLayout extends FrameLayout {

    // 限定View的显示区域
    private Path clipPath;

    public ZRoundFrameLayout(Context context) {
        super(context);
        initPath();
    }

    public ZRoundFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPath();
    }

    public ZRoundFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPath();
    }

    private void initPath() {
        clipPath = new Path();
    }

    @Override
    public boolean drawChild(Canvas canvas, View child, long drawingTime) {
        // The path in use is whichever one the last onSizeChanged built.
        canvas.clipPath(clipPath);
        return super.drawChild(canvas, child, drawingTime);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        RectF rect = new RectF();
        final int left = getPaddingLeft();
        final int top = getPaddingTop();
        final int right = w - getPaddingRight();
        final int bottom = h - getPaddingBottom();
        rect.left = left;
        rect.top = top;
        rect.right = right;
        rect.bottom = bottom;
        // For example, w = h = 200 with no padding gives a radius of 100, which is a full circle.
        float leftRadius = (rect.right - rect.left)/2;
        clipPath.reset();
        clipPath.addRoundRect(rect, leftRadius, leftRadius, Path.Direction.CW);
    }

}
