/*
 * A coupon message whose eight string fields travel as one JSON object. encode writes it, and the
 * ByteArray constructor reads it back. A missing key reads as an empty string, and bytes that are
 * not a JSON object make JSONObject throw.
 */
package com.selsara.android.rong_im.bean

import io.rong.imlib.MessageTag
import io.rong.imlib.model.MessageContent
import org.json.JSONObject

/**
 * 优惠券消息（couponTime 为 "开始,结束"，couponType "1" 为现金券），由 CustomMessageCouponProvider 展示
 */
@MessageTag(value = "MsgCoupon", flag = MessageTag.ISCOUNTED)
class MyCustomCouponContent() : MessageContent() {
    var title = ""
    var couponDescription = ""
    var couponTime = ""
    var couponType = ""
    var price = ""
    var discount = ""
    var couponId = ""
    var projectId = ""

    constructor(data: ByteArray) : this() {
        JSONObject(String(data)).run {
            title = optString("title"); couponDescription = optString("couponDescription")
            couponTime = optString("couponTime"); couponType = optString("couponType"); price = optString("price")
            discount = optString("discount"); couponId = optString("couponId"); projectId = optString("projectId")
        }
    }

    /**
     * The keys here match the names the constructor reads. Encoding and then decoding with the
     * ByteArray constructor therefore gives back equal values for all eight fields.
     */
    override fun encode(): ByteArray = JSONObject(
        mapOf("title" to title, "couponDescription" to couponDescription, "couponTime" to couponTime,
            "couponType" to couponType, "price" to price, "discount" to discount, "couponId" to couponId,
            "projectId" to projectId)
    ).toString().toByteArray()
}
