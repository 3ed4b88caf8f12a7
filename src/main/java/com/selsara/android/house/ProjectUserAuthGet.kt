/*
 * Fetches one resource with a GET request and converts the response into a ProjectUserAuthBean,
 * which may be null. invoke creates a UrlRequest for the stored path, sets the scope's
 * CoroutineExceptionHandler as the group and the tag, then lets the optional block and the global
 * interceptor adjust it. The call runs synchronously, and the converter of the request that was
 * sent decodes the body. Cancellation and NetException propagate unchanged; every other failure is
 * wrapped in a ConvertException.
 */
package com.selsara.android.house

import com.selsara.android.house.adapter.ProjectUserAuthBean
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

class ProjectUserAuthGet(
    private val path: String,
    private val tag: Any?,
    private val block: (UrlRequest.() -> Unit)?
) : suspend (CoroutineScope) -> ProjectUserAuthBean? {

    @OptIn(ExperimentalStdlibApi::class)
    override suspend fun invoke(scope: CoroutineScope): ProjectUserAuthBean? {
        scope.coroutineContext.ensureActive()
        val request = UrlRequest().apply {
            setPath(this@ProjectUserAuthGet.path)
            method = Method.GET
        }
        request.setGroup(scope.coroutineContext[CoroutineExceptionHandler])
        request.tag(tag)
        block?.invoke(request)
        NetConfig.requestInterceptor?.interceptor(request)
        request.okHttpRequest.setKType(typeOf<ProjectUserAuthBean?>())
        val okhttpRequest = request.buildRequest()
        // execute() blocks the calling thread until the response arrives; the coroutine does not
        // suspend here.
        val response = request.okHttpClient.newCall(okhttpRequest).execute()
        try {
            // The target type is nullable, so a null converter result passes the cast and is
            // returned as null rather than failing.
            return response.request.converter()
                .onConvert<Any?>(typeOf<ProjectUserAuthBean?>().javaType, response) as ProjectUserAuthBean?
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
