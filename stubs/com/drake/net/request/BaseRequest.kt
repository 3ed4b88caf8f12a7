// Stands in for com.drake.net (Net, not on Maven Central): small replacement written over okhttp 4.
package com.drake.net.request

import com.drake.net.NetConfig
import com.drake.net.convert.NetConverter
import com.drake.net.exception.URLParseException
import com.drake.net.interfaces.ProgressListener
import java.io.File
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody

/**
 * One request being built: URL (relative paths get [NetConfig.host] in front), method, query,
 * converter and download settings. [buildRequest] makes the okhttp request, which carries this
 * object as its tag so the converter and the scope can find it again.
 */
abstract class BaseRequest {
    protected var httpUrl: HttpUrl.Builder = HttpUrl.Builder()
    var method: Method = Method.GET
    var okHttpRequest: Request.Builder = Request.Builder()
    var okHttpClient: OkHttpClient = NetConfig.okHttpClient
    var converter: NetConverter = NetConfig.converter
        @JvmName("converter") set

    /** Scope the request belongs to; the scope cancels its requests when it is cancelled. */
    var group: Any? = null
        @JvmName("group") set

    var path: String?
        get() = httpUrl.toString()
        @JvmName("path") set(value) = setPath(value)

    var downloadDir: File? = null
        @JvmName("downloadDir") set
    internal var downloadFileName: String? = null
    internal var downloadMd5Verify = false
    internal var downloadTempFile = false
    internal var downloadConflictRename = false
    internal var downloadFileNameDecode = true
    internal val downloadListeners = mutableListOf<ProgressListener>()

    fun setPath(path: String?) {
        val url = path?.toHttpUrlOrNull() ?: try {
            (NetConfig.host + path).toHttpUrl()
        } catch (e: IllegalArgumentException) {
            throw URLParseException(NetConfig.host + path, e)
        }
        httpUrl = url.newBuilder()
    }

    fun setGroup(group: Any?) {
        this.group = group
    }

    fun tag(tag: Any?) {
        okHttpRequest.tag(tag)
    }

    fun setConverter(converter: NetConverter) {
        this.converter = converter
    }

    fun addQuery(name: String, value: String?) {
        httpUrl.addQueryParameter(name, value)
    }

    /** A GET sends params in the query; a body request overrides this to send a form. */
    open fun param(name: String, value: String?) = addQuery(name, value)

    fun param(name: String, value: Number?) = param(name, value?.toString())

    fun setDownloadDir(dir: File?) {
        downloadDir = dir
    }

    fun setDownloadFileName(name: String?) {
        downloadFileName = name
    }

    /** Skip the download when a file of that name exists whose MD5 equals the Content-MD5 header. */
    fun setDownloadMd5Verify(enabled: Boolean = true) {
        downloadMd5Verify = enabled
    }

    /** Write to "name.net-download" and rename once complete. */
    fun setDownloadTempFile(enabled: Boolean = true) {
        downloadTempFile = enabled
    }

    /** When the name is taken, save as "name(1).ext", "name(2).ext"... instead of overwriting. */
    fun setDownloadFileNameConflict(enabled: Boolean = true) {
        downloadConflictRename = enabled
    }

    /** URL-decode the file name taken from the response. */
    fun setDownloadFileNameDecode(enabled: Boolean = true) {
        downloadFileNameDecode = enabled
    }

    fun addDownloadListener(listener: ProgressListener) {
        downloadListeners.add(listener)
    }

    protected open fun body(): RequestBody? = null

    fun buildRequest(): Request = okHttpRequest
        .method(method.name, body())
        .url(httpUrl.build())
        .tag(BaseRequest::class.java, this)
        .build()
}
