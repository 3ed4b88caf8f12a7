/*
 * Writes the cashier desk's current order ID and payment way into a request's JSON body, with a
 * fixed scene value.
 */
package com.selsara.android.order_pay

import com.drake.net.request.BodyRequest

class CommitOrderPayBeanBlock(private val ui: CashierDeskUI) : (BodyRequest) -> Unit {
    override fun invoke(request: BodyRequest) {
        request.json(
            "orderIds" to ui.orderId,
            "way" to ui.targetSys,
            "scene" to "APP_PAY"
        )
    }
}
