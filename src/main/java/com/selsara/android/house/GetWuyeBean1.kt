/*
 * Performs one blocking GET to the given path and turns the response into the HouseWuyeBean1 type
 * named by the reified T. Setup runs in a fixed order. First come path, method and tag. Then the
 * caller's block runs, followed by any global NetConfig interceptor. Last, the KType of T is
 * attached so the converter can read it back.
 */
package com.selsara.android.house

import com.selsara.android.house.bean.HouseWuyeBean1
import com.drake.net.NetConfig
import com.drake.net.exception.ConvertException
import com.drake.net.exception.NetException
import com.drake.net.request.BaseRequest
import com.drake.net.request.Method
import com.drake.net.request.UrlRequest
import com.drake.net.request.converter
import com.drake.net.request.setKType
import java.util.concurrent.CancellationException
import kotlin.coroutines.coroutineContext
import kotlin.reflect.javaType
import kotlin.reflect.typeOf
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.ensureActive
import okhttp3.Request

suspend inline fun <reified T : HouseWuyeBean1?> getWuyeBean1(
        path: String,
        tag: Any? = null,
        noinline block: ((@JvmSuppressWildcards UrlRequest)->Unit)? = null): T {
    // Throws CancellationException before any work if the calling coroutine is already cancelled.
    coroutineContext.ensureActive()
    val request = UrlRequest()
    request.setPath(path)
    request.method = Method.GET
    request.setGroup(coroutineContext[CoroutineExceptionHandler])
    request.tag(tag)
    if (block != null) block.invoke(request)
    val build: BaseRequest = request
    val requestInterceptor = NetConfig.requestInterceptor
    if (requestInterceptor != null) requestInterceptor.interceptor(build)
    // This is set before buildRequest so that the built Request carries the type of T.
    build.okHttpRequest.setKType(typeOf<T>())
    val okHttpRequest: Request = build.buildRequest()
    val response = build.okHttpClient.newCall(okHttpRequest).execute()
    try {
        return response.request.converter().onConvert<T>(typeOf<T>().javaType, response) as T
    } catch (e: CancellationException) {
        throw e
    } catch (e: NetException) {
        throw e
    } catch (e: Throwable) {
        // Cancellation and NetException pass through unchanged. Any other converter failure is
        // wrapped with the response attached.
        throw ConvertException(response, "An unexpected error occurred in the converter", e)
    }
}
