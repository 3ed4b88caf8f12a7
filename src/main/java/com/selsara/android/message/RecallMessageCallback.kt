package com.selsara.android.message

import android.util.Log
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.MessageContent

/**
 * 撤回消息回调方法
 */
class RecallMessageCallback(private val msgContent: MessageContent,
                            private val senderUserId: String,
                            private val receivedTime: Long,
                            private val fragment: MessageNewFragment) : RongIMClient.ResultCallback<Int>() {
    override fun onSuccess(unreadMessageCount: Int) {
        Log.i("接口接收撤回消息", "onReceived: $msgContent\n$senderUserId\n$receivedTime\n$unreadMessageCount")
        val targetIds = fragment.listTargetId
        val list = fragment.list
        // 会话列表还没有数据时，从第一页重新加载
        if (targetIds == null || targetIds.size == 0 || list == null || list.size == 0) {
            fragment.pageNum = 1
            fragment.timeStamp = 0
            fragment.getConversationListData()
            return
        }
        if (targetIds.indexOf(senderUserId) != -1) {
            // 会话已在列表中，直接更新对应条目
            val position = targetIds.indexOf(senderUserId)
            list[position].msgContent = msgContent
            list[position].time = receivedTime
            list[position].msgCount = unreadMessageCount
            list[position].msgDirection = 2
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
