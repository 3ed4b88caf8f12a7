/*
 * Performs a GET request inside a coroutine and returns the decoded response body as a String. The
 * UrlRequest takes the stored path, the tag and the scope's CoroutineExceptionHandler as the
 * group. The caller's block and then the global interceptor may change it before it is built and
 * run synchronously on the current thread.
 */
package com.selsara.android.house

import com.drake.net.NetConfig
import com.drake.net.exception.ConvertException
import com.drake.net.exception.NetException
import com.drake.net.request.Method
import com.drake.net.request.UrlRequest
import com.drake.net.request.converter
import com.drake.net.request.setKType
import java.util.concurrent.CancellationException
import kotlin.reflect.typeOf
import kotlin.reflect.javaType
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive

class WeatherTextGet2(
    private val path: String,
    private val tag: Any?,
    private val block: (UrlRequest.() -> Unit)?
) : suspend (CoroutineScope) -> String {

    @OptIn(ExperimentalStdlibApi::class)
    override suspend fun invoke(scope: CoroutineScope): String {
        // Throws a CancellationException if the scope is already cancelled, before any request is
        // built.
        scope.coroutineContext.ensureActive()
        val request = UrlRequest().apply {
            setPath(this@WeatherTextGet2.path)
            method = Method.GET
        }
        request.setGroup(scope.coroutineContext[CoroutineExceptionHandler])
        request.tag(tag)
        block?.invoke(request)
        NetConfig.requestInterceptor?.interceptor(request)
        request.okHttpRequest.setKType(typeOf<String>())
        val okhttpRequest = request.buildRequest()
        val response = request.okHttpClient.newCall(okhttpRequest).execute()
        try {
            // A null or non-String result fails the cast; the catch below turns that into a
            // ConvertException.
            return response.request.converter().onConvert<Any?>(typeOf<String>().javaType, response) as String
        } catch (e: Throwable) {
            when (e) {
                is CancellationException, is NetException -> {
                    throw e
                }
                else -> {
                    throw ConvertException(
                        response,
                        "An unexpected error occurred in the converter",
                        e
                    )
                }
            }
        }
    }
}
