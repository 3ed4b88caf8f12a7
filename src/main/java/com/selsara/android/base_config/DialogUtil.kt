package com.selsara.android.base_config

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.widget.TextView
import com.selsara.android.R

/**
 * 加载框
 */
object DialogUtil {
    /**
     * Builds the loading dialog and shows it at once; the caller only dismisses it. Back and
     * outside taps do not close it.
     */
    fun createLoadingDialog(context: Context, msg: String): Dialog? {
        // With a null parent, the layout root's own layout_ attributes are not applied.
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_loading, null)
        view.findViewById<TextView>(R.id.loading_text).text = msg
        val loadingDialog = Dialog(context, R.style.Dialog)
        loadingDialog.setCancelable(false)
        loadingDialog.setCanceledOnTouchOutside(false)
        loadingDialog.setContentView(view)
        // show() needs a window token, so context should be a live Activity. The result is never
        // null despite the nullable type.
        loadingDialog.show()
        return loadingDialog
    }
}
