package com.selsara.android.order_pay

import com.drake.net.Post
import com.drake.net.request.BodyRequest
import kotlinx.coroutines.CoroutineScope

/**
 * 订单支付提交BEAN请求
 */
suspend fun CoroutineScope.commitOrderPayBeanPost(
    url: String,
    tag: Any?,
    block: (BodyRequest.() -> Unit)?
) = Post<ZuLinCommitOrderBean>(url, tag, block = block)
