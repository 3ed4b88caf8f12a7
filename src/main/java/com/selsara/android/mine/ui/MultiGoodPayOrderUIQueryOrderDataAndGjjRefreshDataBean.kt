/*
 * Returns a request block that adds the UI's order id, coupon id and use type as query parameters.
 */
package com.selsara.android.mine.ui

import com.drake.net.request.UrlRequest

internal fun MultiGoodPayOrderUI.queryOrderDataAndGjjRefreshDataBean(): UrlRequest.() -> Unit {
    return {
        addQuery("orderIds", orderId)
        addQuery("userCouponId", userCouponId)
        addQuery("useOrderType", useOrderType)
    }
}
