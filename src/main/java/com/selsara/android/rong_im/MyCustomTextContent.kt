/*
 * A custom RongIM message whose nine string fields travel as one JSON object. encode writes each
 * field under its own name as UTF-8 bytes, and the ByteArray constructor reads them back under the
 * same names. The no-argument constructor leaves every field empty.
 */
package com.selsara.android.rong_im

import io.rong.imlib.MessageTag
import io.rong.imlib.model.MessageContent
import org.json.JSONObject

/**
 * 房源卡片消息（新房；type "2" 为租房），由 CustomMessageProvider 展示
 */
@MessageTag(value = "GoodHouseType", flag = MessageTag.ISCOUNTED)
class MyCustomTextContent() : MessageContent() {
    var title = ""
    var url = ""
    var address = ""
    var unitPrice = ""
    var path = ""
    var type = ""
    var tab = ""
    var jushi = ""
    var area = ""

    constructor(data: ByteArray) : this() {
        // optString gives an empty string for a missing key, so an older payload without a field
        // still decodes. Bytes that are not a JSON object make JSONObject throw.
        JSONObject(String(data)).run {
            title = optString("title"); url = optString("url"); address = optString("address")
            unitPrice = optString("unitPrice"); path = optString("path"); type = optString("type")
            tab = optString("tab"); jushi = optString("jushi"); area = optString("area")
        }
    }

    override fun encode(): ByteArray = JSONObject(
        mapOf("title" to title, "url" to url, "address" to address, "unitPrice" to unitPrice, "path" to path,
            "type" to type, "tab" to tab, "jushi" to jushi, "area" to area)
    ).toString().toByteArray()
}
