/*
 * Phone-number EditText that reformats its text after every change. It keeps only the digits,
 * rebuilds the string with a space before the fourth and eighth digits, and writes it back only
 * when the result differs.
 */
package com.selsara.android.custom_view

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

/**
 * 手机号输入框：按 3-4-4 自动加空格，如 "138 1234 5678"
 */
class ZpPhoneEditText : AppCompatEditText {
    constructor(context: Context) : super(context) { init() }
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) { init() }
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) { init() }

    private fun init() {
        inputType = InputType.TYPE_CLASS_PHONE
        // 11 digits plus the two spaces.
        filters = arrayOf(InputFilter.LengthFilter(13))
        addTextChangedListener(object : TextWatcher {
            private var formatting = false

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable) {
                if (formatting) return
                // Digits come from the whole text, so a typed or pasted space, dash or other
                // symbol is dropped.
                val digits = s.filter { it.isDigit() }
                val formatted = StringBuilder()
                for (i in digits.indices) {
                    // Example: digits 13812345678 become 138 1234 5678, and four digits become 138
                    // 1.
                    if (i == 3 || i == 7) formatted.append(' ')
                    formatted.append(digits[i])
                }
                // The comparison skips the replace when the text is already in shape.
                if (formatted.toString() != s.toString()) {
                    // The guard stops the replace below from formatting again.
                    formatting = true
                    s.replace(0, s.length, formatted)
                    formatting = false
                }
            }
        })
    }

    /**
     * 去掉空格后的手机号
     */
    fun getPhoneText(): String {
        // Only spaces are removed, as they are the separator this view inserts.
        return text.toString().replace(" ", "")
    }
}
