package com.selsara.android.home.ui

import com.selsara.android.home.bean.VersionInfoBean
import com.drake.net.NetConfig
import com.drake.net.exception.ConvertException
import com.drake.net.exception.NetException
import com.drake.net.request.BaseRequest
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

/**
 * Runs the GET on the calling thread and blocks until the response arrives, so callers must
 * already be off the main thread.
 */
@OptIn(ExperimentalStdlibApi::class)
private fun CoroutineScope.versionInfoGet(url: String, tag: Any?, param: (UrlRequest.() -> Unit)?): VersionInfoBean? {
    // Stops before any network work if the scope has already been cancelled.
    coroutineContext.ensureActive()
    val request = UrlRequest()
    request.setPath(url)
    request.method = Method.GET
    // Groups the request under the scope's exception handler, if one is present.
    request.setGroup(coroutineContext[CoroutineExceptionHandler])
    request.tag(tag)
    if (param != null) {
        request.param()
    }
    var request1: BaseRequest = request
    val kType = typeOf<VersionInfoBean?>()
    val interceptor = NetConfig.requestInterceptor
    if (interceptor != null) {
        // The global interceptor sees the request after the caller's params and before the OkHttp
        // request is built, so it can change them.
        interceptor.interceptor(request1)
    }
    // The converter reads this type back from the request to know what to deserialize into.
    request1.okHttpRequest.setKType(kType)
    val okRequest = request1.buildRequest()
    val response = request1.okHttpClient.newCall(okRequest).execute()
    try {
        return response.request.converter().onConvert<Any>(
            kType.javaType,
            response
        ) as VersionInfoBean?
    } catch (throwable: Throwable) {
        // Cancellation and network errors pass through unchanged; any other converter failure is
        // wrapped together with the response.
        when (throwable) {
            is CancellationException, is NetException -> throw throwable
            else -> throw ConvertException(response, "An unexpected error occurred in the converter", throwable)
        }
    }
}
