/*
 * Opens each web screen from a mini program page through TestHost.jsapi, then inspects its WebView
 * through the Robolectric shadow: the last loaded URL, the last evaluated JavaScript and the
 * interface registered as "android". Calls that the page's script would make are replayed by
 * reflection on that interface object, with every argument passed as a String. Before each test
 * the user signs in and the MMKV token is read, so tests can check where the token appears in URLs
 * and script calls and where it must not. Results of activities started for a result are handed
 * back with receiveResult.
 */
package com.selsara.android.jobs

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import com.mpaas.mriver.host.MriverPageActivity
import com.selsara.android.R
import com.selsara.android.TestHost
import com.selsara.android.home.ui.AIWebViewUI
import com.selsara.android.home.ui.ContractSigningWebViewUI
import com.selsara.android.home.ui.MapWebViewUI
import com.selsara.android.home.ui.MyFaceWebviewUI
import com.selsara.android.home.ui.MyWebViewUI
import com.selsara.android.home.ui.QuestionFeedbackH5UI
import com.selsara.android.home.ui.ThirdWebViewUI
import com.selsara.android.home.ui.WenJuanQuestionUI
import com.selsara.android.mine.ui.FaceTestWebViewUI
import com.tencent.mmkv.MMKV
import org.json.JSONTokener
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowWebView
import standin.StandInServer
import java.io.File
import java.net.URL

/**
 * The web screens the mini programs open (job 28), each through its own interface to the page; the face check's result
 * back to the map page (job 29); saving a picture from the page (job 32).
 */
@RunWith(RobolectricTestRunner::class)
class WebScreensTest {
    companion object {
        @BeforeClass @JvmStatic fun startServer() { StandInServer.start() }
        @AfterClass @JvmStatic fun stopServer() { StandInServer.stop() }
    }

    private lateinit var page: MriverPageActivity
    private lateinit var token: String

    /**
     * Signing in comes before reading the token, which must then be present for the !! to pass;
     * the service page is opened last, as the page every test calls from.
     */
    @Before fun host() {
        TestHost.consent()
        TestHost.signIn()
        token = MMKV.defaultMMKV().decodeString("token")!!
        page = TestHost.miniProgram("pagesMy/pages/service/index")
    }
    @After fun close() = TestHost.closeAll()

    /** The screen the page's JSAPI call [action] opens. */
    private fun <T : Activity> open(type: Class<T>, action: String, vararg params: Pair<String, Any?>): T {
        TestHost.jsapi(page, action, *params)
        return TestHost.next(page, type).also { TestHost.idle() }
    }

    private fun web(screen: Activity): ShadowWebView = shadowOf(screen.findViewById<WebView>(R.id.webView))

    /** What the page's script does when it calls window.android.[method]. */
    private fun script(screen: Activity, method: String, vararg args: String) {
        val bridge = web(screen).getJavascriptInterface("android")
        bridge.javaClass.getMethod(method, *args.map { String::class.java }.toTypedArray()).invoke(bridge, *args)
        TestHost.idle()
    }

    private fun title(screen: Activity) = screen.findViewById<TextView>(R.id.tvTitle).text.toString()

    @Test
    fun mapWebViewCarriesTheTokenAndOpensProjectPages() {
        val screen = open(MapWebViewUI::class.java, "mapToNative", "param1" to "https://m.shop.example/base/#/detail?id=S3001",
            "isShowNav" to "1", "title" to "铺位详情")
        // The URL already has a query, id=S3001, so the token is joined with &.
        assertEquals("https://m.shop.example/base/#/detail?id=S3001&token=$token", web(screen).lastLoadedUrl)
        // Finishing the page load is what puts the title passed in the JSAPI call into tvTitle.
        web(screen).webViewClient.onPageFinished(screen.findViewById(R.id.webView), web(screen).lastLoadedUrl)
        assertEquals("铺位详情", title(screen))
        script(screen, "goodHouseDetailPage", "P1001")
        val toProject = TestHost.started(screen)
        assertEquals("YOUR_MINI_PROGRAM_APP_ID", toProject.getStringExtra(MriverPageActivity.EXTRA_APP_ID))
        assertEquals("/pagesGoodHouse/pages/projectDetails/index?xmdjh=P1001?token=$token&client=c", TestHost.miniProgramUrl(toProject))
    }

    @Test
    fun faceCheckResultReachesTheMapPage() {
        // The camera permission is granted up front, so the face-auth call goes on to start
        // FaceTestWebViewUI.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        val map = open(MapWebViewUI::class.java, "mapToNative", "param1" to "https://map.app.example/h5/index.html",
            "isShowNav" to "1", "title" to "")
        script(map, "webToFaceAuth", """{"url":"https://map.app.example/h5/face.html"}""")
        val started = shadowOf(map).nextStartedActivityForResult
        assertEquals(FaceTestWebViewUI::class.java.name, started.intent.component!!.className)

        val face = TestHost.open(FaceTestWebViewUI::class.java, started.intent).get()
        // The face screen finishes with the result, and the JSON comes back to the map page
        // unchanged inside sendFaceResult(...).
        script(face, "faceResult", "{\"passed\":true}")
        assertTrue(face.isFinishing)
        shadowOf(map).receiveResult(started.intent, shadowOf(face).resultCode, shadowOf(face).resultIntent)
        TestHost.idle()
        assertEquals("sendFaceResult({\"passed\":true})", web(map).lastEvaluatedJavascript)
    }

    @Test
    fun mapPageUploadsThePickedFileAndGetsItsUrl() {
        val map = open(MapWebViewUI::class.java, "mapToNative", "param1" to "https://map.app.example/h5/index.html",
            "isShowNav" to "1", "title" to "")
        // maxSize 1048576 bytes is 1 MiB, far above the small PDF written below.
        script(map, "tinyUploadFile", """{"maxSize":1048576,"fileType":"pdf"}""")
        val picker = shadowOf(map).nextStartedActivityForResult
        val file = File(map.cacheDir, "lease.pdf").apply { writeBytes("%PDF-1.4 lease".toByteArray()) }
        // The picker's result is handed over by hand, carrying the file's Uri as its data.
        shadowOf(map).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        TestHost.idleUntil { web(map).lastEvaluatedJavascript?.startsWith("tinyUploadFileResult(") == true }
        // The argument of the call is a JSON string literal; JSONTokener turns it into the
        // uploaded file's URL, and fetching that URL must give back the same bytes.
        val url = JSONTokener(web(map).lastEvaluatedJavascript.removePrefix("tinyUploadFileResult(").removeSuffix(")")).nextValue() as String
        assertArrayEquals(file.readBytes(), URL(url).openStream().use { it.readBytes() })
    }

    @Test
    fun dataDowloadSavesThePictureToTheGallery() {
        val map = open(MapWebViewUI::class.java, "mapToNative", "param1" to "https://map.app.example/h5/index.html",
            "isShowNav" to "1", "title" to "")
        script(map, "dataDowload", "https://public-obs.example/upload/standin/poster2.png")
        // The toast confirms that the picture was saved to the gallery.
        TestHost.awaitToast("图片已下载至手机图库")
    }

    @Test
    fun myWebViewHandsThePageTheTokenAndCloses() {
        val screen = open(MyWebViewUI::class.java, "tinyToUserAgreement")
        assertEquals("https://static.sample-host.example/html/user_services.html", web(screen).lastLoadedUrl)
        assertEquals("用户协议", title(screen))
        script(screen, "getToken")
        // getToken answers with the token in single quotes inside a sendUserToken call.
        assertEquals("sendUserToken('$token')", web(screen).lastEvaluatedJavascript)
        script(screen, "toBack")
        assertTrue(screen.isFinishing)
    }

    @Test
    fun foreignPagesGetNeitherTheTokenNorTheBridge() {
        // A URL on another host is loaded as given, with no token added.
        val map = open(MapWebViewUI::class.java, "mapToNative", "param1" to "https://news.example/article?id=1",
            "isShowNav" to "1", "title" to "")
        assertEquals("https://news.example/article?id=1", web(map).lastLoadedUrl)
        script(map, "getToken")
        script(map, "commitOrder", "A1001")
        // Neither bridge call passes the token to the page or starts a screen.
        assertFalse(web(map).lastEvaluatedJavascript.orEmpty().contains(token))
        assertNull(shadowOf(map).nextStartedActivity)

        val screen = open(MyWebViewUI::class.java, "tinyToUserAgreement")
        // Starting a foreign page inside MyWebViewUI switches the bridge off as well: no script is
        // evaluated and no screen opens.
        web(screen).webViewClient.onPageStarted(screen.findViewById(R.id.webView), "https://news.example/article?id=1", null)
        script(screen, "getToken")
        script(screen, "goPay", "SH1001")
        assertNull(web(screen).lastEvaluatedJavascript)
        assertNull(shadowOf(screen).nextStartedActivity)
    }

    @Test
    fun thirdWebViewShowsThePagesTitle() {
        val screen = open(ThirdWebViewUI::class.java, "tinyToHouseArea", "param1" to "https://zone.example/jiangxia")
        assertEquals("https://zone.example/jiangxia", web(screen).lastLoadedUrl)
        // ThirdWebViewUI takes its title from the page's title callback.
        web(screen).webChromeClient!!.onReceivedTitle(screen.findViewById(R.id.webView), "江夏专区")
        assertEquals("江夏专区", title(screen))
    }

    @Test
    fun aiWebViewOpensTheChatWithTheTokenAndClosesFromThePage() {
        val screen = open(AIWebViewUI::class.java, "tinyToAIChat")
        // For the AI chat, the token goes into the query after the # part of the URL.
        assertEquals("https://map.app.example/h5AI/#/?token=$token", web(screen).lastLoadedUrl)
        script(screen, "toBack")
        assertTrue(screen.isFinishing)
    }

    @Test
    fun contractSigningGoesBackInThePageBeforeClosing() {
        val screen = open(ContractSigningWebViewUI::class.java, "mapToNative", "param1" to "https://sign.example/contract/C1",
            "isShowNav" to "111", "title" to "")
        assertEquals("https://sign.example/contract/C1", web(screen).lastLoadedUrl)
        // While the WebView can go back, the back button goes back one page and keeps the screen;
        // once it can't, the button finishes the screen.
        web(screen).setCanGoBack(true)
        screen.findViewById<View>(R.id.ivBack).performClick()
        assertEquals(1, web(screen).goBackInvocations)
        assertFalse(screen.isFinishing)
        web(screen).setCanGoBack(false)
        screen.findViewById<View>(R.id.ivBack).performClick()
        assertTrue(screen.isFinishing)
    }

    @Test
    fun questionFeedbackLoadsTheFeedbackPage() {
        val screen = open(QuestionFeedbackH5UI::class.java, "mapToNative", "param1" to "https://m.homeservice.example/base/#/feedback/home",
            "isShowNav" to "112", "title" to "")
        assertEquals("https://m.homeservice.example/base/#/feedback/home", web(screen).lastLoadedUrl)
        web(screen).webChromeClient!!.onReceivedTitle(screen.findViewById(R.id.webView), "意见反馈")
        assertEquals("意见反馈", title(screen))
    }

    @Test
    fun questionnaireCarriesTheTokenAndTheQuestionnaire() {
        val screen = open(WenJuanQuestionUI::class.java, "tinyToInvestigate", "param1" to "Q7", "param2" to "R9",
            "url" to "https://survey.example/answer")
        // The URL is built from the url parameter plus access_token, questionId from param1,
        // sourceId from param2 and type=questionnaire.
        assertEquals("https://survey.example/answer?access_token=$token&questionId=Q7&sourceId=R9&type=questionnaire",
            web(screen).lastLoadedUrl)
    }

    @Test
    fun faceCheckPageOpensUnderItsTitle() {
        val screen = open(MyFaceWebviewUI::class.java, "facialScan", "param1" to "https://face.example/check?biz=1")
        assertEquals("https://face.example/check?biz=1", web(screen).lastLoadedUrl)
        // The title here is 合同, not a title taken from the page.
        assertEquals("合同", title(screen))
    }
}
