package com.selsara.android.jobs

import android.content.Intent
import android.util.Base64
import com.selsara.android.TestHost
import com.selsara.android.home.ui.HomeActivity
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.StandInServer
import java.io.File
import java.net.ServerSocket
import java.security.KeyPairGenerator
import kotlin.concurrent.thread

/** The mini-program container's joins to the app (job 34) and the container's own JSAPIs (job 35). */
@RunWith(RobolectricTestRunner::class)
class MiniProgramBridgeTest {
    companion object {
        @BeforeClass @JvmStatic fun startServer() { StandInServer.start() }
        @AfterClass @JvmStatic fun stopServer() { StandInServer.stop() }
    }

    @Before fun host() = TestHost.consent()
    @After fun close() = TestHost.closeAll()

    @Test
    fun backOnAPageMarkedIshomebackReturnsHome() {
        val marked = TestHost.miniProgram("/pagesHouse/pages/payResult/index?ishomeback=1")
        marked.onBackPressedDispatcher.onBackPressed()
        val toHome = TestHost.started(marked, HomeActivity::class.java)
        // With both flags together, home starts as the root of a new task and nothing is left
        // below it.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK, toHome.flags)
        assertTrue(marked.isFinishing)

        val plain = TestHost.miniProgram("/pagesHouse/pages/detail/index")
        plain.onBackPressedDispatcher.onBackPressed()
        // Without the mark, back only finishes the page and starts nothing.
        assertNull(shadowOf(plain).nextStartedActivity)
        assertTrue(plain.isFinishing)
    }

    @Test
    fun signingInHandsTheTokenToTheOpenMiniProgram() {
        val open = TestHost.miniProgram("/pages/index/index")
        val token = TestHost.signIn().access_token
        // distinct() drops repeats, so the check is that the page received one kind of event only:
        // nativeToTiny carrying the token as JSON.
        assertEquals(listOf("nativeToTiny {\"token\":\"$token\"}"), open.page.renderEvents.distinct())
    }

    @Test
    fun tinyStorageKeepsWhatThePageStores() {
        TestHost.signIn()
        val page = TestHost.miniProgram("/pagesGoodHouse/pages/projectDetails/index", appId = "YOUR_MINI_PROGRAM_APP_ID")
        val stored = TestHost.jsapi(page, "setTinyLocalStorage", "key" to "draft", "data" to "{\"room\":\"R2001\"}", wait = true)!!
        // The whole answer is the failure message, so a refused call shows its error fields.
        assertEquals(stored.toString(), true, stored["success"])
        assertEquals("{\"room\":\"R2001\"}", TestHost.jsapi(page, "getTinyLocalStorage", "key" to "draft", wait = true)!!["data"])
        TestHost.jsapi(page, "removeTinyLocalStorage", "key" to "draft", wait = true)
        val gone = TestHost.jsapi(page, "getTinyLocalStorage", "key" to "draft", wait = true)!!
        // A removed key reads back as error 11, and a set with no data is refused with error 2.
        assertEquals(11, gone["error"])
        val noData = TestHost.jsapi(page, "setTinyLocalStorage", "key" to "draft", wait = true)!!
        assertEquals(2, noData["error"])
    }

    @Test
    fun rsaEncryptsForThePublicKeyAndDecryptsWithThePrivateOne() {
        // A fresh 2048-bit pair is made each run. Java encodes the public key as X.509 and the
        // private key as PKCS#8, and both are sent as Base64 without line breaks.
        val keys = KeyPairGenerator.getInstance("RSA").apply { initialize(2048) }.generateKeyPair()
        val public = Base64.encodeToString(keys.public.encoded, Base64.NO_WRAP)
        val private = Base64.encodeToString(keys.private.encoded, Base64.NO_WRAP)
        val page = TestHost.miniProgram("/pages/index/index")
        val sealed = TestHost.jsapi(page, "rsa", "action" to "encrypt", "text" to "身份证 420101199001011234", "key" to public)!!
        // The encrypted text from the first call comes back with the private key and must yield
        // the original string.
        val opened = TestHost.jsapi(page, "rsa", "action" to "decrypt", "text" to sealed["text"], "key" to private)!!
        assertEquals("身份证 420101199001011234", opened["text"])

        // An unknown action and an empty text both answer error 10. A key string that does not
        // parse answers with the message "Encrypt key error".
        assertEquals(10, TestHost.jsapi(page, "rsa", "action" to "sign", "text" to "x", "key" to public)!!["error"])
        assertEquals(10, TestHost.jsapi(page, "rsa", "action" to "encrypt", "text" to "", "key" to public)!!["error"])
        assertEquals("Encrypt key error", TestHost.jsapi(page, "rsa", "action" to "encrypt", "text" to "x", "key" to "bm90IGEga2V5")!!["errorMessage"])
    }

    @Test
    fun downloadFileSavesTheFileForThePage() {
        TestHost.signIn()
        val page = TestHost.miniProgram("/pages/index/index")
        val saved = TestHost.jsapi(page, "downloadFile", "url" to "https://public-obs.example/upload/standin/floorplan.png", wait = true)!!
        val file = File(saved.getString("tempFilePath"))
        // The saved file must begin with the first four bytes of the PNG signature.
        assertArrayEquals(byteArrayOf(0x89.toByte(), 'P'.code.toByte(), 'N'.code.toByte(), 'G'.code.toByte()), file.readBytes().copyOf(4))
        val missing = TestHost.jsapi(page, "downloadFile", "url" to "https://public-obs.example/upload/standin/gone.pdf", wait = true)!!
        // A file the server does not have answers error 12.
        assertEquals(12, missing["error"])
    }

    @Test
    fun aDownloadCutOffMidwayIsNotLaterAnsweredFromTheCache() {
        // A local server on a free port answers each request with a 200 and a chunked body of one
        // 0x800-byte chunk. It then closes without the final zero-size chunk, so every body is cut
        // off.
        val server = ServerSocket(0)
        thread(isDaemon = true) {
            // runCatching keeps the loop alive when accept or a write fails. Once the socket is
            // closed, isClosed ends the loop.
            while (!server.isClosed) runCatching {
                server.accept().use { socket ->
                    val input = socket.getInputStream().bufferedReader()
                    // Reads and drops request lines up to the blank line that ends the headers.
                    // orEmpty also stops the loop at end of stream.
                    while (input.readLine().orEmpty().isNotEmpty()) {}
                    socket.getOutputStream().write(("HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\n" +
                        "800\r\n" + "x".repeat(0x800) + "\r\n").toByteArray())
                }
            }
        }
        try {
            val page = TestHost.miniProgram("/pages/index/index")
            val url = "http://127.0.0.1:${server.localPort}/standin/contract.pdf"
            // The cut-off download answers error 12. The repeat call to the same URL must fail
            // too, rather than hand back anything kept from the first attempt.
            assertEquals(12, TestHost.jsapi(page, "downloadFile", "url" to url, wait = true)!!["error"])
            val again = TestHost.jsapi(page, "downloadFile", "url" to url, wait = true)!!
            assertEquals(again.toString(), 12, again["error"])
        } finally {
            // Closing the socket in finally also ends the daemon thread's accept loop.
            server.close()
        }
    }
}
