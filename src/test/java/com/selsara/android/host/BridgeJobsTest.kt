package com.selsara.android.host

import com.amap.api.services.core.AMapException
import com.selsara.android.TestHost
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
import org.robolectric.shadows.ShadowToast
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

    @Test
    fun saveImageSavesThePictureToTheAlbum() {
        val page = MiniPage.open()
        val answers = MiniPage.call(page, "saveImage",
            "src" to "https://public-obs.example/upload/standin/poster1.png", "showActionSheet" to false)
        TestHost.idleUntil { answers.isNotEmpty() }
        assertEquals("true", answers.single().getString("success"))
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("图片已保存"))
    }

    @Test
    fun calculateRouteAnswersTheSearchSdksOwnErrorWithoutARouteEngine() {
        val page = MiniPage.open()
        val answers = MiniPage.call(page, "calculateRoute", "searchType" to "walk",
            "startLat" to 30.50, "startLng" to 114.40, "endLat" to 30.52, "endLng" to 114.42)
        TestHost.idleUntil { answers.isNotEmpty() }
        val answer = answers.single()
        assertFalse(answer.getBooleanValue("success"))
        assertEquals(AMapException.CODE_AMAP_CLIENT_UNKNOWHOST_EXCEPTION, answer.getIntValue("errorCode"))   // no route host here
    }

    @Test
    fun tinyToClearCacheClearsTheCacheAndAnswers() {
        val cached = File(RuntimeEnvironment.getApplication().cacheDir, "page-cache.txt").apply { writeText("cached") }
        val answers = MiniPage.call(MiniPage.open(), "tinyToClearCache")
        TestHost.idle()
        assertEquals(true, answers.single().getBoolean("success"))
        assertFalse(cached.exists())
    }
}
