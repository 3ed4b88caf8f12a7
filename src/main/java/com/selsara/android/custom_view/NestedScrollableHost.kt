/*
 * Wrapper for a scrollable child inside a ViewPager2 page that decides, per gesture, whether the
 * enclosing pager may intercept touches. On each intercepted event it finds the nearest ViewPager2
 * ancestor and reads its orientation. On down it blocks every ancestor from intercepting. Once a
 * move passes the touch slop, it either releases the gesture to the pager or keeps it for the
 * child, based on the drag axis and whether the child can still scroll that way. The interception
 * result itself is left to FrameLayout.
 */
package com.selsara.android.custom_view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.FrameLayout
import androidx.viewpager2.widget.ViewPager2
import kotlin.math.absoluteValue
import kotlin.math.sign

/**
 * 包裹在ViewPager2页面内的可滑动子View外层：子View还能朝手势方向滑动时，不让外层ViewPager2抢走手势
 */
class NestedScrollableHost : FrameLayout {
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var initialX = 0f
    private var initialY = 0f

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    /**
     * The nearest ViewPager2 above this host.
     */
    private val parentViewPager: ViewPager2?
        get() {
            // The walk is redone on each access, climbing from the direct parent until a
            // ViewPager2 or the top of the tree. With no pager the result is null, and the host
            // does nothing.
            var v: View? = parent as? View
            while (v != null && v !is ViewPager2) {
                v = v.parent as? View
            }
            return v as? ViewPager2
        }

    /**
     * Only the first child is consulted; any further children are ignored.
     */
    private val child: View? get() = if (childCount > 0) getChildAt(0) else null

    private fun canChildScroll(orientation: Int, delta: Float): Boolean {
        // A drag to the right gives a positive delta, which means scrolling back toward the start,
        // so the sign is flipped. Example: delta 30 asks canScrollHorizontally(-1).
        val direction = -delta.sign.toInt()
        return when (orientation) {
            ViewPager2.ORIENTATION_HORIZONTAL -> child?.canScrollHorizontally(direction) ?: false
            else -> child?.canScrollVertically(direction) ?: false
        }
    }

    override fun onInterceptTouchEvent(e: MotionEvent): Boolean {
        handleInterceptTouchEvent(e)
        return super.onInterceptTouchEvent(e)
    }

    private fun handleInterceptTouchEvent(e: MotionEvent) {
        val orientation = parentViewPager?.orientation ?: return
        // Nothing to arbitrate when the child cannot scroll along the pager's axis at all.
        if (!canChildScroll(orientation, -1f) && !canChildScroll(orientation, 1f)) return
        if (e.action == MotionEvent.ACTION_DOWN) {
            initialX = e.x
            initialY = e.y
            // requestDisallowInterceptTouchEvent passes up through all ancestors, so the pager
            // cannot take the gesture before its direction is known.
            parent.requestDisallowInterceptTouchEvent(true)
        } else if (e.action == MotionEvent.ACTION_MOVE) {
            val dx = e.x - initialX
            val dy = e.y - initialY
            val isVpHorizontal = orientation == ViewPager2.ORIENTATION_HORIZONTAL
            // A gesture across the pager's axis is left alone (scaled by half to favour the child).
            val scaledDx = dx.absoluteValue * if (isVpHorizontal) .5f else 1f
            val scaledDy = dy.absoluteValue * if (isVpHorizontal) 1f else .5f
            // Moves still inside the slop keep the block set on down. Example: horizontal pager
            // with slop 8, dx 20 and dy 10 give scaled values 10 and 10. Both are past the slop,
            // and since dy is not the larger, the drag counts as along the pager's axis.
            if (scaledDx > touchSlop || scaledDy > touchSlop) {
                if (isVpHorizontal == (scaledDy > scaledDx)) {
                    parent.requestDisallowInterceptTouchEvent(false)
                } else {
                    // Along the pager's axis: the child keeps the gesture while it can still scroll.
                    parent.requestDisallowInterceptTouchEvent(canChildScroll(orientation, if (isVpHorizontal) dx else dy))
                }
            }
        }
    }
}
