// Stands in for com.drake.net (Net, not on Maven Central): small replacement written over okhttp 4.
package com.drake.net

import android.app.Application
import android.content.Context
import com.drake.net.convert.NetConverter
import com.drake.net.interceptor.RequestInterceptor
import com.drake.net.interfaces.NetErrorHandler
import com.drake.net.okhttp.NetExceptionInterceptor
import okhttp3.OkHttpClient

/** Global settings of the request layer. */
object NetConfig {
    lateinit var app: Application

    /** Put in front of every path that is not an absolute URL. */
    var host: String = ""
        @JvmName("host") set

    var okHttpClient: OkHttpClient = OkHttpClient.Builder().addInterceptor(NetExceptionInterceptor).build()
    var converter: NetConverter = NetConverter
    var errorHandler: NetErrorHandler = NetErrorHandler
    var requestInterceptor: RequestInterceptor? = null

    fun setHost(host: String) {
        this.host = host
    }

    /** Sets [app] from [context] and [host], and builds [okHttpClient] from [config]. */
    fun initialize(host: String = "", context: Context? = null, config: OkHttpClient.Builder.() -> Unit = {}) {
        this.host = host
        if (context != null) app = context.applicationContext as Application
        val builder = OkHttpClient.Builder().apply(config)
        builder.interceptors().add(0, NetExceptionInterceptor)
        okHttpClient = builder.build()
    }
}
