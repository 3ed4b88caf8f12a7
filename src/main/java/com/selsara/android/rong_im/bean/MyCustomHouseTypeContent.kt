/*
 * A house-type card message whose eleven string fields are carried as one JSON object. encode
 * writes each field under its own name, and the ByteArray constructor reads them back, so a round
 * trip keeps every field.
 */
package com.selsara.android.rong_im.bean

import io.rong.imlib.MessageTag
import io.rong.imlib.model.MessageContent
import org.json.JSONObject

/**
 * 户型卡片消息，由 CustomMessageProviderForHouseType 展示
 */
@MessageTag(value = "GoodHouseType2", flag = MessageTag.ISCOUNTED)
class MyCustomHouseTypeContent() : MessageContent() {
    var title = ""
    var imgUrl = ""
    var houseDetail = ""
    /**
     * minPrice and maxPrice are kept as plain strings. Nothing here parses them or compares them.
     */
    var minPrice = ""
    var maxPrice = ""
    var houseRate = ""
    var sellNum = ""
    var sellStatus = ""
    var houseType = ""
    var houseId = ""
    var houseTypeId = ""

    constructor(data: ByteArray) : this() {
        // optString turns any missing key into an empty string. Bytes that are not a JSON object
        // make the JSONObject constructor throw JSONException.
        JSONObject(String(data)).run {
            title = optString("title"); imgUrl = optString("imgUrl"); houseDetail = optString("houseDetail")
            minPrice = optString("minPrice"); maxPrice = optString("maxPrice"); houseRate = optString("houseRate")
            sellNum = optString("sellNum"); sellStatus = optString("sellStatus"); houseType = optString("houseType")
            houseId = optString("houseId"); houseTypeId = optString("houseTypeId")
        }
    }

    override fun encode(): ByteArray = JSONObject(
        mapOf("title" to title, "imgUrl" to imgUrl, "houseDetail" to houseDetail, "minPrice" to minPrice,
            "maxPrice" to maxPrice, "houseRate" to houseRate, "sellNum" to sellNum, "sellStatus" to sellStatus,
            "houseType" to houseType, "houseId" to houseId, "houseTypeId" to houseTypeId)
    ).toString().toByteArray()
}
