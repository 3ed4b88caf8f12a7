package com.selsara.android.server

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.widget.ImageView
import com.alibaba.fastjson.JSONObject
import com.selsara.android.R
import com.selsara.android.TestHost
import com.selsara.android.home.ui.AllFileUploadUI
import com.selsara.android.home.ui.PDFLoadViewUI
import com.selsara.android.home.ui.SelectPDFUploadUI
import com.mpaas.mriver.host.HostPage
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import standin.StandInServer
import java.io.File
import java.net.URL

/** Files between a mini program and the server: a PDF shown natively (job 30), and uploads whose url goes back to the page (job 31). */
@RunWith(RobolectricTestRunner::class)
class FilesTest {
    companion object {
        @BeforeClass @JvmStatic fun startServer() { StandInServer.start() }
        @AfterClass @JvmStatic fun stopServer() { StandInServer.stop() }
    }

    @Before fun host() = TestHost.consent()
    @After fun close() = TestHost.closeAll()

    /** The picker answers with [file]; the upload screen then sends it. */
    private fun pick(screen: Activity, file: File) {
        // Takes the picker launch the upload screen made and returns RESULT_OK with a file URI, as
        // the system picker would. It must run after the screen has started its picker, or there
        // is nothing to answer.
        val picker = shadowOf(screen).nextStartedActivityForResult
        shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
    }

    private fun fetch(url: String): ByteArray = URL(url).openStream().use { it.readBytes() }

    /**
     * Render events are a name, a space, then a payload. The trailing space stops one name from
     * matching a longer name that starts with it.
     */
    private fun HostPage.eventsNamed(name: String) = renderEvents.filter { it.startsWith("$name ") }

    /**
     * ShadowPdfProcessor takes the place of PDF rendering, and the 300-pixel width checked below
     * is what the test expects from it.
     */
    @Test @Config(shadows = [ShadowPdfProcessor::class])
    fun pdfLoadUrlDownloadsTheDocumentAndShowsIt() {
        val mini = TestHost.miniProgram(appId = "2023111300000001")
        TestHost.jsapi(mini, "pdfLoadUrl", "param1" to "https://files.example/docs/talent-apartment-guide.pdf", "fileLoad" to 1)
        val pdf = TestHost.next(mini, PDFLoadViewUI::class.java)
        val shown = pdf.findViewById<ImageView>(R.id.iv)
        TestHost.idleUntil { shown.drawable != null }
        assertEquals(300, (shown.drawable as BitmapDrawable).bitmap.width)
        // The download is kept under the screen's filesDir by its URL file name, and its first
        // four bytes are the PDF signature.
        assertEquals("%PDF", File(pdf.filesDir, "talent-apartment-guide.pdf").readBytes().copyOf(4).decodeToString())
    }

    @Test
    fun tinyUploadFileSendsTheKeptFilesUrlBackToThePage() {
        val mini = TestHost.miniProgram(appId = "2023111300000001")
        // An empty url, isPrivate 0, type pdf and a 1 MiB size limit.
        TestHost.jsapi(mini, "tinyUploadFile", "url" to "", "isPrivate" to "0", "type" to "pdf", "maxSize" to 1048576)
        val upload = TestHost.next(mini, AllFileUploadUI::class.java)
        val file = File(upload.cacheDir, "lease.pdf").apply { writeBytes("%PDF-1.4 lease".toByteArray()) }
        pick(upload, file)
        TestHost.idleUntil { mini.page.eventsNamed("acceptResultUploadFile").isNotEmpty() }
        // The event payload is JSON whose response field holds the kept file's URL.
        val url = JSONObject.parseObject(mini.page.eventsNamed("acceptResultUploadFile").single().substringAfter(' ')).getString("response")
        assertArrayEquals(file.readBytes(), fetch(url))
    }

    @Test
    fun tinyUploadFileOfWordTypeOffersBothWordFormats() {
        val mini = TestHost.miniProgram(appId = "2023111300000001")
        TestHost.jsapi(mini, "tinyUploadFile", "url" to "", "isPrivate" to "0", "type" to "doc", "maxSize" to 1048576)
        val upload = TestHost.next(mini, AllFileUploadUI::class.java)
        val picker = shadowOf(upload).nextStartedActivityForResult.intent
        // The picker may list types in EXTRA_MIME_TYPES or set only a single type. Either way,
        // both Word MIME types must be offered.
        val offered = picker.getStringArrayExtra(Intent.EXTRA_MIME_TYPES)?.toList() ?: listOf(picker.type)
        assertTrue(offered.containsAll(listOf("application/msword",
            "application/vnd.openxmlformats-officedocument.wordprocessingml.document")))
    }

    @Test
    fun uploadDocumentPdfSendsTheServersAnswerBackToThePage() {
        TestHost.signIn()
        val mini = TestHost.miniProgram(appId = "MINI_APP_ID_PLACEHOLDER")
        TestHost.jsapi(mini, "uploadDocumentPDF", "fileName" to "certificate", "fileType" to "pdf")
        val upload = TestHost.next(mini, SelectPDFUploadUI::class.java)
        val file = File(upload.cacheDir, "degree.pdf").apply { writeBytes("%PDF-1.4 degree".toByteArray()) }
        pick(upload, file)
        TestHost.idleUntil { mini.page.eventsNamed("nativeToTinyPDF").isNotEmpty() }
        // response is itself JSON text, so it is parsed twice. Its code must be 200, and its
        // data.url must serve back the uploaded bytes.
        val answer = JSONObject.parseObject(JSONObject.parseObject(mini.page.eventsNamed("nativeToTinyPDF").single().substringAfter(' ')).getString("response"))
        assertEquals(200, answer.getIntValue("code"))
        assertNotNull(answer.getJSONObject("data").getString("url"))
        assertArrayEquals(file.readBytes(), fetch(answer.getJSONObject("data").getString("url")))
    }
}
