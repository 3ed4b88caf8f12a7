/*
 * TextView that shows tags ahead of its text. setContentAndTag builds a spannable string in which
 * each tag's characters are covered by a replacement span and followed by a space, with the
 * content last. The span sizes and draws the tag at three quarters of the line's text size, with
 * padding, as a filled rounded block with the tag text on top.
 */
package com.selsara.android.custom_view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ReplacementSpan
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * 标题前带标签的TextView：每个标签画成圆角小块，后接正文
 */
class TagTextView : AppCompatTextView {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

    fun setContentAndTag(content: String?, tags: List<String>) {
        val builder = SpannableStringBuilder()
        for (tag in tags) {
            val start = builder.length
            builder.append(tag)
            // EXCLUSIVE_EXCLUSIVE keeps the span from growing over the space appended next, so
            // only the tag's own characters are replaced.
            builder.setSpan(TagSpan(), start, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            builder.append(" ")
        }
        // A null content leaves just the tags, and an empty tag list gives the plain content.
        builder.append(content ?: "")
        text = builder
    }

    /**
     * Draws its text in a smaller size inside a light red rounded block.
     */
    private inner class TagSpan : ReplacementSpan() {
        /**
         * Read once, from the TextView's text size when the span is created; a later size change
         * does not reach existing spans.
         */
        private val padding = textSize / 3

        override fun getSize(paint: Paint, text: CharSequence, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int {
            // getSize must return the width that draw uses below, or text after the tag would
            // overlap it or leave a gap. Example: text size 40 gives a 30 tag paint and padding
            // 13.3, so the width is the measured text plus 26.6, truncated.
            val tagPaint = Paint(paint).apply { textSize = paint.textSize * 0.75f }
            return (tagPaint.measureText(text, start, end) + padding * 2).toInt()
        }

        override fun draw(canvas: Canvas, text: CharSequence, start: Int, end: Int, x: Float,
                          top: Int, y: Int, bottom: Int, paint: Paint) {
            val tagPaint = Paint(paint).apply { textSize = paint.textSize * 0.75f }
            val width = tagPaint.measureText(text, start, end) + padding * 2
            val fm = tagPaint.fontMetrics
            // The block is centred on the line's text, not on the whole line box.
            val centerY = y + (paint.fontMetrics.ascent + paint.fontMetrics.descent) / 2
            // The block is half the small font's ascent-to-descent span plus half the padding on
            // each side of centerY, so it is one padding taller than the tag text.
            val half = (fm.descent - fm.ascent) / 2 + padding / 2
            val rect = RectF(x, centerY - half, x + width, centerY + half)
            tagPaint.color = Color.parseColor("#FFEDED")
            canvas.drawRoundRect(rect, padding, padding, tagPaint)
            tagPaint.color = Color.parseColor("#DA0004")
            // The baseline is set so the small text's own ascent/descent midpoint lands on
            // centerY.
            canvas.drawText(text, start, end, x + padding, centerY - (fm.ascent + fm.descent) / 2, tagPaint)
        }
    }
}
