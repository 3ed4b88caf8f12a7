/*
 * Updates the fragment's conversation row for a recalled message's targetId in place, or reloads
 * the list from its first page when no row matches.
 */
package com.selsara.android.message

import android.util.Log
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Message

class RecallMsgCallback(val message: Message,val fragment: MessageNewFragment) :
    RongIMClient.ResultCallback<Any>() {
    override fun onSuccess(result: Any?) {
        Log.i(
            "接口消息自己方撤回",
            "onSuccess: ${message.content}\n${message.targetId}"
        )
        var listTargetId = fragment.listTargetId
        var list = fragment.list
        if (listTargetId != null && listTargetId.size != 0) {
            if (list != null && list.size != 0) {
                // listTargetId is read as parallel to list, so index N in one names row N in the
                // other.
                var position = listTargetId.indexOf(message.targetId)
                if (position != -1) {
                    list[position].msgContent = message.content
                    list[position].time = message.sentTime
                    list[position].msgDirection = 1
                    fragment.adapter!!.notifyItemChanged(position)
                } else {
                    // Resetting pageNum and timeStamp makes getConversationListData restart paging
                    // from the beginning.
                    fragment.pageNum = 1
                    fragment.timeStamp = 0L
                    fragment.getConversationListData()
                }
            } else {
                fragment.pageNum = 1
                fragment.timeStamp = 0L
                fragment.getConversationListData()
            }
        } else {
            fragment.pageNum = 1
            fragment.timeStamp = 0L
            fragment.getConversationListData()
        }
    }

    /**
     * Failures are ignored, so the list keeps its current content.
     */
    override fun onError(errorCode: RongIMClient.ErrorCode) {

    }
}
