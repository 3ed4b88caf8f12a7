/*
 * Robolectric tests that open mini-program pages through TestHost and check what the container
 * answers. Each test opens a page with TestHost.miniProgram and sends JSAPI calls through the
 * private call helper, which waits for the answer and fails on a null one. One StandInServer runs
 * for the whole class, and the version test waits for upgrades that arrive from it during
 * start-up. TestHost.consent runs before every test and TestHost.closeAll after it. The tests
 * cover the version JSAPIs, embedded video and live players with their render events, poster
 * frames saved through APMToolService, and the folder picker started outside the main process.
 */
package com.selsara.android.sdk

import android.Manifest
import android.graphics.Bitmap
import android.os.Environment
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.alibaba.fastjson.JSONObject
import com.alipay.android.phone.mobilecommon.multimedia.api.APMToolService
import com.alibaba.ariver.resource.api.models.AppModel
import com.alipay.mobile.beehive.video.h5.H5BeeLivePlayerView
import com.alipay.mobile.beehive.video.h5.MRBeeVideoPlayerView
import com.alipay.mobile.framework.LauncherApplicationAgent
import com.mpaas.mriver.api.resource.MriverResource
import com.mpaas.mriver.host.MriverPageActivity
import com.mpaas.mriver.jsapi.R as JsapiR
import com.mpaas.mriver.jsapi.filepicker.FPickerContext
import com.mpaas.mriver.jsapi.filepicker.FPickerRequest
import com.mpaas.mriver.jsapi.filepicker.FilePickerMainActivity
import com.mpaas.mriver.jsapi.filepicker.FilePickerMgr
import com.mpaas.mriver.jsapi.filepicker.listeners.FilePickerMgrListener
import com.selsara.android.TestHost
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import standin.StandInServer
import java.io.File

/** Mini-program pages of the container: version JSAPIs (job 33), embedded players (job 39), video posters (job 38), the file picker. */
@RunWith(RobolectricTestRunner::class)
class MiniProgramContainerTest {
    companion object {
        @BeforeClass @JvmStatic fun startServer() { StandInServer.start() }
        @AfterClass @JvmStatic fun stopServer() { StandInServer.stop() }
    }

    /**
     * Runs before every test, ahead of any page the test opens.
     */
    @Before fun host() = TestHost.consent()
    /**
     * JUnit runs this after every test, including a failed one.
     */
    @After fun close() = TestHost.closeAll()

    /** The page's JSAPI call and its answer. */
    private fun call(page: MriverPageActivity, action: String, vararg params: Pair<String, Any?>): JSONObject =
        TestHost.jsapi(page, action, *params, wait = true)!!

    @Test
    fun versionJsapisAnswerTheInstalledVersionsUpdatedFromTheServer() {
        // the start's miniProgramUpgrade installs the server's newer versions
        TestHost.idleUntil { MriverResource.getAppModel("2023111300000001").appVersion == "1.0.1.0" }
        // The page is opened only after the wait, so the container already holds the upgraded app
        // model when the JSAPI runs.
        val page = TestHost.miniProgram(appId = "2023111300000001")

        val versions = call(page, "getMiniProgramVersions", "appids" to "2023111300000001,2023111300000005")
        assertEquals("1.0.1.0,1.0.0.0", versions["tinyVersion"])
        // This call takes no parameters and answers two versions, tinyVersion and appVersion.
        val system = call(page, "getSystemVersionInfo")
        assertEquals("1.2.0.0", system["tinyVersion"])
        assertEquals("2.1.8.2", system["appVersion"])
    }

    @Test
    fun versionsOfMiniProgramsNotInstalledAnswerEmpty() {
        val page = TestHost.miniProgram(appId = "2023111300000001")
        // When no id is installed the answer is an empty string, not a string of empty slots such
        // as ",", for two ids as for one.
        assertEquals("", call(page, "getMiniProgramVersions", "appids" to "2099000000000001,2099000000000002")["tinyVersion"])
        assertEquals("", call(page, "getMiniProgramVersions", "appids" to "2099000000000001")["tinyVersion"])
    }

    @Test
    fun embeddedPlayersAreMadeForThePageTypeAndReportTheirState() {
        val screen = TestHost.miniProgram(appId = "2023111300000005")
        val page = screen.page
        // The arguments are element type, element id, width 320, height 180 and no properties; a
        // non-null view means the page made one.
        assertNotNull(page.embedView("video", "v1", 320, 180, mapOf()))
        // On this mini-program page a "video" element becomes an MRBeeVideoPlayerView, found again
        // by its id.
        assertTrue(page.getEmbedView("v1") is MRBeeVideoPlayerView)
        // Making the view already emits a canrender event that names the element id.
        assertTrue(page.renderEvents.any { it.startsWith("nbcomponent.canrender") && it.contains("v1") })
        val rendered = call(screen, "NBComponent.render",
            "element" to "v1", "props" to mapOf("src" to "https://media.example/a.mp4", "autoplay" to true))
        // Render answers success even though playback then fails; the failure reaches the page
        // only as an onError event with "not available".
        assertEquals(true, rendered["success"])
        assertTrue(page.renderEvents.any { it.startsWith("nbcomponent.video.onError") && it.contains("not available") })
        assertEquals(true, call(screen, "NBComponent.sendMessage", "element" to "v1", "actionType" to "pause")["success"])
        // An element id the page never made answers error code 2 instead of success.
        assertEquals(2, call(screen, "NBComponent.sendMessage", "element" to "v9", "actionType" to "play")["error"])

        // an H5 app's page makes the live player of H5 pages
        MriverResource.install(AppModel("H5APP00000001", "1.0.0.0").apply { extendInfos["appType"] = "WEB_H5" })
        // Because the installed model's appType is WEB_H5, this page is built as an H5 app's page.
        val h5 = TestHost.miniProgram(appId = "H5APP00000001")
        assertNotNull(h5.page.embedView("live-player", "lp1", 320, 180, mapOf()))
        // On the H5 page a "live-player" element becomes an H5BeeLivePlayerView.
        assertTrue(h5.page.getEmbedView("lp1") is H5BeeLivePlayerView)
        val live = call(h5, "NBComponent.render",
            "element" to "lp1", "props" to mapOf("src" to "rtmp://live.example/s1", "autoplay" to true))
        assertEquals(true, live["success"])
        // As with the video, render succeeds and the failure comes as an onChangeState event
        // carrying code -1.
        assertTrue(h5.page.renderEvents.any { it.startsWith("nbcomponent.live-player.onChangeState") && it.contains("\"code\":-1") })
    }

    @Test
    fun posterAnswersALocalIdThatResolvesToTheSavedFrame() {
        // The file holds only 16 zero bytes; the frame the poster reads comes from the shadow
        // retriever, which is registered for this path at time 0 with a 4x4 bitmap.
        val video = File(RuntimeEnvironment.getApplication().filesDir, "clip.mp4").apply { writeBytes(ByteArray(16)) }
        ShadowMediaMetadataRetriever.addFrame(video.path, 0, Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888))
        val page = TestHost.miniProgram(appId = "2023111300000005")

        val answer = call(page, "getPosterFromVideoUrl", "src" to video.path)
        val url = answer.getString("apFilePath")
        assertTrue(url, url.startsWith("https://resource/apml") && url.endsWith(".image"))
        val localId = url.removePrefix("https://resource/").removeSuffix(".image")
        // APMToolService is looked up by its interface name, and decodeToPath turns the local id
        // back into the path of the saved frame.
        val tool = LauncherApplicationAgent.getInstance().microApplicationContext
            .findServiceByInterface<APMToolService>(APMToolService::class.java.name)
        val saved = File(tool.decodeToPath(localId))
        assertTrue(saved.isFile && saved.length() > 0)
    }

    @Test
    fun folderPickerStartedOutsideTheMainProcessDeliversTheFolder() {
        val app = RuntimeEnvironment.getApplication()
        // The storage permission and an external "sdcard" dir give the picker a root folder to
        // offer.
        shadowOf(app).grantPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE)
        ShadowEnvironment.addExternalDir("sdcard")
        TestHost.open(FragmentActivity::class.java)
        // Each listener outcome writes a distinct value: the chosen path, "cancel" or "error
        // <id>". A single assert then tells the three cases apart.
        var chosen: String? = null
        val request = FPickerRequest().apply { pickOption = FPickerRequest.EPickerOption.EPICKER_OPTION_FOLDER }
        FilePickerMgr.instance().startFilePicker(request, object : FilePickerMgrListener {
            override fun onSuccess(result: String?, context: FPickerContext?) { chosen = result }
            override fun onCancel() { chosen = "cancel" }
            override fun onError(errorId: Int, errorMsg: String?) { chosen = "error $errorId" }
        })
        // Idling lets the manager start the picker screen, so its intent can then be taken from
        // the application's started activities.
        TestHost.idle()
        // the picker's screen as a starter outside the main process opens it
        val started = shadowOf(app).nextStartedActivity.putExtra(FilePickerMainActivity.IS_MAIN_PROCESS, false)
        val picker = TestHost.open(FilePickerMainActivity::class.java, started).get()
        // Confirming without navigating picks the folder the picker opened on, which the assert
        // expects to be the external storage root.
        picker.findViewById<View>(JsapiR.id.confirm_button).performClick()
        TestHost.idle()
        assertEquals(Environment.getExternalStorageDirectory().absolutePath, chosen)
        // After it delivers the folder, the picker screen finishes itself.
        assertTrue(picker.isFinishing)
    }
}
