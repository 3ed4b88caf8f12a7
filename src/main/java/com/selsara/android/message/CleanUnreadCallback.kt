package com.selsara.android.message

import io.rong.imlib.RongIMClient

class CleanUnreadCallback(val fragment: MessageNewFragment) :
    RongIMClient.ResultCallback<Boolean>() {
    override fun onSuccess(t: Boolean?) {
        // Start again from the first page with no time cursor, then reload the conversation list.
        fragment.pageNum = 1
        fragment.timeStamp = 0L
        fragment.getConversationListData()
    }

    override fun onError(e: RongIMClient.ErrorCode?) {

    }
}
