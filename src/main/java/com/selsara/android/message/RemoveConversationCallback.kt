package com.selsara.android.message

import io.rong.imlib.RongIMClient
import top.limuyang2.ldialog.base.BaseLDialog

/**
 * 移除会话回调方法
 */
class RemoveConversationCallback(private val fragment: MessageNewFragment,
                                 private val position: Int,
                                 private val picker: BaseLDialog<*>) : RongIMClient.ResultCallback<Boolean>() {

    override fun onSuccess(flag: Boolean) {
        fragment.listTargetId.removeAt(position)
        fragment.list.removeAt(position)
        fragment.adapter!!.notifyItemRemoved(position)
        picker.dismiss()
    }

    override fun onError(code: RongIMClient.ErrorCode) {}
}
