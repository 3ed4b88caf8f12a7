/*
 * Issues a GET request through the Net library and synchronously converts the reply into a
 * HomeBusinessRecommendBean. The request block adds query parameters before the global interceptor
 * runs, and a KType attached to the OkHttp request records the exact target type.
 */
package com.selsara.android.home

import com.selsara.android.home.bean.HomeBusinessRecommendBean
import com.drake.net.NetConfig
import com.drake.net.exception.ConvertException
import com.drake.net.exception.NetException
import com.drake.net.request.Method
import com.drake.net.request.UrlRequest
import com.drake.net.request.converter
import com.drake.net.request.setKType
import java.util.concurrent.CancellationException
import kotlin.reflect.javaType
import kotlin.reflect.typeOf
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive

@OptIn(ExperimentalStdlibApi::class)
internal suspend inline fun CoroutineScope.getBusinessRecommend(
    path: String,
    tag: Any?,
    noinline requestBlock: ((UrlRequest) -> Unit)?
): HomeBusinessRecommendBean {
    coroutineContext.ensureActive()
    val request = UrlRequest()
    request.setPath(path)
    request.method = Method.GET
    // Groups the request under the coroutine's exception handler, which is null when the context
    // has none.
    request.setGroup(coroutineContext[CoroutineExceptionHandler])
    request.tag(tag)
    if (requestBlock != null) requestBlock(request)
    NetConfig.requestInterceptor?.interceptor(request)
    val type = typeOf<HomeBusinessRecommendBean>()
    request.okHttpRequest.setKType(type)
    val okHttpRequest = request.buildRequest()
    val response = request.okHttpClient.newCall(okHttpRequest).execute()
    try {
        val any = response.request.converter().onConvert<Any>(type.javaType, response)
        return any as HomeBusinessRecommendBean
    } catch (e: CancellationException) {
        throw e
    } catch (e: NetException) {
        throw e
    } catch (e: Throwable) {
        throw ConvertException(response, "An unexpected error occurred in the converter", e)
    }
}
