/*
 * Spinner view that draws twelve rounded spokes around its centre, each with its own alpha based
 * on the current step. Drawing drives the animation: while the view is shown, each onDraw advances
 * the step and posts the next redraw 80 ms later.
 */
package com.selsara.android.custom_view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import kotlin.math.min

/**
 * iOS风格菊花加载View：12条辐条依次变亮，可见时持续转动
 */
class IOSLoadingView : View {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.GRAY
        strokeCap = Paint.Cap.ROUND
    }
    private var step = 0

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The spokes fit in the smaller side, so the spinner stays round in a non-square view. A
        // view with no size returns here, which also posts no next frame.
        val size = min(width, height).toFloat()
        if (size <= 0f) return
        val cx = width / 2f
        val cy = height / 2f
        paint.strokeWidth = size / 12f
        for (i in 0 until COUNT) {
            // The spoke at the current step is fully opaque and the ones behind it fade out.
            paint.alpha = 255 * (((i - step + COUNT) % COUNT) + 1) / COUNT
            canvas.save()
            canvas.rotate(360f / COUNT * i, cx, cy)
            // Each spoke runs from one stroke width inside the edge to a quarter of the size from
            // the centre, and the inset keeps the round cap inside the view. Example: size 48
            // gives stroke 4 and a line from radius 20 to radius 12.
            canvas.drawLine(cx, cy - size / 2f + paint.strokeWidth, cx, cy - size / 4f, paint)
            canvas.restore()
        }
        if (isShown) {
            // The step wraps after 11 back to 0. Once the view is hidden no frame is posted, so
            // the loop stops until onVisibilityChanged invalidates again.
            step = (step + 1) % COUNT
            postInvalidateDelayed(80)
        }
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        // Restarts the draw loop that stopped while the view was not shown.
        if (visibility == VISIBLE) invalidate()
    }

    private companion object {
        const val COUNT = 12
    }
}
