/*
 * Turns any network error into a user-facing message, logs it and shows it as a short toast. Known
 * exception types map to string resources, and the timeout text is formatted with the exception's
 * message. ResponseException passes its own message through, while HttpFailureException maps to an
 * empty string, so it is logged but no toast appears.
 */
package com.selsara.android.net_manage

import android.text.TextUtils
import android.util.Log
import com.selsara.android.R
import com.blankj.utilcode.util.ToastUtils
import com.drake.net.NetConfig
import com.drake.net.exception.ConvertException
import com.drake.net.exception.DownloadFileException
import com.drake.net.exception.HttpFailureException
import com.drake.net.exception.NetConnectException
import com.drake.net.exception.NetException
import com.drake.net.exception.NetSocketTimeoutException
import com.drake.net.exception.NoCacheException
import com.drake.net.exception.RequestParamsException
import com.drake.net.exception.ResponseException
import com.drake.net.exception.ServerResponseException
import com.drake.net.exception.URLParseException
import com.drake.net.interfaces.NetErrorHandler
import java.net.UnknownHostException

class MyErrorHandler: NetErrorHandler {
    override fun onError(e: Throwable) {
        // Branches are tested from top to bottom and the first match wins, so a type listed after
        // a supertype it extends would never be reached. NetException sits near the end to catch
        // its remaining subtypes, and the final else covers everything else.
        val message = when (e) {
            is UnknownHostException -> NetConfig.app.getString(R.string.net_host_error)
            is URLParseException -> NetConfig.app.getString(R.string.net_url_error)
            is NetConnectException -> NetConfig.app.getString(R.string.net_connect_error)
            is NetSocketTimeoutException -> NetConfig.app.getString(R.string.net_connect_timeout_error, e.message)
            // 下载相关异常
            is DownloadFileException -> NetConfig.app.getString(R.string.net_download_error)
            // 转换相关异常
            is ConvertException -> NetConfig.app.getString(R.string.net_parse_error)
            // 请求相关异常
            is RequestParamsException -> NetConfig.app.getString(R.string.net_request_error)
            // 响应相关异常
            is ServerResponseException -> NetConfig.app.getString(R.string.net_server_error)
            is NullPointerException -> NetConfig.app.getString(R.string.net_null_error)
            is NoCacheException -> NetConfig.app.getString(R.string.net_no_cache_error)
            is ResponseException -> e.message  // onConvert方法中自行抛出的异常
            is HttpFailureException -> ""  // http请求错误
            is NetException -> NetConfig.app.getString(R.string.net_error) // 其他网络异常
            else -> NetConfig.app.getString(R.string.net_other_error)
        }

        Log.i("接口", "onError: ${message}")

        // An empty or null message suppresses the toast, as from HttpFailureException or a
        // ResponseException without text; the log line above still records it.
        if (!TextUtils.isEmpty(message)) {
            ToastUtils.showShort(message)
        }
    }

}
