// Stands in for com.drake.net (Net, not on Maven Central): small replacement written over okhttp 4.
package com.drake.net.scope

import android.app.Dialog
import android.app.ProgressDialog
import androidx.fragment.app.FragmentActivity
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

/** Request scope that shows a loading dialog while its block runs; dismissing the dialog cancels the scope. */
class DialogCoroutineScope(
    private val activity: FragmentActivity,
    private val dialog: Dialog? = null,
    private val cancelable: Boolean = true,
    dispatcher: CoroutineDispatcher = Dispatchers.Main,
) : NetCoroutineScope(activity, dispatcher = dispatcher) {

    override fun launch(block: suspend CoroutineScope.() -> Unit): NetCoroutineScope {
        @Suppress("DEPRECATION")
        val shown = dialog ?: ProgressDialog(activity).apply { setMessage("加载中...") }
        shown.setCancelable(cancelable)
        shown.setOnDismissListener { cancel() }
        super.launch {
            if (!activity.isFinishing) shown.show()
            try {
                block()
            } finally {
                shown.setOnDismissListener(null)
                shown.dismiss()
            }
        }
        return this
    }
}
