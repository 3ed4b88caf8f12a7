/*
 * Performs a blocking GET through the Net library and converts the body into a nullable
 * EvaluateBean. The request is built from the path, the tag and the optional caller block, passed
 * to the global interceptor if one is set, tagged with its expected type, executed on OkHttp, then
 * handed to the request's converter.
 */
package com.selsara.android.mine.ui

import com.selsara.android.mine.bean.EvaluateBean
import com.drake.net.NetConfig
import com.drake.net.exception.ConvertException
import com.drake.net.exception.NetException
import com.drake.net.request.Method
import com.drake.net.request.UrlRequest
import com.drake.net.request.converter
import com.drake.net.request.setKType
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive
import java.util.concurrent.CancellationException
import kotlin.reflect.javaType
import kotlin.reflect.typeOf

@OptIn(ExperimentalStdlibApi::class)
internal suspend fun CoroutineScope.evaluateGet(
    path: String, tag: Any?, block: (UrlRequest.() -> Unit)?,
): EvaluateBean? {
    // Stops before any work if the scope is already cancelled.
    ensureActive()
    val request = UrlRequest().apply {
        setPath(path)
        this.method = Method.GET
        setGroup(coroutineContext[CoroutineExceptionHandler])
        tag(tag)
        block?.invoke(this)
    }
    NetConfig.requestInterceptor?.interceptor(request)
    request.okHttpRequest.setKType(typeOf<EvaluateBean?>())
    // Runs synchronously on the calling thread and sits outside the try, so I/O failures here
    // propagate unwrapped.
    val response = request.okHttpClient.newCall(request.buildRequest()).execute()
    try {
        return response.request.converter()
            .onConvert<EvaluateBean>(typeOf<EvaluateBean?>().javaType, response)
    } catch (e: CancellationException) {
        throw e
    } catch (e: NetException) {
        throw e
    } catch (e: Throwable) {
        throw ConvertException(response, "An unexpected error occurred in the converter", e)
    }
}
