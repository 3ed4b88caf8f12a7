// Stands in for com.drake.net (Net, not on Maven Central): small replacement written over okhttp 4.
package com.drake.net.request

import java.io.File
import okhttp3.FormBody
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import java.net.URLConnection

/**
 * A request with a body (POST, DELETE): a JSON body if [json] was called, else a multipart body
 * if a file was added, else a form of the params.
 */
class BodyRequest : BaseRequest() {
    private var json: String? = null
    private val form = mutableListOf<Pair<String, String>>()
    private val files = mutableListOf<MultipartBody.Part>()

    override fun param(name: String, value: String?) {
        if (value != null) form.add(name to value)
    }

    /** Adds a file part to a multipart body. */
    fun param(name: String, fileName: String?, file: File?) {
        file ?: return
        val type = URLConnection.guessContentTypeFromName(fileName ?: file.name)?.toMediaTypeOrNull()
        files.add(MultipartBody.Part.createFormData(name, fileName ?: file.name, file.asRequestBody(type)))
    }

    fun json(vararg body: Pair<String, Any?>) = json(body.toMap())

    fun json(body: Map<String, Any?>?) = json(body?.let { JSONObject(it) })

    fun json(body: JSONObject?) = json(body?.toString())

    fun json(body: String?) {
        json = body
    }

    override fun body(): RequestBody? {
        json?.let { return it.toRequestBody(JSON) }
        if (files.isNotEmpty()) {
            val builder = MultipartBody.Builder().setType(MultipartBody.FORM)
            form.forEach { builder.addFormDataPart(it.first, it.second) }
            files.forEach { builder.addPart(it) }
            return builder.build()
        }
        if (method == Method.DELETE && form.isEmpty()) return null
        return FormBody.Builder().apply { form.forEach { add(it.first, it.second) } }.build()
    }

    private companion object {
        val JSON = "application/json; charset=utf-8".toMediaType()
    }
}
