/*
 * Builds and shows short modal dialogs on whatever FragmentManager the caller passes, all through
 * the same LDialog builder chain: a layout resource, a rounded white background, a 0.8 width
 * scale, then a ViewHandlerListener whose convertView looks up views by id and wires their clicks.
 * Nothing is stored between calls. Each function creates a new dialog, shows it and returns at
 * once, and the user's choice reaches the caller later through the callbacks. Every button handler
 * dismisses the dialog before it runs any caller callback.
 */
package com.selsara.android.dialog_manage

import android.view.Gravity
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.selsara.android.R
import top.limuyang2.ldialog.LDialog
import top.limuyang2.ldialog.base.BaseLDialog
import top.limuyang2.ldialog.base.ViewHandlerListener
import top.limuyang2.ldialog.base.ViewHolder

object DialogManage {


    //定位通知
    fun noticeOnceLocationDialog(childFragmentManager: FragmentManager) {

        // Both notice dialogs have only one button and no callback, so the caller is never told
        // when they close.
        LDialog.init(childFragmentManager)
            .setLayoutRes(R.layout.dialog_once_notice)
            .setBackgroundDrawableRes(R.drawable.white_6_shape)
            .setWidthScale(0.8f)
            .setGravity(Gravity.CENTER)
            .setViewHandlerListener(object : ViewHandlerListener() {
                // The library calls convertView with the inflated layout, so dialog_once_notice
                // must contain a TextView with id tvCommit.
                override fun convertView(holder: ViewHolder, dialog: BaseLDialog<*>) {
                    val tvCommit = holder.getView<TextView>(R.id.tvCommit)

                    tvCommit.setOnClickListener {
                        dialog.dismiss()
                    }
                }
            })
                .show()
    }


    //定位隐私协议
    fun locationNoticeDialog(childFragmentManager: FragmentManager) {

        // This differs from noticeOnceLocationDialog only in its layout resource, so that layout
        // also needs a tvCommit view.
        LDialog.init(childFragmentManager)
            .setLayoutRes(R.layout.dialog_location_notice)
            .setBackgroundDrawableRes(R.drawable.white_6_shape)
            .setWidthScale(0.8f)
            .setGravity(Gravity.CENTER)
            .setViewHandlerListener(object : ViewHandlerListener() {
                override fun convertView(holder: ViewHolder, dialog: BaseLDialog<*>) {
                    val tvCommit = holder.getView<TextView>(R.id.tvCommit)

                    tvCommit.setOnClickListener {
                    dialog.dismiss()
                }
                }
            })
            .show()
    }

    /**
     * 删除Dialog
     */
    fun deleteDialog(supportFragmentManager: FragmentManager, title: String, contentBack: (Int) -> Unit) {
        // No gravity is set here, unlike in the two notice dialogs, so placement is left to the
        // library default.
        LDialog.init(supportFragmentManager)
            .setWidthScale(0.8f)
            .setLayoutRes(R.layout.dialog_delete)
            .setBackgroundDrawableRes(R.drawable.white_6_shape)
            .setViewHandlerListener(object : ViewHandlerListener() {
                override fun convertView(holder: ViewHolder, dialog: BaseLDialog<*>) {
                    val tvTitle: TextView = holder.getView(R.id.tvTitle)
                    val tvCancel: TextView = holder.getView(R.id.tvCancel)
                    val tvSure: TextView = holder.getView(R.id.tvSure)

                    tvTitle.text = title
                    // Cancelling only dismisses, so contentBack runs solely on confirmation and
                    // the caller hears nothing otherwise.
                    tvCancel.setOnClickListener {
                        dialog.dismiss()
                    }
                    tvSure.setOnClickListener {
                        dialog.dismiss()
                        // The argument is always 0, so the callback carries no information beyond
                        // the fact that the user confirmed.
                        contentBack.invoke(0)
                    }

                }
            })
            .show()
    }

    /**
     * 标题展示Dialog
     */
    fun titleShowDialog(
        supportFragmentManager: FragmentManager,
        title: String,
        content: String,
        contentBack: (Int) -> Unit
    ) {
        // The dialog_show layout must provide tvTitle, tvContent and tvSure, and the callback
        // again receives only 0.
        LDialog.init(supportFragmentManager)
            .setWidthScale(0.8f)
            .setLayoutRes(R.layout.dialog_show)
            .setBackgroundDrawableRes(R.drawable.white_6_shape)
            .setViewHandlerListener(object : ViewHandlerListener() {
                override fun convertView(holder: ViewHolder, dialog: BaseLDialog<*>) {
                    val tvTitle: TextView = holder.getView(R.id.tvTitle)
                    val tvContent: TextView = holder.getView(R.id.tvContent)
                    val tvSure: TextView = holder.getView(R.id.tvSure)

                    tvTitle.text = title
                    tvContent.text = content
                    tvSure.setOnClickListener {
                        dialog.dismiss()
                        contentBack.invoke(0)
                    }
                }
            })
            .show()
    }

    /**
     * 地图提示
     */
    fun mapNavigationDialog(supportFragmentManager: FragmentManager, mapName: String, onAgree: () -> Unit, onRefuse: () -> Unit) {
        // This reuses the dialog_delete layout and overwrites its title and button texts, so that
        // layout's ids are shared by four of these dialogs.
        LDialog.init(supportFragmentManager)
            .setWidthScale(0.8f)
            .setLayoutRes(R.layout.dialog_delete)
            .setBackgroundDrawableRes(R.drawable.white_6_shape)
            .setViewHandlerListener(object : ViewHandlerListener() {
                override fun convertView(holder: ViewHolder, dialog: BaseLDialog<*>) {
                    val tvTitle: TextView = holder.getView(R.id.tvTitle)
                    val tvCancel: TextView = holder.getView(R.id.tvCancel)
                    val tvSure: TextView = holder.getView(R.id.tvSure)

                    // The name is quoted inside the title, so mapName "X" gives the title 即将跳转'X'.
                    tvTitle.text = "即将跳转'$mapName'"
                    tvCancel.text = "拒绝"
                    tvSure.text = "同意"

                    // Unlike deleteDialog, both buttons report back, so the caller can act on a
                    // refusal as well as on agreement.
                    tvCancel.setOnClickListener {
                        dialog.dismiss()
                        onRefuse()
                    }

                    tvSure.setOnClickListener {
                        dialog.dismiss()
                        onAgree()
                    }
                }
            })
            .show()
    }

    /**
     * 微信提示
     */
    fun wechatJumpDialog(supportFragmentManager: FragmentManager, onAgree: () -> Unit, onRefuse: () -> Unit) {
        // This has the same structure as mapNavigationDialog, but the target shown in the title is
        // fixed rather than passed in.
        LDialog.init(supportFragmentManager)
            .setWidthScale(0.8f)
            .setLayoutRes(R.layout.dialog_delete)
            .setBackgroundDrawableRes(R.drawable.white_6_shape)
            .setViewHandlerListener(object : ViewHandlerListener() {
                override fun convertView(holder: ViewHolder, dialog: BaseLDialog<*>) {
                    val tvTitle: TextView = holder.getView(R.id.tvTitle)
                    val tvCancel: TextView = holder.getView(R.id.tvCancel)
                    val tvSure: TextView = holder.getView(R.id.tvSure)

                    tvTitle.text = "即将打开'微信'"
                    tvCancel.text = "拒绝"
                    tvSure.text = "同意"

                    tvCancel.setOnClickListener {
                        dialog.dismiss()
                        onRefuse()
                    }

                    tvSure.setOnClickListener {
                        dialog.dismiss()
                        onAgree()
                    }
                }
            })
            .show()
    }

    /**
     * 定位权限关闭提示
     */
    fun locationPermissionDeniedDialog(
        supportFragmentManager: FragmentManager,
        onGoSettings: () -> Unit,
        onCancel: () -> Unit
    ) {
        // It reuses the dialog_delete layout with texts for cancel and go-to-settings, and each
        // button runs its own callback after the dialog is dismissed.
        LDialog.init(supportFragmentManager)
            .setWidthScale(0.8f)
            .setLayoutRes(R.layout.dialog_delete)
            .setBackgroundDrawableRes(R.drawable.white_6_shape)
            .setViewHandlerListener(object : ViewHandlerListener() {
                override fun convertView(holder: ViewHolder, dialog: BaseLDialog<*>) {
                    val tvTitle: TextView = holder.getView(R.id.tvTitle)
                    val tvCancel: TextView = holder.getView(R.id.tvCancel)
                    val tvSure: TextView = holder.getView(R.id.tvSure)

                    tvTitle.text = "当前无法获取定位，请前往系统设置页面进行授权"
                    tvCancel.text = "取消"
                    tvSure.text = "去设置"

                    tvCancel.setOnClickListener {
                        dialog.dismiss()
                        onCancel()
                    }

                    tvSure.setOnClickListener {
                        dialog.dismiss()
                        onGoSettings()
                    }
                }
            })
            .show()
    }
}
