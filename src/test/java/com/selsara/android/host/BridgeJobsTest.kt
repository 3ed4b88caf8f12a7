package com.selsara.android.host

import com.amap.api.services.core.AMapException
import com.selsara.android.TestHost
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import standin.StandInServer
import java.io.File

/** JSAPIs a mini program calls through the container: saving an image, a route, clearing the cache. */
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
        assertTrue(TestHost.lastToast()!!.startsWith("图片已保存"))
    }

    @Test
    fun calculateRouteAnswersTheSearchSdksOwnErrorWithoutARouteEngine() {
        val answer = TestHost.jsapi(page(), "calculateRoute", "searchType" to "walk",
            "startLat" to 30.50, "startLng" to 114.40, "endLat" to 30.52, "endLng" to 114.42, wait = true)!!
        assertFalse(answer.getBooleanValue("success"))
        assertEquals(AMapException.CODE_AMAP_CLIENT_UNKNOWHOST_EXCEPTION, answer.getIntValue("errorCode"))   // no route host here
    }

    @Test
    fun tinyToClearCacheClearsTheCacheAndAnswers() {
        val cached = File(RuntimeEnvironment.getApplication().cacheDir, "page-cache.txt").apply { writeText("cached") }
        assertEquals(true, TestHost.jsapi(page(), "tinyToClearCache")!!.getBoolean("success"))
        assertFalse(cached.exists())
    }
}
