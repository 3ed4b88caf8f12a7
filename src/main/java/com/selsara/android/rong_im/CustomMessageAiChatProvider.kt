/*
 * Message item provider that shows MyCustomAiChatContent messages as a question-and-answer card in
 * the conversation view. isMessageViewType claims messages of that content class, and
 * onCreateMessageContentViewHolder inflates the AI chat layout. bindMessageContentViewHolder fills
 * the question line with the sender's name and the answer line with a fixed AI assistant prefix.
 * The summary shown in the conversation list is a fixed chat-record label, and item clicks return
 * false.
 */
package com.selsara.android.rong_im

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import com.selsara.android.R
import com.selsara.android.rong_im.bean.MyCustomAiChatContent
import io.rong.imkit.conversation.messgelist.provider.BaseMessageItemProvider
import io.rong.imkit.model.UiMessage
import io.rong.imkit.widget.adapter.IViewProviderListener
import io.rong.imkit.widget.adapter.ViewHolder
import io.rong.imlib.model.MessageContent

class CustomMessageAiChatProvider : BaseMessageItemProvider<MyCustomAiChatContent>() {

    init {
        // Read-state display is turned on in the base class config once, when the provider is
        // created.
        mConfig.showReadState = true
    }

    override fun onCreateMessageContentViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.conversation_custom_item_ai_chat, parent, false)
        return ViewHolder(parent.context, view)
    }

    override fun bindMessageContentViewHolder(holder: ViewHolder, parentHolder: ViewHolder, customMsgBean: MyCustomAiChatContent, uiMessage: UiMessage, position: Int, list: List<UiMessage?>, listener: IViewProviderListener<UiMessage?>) {
        // holder,getView可以获取单个UI对象,从而可以进行UI操作
        val userName = uiMessage.userInfo.name
        val tvProblemText = holder.getView<TextView>(R.id.tvProblemText)
        val tvAnswerText = holder.getView<TextView>(R.id.tvAnswerText)
        // The name comes from uiMessage.userInfo, so the question line carries whoever sent the
        // message, followed by a full-width colon.
        tvProblemText.text = "${userName}：${customMsgBean.problemText}"
        tvAnswerText.text = "AI助手：${customMsgBean.answerText}"
    }

    override fun isMessageViewType(messageContent: MessageContent): Boolean {
        return if (messageContent is MyCustomAiChatContent) {
            true
        } else {
            false
        }
    }

    override fun getSummarySpannable(context: Context, customMsgBean: MyCustomAiChatContent): Spannable {
        //显示在会话列表以及通知栏的内容
        return SpannableString("[聊天记录]")
    }

    override fun onItemClick(holder: ViewHolder, customMsgBean: MyCustomAiChatContent, uiMessage: UiMessage, i: Int, list: List<UiMessage?>, iViewProviderListener: IViewProviderListener<UiMessage?>): Boolean {
        //点击事件监听
        return false
    }
}
