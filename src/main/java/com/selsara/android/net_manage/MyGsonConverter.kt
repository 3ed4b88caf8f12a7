/*
 * Converts an OkHttp response into the requested type with Gson, checking the server's envelope
 * first. For 2xx statuses the body is parsed as a JSON object. Its code field, named by errorCode,
 * must equal serverSuccessCode, or else a ResponseException carries the msg field and the code.
 * The data field is deserialised when present, otherwise the whole body; 4xx and 5xx statuses
 * throw request or server exceptions, and other statuses return null.
 */
package com.selsara.android.net_manage

import android.text.TextUtils
import com.drake.net.convert.NetConverter
import com.drake.net.exception.RequestParamsException
import com.drake.net.exception.ResponseException
import com.drake.net.exception.ServerResponseException
import com.google.gson.GsonBuilder
import java.lang.reflect.Type
import okhttp3.Response
import org.json.JSONObject

/**
 * 适用于Gson的网络请求响应结果解析，自带请求错误检测
 * @property errorCode 接口请求成功的code字段名
 * @property errorMsg 接口请求后失败的msg字段名
 * @property responseData 接口返回数据的data字段名
 * @property serverSuccessCode 服务器返回成功的code值
 */
class MyGsonConverter(
    var errorCode: String,
    var errorMsg: String,
    var responseData: String,
    var serverSuccessCode: Int
) : NetConverter {
    companion object {
        private val gson = GsonBuilder()
            .serializeNulls()
            .create()
    }

    override fun <R> onConvert(succeed: Type, response: Response): R? {
        val code = response.code
        if (code in 200..299) {
            response.body?.let {
                val responseBody = it.string() ?: return null
                val jsonObject = JSONObject(responseBody)
                // code码
                val errorCodeValue = jsonObject.getInt(errorCode)
                // 解析msg字段
                if (errorCodeValue != serverSuccessCode) {
                    val errorMsgValue = jsonObject.getString(errorMsg)
                    throw ResponseException(
                        response,
                        errorMsgValue,
                        null,
                        errorCodeValue
                    )
                }

                // getString throws if the data field is missing. A JSON null in it comes back as
                // the text "null", which the check below treats as absent.
                val data = jsonObject.getString(responseData)

                // With a code equal to serverSuccessCode, a body whose data is {"id":1} parses
                // {"id":1}. A body whose data is null parses the whole envelope into the target
                // type.
                if(data != null && !TextUtils.isEmpty(data) && data != "null"){
                    return gson.fromJson(data, succeed)
                }else{
                    return gson.fromJson(responseBody, succeed)
                }
            }
            return null
        } else if (code in 400..499) {
            // 客户端请求错误
            throw RequestParamsException(response, "$code")
        } else if (code >= 500) {
            // 服务器响应错误
            throw ServerResponseException(response, "$code")
        } else {
            return null
        }
    }
}
