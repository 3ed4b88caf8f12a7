/*
 * An AI-chat message whose question, answer and session id travel as one JSON object. encode
 * writes the three strings, and the ByteArray constructor reads them back under the same keys. Any
 * key missing from the payload becomes an empty string.
 */
package com.selsara.android.rong_im.bean

import io.rong.imlib.MessageTag
import io.rong.imlib.model.MessageContent
import org.json.JSONObject

/**
 * AI 助手聊天记录消息，由 CustomMessageAiChatProvider 展示
 */
@MessageTag(value = "AiChatHistoryType", flag = MessageTag.ISCOUNTED)
class MyCustomAiChatContent() : MessageContent() {
    var problemText = ""
    var answerText = ""
    var sessionId = ""

    constructor(data: ByteArray) : this() {
        JSONObject(String(data)).run {
            problemText = optString("problemText"); answerText = optString("answerText"); sessionId = optString("sessionId")
        }
    }

    override fun encode(): ByteArray = JSONObject(
        mapOf("problemText" to problemText, "answerText" to answerText, "sessionId" to sessionId)
    ).toString().toByteArray()
}
