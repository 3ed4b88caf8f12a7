/*
 * Fetches an ArrayList of HouseWuyeBean2 from the given path with one blocking GET. The reified T
 * fixes the exact list type. The caller's block runs before the global interceptor, so the
 * interceptor sees, and can override, whatever the block set.
 */
package com.selsara.android.house

import com.selsara.android.house.bean.HouseWuyeBean2
import com.drake.net.NetConfig
import com.drake.net.exception.ConvertException
import com.drake.net.exception.NetException
import com.drake.net.request.BaseRequest
import com.drake.net.request.Method
import com.drake.net.request.UrlRequest
import com.drake.net.request.converter
import com.drake.net.request.setKType
import java.util.ArrayList
import java.util.concurrent.CancellationException
import kotlin.coroutines.coroutineContext
import kotlin.reflect.javaType
import kotlin.reflect.typeOf
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.ensureActive
import okhttp3.Request

suspend inline fun <reified T : ArrayList<HouseWuyeBean2>?> getWuyeBean2List(
    path: String,
        tag: Any? = null,
        noinline block: ((@JvmSuppressWildcards UrlRequest)->Unit)? = null): T {
    // Stops early when the coroutine is cancelled, so no request is built or sent.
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
    build.okHttpRequest.setKType(typeOf<T>())
    val okHttpRequest: Request = build.buildRequest()
    // execute() blocks the current thread until the response arrives. The coroutine does not
    // suspend here.
    val response = build.okHttpClient.newCall(okHttpRequest).execute()
    try {
        // The Java type of T keeps its HouseWuyeBean2 element argument, so the converter knows
        // what the list holds.
        return response.request.converter().onConvert<T>(typeOf<T>().javaType, response) as T
    } catch (e: CancellationException) {
        throw e
    } catch (e: NetException) {
        throw e
    } catch (e: Throwable) {
        throw ConvertException(response, "An unexpected error occurred in the converter", e)
    }
}
