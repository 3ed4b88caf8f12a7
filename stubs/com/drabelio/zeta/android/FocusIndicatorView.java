// Stand-in for com.drabelio.zeta.android.FocusIndicatorView (Zeta verification SDK): the ring drawn where
// the user tapped to focus.
package com.drabelio.zeta.android;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

public class FocusIndicatorView extends View {
    private static final int SIZE_PX = 120;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public FocusIndicatorView(Context context) {
        super(context);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4);
        paint.setColor(Color.WHITE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(SIZE_PX, SIZE_PX);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawCircle(SIZE_PX / 2f, SIZE_PX / 2f, SIZE_PX / 2f - 4, paint);
    }

    /** Centres the ring on (x, y) of the parent. */
    public void moveTo(float x, float y) {
        setTranslationX(x - SIZE_PX / 2f);
        setTranslationY(y - SIZE_PX / 2f);
    }

    public void startFocus() {
        setVisibility(VISIBLE);
        setAlpha(1f);
    }

    public void finishFocus() {
        animate().alpha(0f).setDuration(300).start();
    }
}
