/*
 * Fetches the common-phrase list from the server and registers it with the Rong IM kit as its
 * quick-reply source.
 */
package com.selsara.android.message

import com.selsara.android.message.bean.CommonContentBean
import com.drake.net.Post
import io.rong.imkit.config.RongConfigCenter
import io.rong.imkit.feature.quickreply.IQuickReplyProvider
import io.rong.imlib.model.Conversation
import kotlinx.coroutines.CoroutineScope

internal suspend fun CoroutineScope.setContentListData() {
    // await() suspends until the list is parsed. If the request fails, the exception propagates
    // and quick reply is never enabled.
    val commonContent: ArrayList<CommonContentBean> =
        Post<ArrayList<CommonContentBean>>("/xf-api/house/api/imChatMsg/query", block = {
            json(
                "applicationType" to "C",
                "messageType" to "0"
            )
        }).await()
    RongConfigCenter.featureConfig()
        .enableQuickReply(object : IQuickReplyProvider {
            // The conversation type is ignored, so every conversation gets the same phrases in the
            // order the server returned them.
            override fun getPhraseList(type: Conversation.ConversationType?): MutableList<String> {
                val list = mutableListOf<String>()
                commonContent.forEach {
                    list.add(it.message)
                }
                return list
            }
        })
}
