/*
 * Fetches one resource with a GET request and converts the response into a ProjectDetailBean when
 * called from a coroutine. invoke builds a UrlRequest from the stored path, attaches the scope's
 * exception handler as the group and the tag, then applies the optional block and the global
 * request interceptor, in that order. The call runs synchronously and the request's converter
 * decodes the response. Any failure other than cancellation or a NetException comes out as a
 * ConvertException.
 */
package com.selsara.android.house

import com.selsara.android.house.bean.ProjectDetailBean
import com.drake.net.NetConfig
import com.drake.net.exception.ConvertException
import com.drake.net.exception.NetException
import com.drake.net.request.Method
import com.drake.net.request.UrlRequest
import com.drake.net.request.converter
import com.drake.net.request.setKType
import java.util.concurrent.CancellationException
import kotlin.reflect.typeOf
import kotlin.reflect.javaType
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive

class ProjectDetailGet(
    private val path: String,
    private val tag: Any?,
    private val block: (UrlRequest.() -> Unit)?
) : suspend (CoroutineScope) -> ProjectDetailBean {

    @OptIn(ExperimentalStdlibApi::class)
    override suspend fun invoke(scope: CoroutineScope): ProjectDetailBean {
        scope.coroutineContext.ensureActive()
        val request = UrlRequest().apply {
            setPath(this@ProjectDetailGet.path)
            method = Method.GET
        }
        request.setGroup(scope.coroutineContext[CoroutineExceptionHandler])
        request.tag(tag)
        // Runs before the global interceptor, so the interceptor sees, and can override, anything
        // the block set.
        block?.invoke(request)
        NetConfig.requestInterceptor?.interceptor(request)
        request.okHttpRequest.setKType(typeOf<ProjectDetailBean>())
        val okhttpRequest = request.buildRequest()
        val response = request.okHttpClient.newCall(okhttpRequest).execute()
        try {
            // A null or wrong-typed converter result fails the cast, and the catch below wraps
            // that as a ConvertException.
            return response.request.converter()
                .onConvert<Any?>(typeOf<ProjectDetailBean>().javaType, response) as ProjectDetailBean
        } catch (e: Throwable) {
            when (e) {
                is CancellationException, is NetException -> {
                    throw e
                }
                else -> {
                    throw ConvertException(
                        response,
                        "An unexpected error occurred in the converter",
                        e
                    )
                }
            }
        }
    }
}
