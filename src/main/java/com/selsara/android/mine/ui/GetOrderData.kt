/*
 * Runs one blocking GET and converts the response into a nullable MultiGoodOrderBean. The request
 * is set up in a fixed order: path, method, group and tag, then the caller's block, then the
 * global interceptor, then the expected type. Because of that order, the interceptor sees whatever
 * the block set.
 */
package com.selsara.android.mine.ui

import com.selsara.android.mine.bean.MultiGoodOrderBean
import com.drake.net.NetConfig
import com.drake.net.exception.ConvertException
import com.drake.net.exception.NetException
import com.drake.net.request.Method
import com.drake.net.request.UrlRequest
import com.drake.net.request.converter
import com.drake.net.request.setKType
import java.util.concurrent.CancellationException
import kotlin.reflect.jvm.javaType
import kotlin.reflect.typeOf
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive

private suspend fun CoroutineScope.getOrderData(
    path: String,
    tag: Any?,
    block: (UrlRequest.() -> Unit)?
): MultiGoodOrderBean? {
    // Throws CancellationException before any network work if the coroutine is already cancelled.
    coroutineContext.ensureActive()
    val request = UrlRequest()					// 构建请求Url
    request.path = path
    request.method = Method.GET
    request.group = coroutineContext[CoroutineExceptionHandler]
    request.tag(tag)
    if (block != null) block.invoke(request)
    // Skipped when no global interceptor is configured.
    NetConfig.requestInterceptor?.interceptor(request) // 添加RequestInterceptor拦截器
    request.okHttpRequest.setKType(typeOf<MultiGoodOrderBean?>())
    val okHttpRequest = request.buildRequest()
    // execute() blocks the current thread until the server answers.
    val response = request.okHttpClient.newCall(okHttpRequest).execute()
    return try {
        @Suppress("UNCHECKED_CAST")
		response.request.converter().onConvert(
            typeOf<MultiGoodOrderBean?>().javaType,
            response
        ) as MultiGoodOrderBean?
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
