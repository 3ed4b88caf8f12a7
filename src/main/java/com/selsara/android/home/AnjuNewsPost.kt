/*
 * Sends a POST request through the Net library and blocks until the reply is converted into an
 * AnJuNewsBean. Settings go on in a fixed order: path, method, the coroutine's exception handler
 * as group, tag, the caller's block, then the global interceptor, so the interceptor sees what the
 * caller changed.
 */
package com.selsara.android.home

import com.selsara.android.home.bean.AnJuNewsBean
import com.drake.net.NetConfig
import com.drake.net.exception.ConvertException
import com.drake.net.exception.NetException
import com.drake.net.request.BodyRequest
import com.drake.net.request.Method
import com.drake.net.request.converter
import com.drake.net.request.setKType
import java.util.concurrent.CancellationException
import kotlin.reflect.javaType
import kotlin.reflect.typeOf
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive

@OptIn(ExperimentalStdlibApi::class)
internal suspend inline fun CoroutineScope.anjuNewsPost(
    path: String,
    tag: Any?,
    noinline requestBlock: ((BodyRequest) -> Unit)?
): AnJuNewsBean {
    // Throws CancellationException before any work if the scope is no longer active.
    coroutineContext.ensureActive()
    val request = BodyRequest()
    request.setPath(path)
    request.method = Method.POST
    request.setGroup(coroutineContext[CoroutineExceptionHandler])
    request.tag(tag)
    if (requestBlock != null) requestBlock(request)
    NetConfig.requestInterceptor?.interceptor(request)
    val type = typeOf<AnJuNewsBean>()
    request.okHttpRequest.setKType(type)
    val okHttpRequest = request.buildRequest()
    // execute() blocks the current thread, so callers must be on a background dispatcher.
    val response = request.okHttpClient.newCall(okHttpRequest).execute()
    try {
        val any = response.request.converter().onConvert<Any>(type.javaType, response)
        return any as AnJuNewsBean
    } catch (e: CancellationException) {
        throw e
    } catch (e: NetException) {
        throw e
    } catch (e: Throwable) {
        throw ConvertException(response, "An unexpected error occurred in the converter", e)
    }
}
