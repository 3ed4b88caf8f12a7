package com.selsara.android.host

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.view.ViewGroup
import android.widget.TextView
import com.selsara.android.R
import com.selsara.android.TestHost
import com.selsara.android.home.ui.MapWebViewUI
import com.selsara.android.mine.ui.FaceTestWebViewUI
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import standin.StandInServer
import android.webkit.WebView

/** Web screens and their JS interfaces: saving a picture from the page, the face check's result. */
@RunWith(RobolectricTestRunner::class)
class WebScreensTest {
    companion object {
        @BeforeClass @JvmStatic fun startServer() { StandInServer.start() }
        @AfterClass @JvmStatic fun stopServer() { StandInServer.stop() }
    }

    @Before fun consent() = TestHost.consent()

    private fun mapPage(): MapWebViewUI {
        val intent = Intent(RuntimeEnvironment.getApplication(), MapWebViewUI::class.java)
            .putExtra("url", "https://map.app.example/h5/index.html")
        return Robolectric.buildActivity(MapWebViewUI::class.java, intent).setup().get()
    }

    private fun bridge(activity: Activity): Any =
        shadowOf(activity.findViewById<WebView>(R.id.webView)).getJavascriptInterface("android")

    @Test
    fun dataDowloadSavesThePictureToTheGallery() {
        val page = mapPage()
        val js = bridge(page) as MapWebViewUI.DemoJavascriptInterface
        js.dataDowload("https://public-obs.example/upload/standin/poster2.png")
        TestHost.idleUntil { ShadowToast.shownToastCount() > 0 }
        val shown = ShadowToast.getLatestToast().view as ViewGroup   // utilcode's ToastUtils: text in its own view
        assertTrue((0 until shown.childCount).any { (shown.getChildAt(it) as? TextView)?.text == "图片已下载至手机图库" })
    }

    @Test
    fun faceCheckResultReachesTheMapPage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        val map = mapPage()
        (bridge(map) as MapWebViewUI.DemoJavascriptInterface).webToFaceAuth("""{"url":"https://map.app.example/h5/face.html"}""")
        TestHost.idle()
        val started = shadowOf(map).nextStartedActivityForResult
        assertEquals(FaceTestWebViewUI::class.java.name, started.intent.component!!.className)

        val face = Robolectric.buildActivity(FaceTestWebViewUI::class.java, started.intent).setup().get()
        (bridge(face) as FaceTestWebViewUI.DemoJavascriptInterface).faceResult("{\"passed\":true}")
        TestHost.idle()
        assertTrue(face.isFinishing)
        val result = shadowOf(face)
        shadowOf(map).receiveResult(started.intent, result.resultCode, result.resultIntent)
        TestHost.idle()
        val webView = map.findViewById<WebView>(R.id.webView)
        assertEquals("sendFaceResult({\"passed\":true})", shadowOf(webView).lastEvaluatedJavascript)
    }
}
