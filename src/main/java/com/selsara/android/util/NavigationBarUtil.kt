package com.selsara.android.util

import android.content.Context
import android.view.View

/**
 * 状态栏高度工具
 */
object NavigationBarUtil {
    /**
     * 设置占位View的高度为状态栏高度
     */
    fun setViewStatusHeight(view: View, context: Context) {
        // The view must already have layout params, as it does once inflated inside a parent.
        // Reassigning them is what requests a new layout.
        val params = view.layoutParams
        params.height = getStatusBarHeight(context)
        view.layoutParams = params
    }

    /**
     * Reads the platform's status_bar_height dimension; 0 when the system does not define it.
     */
    fun getStatusBarHeight(context: Context): Int {
        // getIdentifier returns 0 when the platform has no such dimension, and the next line turns
        // that into a height of 0.
        val resourceId = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (resourceId > 0) context.resources.getDimensionPixelSize(resourceId) else 0
    }
}
