/*
 * Adds shared headers to each outgoing OkHttp request before passing it down the chain: a bearer
 * token, the app version, the lowercased manufacturer, a city and coordinates read from MMKV, a
 * device id, and a timestamp-based signature. Each optional header is set only when its stored
 * value is non-empty. header() replaces any value of the same name that the original request
 * already carried.
 */
package com.selsara.android.net_manage

import android.os.Build
import android.text.TextUtils
import com.selsara.android.home.manager.SensorsDataManage
import com.selsara.android.util.HmacSHA256Helper
import com.tencent.mmkv.MMKV
import java.net.URLEncoder
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

/**
 * 网络请求拦截器
 */
class CommonHeadParameteInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val originalRequest: Request = chain.request()
        val builder: Request.Builder = originalRequest.newBuilder()
        // 头部添加token
        val token: String? = MMKV.defaultMMKV().decodeString("token")
        if (!TextUtils.isEmpty(token)) {
            builder.header("Authorization", "Bearer $token")
        }
        // 添加通用参数
        builder.header("version", "2.1.8.2")


        val deviceName = Build.MANUFACTURER//手机厂商

        val device = deviceName.lowercase()
        if(!TextUtils.isEmpty(device)){
            builder.header("device", device)
        }

        val city = MMKV.defaultMMKV()!!.decodeString("location_city")
        val latitude = MMKV.defaultMMKV()!!.decodeString("latitude")
        val longitude = MMKV.defaultMMKV()!!.decodeString("longitude")

        if(!TextUtils.isEmpty(city)){
            // The city is URL-encoded because OkHttp rejects non-ASCII characters in header
            // values, which a localized city name would contain.
            val encodedCity = URLEncoder.encode(city, "UTF-8")
            builder.header("city", encodedCity)
        }
        if(!TextUtils.isEmpty(latitude)){
            builder.header("latitude", latitude!!)
        }
        if(!TextUtils.isEmpty(longitude)){
            builder.header("longitude", longitude!!)
        }
        val deviceId = SensorsDataManage.deviceId()
        if(!TextUtils.isEmpty(deviceId)){
            builder.header("deviceId", deviceId)
        }

        //intercept 验签
        val x_auth_timestamp = System.currentTimeMillis().toString()
        builder.header("x-auth-timestamp", x_auth_timestamp)
        // The nonce is the Base64 form of the timestamp string, so both headers derive from the
        // same millisecond value.
        val x_auth_nonce = HmacSHA256Helper.base64Encode(x_auth_timestamp)

        builder.header("x-auth-nonce", x_auth_nonce)

        // The HMAC input is the nonce followed by the timestamp. For example, timestamp "123"
        // gives nonce "MTIz", and the signed text is "MTIz123".
        val x_auth_signature = HmacSHA256Helper.sha256Hmac("YOUR_HMAC_SECRET",x_auth_nonce + x_auth_timestamp)

        builder.header("x-auth-signature", x_auth_signature)

        val request: Request = builder.build()
        return chain.proceed(request)
    }
}
