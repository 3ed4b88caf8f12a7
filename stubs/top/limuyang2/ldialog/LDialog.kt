// Stand-in for top.limuyang2.ldialog.LDialog (LDialog library): the plain dialog, made by init(fragmentManager).
package top.limuyang2.ldialog

import androidx.fragment.app.FragmentManager
import top.limuyang2.ldialog.base.BaseLDialog

class LDialog : BaseLDialog<LDialog>() {
    companion object {
        @JvmStatic
        fun init(fragmentManager: FragmentManager): LDialog = LDialog().apply { fragmentManagerForShow = fragmentManager }
    }
}
