package com.selsara.android.message

import com.selsara.android.message.bean.ProjectIdBean
import com.selsara.android.rong_im.OtherUserHeadNickBean
import com.selsara.android.rong_im.bean.MyConversationListBean
import com.drake.net.Get
import com.drake.net.Post
import com.tencent.mmkv.MMKV
import io.rong.imlib.model.MessageContent
import kotlinx.coroutines.CoroutineScope

/**
 * 查询私信咨询项目名称和用户昵称头像，加入会话列表
 */
suspend fun CoroutineScope.loadUserInfoNickAndHead(fragment: MessageNewFragment,
                                                   msgContent: MessageContent,
                                                   unreadMessageCount: Int,
                                                   receivedTime: Long,
                                                   senderUserId: String,
                                                   isTop: Boolean,
                                                   direction: Int,
                                                   load: Int) {
    // 先查询项目名称，再查询用户昵称头像
    val projectIdBean = Post<ProjectIdBean?>("/xf-api/" + "house/api/imChatMsg/queryPropertyInformationList") {
        json("imId" to senderUserId,
                "userId" to MMKV.defaultMMKV()!!.decodeString("user_id"))
    }.await()
    val otherUserHeadNickBean = Get<OtherUserHeadNickBean?>("/" + "ums-api/v1/rongyun/userinfo") {
        param("user_id", senderUserId)
    }.await()
    // 最后添加实体类数据
    val myConversationList = MyConversationListBean(
            otherUserHeadNickBean?.user_name,
            otherUserHeadNickBean?.user_portrait,
            msgContent,
            unreadMessageCount,
            receivedTime,
            senderUserId,
            isTop,
            direction,
            projectIdBean?.projectName
    )
    if (load != fragment.loads) return
    fragment.list.add(myConversationList)
    // 当前页的会话全部加载完后，刷新 RecyclerView 适配器（每页10条）
    if (fragment.list.size - (fragment.pageNum - 1) * 10 == fragment.listConversations) fragment.setConversationAdapter()
}
