/*
 * RelativeLayout wrapper that finds a ViewPager2 among its descendants after inflation and decides
 * whether outer scrolling parents may intercept touches. On down it blocks all ancestors. Once a
 * move passes the touch slop, a horizontal drag keeps them blocked unless the pager is at the
 * first page moving right or the last page moving left; a vertical drag releases them. Up or
 * cancel also releases them. Without a pager, or when its user input is off, the events get no
 * such handling.
 */
package com.selsara.android.custom_view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.viewpager2.widget.ViewPager2
import kotlin.math.abs

/**
 * 包裹ViewPager2的容器：横向滑动交给内部ViewPager2，到首/末页或纵向滑动时交还父布局
 */
class ViewPager2Container : RelativeLayout {
    private var viewPager2: ViewPager2? = null
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var startX = 0f
    private var startY = 0f

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Searched only here, after inflation, so a pager added in code later is not found.
        viewPager2 = findViewPager2(this)
    }

    /**
     * The first ViewPager2 among the descendants, depth first.
     */
    private fun findViewPager2(group: ViewGroup): ViewPager2? {
        for (i in 0 until group.childCount) {
            val child = group.getChildAt(i)
            if (child is ViewPager2) return child
            // A match deep inside an earlier child wins over a later sibling.
            if (child is ViewGroup) findViewPager2(child)?.let { return it }
        }
        return null
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        val pager = viewPager2
        if (pager == null || !pager.isUserInputEnabled) return super.onInterceptTouchEvent(ev)
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                startX = ev.x
                startY = ev.y
                parent.requestDisallowInterceptTouchEvent(true)
            }
            MotionEvent.ACTION_MOVE -> {
                val dx = ev.x - startX
                val dy = ev.y - startY
                if (abs(dx) > touchSlop || abs(dy) > touchSlop) {
                    if (abs(dx) > abs(dy)) {
                        // Past the first or last page the parent may take the swipe.
                        val count = pager.adapter?.itemCount ?: 0
                        // Example: 3 pages while on page 2, a drag with dx -20 is at the end, so
                        // the parent may take it; on page 1 the pager keeps it.
                        val atEdge = (dx > 0 && pager.currentItem == 0) ||
                                (dx < 0 && pager.currentItem >= count - 1)
                        parent.requestDisallowInterceptTouchEvent(!atEdge)
                    } else {
                        parent.requestDisallowInterceptTouchEvent(false)
                    }
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> parent.requestDisallowInterceptTouchEvent(false)
        }
        return super.onInterceptTouchEvent(ev)
    }
}
