/*
 * Performs one blocking POST with a body built by the caller's block, and hands back the converted
 * response text as a String. Setup runs in this order: cancellation check, path and POST method,
 * group and tag, the caller's block, the optional interceptor, and then the expected String type.
 */
package com.selsara.android.mine.ui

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

private suspend fun CoroutineScope.postCommitGjjOrderSure(
    path: String,
    tag: Any?,
    block: (BodyRequest.() -> Unit)?
): String {
    // Stops here with CancellationException if the coroutine was cancelled before the call.
    coroutineContext.ensureActive()
    val request = BodyRequest()				// 构建请求
    request.path = path
    request.method = Method.POST
    request.group = coroutineContext[CoroutineExceptionHandler]
    request.tag(tag)
    if (block != null) block.invoke(request)
    NetConfig.requestInterceptor?.interceptor(request) // 添加RequestInterceptor拦截器
    request.okHttpRequest.setKType(typeOf<String>())
    val okHttpRequest = request.buildRequest()
    // The call blocks the current thread until a response arrives or an I/O failure is thrown.
    val response = request.okHttpClient.newCall(okHttpRequest).execute()
    return try {
        @Suppress("UNCHECKED_CAST")
        response.request.converter().onConvert<String>(
            typeOf<String>().javaType,
            response
        ) as String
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
