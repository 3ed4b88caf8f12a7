/*
 * Performs a GET request from a coroutine and returns the converted response body as a String.
 * invoke first checks that the scope is active, then builds a UrlRequest with the stored path, the
 * scope's exception handler as the group and the tag. The optional block and the global
 * interceptor then adjust it, in that order. The request executes synchronously.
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

class WeatherTextGet1(
    private val path: String,
    private val tag: Any?,
    private val block: (UrlRequest.() -> Unit)?
) : suspend (CoroutineScope) -> String {

    @OptIn(ExperimentalStdlibApi::class)
    override suspend fun invoke(scope: CoroutineScope): String {
        scope.coroutineContext.ensureActive()
        val request = UrlRequest().apply {
            setPath(this@WeatherTextGet1.path)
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
            return response.request.converter().onConvert<Any?>(typeOf<String>().javaType, response) as String
        } catch (e: Throwable) {
            // Cancellation and network errors are rethrown untouched. Every other failure,
            // including a result that fails the String cast, becomes a ConvertException carrying
            // the response.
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
