/*
 * Calls JSAPIs on a mini-program page through TestHost.jsapi and checks each answer and its side
 * effect: a toast, an SDK error, a deleted cache file, or a file handed to DownloadFileUI. Calls
 * with wait = true take the answer once the API responds. page() opens the same app id for every
 * test. Storage permissions are granted only in the download test, before its call.
 */
package com.selsara.android.host

import android.Manifest
import android.content.Intent
import com.amap.api.services.core.AMapException
import com.selsara.android.TestHost
import com.selsara.android.home.ui.DownloadFileUI
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.StandInServer
import java.io.File
import java.net.URL

/** JSAPIs a mini program calls through the container: saving an image, a route, clearing the cache, downloading a file. */
@RunWith(RobolectricTestRunner::class)
class BridgeJobsTest {
    companion object {
        @BeforeClass @JvmStatic fun startServer() { StandInServer.start() }
        @AfterClass @JvmStatic fun stopServer() { StandInServer.stop() }
    }

    @Before fun consent() = TestHost.consent()
    @After fun close() = TestHost.closeAll()

    private fun page() = TestHost.miniProgram(appId = "2021000000000001")

    @Test
    fun saveImageSavesThePictureToTheAlbum() {
        val answer = TestHost.jsapi(page(), "saveImage",
            "src" to "https://public-obs.example/upload/standin/poster1.png", "showActionSheet" to false, wait = true)!!
        assertEquals("true", answer.getString("success"))
        // Only the toast's start is checked, so any text after 图片已保存 passes.
        assertTrue(TestHost.lastToast()!!.startsWith("图片已保存"))
    }

    @Test
    fun calculateRouteAnswersTheSearchSdksOwnErrorWithoutARouteEngine() {
        val answer = TestHost.jsapi(page(), "calculateRoute", "searchType" to "walk",
            "startLat" to 30.50, "startLng" to 114.40, "endLat" to 30.52, "endLng" to 114.42, wait = true)!!
        assertFalse(answer.getBooleanValue("success"))
        // The SDK's unknown-host code reaches the page unchanged as errorCode, alongside success
        // false.
        assertEquals(AMapException.CODE_AMAP_CLIENT_UNKNOWHOST_EXCEPTION, answer.getIntValue("errorCode"))   // no route host here
    }

    @Test
    fun tinyToClearCacheClearsTheCacheAndAnswers() {
        // A file is written into the app cache dir before the call; it must be gone once the API
        // answers success.
        val cached = File(RuntimeEnvironment.getApplication().cacheDir, "page-cache.txt").apply { writeText("cached") }
        assertEquals(true, TestHost.jsapi(page(), "tinyToClearCache")!!.getBoolean("success"))
        assertFalse(cached.exists())
    }

    @Test
    fun tinyDownloadFileHandsTheFileToTheDownloadScreenToShare() {
        val page = page()
        val url = "https://files.example/docs/talent-apartment-guide.pdf"
        // Both storage permissions are granted on the application shadow before the download is
        // asked for.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val answer = TestHost.jsapi(page, "tinyDownloadFile", "url" to url, "title" to "人才公寓申请指南", "type" to "pdf", wait = true)!!
        assertEquals(true, answer["success"])
        // The page starts DownloadFileUI; that intent is taken from the page and opened as its own
        // activity.
        val download = TestHost.open(DownloadFileUI::class.java, TestHost.started(page, DownloadFileUI::class.java)).get()
        // The download screen hands the file on through a chooser intent.
        assertEquals(Intent.ACTION_CHOOSER, TestHost.started(download).action)
        // The saved file in filesDir is looked up as 安居链.docx, not by the title or type given, and
        // must match byte for byte what the URL serves.
        assertArrayEquals(URL(url).openStream().use { it.readBytes() }, File(download.filesDir, "安居链.docx").readBytes())

        // A second download on the same page, for a URL with nothing behind it, answers with error
        // 12.
        val missing = TestHost.jsapi(page, "tinyDownloadFile", "url" to "https://files.example/docs/gone.pdf", "title" to "", "type" to "pdf", wait = true)!!
        assertEquals(12, missing["error"])
    }
}
