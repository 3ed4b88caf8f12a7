package com.selsara.android.message

import io.rong.imlib.RongIMClient

/**
 * 清空未读消息回调，单独清空一个会话回调方法
 */
class ClearedUnreadStatusCallback(private val fragment: MessageNewFragment,
                                  private val targetId: String) :
        RongIMClient.ResultCallback<Int>() {

    override fun onSuccess(unreadMessageCount: Int) {
        val targetIds = fragment.listTargetId
        val list = fragment.list
        if (targetIds == null || targetIds.size == 0 || list == null || list.size == 0) return
        val position = targetIds.indexOf(targetId)
        if (position != -1) {
            // 只改变未读状态的值即可
            list[position].msgCount = unreadMessageCount
            fragment.adapter!!.notifyItemChanged(position)
        } else {
            // 会话不在当前列表中，从第一页重新加载
            fragment.pageNum = 1
            fragment.timeStamp = 0
            fragment.getConversationListData()
        }
    }

    override fun onError(code: RongIMClient.ErrorCode) {}
}
