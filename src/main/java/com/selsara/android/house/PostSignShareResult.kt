/*
 * Sends one blocking POST to the given path and converts the reply into the SignShareResultBean
 * type named by T. The block fills the BodyRequest body, and any (BodyRequest) -> Unit, such as
 * TaskBeanPost, fits that parameter. The NetConfig interceptor then sees the filled request before
 * it is built.
 */
package com.selsara.android.house

import com.selsara.android.mine.bean.SignShareResultBean
import com.drake.net.NetConfig
import com.drake.net.exception.ConvertException
import com.drake.net.exception.NetException
import com.drake.net.request.BaseRequest
import com.drake.net.request.BodyRequest
import com.drake.net.request.Method
import com.drake.net.request.converter
import com.drake.net.request.setKType
import java.util.concurrent.CancellationException
import kotlin.coroutines.coroutineContext
import kotlin.reflect.javaType
import kotlin.reflect.typeOf
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.ensureActive
import okhttp3.Request

suspend inline fun <reified T : SignShareResultBean?> postSignShareResult(
        path: String,
        tag: Any? = null,
        noinline block: ((@JvmSuppressWildcards BodyRequest)->Unit)? = null): T {
    coroutineContext.ensureActive()
    val request = BodyRequest()
    request.setPath(path)
    request.method = Method.POST
    // Ties the request to the coroutine's exception handler as its group. This is null when the
    // context has no handler.
    request.setGroup(coroutineContext[CoroutineExceptionHandler])
    request.tag(tag)
    if (block != null) block.invoke(request)
    val build: BaseRequest = request
    val requestInterceptor = NetConfig.requestInterceptor
    if (requestInterceptor != null) requestInterceptor.interceptor(build)
    build.okHttpRequest.setKType(typeOf<T>())
    val okHttpRequest: Request = build.buildRequest()
    val response = build.okHttpClient.newCall(okHttpRequest).execute()
    try {
        // The converter is looked up from the response's request, which carries the KType set
        // before building.
        return response.request.converter().onConvert<T>(typeOf<T>().javaType, response) as T
    } catch (e: CancellationException) {
        throw e
    } catch (e: NetException) {
        throw e
    } catch (e: Throwable) {
        // Wrapping keeps the response available to whoever handles the error.
        throw ConvertException(response, "An unexpected error occurred in the converter", e)
    }
}
