/*
 * Fetches a Rong IM token from the backend using the caller's bearer token, stores it in MMKV
 * under "rong_token" and connects IMCenter with it. All of this runs in OkHttp's asynchronous
 * callback, so registerData returns before any connection exists. Once the connect succeeds, the
 * nickname and avatar are pushed into the Rong user-info cache.
 */
package com.selsara.android.rong_im

import android.net.Uri
import android.text.TextUtils
import android.util.Log
import com.tencent.mmkv.MMKV
import io.rong.imkit.IMCenter
import io.rong.imkit.userinfo.RongUserInfoManager
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.UserInfo
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import org.json.JSONObject

object RegisterRongIM {


    /**
     * userToken only goes into the Authorization header. nickName and custIcon are used only after
     * a successful connect, and only when custIcon is non-empty.
     */
    fun registerData(userToken: String, nickName: String, custIcon: String) {
        val mmkv = MMKV.defaultMMKV()
        mmkv!!.decodeInt("API_URL_STATUS", 0)


        val client = OkHttpClient()
        // The form body is empty, and the platform travels in the query string instead.
        val body: RequestBody = FormBody.Builder()
            .build()


        val request: Request =
            Request.Builder().url("https://api.app-backend.example/auth/v1/m/app/getRYToken?device_platform=ANDROID")
                .post(body)
                .addHeader("Authorization", "Bearer $userToken")
                .build()

        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                Log.i("接口融云", "onFailure: ${e.message}")
            }

            @Throws(IOException::class)
            override fun onResponse(call: Call, response: Response) {
                val successful = response.isSuccessful
                Log.i("接口融云", "onResponse: $successful")

                // A non-2xx status, or a JSON "code" other than 200, ends the flow here, leaving
                // only the log line above.
                if (successful) {
                    val bodyText = response.body!!.string()
                    val jsonObject = JSONObject(bodyText)
                    val code = jsonObject.optInt("code")
                    if (code == 200) {
                        val token = jsonObject.optString("data")
                        val mmkv = MMKV.defaultMMKV()
                        //更新融云token
                        mmkv!!.encode("rong_token", token)
                        // The token is saved before connecting, so it stays stored even when the
                        // connect reports an error.
                        IMCenter.getInstance()
                            .connect(token, 0, object : RongIMClient.ConnectCallback() {
                                override fun onDatabaseOpened(code: RongIMClient.DatabaseOpenStatus?) {
                                }

                                override fun onSuccess(userId: String?) {
                                    Log.i("接口融云链接返回id", "onSuccess: $userId")
                                    //链接成功，如果对应信息有变化，则通过 refreshUserInfoCache 更新
                                    if (!TextUtils.isEmpty(custIcon)) {
                                        // The user id comes from the connect result rather than
                                        // from the backend response, and the avatar string is
                                        // parsed into a Uri.
                                        val userInfo = UserInfo(userId, nickName, Uri.parse(custIcon))
                                        RongUserInfoManager.getInstance().refreshUserInfoCache(userInfo)
                                    }
                                }

                                override fun onError(errorCode: RongIMClient.ConnectionErrorCode?) {
                                    Log.i("接口融云链接失败", "onError: ${errorCode!!.value}")
                                }
                            })
                    }
                }
            }
        })
    }
}
