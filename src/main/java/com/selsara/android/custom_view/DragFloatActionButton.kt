/*
 * Lets an ImageView be dragged inside its parent and, on release, slides it to the left or right
 * edge. onTouchEvent records the raw touch point and the parent's size on down, moves and clamps
 * the view on each move, and starts a 500 ms decelerating snap on up. isNotDrag decides whether an
 * event also goes to ImageView's own handling, such as clicks.
 */
package com.selsara.android.custom_view

import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import kotlin.math.sqrt

/**
 * 可拖拽FloatActionButton(自动吸附左右两侧)
 */
class DragFloatActionButton : ImageView {
    /**
     * Raw screen coordinates of the last handled event, so each move adds only the change since
     * that event.
     */
    private var lastX: Int = 0
    private var lastY: Int = 0
    private var parentHeight: Int = 0
    private var parentWidth: Int = 0

    private var isDrag: Boolean = false

    constructor(context: Context?) : super(context)
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context?, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val rawX = event.rawX.toInt()
        val rawY = event.rawY.toInt()
        val action = event.action and MotionEvent.ACTION_MASK
        when (action) {
            MotionEvent.ACTION_DOWN -> {
                isPressed = true
                isDrag = false
                parent.requestDisallowInterceptTouchEvent(true)

                lastX = rawX
                lastY = rawY
                if (parent != null) {
                    val parent: ViewGroup = parent as ViewGroup
                    parentHeight = parent.height
                    parentWidth = parent.width
                }
            }
            MotionEvent.ACTION_MOVE -> {
                // A move counts as dragging only once the parent has a size. Without one the view
                // still moves, but this move does not set isDrag.
                val canDrag = !(parentHeight <= 0 || parentWidth == 0)

                val dx = rawX - lastX//x偏移量
                val dy = rawY - lastY//y偏移量
                //判断移动是否发生
                val distance: Int = sqrt(((dx * dx + dy * dy).toDouble())).toInt()
                // Integer offsets give a distance of at least 1 for any real change, for example
                // dx 1 and dy 0 give 1. Only an unchanged point gives 0.
                if (distance == 0) {
                    // No movement: the drag state stays as it is.
                } else {
                    isDrag = isDrag || canDrag
                    var x: Float = x + dx
                    val y: Float = y + dy
                    //检测是否到达边缘 左上右下
                    x = (if (x < 0) 0F else if (x > parentWidth - width) (parentWidth - width).toFloat() else x)
                    val clampedY: Float = if (y < 0) 0F else if (y + height > parentHeight) (parentHeight - height).toFloat() else y
                    this.x = x
                    this.y = clampedY
                    lastX = rawX
                    lastY = rawY
                }
            }

            MotionEvent.ACTION_UP -> {
                if (!isNotDrag()) {
                    isPressed = false
                    // The side depends on the finger's screen x compared with half the parent
                    // width: with parentWidth 1080, rawX 600 snaps right and rawX 500 snaps left.
                    if (rawX >= parentWidth / 2) {
                        //靠右吸附 属性动画
                        animate().setInterpolator(DecelerateInterpolator())
                            .setDuration(500).xBy((parentWidth - width - x)).start()

                    } else {
                        //靠左吸附
                        val animator: ObjectAnimator = ObjectAnimator.ofFloat(
                            this, "x", x, 0f
                        )
                        animator.interpolator = DecelerateInterpolator()
                        animator.duration = 500
                        animator.start()
                    }
                }

            }
            else -> {
            }
        }
        var flag = true
        // Events that were not a drag, on a button resting exactly at an edge, go to ImageView's
        // handling so taps still work. All other events are consumed here.
        if (isNotDrag()) {
            flag = super.onTouchEvent(event)
        }
        return flag
    }

    /**
     * 判断是否不是拖动(未拖动且停靠在左右边缘)
     */
    private fun isNotDrag(): Boolean {
        return !isDrag && (x == 0f || x == (parentWidth - width).toFloat())
    }
}
