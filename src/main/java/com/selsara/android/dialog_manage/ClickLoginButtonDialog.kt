/*
 * Shows a confirmation dialog in the R.style.Dialog theme with a cancel button and a confirm
 * button. Cancel only dismisses it. Confirm dismisses it and then notifies the listener set
 * through setOnSureClickListener.
 */
package com.selsara.android.dialog_manage

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.TextView
import com.selsara.android.R

/**
 * 登录前未勾选协议时的提示弹窗，确认后继续登录
 */
class ClickLoginButtonDialog(context: Context) : Dialog(context, R.style.Dialog) {

    /**
     * Null until the listener is set. Setting it again replaces the earlier listener.
     */
    private var onSureClick: OnSureClick? = null

    fun setOnSureClickListener(onSureClick: OnSureClick) {
        this.onSureClick = onSureClick
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_click_login_button)
        findViewById<TextView>(R.id.tvCancel).setOnClickListener { dismiss() }
        findViewById<TextView>(R.id.tvSure).setOnClickListener {
            // The dialog is dismissed before the callback runs. With no listener set, confirm
            // simply closes the dialog.
            dismiss()
            onSureClick?.onSureClick()
        }
    }

    interface OnSureClick {
        fun onSureClick()
    }
}
