/*
 * Bottom-sheet dialog that shows a confirm/cancel layout, styled with CommentDialogTheme, and
 * reports a confirm tap to the caller through the click lambda.
 */
package com.selsara.android.message.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.selsara.android.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * The default empty lambda lets the dialog be built without a callback, in which case confirm
 * simply closes it.
 */
class MsgReadDialog(var click: (Int) -> Unit = {}) : BottomSheetDialogFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style is set in onCreate, before the dialog and its window are created, so the theme
        // is in place when they are built.
        setStyle(STYLE_NORMAL, R.style.CommentDialogTheme)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_msg_all_read, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val tvCommit = view.findViewById<TextView>(R.id.tvCommit)
        val tvCancel = view.findViewById<TextView>(R.id.tvCancel)

        // The callback runs before dismiss and always receives 0. Cancel only dismisses and never
        // calls click.
        tvCommit.setOnClickListener {
            // 处理提交逻辑
            // 调用传递进来的回调函数
            click(0)
            dismiss()
        }

        tvCancel.setOnClickListener {
            dismiss()
        }

    }
}
