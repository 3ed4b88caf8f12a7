/*
 * ImageView that clips its drawing to a rounded rectangle. The four corner radii are read once
 * from XML attributes into an x/y array. onDraw rebuilds the path for the current size on every
 * draw and clips the canvas before super draws, so the image is cut at the corners.
 */
package com.selsara.android.custom_view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.selsara.android.R

/**
 * 圆角ImageView：radius统一设置四角，leftTop/rightTop/rightBottom/leftBottom单独覆盖；
 * 未设置radius时roundWidth/roundHeight作为四角的横向/纵向半径
 */
class RoundImageView : AppCompatImageView {
    private val radii = FloatArray(8)
    private val path = Path()
    private val rect = RectF()

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        val a = context.obtainStyledAttributes(attrs, R.styleable.RoundImageView)
        val radius = a.getDimension(R.styleable.RoundImageView_radius, 0f)
        // Both fall back to radius, so they differ from it only when set explicitly.
        val roundWidth = a.getDimension(R.styleable.RoundImageView_roundWidth, radius)
        val roundHeight = a.getDimension(R.styleable.RoundImageView_roundHeight, radius)
        val corners = intArrayOf(
            R.styleable.RoundImageView_leftTopRadius,
            R.styleable.RoundImageView_rightTopRadius,
            R.styleable.RoundImageView_rightBottomRadius,
            R.styleable.RoundImageView_leftBottomRadius
        )
        // Path.addRoundRect takes x/y radius pairs clockwise from the top-left corner.
        for (i in corners.indices) {
            // A per-corner attribute wins and is used for both axes. Without it a corner takes
            // radius when radius is positive, otherwise roundWidth across and roundHeight down.
            // Example: radius 0, roundWidth 8, roundHeight 4 and leftTopRadius 10 give top-left
            // 10/10 and 8/4 at the other corners.
            radii[i * 2] = a.getDimension(corners[i], if (radius > 0) radius else roundWidth)
            radii[i * 2 + 1] = a.getDimension(corners[i], if (radius > 0) radius else roundHeight)
        }
        a.recycle()
    }

    override fun onDraw(canvas: Canvas) {
        rect.set(0f, 0f, width.toFloat(), height.toFloat())
        path.reset()
        path.addRoundRect(rect, radii, Path.Direction.CW)
        val save = canvas.save()
        canvas.clipPath(path)
        // Restoring to the saved count ends the clip, so drawing after this view's content is not
        // cut.
        super.onDraw(canvas)
        canvas.restoreToCount(save)
    }
}
