/*
 * Groups an order's number, status and nature type with its nested invoice, order, organization,
 * payment and room details.
 */
package com.selsara.android.order_pay

data class ZuFangOrderInfoBean(
    val invoicedInfo: InvoicedInfo,
    val natureType: String,
    val orderInfo: OrderInfo,
    val orderNo: String,
    val orderStatus: String,
    val orgInfo: OrgInfo,
    val payInfo: PayInfo,
    val roomInfo: RoomInfo
)
