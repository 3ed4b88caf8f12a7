package com.selsara.android.net_manage

import com.drake.net.convert.NetConverter
import com.drake.net.exception.ConvertException
import com.google.gson.GsonBuilder
import java.lang.reflect.Type
import okhttp3.Response

/**
 * 不解析code/msg/data外壳的转换器: String、File(下载)等交给默认转换器，其余类型用Gson解析整个响应体
 */
class SerializationConverter : NetConverter {
    companion object {
        /**
         * serializeNulls only affects writing JSON; it does not change how response bodies are
         * parsed.
         */
        private val gson = GsonBuilder()
            .serializeNulls()
            .create()
    }

    override fun <R> onConvert(succeed: Type, response: Response): R? {
        return try {
            // The default converter is tried first, so String, File and the other types it handles
            // keep its behaviour.
            NetConverter.onConvert<R>(succeed, response)
        } catch (e: ConvertException) {
            // The default converter only refuses a 2xx response for a type it does not handle.
            if (response.code !in 200..299) throw e
            // A response without a body yields null instead of an error.
            val body = response.body?.string() ?: return null
            gson.fromJson<R>(body, succeed)
        }
    }
}
