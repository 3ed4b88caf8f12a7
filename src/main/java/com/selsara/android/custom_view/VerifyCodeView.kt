/*
 * Code entry made of a row of bordered boxes with a transparent, cursorless number EditText laid
 * over them at the same height. Every text change copies one character into each box, clearing the
 * boxes past the typed length. It then tells the listener either that the code is complete or that
 * it is not. The boxes are built once in the constructor from the length attribute, which defaults
 * to 6.
 */
package com.selsara.android.custom_view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.selsara.android.R

/**
 * 验证码输入框：msg_code_length 个格子显示数字，背后是一个透明输入框；输满后回调 inputComplete
 */
class VerifyCodeView : FrameLayout {
    private var codeLength = 6
    private val textViews = ArrayList<TextView>()
    private lateinit var editText: EditText
    private var listener: InputCompleteListener? = null

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        val a = context.obtainStyledAttributes(attrs, R.styleable.VerifyCodeView)
        // Must be read before initView, since both the box count and the input's length filter
        // come from it.
        codeLength = a.getInteger(R.styleable.VerifyCodeView_msg_code_length, 6)
        a.recycle()
        initView()
    }

    private fun initView() {
        val boxes = LinearLayout(context)
        boxes.orientation = LinearLayout.HORIZONTAL
        // 44 dp is both the box height and the height of the input laid over them.
        val boxSize = dp(44f)
        for (i in 0 until codeLength) {
            val tv = TextView(context)
            tv.gravity = Gravity.CENTER
            tv.setTextColor(Color.BLACK)
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22f)
            tv.background = GradientDrawable().apply {
                setStroke(dp(1f), Color.parseColor("#DDDDDD"))
                cornerRadius = dp(4f).toFloat()
            }
            // Equal weights spread the boxes over the width.
            val lp = LinearLayout.LayoutParams(0, boxSize, 1f)
            // Boxes after the first are set 8 dp apart, and the first has no leading margin, so
            // the row starts flush.
            lp.marginStart = if (i == 0) 0 else dp(8f)
            boxes.addView(tv, lp)
            textViews.add(tv)
        }
        addView(boxes, LayoutParams(LayoutParams.MATCH_PARENT, boxSize))

        // The real input sits over the boxes, invisible: it holds the typed code and the focus.
        editText = EditText(context)
        editText.setBackgroundColor(Color.TRANSPARENT)
        // Transparent text and background hide the typed digits, so only the boxes show them.
        editText.setTextColor(Color.TRANSPARENT)
        editText.isCursorVisible = false
        editText.inputType = InputType.TYPE_CLASS_NUMBER
        // The filter stops input at codeLength, so afterTextChanged never gets more characters
        // than there are boxes.
        editText.filters = arrayOf(InputFilter.LengthFilter(codeLength))
        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable) {
                for (i in textViews.indices) {
                    // Example with length 6 and text 123: boxes 0 to 2 show 1, 2 and 3, and boxes
                    // 3 to 5 are cleared.
                    textViews[i].text = if (i < s.length) s[i].toString() else ""
                }
                // Every edit below full length, including a deletion from a full code, reports
                // invalidContent, and reaching full length again reports inputComplete anew.
                if (s.length == codeLength) {
                    // listener stays null until setOnCompleteListener is called, so earlier edits
                    // notify no one.
                    listener?.inputComplete(s.toString())
                } else {
                    listener?.invalidContent()
                }
            }
        })
        // Added after the boxes, so it is drawn above them and gets the taps.
        addView(editText, LayoutParams(LayoutParams.MATCH_PARENT, boxSize))
    }

    fun setOnCompleteListener(listener: InputCompleteListener) {
        this.listener = listener
    }

    private fun dp(value: Float): Int {
        // The pixel value is truncated: 1 dp at density 2.75 gives 2 px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, resources.displayMetrics).toInt()
    }
}
