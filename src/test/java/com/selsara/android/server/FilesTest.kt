package com.selsara.android.server

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import com.alibaba.fastjson.JSONObject
import com.selsara.android.R
import com.selsara.android.TestHost
import com.selsara.android.home.ui.AllFileUploadUI
import com.selsara.android.home.ui.PDFLoadViewUI
import com.selsara.android.home.ui.SelectPDFUploadUI
import com.mpaas.mriver.api.integration.Mriver
import com.mpaas.mriver.host.BridgeDispatcher
import com.mpaas.mriver.host.HostPage
import com.mpaas.mriver.host.MriverPageActivity
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.AfterClass
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import standin.StandInServer
import java.io.File

/** Files between a mini program and the server: a PDF shown natively, and uploads whose url goes back to the page. */
@RunWith(RobolectricTestRunner::class)
class FilesTest {
    companion object {
        @BeforeClass @JvmStatic fun startServer() { StandInServer.start() }
        @AfterClass @JvmStatic fun stopServer() { StandInServer.stop() }
    }

    @Before fun host() = TestHost.consent()

    /** The page of mini program appId, opened the way Mriver.startApp opens it. */
    private fun openMiniProgram(appId: String): MriverPageActivity {
        val from = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        Mriver.startApp(from, appId, null)
        return Robolectric.buildActivity(MriverPageActivity::class.java, shadowOf(from).nextStartedActivity).setup().get()
    }

    private fun call(page: MriverPageActivity, action: String, params: Map<String, Any>): Intent {
        BridgeDispatcher.dispatch(page.page.page, action, JSONObject(params), null)
        TestHost.idle()
        return shadowOf(page).nextStartedActivity
    }

    /** The picker answers with [file]; the upload screen then sends it. */
    private fun pick(screen: Activity, file: File) {
        val picker = shadowOf(screen).nextStartedActivityForResult
        shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
    }

    private fun fetch(url: String): ByteArray =
        OkHttpClient().newCall(Request.Builder().url(url).build()).execute().use { it.body!!.bytes() }

    private fun HostPage.eventsNamed(name: String) = renderEvents.filter { it.startsWith("$name ") }

    @Test @Config(shadows = [ShadowPdfProcessor::class])
    fun pdfLoadUrlDownloadsTheDocumentAndShowsIt() {
        val mini = openMiniProgram("2023111300000001")
        val toPdf = call(mini, "pdfLoadUrl", mapOf("param1" to "https://files.example/docs/talent-apartment-guide.pdf", "fileLoad" to 1))
        assertEquals(PDFLoadViewUI::class.java.name, toPdf.component!!.className)
        val pdf = Robolectric.buildActivity(PDFLoadViewUI::class.java, toPdf).setup().get()
        val shown = pdf.findViewById<ImageView>(R.id.iv)
        TestHost.idleUntil { shown.drawable != null }
        assertEquals(300, (shown.drawable as BitmapDrawable).bitmap.width)
        assertEquals("%PDF", File(pdf.filesDir, "talent-apartment-guide.pdf").readBytes().copyOf(4).decodeToString())
    }

    @Test
    fun tinyUploadFileSendsTheKeptFilesUrlBackToThePage() {
        val mini = openMiniProgram("2023111300000001")
        val toUpload = call(mini, "tinyUploadFile", mapOf("url" to "", "isPrivate" to "0", "type" to "pdf", "maxSize" to 1048576))
        val upload = Robolectric.buildActivity(AllFileUploadUI::class.java, toUpload).setup().get()
        val file = File(upload.cacheDir, "lease.pdf").apply { writeBytes("%PDF-1.4 lease".toByteArray()) }
        pick(upload, file)
        TestHost.idleUntil { mini.page.eventsNamed("acceptResultUploadFile").isNotEmpty() }
        val url = JSONObject.parseObject(mini.page.eventsNamed("acceptResultUploadFile").single().substringAfter(' ')).getString("response")
        assertArrayEquals(file.readBytes(), fetch(url))
    }

    @Test
    fun uploadDocumentPdfSendsTheServersAnswerBackToThePage() {
        TestHost.signIn()
        val mini = openMiniProgram("MINI_APP_ID_PLACEHOLDER")
        val toUpload = call(mini, "uploadDocumentPDF", mapOf("fileName" to "certificate", "fileType" to "pdf"))
        assertEquals(SelectPDFUploadUI::class.java.name, toUpload.component!!.className)
        val upload = Robolectric.buildActivity(SelectPDFUploadUI::class.java, toUpload).setup().get()
        val file = File(upload.cacheDir, "degree.pdf").apply { writeBytes("%PDF-1.4 degree".toByteArray()) }
        pick(upload, file)
        TestHost.idleUntil { mini.page.eventsNamed("nativeToTinyPDF").isNotEmpty() }
        val answer = JSONObject.parseObject(JSONObject.parseObject(mini.page.eventsNamed("nativeToTinyPDF").single().substringAfter(' ')).getString("response"))
        assertEquals(200, answer.getIntValue("code"))
        assertNotNull(answer.getJSONObject("data").getString("url"))
        assertArrayEquals(file.readBytes(), fetch(answer.getJSONObject("data").getString("url")))
    }
}
