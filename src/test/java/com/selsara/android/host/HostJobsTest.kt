/*
 * Checks two flows from HomeActivity's host: a WeChat mini-program banner passed in the start
 * intent, and the local music proxy serving an uploaded file. The banner test builds the
 * HomeBanner by hand, passes it as the "bean" extra, then confirms the dialog that appears. The
 * proxy test uploads bytes through NetConfig's client and reads them back through the local URL
 * built for the returned remote URL.
 */
package com.selsara.android.host

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.alipay.multimedia.excache.url.UrlBuilder
import com.drake.net.NetConfig
import com.selsara.android.R
import com.selsara.android.TestHost
import com.selsara.android.home.bean.HomeBanner
import com.selsara.android.home.ui.HomeActivity
import okhttp3.MultipartBody
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import standin.StandInServer
import java.net.HttpURLConnection
import java.net.URL

/** Jobs that stood on the host: the WeChat SDK's classes, the music proxy's HTTP client. */
@RunWith(RobolectricTestRunner::class)
class HostJobsTest {
    companion object {
        @BeforeClass @JvmStatic fun startServer() { StandInServer.start() }
        @AfterClass @JvmStatic fun stopServer() { StandInServer.stop() }
    }

    @Before fun consent() = TestHost.consent()
    @After fun close() = TestHost.closeAll()

    @Test
    fun weChatMiniProgramBannerAsksBeforeOpeningWeChat() {
        // linkType is WX_PROGRAM, and forwardParams names the WeChat mini program's origin id and
        // path; the other fields are not checked.
        val banner = HomeBanner("", "", "", """{"wxMiniOriginId":"gh_000000000001","path":"pages/index/index"}""", "",
            "WX_PROGRAM", "", "w1", "微信小程序", "", "", 1, 0, 1, "", "")
        // what SplashActivity sends when its ad is tapped
        val intent = Intent(RuntimeEnvironment.getApplication(), HomeActivity::class.java).putExtra("bean", banner)
        val home = TestHost.home(intent = intent)
        val dialog = home.supportFragmentManager.fragments.filterIsInstance<DialogFragment>()
            .single { it.view?.findViewById<TextView>(R.id.tvTitle)?.text == "即将打开'微信'" }
        dialog.requireView().findViewById<View>(R.id.tvSure).performClick()   // 同意: no WeChat here, nothing opens
        TestHost.idle()
        // Either state counts as dismissed: still being removed, or already detached.
        assertTrue(dialog.isRemoving || !dialog.isAdded)
    }

    @Test
    fun musicProxyServesAFileFromTheServer() {
        // 300,000 bytes span four full 65,536-byte ranges plus a 37,856-byte tail, so reading the
        // whole file crosses range boundaries.
        val song = ByteArray(300_000) { (it % 251).toByte() }   // several 65,536-byte ranges
        val form = MultipartBody.Builder().setType(MultipartBody.FORM)
            .addFormDataPart("file", "song.mp3", song.toRequestBody()).build()
        val upload = Request.Builder().url(NetConfig.host + "/lease-api/file/uploadPublic").post(form).build()
        val answer = NetConfig.okHttpClient.newCall(upload).execute().body!!.string()
        // The server answers JSON with the stored file's URL under data.url.
        val remote = JSONObject(answer).getJSONObject("data").getString("url")
        // buildLocalUrl turns that remote URL into one on the local proxy, passing the name "song"
        // and "{}" with it.
        val local = URL(UrlBuilder.URL.buildLocalUrl(remote, "song", "{}")).openConnection() as HttpURLConnection
        // Twenty seconds, so a slow fetch through the proxy does not time the read out.
        local.readTimeout = 20_000
        assertEquals(200, local.responseCode)
        // The whole body must equal the uploaded bytes.
        assertArrayEquals(song, local.inputStream.use { it.readBytes() })
    }
}
