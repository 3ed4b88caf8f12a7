package com.selsara.android

import android.app.Activity
import android.content.Intent
import android.content.pm.PermissionGroupInfo
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.drake.net.NetConfig
import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson
import com.mpaas.mriver.api.integration.Mriver
import com.mpaas.mriver.host.BridgeDispatcher
import com.mpaas.mriver.host.MriverPageActivity
import com.selsara.android.base_config.MyApplication
import com.selsara.android.home.ui.HomeActivity
import com.selsara.android.login_register.LoginManage
import com.selsara.android.login_register.bean.PhoneSmsCodeLoginBean
import com.selsara.android.util.PreferUtils
import io.rong.imlib.RongCoreClient
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import standin.StandInServer
import standin.Store

/**
 * The set-up the tests share: the host's part (looper, permission groups), the user's consent as SplashActivity's
 * 同意 gives it, sign-in with an SMS code from the stand-in server, stored by the program's own LoginManage, and what a
 * user sees: screens started, list rows and their words, toasts, mini-program pages and their JSAPI calls.
 * Test classes start the stand-in server in @BeforeClass (StandInServer.start) and stop it in @AfterClass; in @After
 * they close the screens a test started (closeAll).
 */
object TestHost {
    const val API = "https://test-api.example-app.example"

    /** The seeded user who owns the community, addresses, favourites, browse history, orders and bills. */
    const val OWNER = "13800000000"

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Runs the main looper until [done] holds; requests run on IO threads meanwhile. */
    fun idleUntil(seconds: Int = 20, done: () -> Boolean) {
        // The default is 20 seconds of real time. On expiry, check throws IllegalStateException
        // "timed out".
        val end = System.currentTimeMillis() + seconds * 1000L
        while (!done()) {
            idle()
            check(System.currentTimeMillis() < end) { "timed out" }
            // The sleep gives IO threads time between looper passes.
            Thread.sleep(10)
        }
    }

    /** The stand-in server's live state. */
    fun store(): Store = StandInServer.start().store()

    /** The host's part: Android knows the location permission group that PermissionX looks up. */
    fun registerPermissionGroups() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app.packageManager).addPermissionGroupInfo(PermissionGroupInfo().apply {
            name = "android.permission-group.LOCATION"
            // getIdentifier returns 0 when the name is absent from the platform resources.
            labelRes = app.resources.getIdentifier("permgrouplab_location", "string", "android")
            icon = app.resources.getIdentifier("perm_group_location", "drawable", "android")
        })
    }

    /** The host's default handler for exceptions no thread catches: printed. Robolectric has none, and with none the
     *  Sensors SDK's handler ends the whole test JVM (exit code 10). */
    init {
        // The handler covers every thread in this JVM from the first use of TestHost on. The
        // failing thread still ends.
        Thread.setDefaultUncaughtExceptionHandler { t, e -> System.err.println("UNCAUGHT on ${t.name}"); e.printStackTrace() }
    }

    /** The user has agreed to the privacy terms: what SplashActivity's 同意 stores and starts. */
    fun consent() {
        val app = RuntimeEnvironment.getApplication()
        // Each Application is a new process on a device: no screen of an earlier one still hears the event bus.
        EventBus::class.java.getDeclaredField("defaultInstance").apply { isAccessible = true }.set(null, null)
        registerPermissionGroups()
        PreferUtils.putBoolean(app, "first_run", true)
        MyApplication.initThirdPartySdk(app, app, app.cacheDir)
        // This runs what the SDK start posted to the main thread.
        idle()
    }

    /** Signs [phone] in: SMS code and login from the stand-in server, then the program's LoginManage.loginSet. */
    fun signIn(phone: String = "13800000001", activity: FragmentActivity? = null): PhoneSmsCodeLoginBean {
        val http = OkHttpClient()
        // Only the side effect matters: the server records a code for the phone. The response is
        // closed unread.
        http.newCall(Request.Builder().url("$API/auth/v1/m/app/sendMessage?phone=$phone").build()).execute().close()
        // The code is read from the server's store, not from a message.
        val code = store().smsCode(phone)
        val body = JSONObject(mapOf("phone" to phone, "smsCode" to code, "loginType" to "1")).toString()
            .toRequestBody("application/json".toMediaType())
        val answer = http.newCall(Request.Builder().url("$API/auth/v1/m/app/login").post(body).build()).execute()
            .use { JSONObject(it.body!!.string()) }
        // getJSONObject throws JSONException when the answer carries no "data" object.
        val bean = Gson().fromJson(answer.getJSONObject("data").toString(), PhoneSmsCodeLoginBean::class.java)
        // Without an activity, a bare FragmentActivity is opened, and closeAll destroys it with
        // the rest.
        LoginManage.loginSet(activity ?: open(FragmentActivity::class.java).get(), bean)
        idle()
        return bean
    }

    /** Consent, then [phone] signed in; with [im], once the IM is connected as that user too. */
    fun signedIn(phone: String = OWNER, im: Boolean = false): PhoneSmsCodeLoginBean {
        consent()
        val bean = signIn(phone)
        // This waits up to 20 seconds for the IM client to report this user's id, compared as a
        // string.
        if (im) idleUntil { RongCoreClient.getInstance().currentUserId == bean.userInfo.id.toString() }
        return bean
    }

    /** HomeActivity as [intent] starts it, with the tab behind [tabId] (R.id.llHouse, R.id.reMsg, R.id.llMine) tapped. */
    fun home(tabId: Int? = null, intent: Intent? = null): HomeActivity {
        val home = open(HomeActivity::class.java, intent).get()
        // The tap comes after setup, on a screen already resumed.
        tabId?.let { home.findViewById<View>(it).performClick() }
        idle()
        return home
    }

    /**
     * Screens are kept in opening order, and closeAll walks the list backwards.
     */
    private val opened = mutableListOf<ActivityController<*>>()

    /** Starts the screen [intent] names (or [cls] alone) and keeps it until [closeAll]. */
    fun <T : Activity> open(cls: Class<T>, intent: Intent? = null): ActivityController<T> =
        Robolectric.buildActivity(cls, intent).setup().also { opened += it }

    /** Closes the screens a test opened, so none of them hears the next test's events, then waits till no request of
     *  the program still runs, so no late answer reaches the next test (a 412 there would sign its user out). */
    fun closeAll() {
        // The newest screens close first. runCatching keeps one screen's failing step from
        // stopping the rest, and destroy still runs when pause or stop throws.
        opened.reversed().filterNot { it.get().isDestroyed }.forEach { runCatching { it.pause().stop() }; runCatching { it.destroy() } }
        opened.clear()
        var quiet = 0
        // The wait ends only after more than five passes in a row with no request running. Any
        // running request resets the count to 0.
        idleUntil { if (requestsRunning()) quiet = 0 else quiet++; quiet > 5 }
    }

    /** The program's requests that still run: the calls of Net's client, and those fresh clients enqueue (OkHttp names
     *  the thread that runs such a call, and its callback, after the call's url). */
    private fun requestsRunning() = NetConfig.okHttpClient.dispatcher.let { it.runningCallsCount() + it.queuedCallsCount() > 0 } ||
        Thread.getAllStackTraces().keys.any { it.name.startsWith("OkHttp http") }

    /** The Intent of the next screen [from] starts, once it starts one; it must be a [screen] when that is given. */
    fun started(from: Activity, screen: Class<out Activity>? = null): Intent {
        // peek leaves the intent in place, and nextStartedActivity then consumes it, so a second
        // call waits for the screen after this one.
        idleUntil { shadowOf(from).peekNextStartedActivity() != null }
        val intent = shadowOf(from).nextStartedActivity
        // The comparison is by class name, since the intent names only the component.
        screen?.let { assertEquals(it.name, intent.component!!.className) }
        return intent
    }

    /** The screen [from] starts next, a [screen], created and shown. */
    fun <T : Activity> next(from: Activity, screen: Class<T>): T =
        open(screen, started(from, screen)).get()

    /** The page (of type [type], among [fragments]) that tapping tab [tab] of [tabs] shows. */
    fun <T : Fragment> tabPage(tabs: TabLayout, tab: Int, type: Class<T>, fragments: () -> List<Fragment>): T {
        tabs.getTabAt(tab)!!.select()
        // This waits until a page of the type is resumed, not merely attached.
        idleUntil { fragments().any { type.isInstance(it) && it.isResumed } }
        // single throws when the type appears more than once among the fragments.
        return fragments().filterIsInstance(type).single()
    }

    /** [v] and every view under it. */
    fun views(v: View): List<View> =
        listOf(v) + if (v is ViewGroup) (0 until v.childCount).flatMap { views(v.getChildAt(it)) } else emptyList()

    /** The view under [root] that shows exactly [text], if one does. */
    fun withText(root: View, text: String): View? =
        views(root).firstOrNull { it is TextView && it.isShown && it.text.toString() == text }

    /** The text that the TextView [id] under this view shows. */
    fun View.text(id: Int): String = findViewById<TextView>(id).text.toString()

    /** The visible words under [v]. */
    fun words(v: View): List<String> = when {
        // INVISIBLE and GONE both hide the whole subtree.
        v.visibility != View.VISIBLE -> emptyList()
        // An EditText is a TextView too, so typed text counts. Empty texts are dropped.
        v is TextView -> listOf(v.text.toString()).filter { it.isNotEmpty() }
        v is ViewGroup -> (0 until v.childCount).flatMap { words(v.getChildAt(it)) }
        else -> emptyList()
    }

    /** The text of the latest toast, whether it was made with text or with a view of its own. */
    fun lastToast(): String? {
        // Toasts posted to the main looper appear only after it runs.
        idle()
        val toast = ShadowToast.getLatestToast() ?: return null
        // A toast with its own view gives the first visible word under that view.
        return toast.view?.let { words(it).firstOrNull() } ?: ShadowToast.getTextOfLatestToast()
    }

    /** Waits for a toast with [text]. */
    fun awaitToast(text: String) = idleUntil { lastToast() == text }

    /** The row at [position] of [list] as the list lays it out when scrolled to it. */
    fun row(list: RecyclerView, position: Int): View = laidOut(list, position)!!

    private fun laidOut(list: RecyclerView, position: Int): View? {
        // The list is scrolled first, then measured and laid out at a fixed 1080×2400, so the
        // holder for the position is bound even on a list never laid out. The result is null when
        // it still is not.
        list.scrollToPosition(position)
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 2400)
        return list.findViewHolderForAdapterPosition(position)?.itemView
    }

    /** Every row of [list], each laid out in turn. */
    fun rows(list: RecyclerView): List<View> = (0 until (list.adapter?.itemCount ?: 0)).mapNotNull { laidOut(list, it) }

    /** The rows of [list], each as the words on it. */
    fun rowWords(list: RecyclerView): List<List<String>> = rows(list).map(::words)

    /** The row of [list] that shows [text], once one does. */
    fun row(list: RecyclerView, text: String): View {
        // Words are re-read on every pass because rows arrive after the server answers. Each pass
        // scrolls the list through every row.
        idleUntil { rowWords(list).any { text in it } }
        return rows(list).first { text in words(it) }
    }

    /** A mini-program page opened as Mriver.startApp opens it from [from], shown on the container's screen. */
    fun miniProgram(page: String = "pages/index/index", appId: String = "", from: Activity? = null): MriverPageActivity {
        // Without an activity, a bare FragmentActivity hosts the start, and closeAll closes it.
        val host = from ?: open(FragmentActivity::class.java).get()
        Mriver.startApp(host, appId, Bundle().apply { putString("page", page) })
        // The intent that Mriver.startApp started is consumed here to build the container screen.
        val screen = open(MriverPageActivity::class.java, shadowOf(host).nextStartedActivity).get()
        idle()
        return screen
    }

    /** The page's JSAPI call [action] through the container's dispatcher; the answer, once one comes (null when none is due). */
    fun jsapi(screen: MriverPageActivity, action: String, vararg params: Pair<String, Any?>, wait: Boolean = false):
            com.alibaba.fastjson.JSONObject? {
        var answer: com.alibaba.fastjson.JSONObject? = null
        // The callback stores the answer and may run during an idle or later.
        BridgeDispatcher.dispatch(screen.page.page, action, com.alibaba.fastjson.JSONObject(mapOf(*params))) { answer = it }
        // With wait, the looper runs until an answer comes, for up to 20 seconds. Otherwise it
        // idles once and returns null if nothing has answered.
        if (wait) idleUntil { answer != null } else idle()
        return answer
    }

    /** The page of a mini-program screen that Mriver.startApp was asked to open. */
    fun miniProgramPage(started: Intent): String {
        // check throws IllegalStateException for any other screen. A missing bundle or page fails
        // the !!.
        check(started.component?.className == MriverPageActivity::class.java.name) { "not a mini-program screen: $started" }
        return started.getBundleExtra(MriverPageActivity.EXTRA_START_PARAMS)!!.getString("page")!!
    }

    /** The page and query of a mini-program screen that Mriver.startApp was asked to open. */
    fun miniProgramUrl(started: Intent): String =
        miniProgramPage(started) + (started.getBundleExtra(MriverPageActivity.EXTRA_START_PARAMS)!!.getString("query")?.let { "?$it" } ?: "")
}
