package com.selsara.android.util

import android.app.Activity
import android.graphics.Rect
import android.view.View
import android.widget.FrameLayout

/**
 * 全屏/透明状态栏页面弹出软键盘时 adjustResize 不生效的处理：按可见区域调整内容高度
 */
class AndroidBug5497Workaround private constructor(activity: Activity) {
    /**
     * The content FrameLayout must already have a child, which is why this is created after
     * setContentView.
     */
    private val childOfContent: View =
        (activity.findViewById<View>(android.R.id.content) as FrameLayout).getChildAt(0)
    private val frameLayoutParams = childOfContent.layoutParams as FrameLayout.LayoutParams
    private var usableHeightPrevious = 0

    init {
        // Runs on every layout pass; the height check below limits resizing to passes where the
        // visible bottom moved.
        childOfContent.viewTreeObserver.addOnGlobalLayoutListener { possiblyResizeChildOfContent() }
    }

    private fun possiblyResizeChildOfContent() {
        val rect = Rect()
        childOfContent.getWindowVisibleDisplayFrame(rect)
        // The content draws under the transparent status bar, so it may reach the visible bottom.
        val usableHeightNow = rect.bottom
        // Skipping unchanged heights keeps requestLayout from starting another layout pass
        // forever.
        if (usableHeightNow != usableHeightPrevious) {
            // The root view height stands for the full height with the keyboard hidden.
            val usableHeightSansKeyboard = childOfContent.rootView.height
            val heightDifference = usableHeightSansKeyboard - usableHeightNow
            // A difference above a quarter of the screen means the keyboard is showing.
            frameLayoutParams.height = if (heightDifference > usableHeightSansKeyboard / 4) {
                // For example, a root of 2400 and a visible bottom of 1500 give a difference of
                // 900, which is more than 600, so the height becomes 1500.
                usableHeightSansKeyboard - heightDifference
            } else {
                FrameLayout.LayoutParams.MATCH_PARENT
            }
            childOfContent.requestLayout()
            usableHeightPrevious = usableHeightNow
        }
    }

    companion object {
        /**
         * Call after setContentView.
         */
        fun assistActivity(activity: Activity) {
            // The instance is kept alive by the layout listener it registers.
            AndroidBug5497Workaround(activity)
        }
    }
}
