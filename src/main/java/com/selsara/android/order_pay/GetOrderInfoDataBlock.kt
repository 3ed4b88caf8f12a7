/*
 * Puts the order ID captured at construction into a request's JSON body.
 */
package com.selsara.android.order_pay

import com.drake.net.request.BodyRequest

class GetOrderInfoDataBlock(private val orderId: String?) : (BodyRequest) -> Unit {
    override fun invoke(request: BodyRequest) {
        request.json("orderId" to orderId)
    }
}
