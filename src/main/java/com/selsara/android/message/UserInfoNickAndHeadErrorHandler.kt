package com.selsara.android.message

import com.selsara.android.rong_im.bean.MyConversationListBean
import com.drake.net.scope.AndroidScope
import io.rong.imlib.model.MessageContent

/**
 * 请求信息失败或异常错误回调函数
 */
class UserInfoNickAndHeadErrorHandler(private val msgContent: MessageContent,
                                      private val unreadMessageCount: Int,
                                      private val receivedTime: Long,
                                      private val senderUserId: String,
                                      private val isTop: Boolean,
                                      private val direction: Int,
                                      private val load: Int,
                                      private val fragment: MessageNewFragment) : Function2<AndroidScope, Throwable, Unit> {
    override fun invoke(scope: AndroidScope, error: Throwable) {
        // 请求失败时用空字符串填充，最后添加实体类数据
        val myConversationList = MyConversationListBean(
                "",
                "",
                msgContent,
                unreadMessageCount,
                receivedTime,
                senderUserId,
                isTop,
                direction,
                "")
        if (load != fragment.loads) return
        fragment.list.add(myConversationList)
        // 当前页的会话全部加载完后，刷新 RecyclerView 适配器（每页10条）
        if (fragment.list.size - (fragment.pageNum - 1) * 10 == fragment.listConversations) fragment.setConversationAdapter()
    }
}
