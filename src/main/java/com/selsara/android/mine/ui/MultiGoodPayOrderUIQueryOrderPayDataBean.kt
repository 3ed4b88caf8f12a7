package com.selsara.android.mine.ui

import com.drake.net.request.UrlRequest

/**
 * Returns a request block that adds order, coupon and type query parameters.
 */
internal fun MultiGoodPayOrderUI.queryOrderPayDataBean(): UrlRequest.() -> Unit {
    return {
        addQuery("orderIds", orderId)
        addQuery("userCouponId", userCouponId)
        addQuery("useOrderType", useOrderType)
        // A null or false canGjjzf leaves fromPayhub out.
        if (canGjjzf == true) {
            addQuery("fromPayhub", "1")
        }
    }
}
