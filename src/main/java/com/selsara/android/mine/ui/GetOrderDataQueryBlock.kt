/*
 * Adds the UI state's order id, coupon id and use-order type as the orderIds, userCouponId and
 * useOrderType query parameters of a GET request.
 */
package com.selsara.android.mine.ui

import com.drake.net.request.UrlRequest

internal fun UrlRequest.multiGoodDetailPageBean(ui: MultiGoodPayOrderUI) = GetOrderDataQueryBlock(ui)(this)

private class GetOrderDataQueryBlock(
    private val ui: MultiGoodPayOrderUI
) : (UrlRequest) -> Unit {

    override fun invoke(request: UrlRequest) {
        request.addQuery("orderIds", ui.orderId)
        request.addQuery("userCouponId", ui.userCouponId)
        request.addQuery("useOrderType", ui.useOrderType)
    }

}
