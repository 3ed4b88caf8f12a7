/*
 * Loads a HomeConfigListBean with a synchronous GET through the Net library, called from a
 * coroutine. The request gets its path, a group taken from the coroutine's exception handler, and
 * the tag, then the caller's block, then the global interceptor. Once the response is back, the
 * configured converter turns it into the bean.
 */
package com.selsara.android.home

import com.selsara.android.home.bean.HomeConfigListBean
import com.drake.net.NetConfig
import com.drake.net.exception.ConvertException
import com.drake.net.exception.NetException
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
import okhttp3.Response

suspend fun getMapUrl(path: String, tag: Any? = null, block: ((UrlRequest) -> Unit)? = null): HomeConfigListBean {
    coroutineContext.ensureActive()
    val request = UrlRequest()
    request.setPath(path)
    request.method = Method.GET
    request.setGroup(coroutineContext[CoroutineExceptionHandler])
    request.tag(tag)
    block?.invoke(request)
    NetConfig.requestInterceptor?.interceptor(request)
    request.okHttpRequest.setKType(typeOf<HomeConfigListBean>())
    val okRequest: Request = request.buildRequest()
    val response: Response = request.okHttpClient.newCall(okRequest).execute()
    // Cancellation and NetException pass through as thrown. Any other failure, including a
    // ClassCastException from the cast, becomes a ConvertException that carries the response.
    try {
        return response.request.converter().onConvert<Any>(typeOf<HomeConfigListBean>().javaType, response) as HomeConfigListBean
    } catch (e: CancellationException) {
        throw e
    } catch (e: NetException) {
        throw e
    } catch (e: Throwable) {
        throw ConvertException(response, "An unexpected error occurred in the converter", e)
    }
}
