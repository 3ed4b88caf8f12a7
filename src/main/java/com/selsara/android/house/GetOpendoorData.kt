/*
 * Performs a GET through the Net library and converts the response into a list of
 * HouseOpendoorBean inside the calling coroutine. A UrlRequest gets its defaults first, then the
 * caller's block, then the global interceptor. The expected type is attached before the OkHttp
 * request is built and run. Converter failures other than cancellation and NetException are
 * rethrown as ConvertException carrying the response.
 */
package com.selsara.android.house

import com.selsara.android.house.bean.HouseOpendoorBean
import com.drake.net.NetConfig
import com.drake.net.exception.ConvertException
import com.drake.net.exception.NetException
import com.drake.net.request.Method
import com.drake.net.request.UrlRequest
import com.drake.net.request.converter
import com.drake.net.request.setKType
import kotlin.reflect.jvm.javaType
import kotlin.reflect.typeOf
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive

suspend inline fun CoroutineScope.getOpendoorData(
    path: String,
    tag: Any? = null,
    noinline block: ((UrlRequest.() -> Unit)?)
): ArrayList<HouseOpendoorBean> {
    // Throws CancellationException before any request work if the coroutine is already cancelled.
    this.coroutineContext.ensureActive()
    val request = UrlRequest()
    request.tag(tag)
    request.path = (path)
    request.method = (Method.GET)
    // The context's CoroutineExceptionHandler, which may be absent and so null, is stored as the
    // request group.
    request.group = this.coroutineContext[CoroutineExceptionHandler]
    // Runs after the defaults, so the block can override path, method or tag; a null block leaves
    // the defaults untouched.
    block?.invoke(request)
    val rawRequest = request
    NetConfig.requestInterceptor?.interceptor(rawRequest)
    // The same type is handed to onConvert below as a Java Type.
    rawRequest.okHttpRequest.setKType(typeOf<ArrayList<HouseOpendoorBean>>())
    val okhttpRequest = rawRequest.buildRequest()
    // execute() blocks the current thread until the response arrives, and its errors are thrown
    // here, outside the try, so they are not wrapped.
    val okhttpResponse = rawRequest.okHttpClient.newCall(okhttpRequest).execute()
    try {
        // A null conversion result fails the non-null cast inside the try, so it reaches the
        // caller as a ConvertException.
        return okhttpResponse.request.converter()
            .onConvert<ArrayList<HouseOpendoorBean>>(
                typeOf<ArrayList<HouseOpendoorBean>>().javaType,
                okhttpResponse
            ) as ArrayList<HouseOpendoorBean>
    } catch (throwable: Throwable) {
        if (throwable is kotlinx.coroutines.CancellationException) throw throwable
        if (throwable is NetException) throw throwable
        throw ConvertException(
            okhttpResponse,
            "An unexpected error occurred in the converter",
            throwable
        )
    }
}
