// Stands in for com.drake.net (Net, not on Maven Central): small replacement written over okhttp 4.
package com.drake.net.okhttp

import com.drake.net.exception.HttpFailureException
import com.drake.net.exception.NetConnectException
import com.drake.net.exception.NetException
import com.drake.net.exception.NetSocketTimeoutException
import java.io.IOException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import okhttp3.Interceptor
import okhttp3.Response

/** First interceptor of NetConfig.okHttpClient: turns okhttp's I/O failures into Net's exceptions. */
internal object NetExceptionInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        try {
            return chain.proceed(request)
        } catch (e: IOException) {
            throw when (e) {
                is NetException, is UnknownHostException -> e
                is SocketTimeoutException -> NetSocketTimeoutException(request, e.message, e)
                is ConnectException -> NetConnectException(request, e.message, e)
                else -> HttpFailureException(request, e.message, e)
            }
        }
    }
}
