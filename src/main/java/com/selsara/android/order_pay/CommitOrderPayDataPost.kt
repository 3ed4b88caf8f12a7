package com.selsara.android.order_pay

import com.drake.net.Post
import com.drake.net.request.BodyRequest
import kotlinx.coroutines.CoroutineScope

/**
 * 订单支付提交数据请求
 */
suspend fun CoroutineScope.commitOrderPayDataPost(
    url: String,
    tag: Any?,
    block: (BodyRequest.() -> Unit)?
) = Post<PayBean>(url, tag, block = block)
