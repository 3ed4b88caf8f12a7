package com.selsara.android.order_pay

import com.drake.net.request.BodyRequest

/** Puts the order id of the cashier desk into the JSON body. */
internal class RealPayBodyParams(private val ui: CashierDeskUI) : (BodyRequest) -> Unit {
    override fun invoke(request: BodyRequest) {
        // Reads the order id when the request is built, not when this object is created.
        request.json("orderId" to ui.orderId)
    }
}
