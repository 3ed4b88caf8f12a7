/*
 * Writes the order ids, the UI's targetSys as way, the coupon id and the use-order type into a
 * JSON body, with scene fixed to APP_PAY.
 */
package com.selsara.android.mine.ui

import com.drake.net.request.BodyRequest

internal fun BodyRequest.commitOrderPayDataBean(ui: MultiGoodPayOrderUI) = CommitOrderPayBodyBlock(ui)(this)

private class CommitOrderPayBodyBlock(
    private val ui: MultiGoodPayOrderUI
) : (BodyRequest) -> Unit {

    override fun invoke(request: BodyRequest) {
        request.json(
            "orderIds" to ui.orderId,
            "way" to ui.targetSys,
            "scene" to "APP_PAY",
            "userCouponId" to ui.userCouponId,
            "useOrderType" to ui.useOrderType
        )
    }

}
