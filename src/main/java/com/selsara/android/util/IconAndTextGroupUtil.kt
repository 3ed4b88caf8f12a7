/*
 * Replaces the last character of a text with the hot_icon image and shows the result in a
 * TextView.
 */
package com.selsara.android.util

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.style.DynamicDrawableSpan
import android.text.style.ImageSpan
import android.widget.TextView

import com.selsara.android.R

object IconAndTextGroupUtil {

    /**
     * 设置icon和文字
     */
    fun setTextView(context: Context, textView: TextView, charSequence: CharSequence) {
        val text = charSequence.toString() + ""
        val spannableString = SpannableString(text)
        val drawable = context.resources.getDrawable(R.mipmap.hot_icon)
        // ImageSpan draws the drawable within its bounds, so they are set to its intrinsic size.
        // The span covers only the last character, so empty text gives a start of -1, which
        // setSpan rejects.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight())
        val imageSpan = ImageSpan(drawable, DynamicDrawableSpan.ALIGN_BASELINE)
        spannableString.setSpan(
            imageSpan,
            text.length - 1,
            text.length,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        textView.setText(spannableString)
    }
}
