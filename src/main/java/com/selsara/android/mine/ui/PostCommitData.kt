/*
 * Sends one blocking POST whose body the caller's block fills, and returns the converted response
 * as a String. The block runs before the global interceptor, so the interceptor can read or change
 * the body. The String type is recorded on the request before it is built.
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

private suspend fun CoroutineScope.postCommitData(
    path: String,
    tag: Any?,
    block: (BodyRequest.() -> Unit)?
): String {
    coroutineContext.ensureActive()
    val request = BodyRequest()				// 构建请求
    request.path = path
    request.method = Method.POST
    // The coroutine's CoroutineExceptionHandler becomes the request group, or null if the context
    // has none.
    request.group = coroutineContext[CoroutineExceptionHandler]
    request.tag(tag)
    if (block != null) block.invoke(request)
    NetConfig.requestInterceptor?.interceptor(request) // 添加RequestInterceptor拦截器
    request.okHttpRequest.setKType(typeOf<String>())
    val okHttpRequest = request.buildRequest()
    val response = request.okHttpClient.newCall(okHttpRequest).execute()
    // A null converter result fails the String cast inside this try, so it ends up wrapped in
    // ConvertException.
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
