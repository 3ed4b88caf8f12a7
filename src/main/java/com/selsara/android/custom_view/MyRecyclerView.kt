/*
 * RecyclerView that stops its parent from intercepting a gesture from the press until release or
 * cancel, so the list gets the touch stream first.
 */
package com.selsara.android.custom_view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView

class MyRecyclerView(
    context: Context, attributeSet: AttributeSet
) : RecyclerView(context, attributeSet) {
    var startX = 0
    private var startY = 0
    override fun onInterceptTouchEvent(e: MotionEvent?): Boolean {
        when (e!!.action) {
            MotionEvent.ACTION_DOWN -> {
                parent.requestDisallowInterceptTouchEvent(true)
            }
            MotionEvent.ACTION_UP,
            MotionEvent.ACTION_CANCEL
            -> parent.requestDisallowInterceptTouchEvent(false)
        }
        return super.onInterceptTouchEvent(e)
    }

    private fun onHorizontalActionMove(endX: Int, disX: Int, disY: Int) {
        /**
         * 移动x距离大于y距离时按方向决定是否交给父控件，y距离更大时交给父控件
         */
        if (disX > disY) {
            // For a mostly horizontal move, the parent may intercept when endX is past startX.
            // Otherwise the flag is true only when endX equals startX: with startX 100, endX 100
            // blocks the parent and endX 80 does not.
            if (endX - startX > 0) {
                //左边到头
                parent.requestDisallowInterceptTouchEvent(false)
            } else {
                parent.requestDisallowInterceptTouchEvent(endX - startX >= 0)
            }
        } else {
            if (disY > disX) {
                parent.requestDisallowInterceptTouchEvent(false)
            }
        }
    }
}
