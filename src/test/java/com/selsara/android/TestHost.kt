package com.selsara.android

import android.app.Activity
import android.content.pm.PermissionGroupInfo
import android.os.Bundle
import android.os.Looper
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import com.google.gson.Gson
import com.selsara.android.base_config.MyApplication
import com.selsara.android.login_register.LoginManage
import com.selsara.android.login_register.bean.PhoneSmsCodeLoginBean
import com.selsara.android.util.PreferUtils
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowToast
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.StandInServer
import com.mpaas.mriver.api.integration.Mriver
import com.mpaas.mriver.host.BridgeDispatcher
import com.mpaas.mriver.host.MriverPageActivity

/**
 * The set-up the tests share: the host's part (looper, permission groups), the user's consent as SplashActivity's
 * 同意 gives it, and sign-in with an SMS code from the stand-in server, stored by the program's own LoginManage.
 * Test classes start the stand-in server in @BeforeClass (StandInServer.start) and stop it in @AfterClass.
 */
object TestHost {
    const val API = "https://test-api.example-app.example"

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Runs the main looper until [done] holds; requests run on IO threads meanwhile. */
    fun idleUntil(seconds: Int = 20, done: () -> Boolean) {
        val end = System.currentTimeMillis() + seconds * 1000L
        while (!done()) {
            idle()
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(10)
        }
    }

    /** The host's part: Android knows the location permission group that PermissionX looks up. */
    fun registerPermissionGroups() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app.packageManager).addPermissionGroupInfo(PermissionGroupInfo().apply {
            name = "android.permission-group.LOCATION"
            labelRes = app.resources.getIdentifier("permgrouplab_location", "string", "android")
            icon = app.resources.getIdentifier("perm_group_location", "drawable", "android")
        })
    }

    /** The user has agreed to the privacy terms: what SplashActivity's 同意 stores and starts. */
    fun consent() {
        val app = RuntimeEnvironment.getApplication()
        registerPermissionGroups()
        PreferUtils.putBoolean(app, "first_run", true)
        MyApplication.initThirdPartySdk(app, app, app.cacheDir)
        idle()
    }

    /** Signs [phone] in: SMS code and login from the stand-in server, then the program's LoginManage.loginSet. */
    fun signIn(phone: String = "13800000001", activity: FragmentActivity? = null): PhoneSmsCodeLoginBean {
        val http = OkHttpClient()
        http.newCall(Request.Builder().url("$API/auth/v1/m/app/sendMessage?phone=$phone").build()).execute().close()
        val code = StandInServer.start().store().smsCode(phone)
        val body = JSONObject(mapOf("phone" to phone, "smsCode" to code, "loginType" to "1")).toString()
            .toRequestBody("application/json".toMediaType())
        val answer = http.newCall(Request.Builder().url("$API/auth/v1/m/app/login").post(body).build()).execute()
            .use { JSONObject(it.body!!.string()) }
        val bean = Gson().fromJson(answer.getJSONObject("data").toString(), PhoneSmsCodeLoginBean::class.java)
        LoginManage.loginSet(activity ?: Robolectric.buildActivity(FragmentActivity::class.java).setup().get(), bean)
        idle()
        return bean
    }

    /** The text of the latest toast, whether it was made with text or with a view of its own. */
    fun lastToast(): String? {
        idle()
        val toast = ShadowToast.getLatestToast() ?: return null
        return (toast.view as? TextView)?.text?.toString()
            ?: toast.view?.let { v -> allTexts(v).firstOrNull() }
            ?: ShadowToast.getTextOfLatestToast()
    }

    private fun allTexts(v: android.view.View): List<String> = when (v) {
        is TextView -> listOf(v.text.toString())
        is android.view.ViewGroup -> (0 until v.childCount).flatMap { allTexts(v.getChildAt(it)) }
        else -> emptyList()
    }

    /** A mini-program page opened as Mriver.startApp opens it from [from], shown on the container's screen. */
    fun miniProgram(page: String = "pages/index/index", appId: String = "", from: Activity? = null): MriverPageActivity {
        val host = from ?: Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        Mriver.startApp(host, appId, Bundle().apply { putString("page", page) })
        val screen = Robolectric.buildActivity(MriverPageActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        idle()
        return screen
    }

    /** The page's JSAPI call [action] through the container's dispatcher; the answer, once one comes (null when none is due). */
    fun jsapi(screen: MriverPageActivity, action: String, vararg params: Pair<String, Any?>, wait: Boolean = false):
            com.alibaba.fastjson.JSONObject? {
        var answer: com.alibaba.fastjson.JSONObject? = null
        BridgeDispatcher.dispatch(screen.page.page, action, com.alibaba.fastjson.JSONObject(mapOf(*params))) { answer = it }
        if (wait) idleUntil { answer != null } else idle()
        return answer
    }

    /** The row at [position] of [list] as the list lays it out when scrolled to it. */
    fun row(list: androidx.recyclerview.widget.RecyclerView, position: Int): android.view.View {
        list.scrollToPosition(position)
        list.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
            android.view.View.MeasureSpec.makeMeasureSpec(2400, android.view.View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 2400)
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    /** The page and query of a mini-program screen that Mriver.startApp was asked to open. */
    fun miniProgramUrl(started: android.content.Intent): String {
        check(started.component?.className == MriverPageActivity::class.java.name) { "not a mini-program screen: $started" }
        val params = started.getBundleExtra(MriverPageActivity.EXTRA_START_PARAMS)!!
        return params.getString("page") + (params.getString("query")?.let { "?$it" } ?: "")
    }
}
