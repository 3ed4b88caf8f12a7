// Stand-in for the LDialog library's ViewHolder.setOnClickListener extension.
package top.limuyang2.ldialog.base

import android.view.View

fun ViewHolder.setOnClickListener(viewId: Int, listener: (View) -> Unit) {
    getView<View>(viewId).setOnClickListener(listener)
}
