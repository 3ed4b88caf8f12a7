/*
 * Hides the soft keyboard for an activity, using the focused view's window token, or the decor
 * view's when nothing has focus.
 */
package com.selsara.android.util

import android.app.Activity
import android.content.Context
import android.view.inputmethod.InputMethodManager

/**
 * 隐藏软键盘
 */
object SoftKeyboardUtil {
    fun hideSoftKeyboard(activity: Activity) {
        val view = activity.currentFocus ?: activity.window.decorView
        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }
}
