/*
 * Adds the cashier desk's current order ID as the orderIds URL parameter.
 */
package com.selsara.android.order_pay

import com.drake.net.request.UrlRequest

/**
 * 租赁类订单
 */
class GetOrderInfoZuFangBlock(private val ui: CashierDeskUI) : (UrlRequest) -> Unit {
    override fun invoke(request: UrlRequest) {
        request.param("orderIds", ui.orderId)
    }
}
