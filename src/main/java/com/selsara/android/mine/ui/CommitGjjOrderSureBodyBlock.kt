/*
 * Writes the order type, coupon and order fields from the UI state into a request's JSON body,
 * plus a fixed remark.
 */
package com.selsara.android.mine.ui

import com.drake.net.request.BodyRequest

internal fun BodyRequest.commitGjjOrderSureBean(ui: MultiGoodPayOrderUI) = CommitGjjOrderSureBodyBlock(ui)(this)

private class CommitGjjOrderSureBodyBlock(
    private val ui: MultiGoodPayOrderUI,
) : (BodyRequest) -> Unit {

    override fun invoke(request: BodyRequest) {
        request.json(
            "payType" to ui.orderType,
            "useOrderType" to ui.useOrderType,
            "userCouponId" to ui.userCouponId,
            "ids" to ui.orderId,
            "remark" to "公积金订单"
        )
    }

}
