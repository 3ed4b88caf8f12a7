/*
 * Runs a GET request through the Net library from a suspend function and returns the converted
 * HomeBannerJingGangCiPianBean. The request takes the path, the coroutine's exception handler as
 * its group, and the tag. The caller's block can then change it, and after that the global
 * interceptor can too, so the interceptor sees the block's edits. The network call itself is
 * synchronous, and only conversion errors are remapped.
 */
package com.selsara.android.home

import com.selsara.android.home.bean.HomeBannerJingGangCiPianBean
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

suspend fun getHomeBanner(path: String, tag: Any? = null, block: ((UrlRequest) -> Unit)? = null): HomeBannerJingGangCiPianBean {
    // Throws at once if the coroutine is already cancelled, before any request is built or sent.
    coroutineContext.ensureActive()
    val request = UrlRequest()
    request.setPath(path)
    request.method = Method.GET
    request.setGroup(coroutineContext[CoroutineExceptionHandler])
    request.tag(tag)
    block?.invoke(request)
    NetConfig.requestInterceptor?.interceptor(request)
    request.okHttpRequest.setKType(typeOf<HomeBannerJingGangCiPianBean>())
    val okRequest: Request = request.buildRequest()
    val response: Response = request.okHttpClient.newCall(okRequest).execute()
    try {
        return response.request.converter()
            .onConvert<Any>(typeOf<HomeBannerJingGangCiPianBean>().javaType, response) as HomeBannerJingGangCiPianBean
    } catch (e: CancellationException) {
        throw e
    } catch (e: NetException) {
        throw e
    } catch (e: Throwable) {
        throw ConvertException(response, "An unexpected error occurred in the converter", e)
    }
}
