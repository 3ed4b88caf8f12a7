/*
 * Starts a GET in the coroutine scope typed as nullable MultiGoodOrderBean; an optional block
 * configures the request's parameters.
 */
package com.selsara.android.order_pay

import com.selsara.android.mine.bean.MultiGoodOrderBean
import com.drake.net.Get
import com.drake.net.request.UrlRequest
import kotlinx.coroutines.CoroutineScope

suspend fun CoroutineScope.getOrderInfoZuFangGet(
    url: String,
    tag: Any?,
    block: (UrlRequest.() -> Unit)?
) = Get<MultiGoodOrderBean?>(url, tag, block = block)
