/*
 * Fills a request's JSON body from the cashier desk's fields, read when invoked, under orderId,
 * targetSys and txnType keys.
 */
package com.selsara.android.order_pay

import com.drake.net.request.BodyRequest

class CommitOrderPayDataBlock(private val ui: CashierDeskUI) : (BodyRequest) -> Unit {
    override fun invoke(request: BodyRequest) {
        request.json(
            "orderId" to ui.orderId,
            "targetSys" to ui.targetSys,
            "txnType" to "APP_PAY"
        )
    }
}
