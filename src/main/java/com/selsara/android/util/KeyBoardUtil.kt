package com.selsara.android.util

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

/**
 * 显示软键盘
 */
object KeyBoardUtil {
    /**
     * The view takes focus first, since the input method only opens for the focused view; for a
     * container that is the child that took the focus.
     */
    fun showSoftInput(context: Context, view: View) {
        view.requestFocus()
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // SHOW_IMPLICIT is a request the input method may decline; view is used when nothing
        // inside it took focus.
        imm.showSoftInput(view.findFocus() ?: view, InputMethodManager.SHOW_IMPLICIT)
    }
}
