package com.selsara.android.order_pay

/**
 * 支付通道
 */
data class PayChannelBean(
        val dictLabel: String,
        val dictValue: String,
        val dictSort: String,
        var select: Boolean,
        var cssClass: String,
        var remark: String
)
