/*
 * Watches every response for a logged-out signal: a text-typed body that parses as a JSON object
 * with code 412. It then logs out of the IM session, removes the stored token, posts "login_out"
 * on EventBus and opens the phone-code login screen in a new task. The response itself is returned
 * unchanged in every case.
 */
package com.selsara.android.net_manage

import android.content.Context
import android.content.Intent
import com.selsara.android.login_register.ui.MobilePhoneCodeLoginUI
import com.tencent.mmkv.MMKV
import io.rong.imkit.IMCenter
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

class RefreshTokenInterceptor(var context: Context) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val originalRequest: Request = chain.request()
        var response: Response = chain.proceed(originalRequest)
        // 登录失效(code 412)时退出登录并跳转登录页
        synchronized(RefreshTokenInterceptor::class.java) {
            if (listOf("plain", "json", "xml", "html").contains(response!!.body?.contentType()?.subtype)) {
                // A peeked copy is read, so the response itself stays readable for the caller.
                val responseBody: ResponseBody = response!!.peekBody(Long.MAX_VALUE)
                // Text that is not a JSON object, or has no code, is passed on untouched.
                val jsonObject = runCatching { JSONObject(responseBody!!.string()) }.getOrNull()
                val code = jsonObject?.optInt("code")
                if (code == 412) {
                    IMCenter.getInstance().logout()
                    MMKV.defaultMMKV().remove("token")

                    EventBus.getDefault().post("login_out")

                    val intent = Intent(context, MobilePhoneCodeLoginUI::class.java)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    context.startActivity(intent)
                }
            }

            return response!!
        }

    }
}
