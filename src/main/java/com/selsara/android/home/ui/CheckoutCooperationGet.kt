package com.selsara.android.home.ui

import com.selsara.android.home.bean.CheckoutCooperationBean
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
 * The cast is unchecked because generic arguments are erased; the element type is only guaranteed
 * by the converter honouring the kType.
 */
@Suppress("UNCHECKED_CAST")
@OptIn(ExperimentalStdlibApi::class)
private fun CoroutineScope.checkoutCooperationGet(url: String, tag: Any?, param: (UrlRequest.() -> Unit)?): ArrayList<CheckoutCooperationBean>? {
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
    // The full generic type is captured so the converter can build a list of
    // CheckoutCooperationBean rather than raw maps.
    val kType = typeOf<ArrayList<CheckoutCooperationBean>?>()
    val interceptor = NetConfig.requestInterceptor
    if (interceptor != null) {
        // Runs after the caller's params, so the interceptor can change them before the request is
        // built.
        interceptor.interceptor(request1)
    }
    request1.okHttpRequest.setKType(kType)
    val okRequest = request1.buildRequest()
    // Blocking call; the caller must be off the main thread.
    val response = request1.okHttpClient.newCall(okRequest).execute()
    try {
        return response.request.converter().onConvert<Any>(
            kType.javaType,
            response
        ) as ArrayList<CheckoutCooperationBean>?
    } catch (throwable: Throwable) {
        // Cancellation and network errors pass through unchanged; any other converter failure is
        // wrapped together with the response.
        when (throwable) {
            is CancellationException, is NetException -> throw throwable
            else -> throw ConvertException(response, "An unexpected error occurred in the converter", throwable)
        }
    }
}
