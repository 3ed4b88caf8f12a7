/*
 * Holds one shop order's details as plain values, with its line items in a list.
 */
package com.selsara.android.home.bean

/**
 * Every price, status and id is a String, so parse before any arithmetic; orderLineVo is a mutable
 * ArrayList.
 */
data class ShopOrderBean(
    val address: String,
    val createTime: String,
    val memberId: String,
    val orderAppraiseStatus: String,
    val orderBoxPrice: String,
    val orderCode: String,
    val orderDiscountPrice: String,
    val orderFinalPrice: String,
    val orderId: String,
    val orderLineVo: ArrayList<OrderLineVo>,
    val orderPostPrice: String,
    val orderStatus: String,
    val orderTotalPrice: String,
    val payType: String,
    val phone: String,
    val receiverName: String,
    val receiverTel: String,
    val remark: String,
    val orderFinalAmount: String
)
