// Stand-in for top.limuyang2.ldialog.base.ViewHandlerListener (LDialog library): binds the dialog's views.
package top.limuyang2.ldialog.base

abstract class ViewHandlerListener {
    abstract fun convertView(holder: ViewHolder, dialog: BaseLDialog<*>)
}
