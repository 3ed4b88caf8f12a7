package com.selsara.android.message

import io.rong.imlib.IRongCoreCallback
import io.rong.imlib.IRongCoreEnum
import top.limuyang2.ldialog.base.BaseLDialog

/**
 * 会话操作成功后重新加载会话列表并关闭弹窗
 */
class ConversationClearCallback(private val fragment: MessageNewFragment,
                                private val picker: BaseLDialog<*>) : IRongCoreCallback.ResultCallback<Boolean>() {
    override fun onSuccess(success: Boolean?) {
        // 从第一页重新加载
        fragment.pageNum = 1
        fragment.timeStamp = 0
        fragment.getConversationListData()
        picker.dismiss()
    }

    override fun onError(code: IRongCoreEnum.CoreErrorCode) {}
}
