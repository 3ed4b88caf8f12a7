package com.selsara.android.order_pay

import com.drake.net.request.UrlRequest

/** Adds the order id of the cashier desk as the "orderIds" query parameter. */
internal class ZuOrderPayInfoParams(private val ui: CashierDeskUI) : (UrlRequest) -> Unit {
    override fun invoke(request: UrlRequest) {
        // Only one id is sent, even though the parameter name is plural.
        request.param("orderIds", ui.orderId)
    }
}
