package com.selsara.android.order_pay

import com.drake.net.Post
import com.drake.net.request.BodyRequest
import kotlinx.coroutines.CoroutineScope

/**
 * 获得订单信息数据请求
 */
suspend fun CoroutineScope.getOrderInfoDataPost(
    url: String,
    tag: Any?,
    block: (BodyRequest.() -> Unit)?
) = Post<OrderBean>(url, tag, block = block)
