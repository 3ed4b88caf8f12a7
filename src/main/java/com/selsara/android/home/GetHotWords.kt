/*
 * Fetches a list of HotWords with a blocking GET through the Net library and returns it as an
 * ArrayList. It builds a UrlRequest from the path, the coroutine's exception handler as its group,
 * and the tag, then lets the caller's block adjust it. The global interceptor runs after the block
 * and can override what the block set. The full generic list type is set on the request and passed
 * to the converter.
 */
package com.selsara.android.home

import com.selsara.android.home.bean.HotWords
import com.drake.net.NetConfig
import com.drake.net.exception.ConvertException
import com.drake.net.exception.NetException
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
import okhttp3.Response

suspend fun getHotWords(path: String, tag: Any? = null, block: ((UrlRequest) -> Unit)? = null): ArrayList<HotWords> {
    coroutineContext.ensureActive()
    val request = UrlRequest()
    request.setPath(path)
    request.method = Method.GET
    request.setGroup(coroutineContext[CoroutineExceptionHandler])
    request.tag(tag)
    block?.invoke(request)
    NetConfig.requestInterceptor?.interceptor(request)
    request.okHttpRequest.setKType(typeOf<ArrayList<HotWords>>())
    val okRequest: Request = request.buildRequest()
    // execute() blocks the calling thread until the response arrives, so this must run off the
    // Android main thread.
    val response: Response = request.okHttpClient.newCall(okRequest).execute()
    try {
        return response.request.converter().onConvert<Any>(typeOf<ArrayList<HotWords>>().javaType, response) as ArrayList<HotWords>
    } catch (e: CancellationException) {
        throw e
    } catch (e: NetException) {
        throw e
    } catch (e: Throwable) {
        throw ConvertException(response, "An unexpected error occurred in the converter", e)
    }
}
