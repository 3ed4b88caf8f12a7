/*
 * Performs one blocking POST whose body the caller's block fills, and converts the reply into a
 * non-null ZuLinCommitOrderBean. As in the other request helpers here, the caller's block runs
 * before the optional global interceptor. The expected type is recorded on the OkHttp request
 * last.
 */
package com.selsara.android.mine.ui

import com.selsara.android.order_pay.ZuLinCommitOrderBean
import com.drake.net.NetConfig
import com.drake.net.exception.ConvertException
import com.drake.net.exception.NetException
import com.drake.net.request.BodyRequest
import com.drake.net.request.Method
import com.drake.net.request.converter
import com.drake.net.request.setKType
import java.util.concurrent.CancellationException
import kotlin.reflect.jvm.javaType
import kotlin.reflect.typeOf
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive

private suspend fun CoroutineScope.postCommitOrderPay(
    path: String,
    tag: Any?,
    block: (BodyRequest.() -> Unit)?
): ZuLinCommitOrderBean {
    coroutineContext.ensureActive()
    val request = BodyRequest()				// 构建请求
    request.path = path
    request.method = Method.POST
    request.group = coroutineContext[CoroutineExceptionHandler]
    request.tag(tag)
    if (block != null) block.invoke(request)
    NetConfig.requestInterceptor?.interceptor(request) // 添加RequestInterceptor拦截器
    // Stores the expected type on the request builder, so buildRequest() must come after this for
    // the built request to carry it.
    request.okHttpRequest.setKType(typeOf<ZuLinCommitOrderBean>())
    val okHttpRequest = request.buildRequest()
    val response = request.okHttpClient.newCall(okHttpRequest).execute()
    // If the converter returns null, the non-null cast throws inside this try, and the error is
    // rethrown as a ConvertException carrying the response.
    return try {
        @Suppress("UNCHECKED_CAST")
		response.request.converter().onConvert<ZuLinCommitOrderBean>(
            typeOf<ZuLinCommitOrderBean>().javaType,
            response
        ) as ZuLinCommitOrderBean
    } catch (e: CancellationException) {
        throw e
    } catch (e: NetException) {
        throw e
    } catch (e: Throwable) {
        throw ConvertException(
            response,
            "An unexpected error occurred in the converter",
            e
        )
    }
}
