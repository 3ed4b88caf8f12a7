/*
 * Hosts a web page in a WebView and exposes a JavaScript bridge named "android" through which the
 * page asks for native actions: opening other screens and mini programs, location, file and image
 * picking and upload, saving images, WeChat sharing, face verification, IM chat and speech
 * recognition. onCreate configures the WebView, adds the stored token to app pages, loads the
 * page, registers the bridge and the activity-result launchers. Most bridge methods first call
 * fromAppPage, which checks webPageUrl (set in onPageStarted) or the intent url with
 * UrlManage.isAppPage. Results go back to the page through evaluateJavascript calls to fixed page
 * functions such as sendUserToken, nativeParameterLocationToTiny, sendFaceResult,
 * tinyUploadFileResult and speechResult. Speech state sits in the fields at the end of the class
 * and is driven by webToSpeech, page loads, the back actions and onDestroy.
 */
package com.selsara.android.home.ui

import android.Manifest
import android.content.ContentValues
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import android.text.TextUtils
import android.util.Base64
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts

import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.selsara.android.base_ui_manage.BaseViewBindingActivity
import com.selsara.android.databinding.MyWebviewUiBinding
import com.selsara.android.dialog_manage.DialogManage
import com.selsara.android.home.bean.AllFileUploadBean
import com.selsara.android.home.manager.UrlManage
import com.selsara.android.glide_manage.GlideEngine
import com.selsara.android.login_register.LoginManage
import com.selsara.android.login_register.OneKeyLoginManager
import com.selsara.android.mine.ui.FaceTestWebViewUI
import com.selsara.android.mpaas_config.SendToken2MiniProgram
import com.selsara.android.order_pay.ui.AnJuYiPayOrderUI
import com.selsara.android.rong_im.MyCustomTextContent
import com.selsara.android.util.AndroidBug5497Workaround
import com.selsara.android.util.LDSpeechManager
import com.selsara.android.util.LocationUtil
import com.selsara.android.util.NavigationBarUtil
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.UriUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.drake.net.Post
import com.drake.net.utils.scopeDialog
import com.drake.net.utils.fileName
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.permissionx.guolindev.PermissionX
import com.permissionx.guolindev.request.ExplainScope
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.tencent.mmkv.MMKV

import io.rong.imkit.IMCenter
import io.rong.imkit.utils.RouteUtils
import io.rong.imlib.IRongCallback
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.ConversationIdentifier
import io.rong.imlib.model.Message

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException
import java.io.OutputStream
import java.util.ArrayList

import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

/**
 * Reads the extras url, isShowNav, title, latitude and longitude when created. It is an EventBus
 * subscriber from onCreate until onDestroy.
 */
class MapWebViewUI : BaseViewBindingActivity<MyWebviewUiBinding>() {
    /**
     * Page address from the "url" extra. It is the first page loaded and the fallback for
     * fromAppPage, startSpeech and isSpeechPage when no newer URL is known. onCreate dereferences
     * it with !!, so the launching intent must carry it.
     */
    private var url: String? = null
    // 当前页面的地址，原生桥只应答应用自己的页面
    @Volatile private var webPageUrl: String? = null
    /**
     * Registered by getUploadUrlBack during onCreate, because registerForActivityResult must run
     * before the activity is started. tinyUploadFile launches it with !!.
     */
    var launcher: ActivityResultLauncher<Intent>? = null
    /**
     * Registered at the start of onCreate and launched by webToFaceAuth. Its callback always
     * answers the page through sendFaceResult, with an empty string when no result arrives.
     */
    private lateinit var faceAuthLauncher: ActivityResultLauncher<Intent>
    /**
     * Byte limit for the file picked through tinyUploadFile, taken from that call's maxSize. It
     * stays 0 when the page omits maxSize, so any file with at least one byte is then rejected in
     * getUploadUrlBack.
     */
    var uploadMaxSize = 0

    /**
     * 定位经纬度
     */
    private var latitude = ""
    /**
     * Both start from the intent extras. A missing extra becomes the text "null" through
     * toString(), which tinyCallNative treats as "no location". mLocationListener overwrites both
     * after a successful fix.
     */
    private var longitude = ""

    /**
     * 定位
     */
    var mLocationListener =
        AMapLocationListener { location ->
            if (null != location) {
                // Only a fix with errorCode 0 is used. Any other fix sends nothing to the page.
                if (location.errorCode == 0) {
                    latitude = location.latitude.toString() + ""
                    longitude = location.longitude.toString() + ""
                    // The page receives both numbers joined by a question mark, for example
                    // "31.2?121.4".
                    locationFunction("$latitude?$longitude")
                }
            }
        }
    /**
     * Created only after location permission is granted (locationDataView). It is stopped in
     * onPause and destroyed in onDestroy.
     */
    private var aMapClient: AMapLocationClient? = null

    /**
     * Upper limit of images in the page's file chooser. It starts at 6, and in this class only
     * deletePhoto changes it.
     */
    var maxPhoto = 6

    /**
     * Registers the face-result launcher first, then sets up the layout, WebView settings and
     * clients, loads the page, attaches the bridge and registers the upload launcher. Both
     * launchers must be registered here, before the activity starts.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Paired with unregister in onDestroy. This registration lets event() receive the payment
        // notice.
        EventBus.getDefault().register(this)

        // A RESULT_OK result whose "face_result" extra is non-empty passes that string to the
        // page. Every other outcome, including a cancelled screen, passes "".
        faceAuthLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            if (result.resultCode == RESULT_OK && result.data != null) {
                val code = result.data?.getStringExtra("face_result")
                if (!TextUtils.isEmpty(code)) {
                    sendFaceResult(code.toString())
                } else {
                    sendFaceResult("")
                }
            } else {
                sendFaceResult("")
            }
        }

        AndroidBug5497Workaround.assistActivity(this)
        val viewHeight: View = binding!!.viewHeight
        NavigationBarUtil.setViewStatusHeight(viewHeight, this)
        binding!!.reTitle.visibility = View.GONE
        url = intent.getStringExtra("url")
        if (url != null && url!!.isNotEmpty()) {
            // Pages whose URL contains "base/activity" hide the status-bar spacer view.
            if (url!!.contains("base/activity")) {
                binding!!.viewHeight.visibility = View.GONE
            }
        }
        val isShowNav = intent.getStringExtra("isShowNav")
        val myTitle = intent.getStringExtra("title")
        // An absent extra yields the literal text "null", not an empty string.
        latitude = intent.getStringExtra("latitude").toString() + ""
        longitude = intent.getStringExtra("longitude").toString() + ""

        // The title bar is hidden just above and is shown only when isShowNav is exactly "1".
        if (!TextUtils.isEmpty(isShowNav) && isShowNav == "1") {
            binding!!.reTitle.visibility = View.VISIBLE
        }
        // 获取WebView的设置对象
        val webSettings = binding!!.webView.settings
        // 启用JavaScript支持
        webSettings.javaScriptEnabled = true
        webSettings.domStorageEnabled = true
        webSettings.allowContentAccess = true
        // 关闭缩放支持
        webSettings.setSupportZoom(false)
        webSettings.displayZoomControls = false // 隐藏默认的缩放控件
        webSettings.builtInZoomControls = true // 启用内置缩放控件
        webSettings.setGeolocationEnabled(true) // 启用地理定位功能
        // Every page load goes to the network. Nothing is served from the HTTP cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE)
        // The condition means API 22 and newer.
        if (Build.VERSION.SDK_INT > 21) {
            // https 页面只允许加载 http 图片等被动内容，不加载 http 脚本
            webSettings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        }
        // 启用图片加载功能
        webSettings.blockNetworkImage = false
        // 设置WebViewClient以捕获页面加载事件
        binding!!.webView.webViewClient = object : WebViewClient() {
            // webPageUrl is set before the new page's scripts run, so bridge calls from the new
            // page are checked against its own address. currentWebUrl still holds the last
            // finished page here. Example: leaving ".../assetBusiness/chat" for ".../home" stops
            // any running recognition.
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                webPageUrl = url
                // Uses the last finished page if there is one, then the WebView's URL, then the
                // intent url.
                val currentUrl = currentWebUrl ?: view?.url ?: this@MapWebViewUI.url
                if (isSpeechPage(currentUrl) && !isSpeechPage(url)) {
                    forceStopSpeechRecognition()
                }
            }

            // Records the finished page for the next onPageStarted. It also creates the speech
            // manager the first time a speech page finishes loading.
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                currentWebUrl = url
                initSpeechIfNeed(url)
                // A title passed in the intent wins over the document title.
                if (!TextUtils.isEmpty(myTitle)) {
                    binding!!.tvTitle.text = myTitle
                } else {
                    binding!!.tvTitle.text = view!!.title
                }
            }
        }
        // 设置WebChromeClient以处理文件选择
        binding!!.webView.webChromeClient = object : WebChromeClient() {
            override fun onReceivedTitle(view: WebView?, title: String?) {
                super.onReceivedTitle(view, title)
            }

            // Handles any file input on the page with an image-only PictureSelector gallery
            // limited to maxPhoto images, whatever accept types the page asked for. Returning true
            // means this code owns filePathCallback, which WebView requires to be answered exactly
            // once per call.
            override fun onShowFileChooser(
                webView: WebView?,
                filePathCallback: ValueCallback<Array<Uri>>,
                fileChooserParams: FileChooserParams?
            ): Boolean {
                PictureSelector.create(this@MapWebViewUI)
                    .openGallery(SelectMimeType.ofImage())
                    .setImageEngine(GlideEngine.createGlideEngine())
                    .setMaxSelectNum(maxPhoto).forResult(
                        object : OnResultCallbackListener<LocalMedia> {
                            override fun onResult(result: ArrayList<LocalMedia>?) {
                                // A null result list reaches the page as an empty array.
                                val uris = result?.map { Uri.parse(it.path) }?.toTypedArray() ?: arrayOf()
                                filePathCallback.onReceiveValue(uris)
                            }

                            override fun onCancel() {
                                // null tells WebView the selection was cancelled, so the page can
                                // open the chooser again.
                                filePathCallback.onReceiveValue(null)
                            }
                        }
                    )
                return true
            }
        }
        // Stops recognition before leaving, then goes back in the WebView history if it can. Only
        // when there is no history does it close the activity.
        binding!!.ivBack.setOnClickListener { v: View? ->
            forceStopSpeechRecognition()
            if (binding!!.webView.canGoBack()) {
                binding!!.webView.goBack()
            } else {
                finish()
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }
        // The stored token is appended only when the user is logged in, the url has no "token"
        // text yet and the url is an app page. Example: "/a" becomes "/a?token=T", and "/a?b=1"
        // becomes "/a?b=1&token=T".
        if (LoginManage.loginStatus() && !url!!.contains("token") && UrlManage.isAppPage(url)) {
            val token = MMKV.defaultMMKV().decodeString("token")
            val httpUrl: String = if (url!!.contains("?")) {
                "$url&token=$token"
            } else {
                "$url?token=$token"
            }
            // The analytics hook is given the same URL as the real load on the next line.
            JSHookAop.loadUrl(binding!!.webView, httpUrl)
            binding!!.webView.loadUrl(httpUrl)
        } else {
            JSHookAop.loadUrl(binding!!.webView, url!!)
            binding!!.webView.loadUrl(url!!)
        }
        // Page scripts reach the inner class as window.android.<method>.
        binding!!.webView.addJavascriptInterface(DemoJavascriptInterface(), "android")

        // The upload launcher must also be registered during onCreate.
        getUploadUrlBack()
    }

    /**
     * Sends the token again on every resume, for example after returning from the login screen, so
     * the page sees the current login state. Nothing is sent when the token is empty, and
     * getUserToken still applies the fromAppPage check.
     */
    override fun onResume() {
        super.onResume()
        val token = MMKV.defaultMMKV()!!.decodeString("token")
        if (!TextUtils.isEmpty(token)) {
            getUserToken(token!!)
        }
    }

    /**
     * WebView calls these methods on a background thread. Work that touches views, dialogs or
     * intents is posted with runOnUiThread or a main-looper Handler, though nativeToCall, goPay,
     * webToChat and openWxMini call straight from the bridge thread. Every method except
     * jumpLogin, deletePhoto, getToken, uploadOtherPhoto, toBack and toHome returns early when
     * fromAppPage is false.
     */
    inner class DemoJavascriptInterface {
        /**
         * 跳转登录
         */
        @JavascriptInterface
        fun jumpLogin() {
            runOnUiThread {
                // Starts the app's login flow. The page gets the new token later through onResume.
                OneKeyLoginManager.manage(applicationContext, this@MapWebViewUI)
            }
        }

        /**
         * 打开预览页
         */
        @JavascriptInterface
        fun titleWithUrl(url: String) {
            if (!fromAppPage()) return
            runOnUiThread {
                // setIntent replaces this activity's own intent, so `intent` in the next lines is
                // the new one. The activity's original extras are no longer reachable through
                // intent afterwards.
                setIntent(Intent(this@MapWebViewUI, MyWebViewUI::class.java))
                intent.putExtra("url", url)
                intent.putExtra("title", "预览")
                startActivity(intent)
            }
        }

        /**
         * 删除图片后更新可选图片数
         */
        @JavascriptInterface
        fun deletePhoto(photoNum: Int) {
            // The page reports how many photos it now holds. Example: 2 photos leave room for 4
            // more in onShowFileChooser.
            maxPhoto = 6 - photoNum
        }

        /**
         * 跳转房源详情小程序页
         */
        @JavascriptInterface
        fun houseDetailPage(id: String) {
            if (!fromAppPage()) return
            runOnUiThread {
                // The id is placed into the mini program path as given, with no encoding.
                SendToken2MiniProgram.jumpMiniProgramPage(
                    "/packageTmp/pages/houseScreenList/houseDetail/index?id=$id",
                    this@MapWebViewUI
                )
            }
        }

        /**
         * 跳转项目详情小程序页
         */
        @JavascriptInterface
        fun goodHouseDetailPage(id: String) {
            if (!fromAppPage()) return
            runOnUiThread {
                // Unlike houseDetailPage, this passes a specific mini program id along with the
                // path.
                SendToken2MiniProgram.jumpMiniProgramPageUsedMiniId(
                    "/pagesGoodHouse/pages/projectDetails/index?xmdjh=$id",
                    "YOUR_MINI_PROGRAM_APP_ID",
                    this@MapWebViewUI
                )
            }
        }

        /**
         * 拨打电话
         */
        @JavascriptInterface
        fun nativeToCall(phone: String) {
            if (!fromAppPage()) return
            // ACTION_DIAL only opens the dialer with the number filled in, so no call permission
            // is needed.
            intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phone"))
            startActivity(intent)
        }

        /**
         * 打开链接
         */
        @JavascriptInterface
        fun openBrowser(url: String) {
            if (!fromAppPage()) return
            runOnUiThread {
                val uri = Uri.parse(url)
                intent = Intent(Intent.ACTION_VIEW, uri)
                startActivity(intent) // 启动浏览器
            }
        }

        /**
         * 跳转小程序
         */
        @JavascriptInterface
        fun webToTiny(json: String) {
            if (!fromAppPage()) return
            // Malformed JSON throws here, before anything is posted. optString gives "" for a
            // missing key.
            val obj = JSONObject(json)
            val appid = obj.optString("appid")
            val page = obj.optString("page")
            runOnUiThread {
                // An empty appid opens the page in the default mini program. Otherwise it opens
                // the named one.
                if (TextUtils.isEmpty(appid)) {
                    SendToken2MiniProgram.jumpMiniProgramPage(page, this@MapWebViewUI)
                } else {
                    SendToken2MiniProgram.jumpMiniProgramPageUsedMiniId(
                        page,
                        appid,
                        this@MapWebViewUI
                    )
                }
            }
        }

        /**
         * 跳转小程序提交订单
         */
        @JavascriptInterface
        fun toOrderSubmit(json: String) {
            if (!fromAppPage()) return
            val obj = JSONObject(json)
            val appid = obj.optString("appid")
            // Same routing as webToTiny, but the page path comes from the "url" key.
            val page = obj.optString("url")
            runOnUiThread {
                if (TextUtils.isEmpty(appid)) {
                    SendToken2MiniProgram.jumpMiniProgramPage(page, this@MapWebViewUI)
                } else {
                    SendToken2MiniProgram.jumpMiniProgramPageUsedMiniId(
                        page,
                        appid,
                        this@MapWebViewUI
                    )
                }
            }
        }

        @JavascriptInterface
        fun getToken() {
            // Answers the page even when no token is stored, by sending "". The fromAppPage check
            // happens inside getUserToken.
            val token = MMKV.defaultMMKV()?.decodeString("token")
            getUserToken(token ?: "")
        }

        /**
         * 下载图片
         */
        @JavascriptInterface
        fun dataDowload(url: String) {
            if (!fromAppPage()) return

            if (TextUtils.isEmpty(url)) {
                ToastUtils.showShort("暂不支持")
            } else {
                if (url.startsWith("http")) {
                    val client = OkHttpClient()
                    val request = Request.Builder().url(url).build()
                    client.newCall(request).enqueue(object : Callback {
                        override fun onFailure(call: Call, e: IOException) {
                            e.printStackTrace()
                        }

                        override fun onResponse(call: Call, response: Response) {
                            // An empty body or bytes that BitmapFactory cannot decode end the
                            // download silently. A network failure in onFailure is only logged.
                            val bytes = response.body?.bytes() ?: return
                            val bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size) ?: return
                            // Runs on OkHttp's callback thread. saveImageToGallery posts its own
                            // toasts to the UI thread.
                            saveImageToGallery(bitmap)
                        }
                    })
                } else {
                    val base64Image = url
                    // The value must contain a comma, since element 1 of the split is read.
                    val imageBytes = Base64.decode(base64Image.split(",")[1], Base64.DEFAULT)
                    val bitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.size)

                    saveImageToGallery(bitmap)
                }
            }
        }

        /**
         * 打开订单支付页
         */
        @JavascriptInterface
        fun commitOrder(orderId: String) {
            if (!fromAppPage()) return
            runOnUiThread {
                // The payment screen is told which order to show through "orderId".
                setIntent(Intent(this@MapWebViewUI, AnJuYiPayOrderUI::class.java))
                intent.putExtra("orderId", orderId)
                startActivity(intent)
            }
        }

        /**
         * 跳转指定小程序
         */
        @JavascriptInterface
        fun tinyToBuiltinMiniProgram(appid: String, page: String) {
            if (!fromAppPage()) return
            runOnUiThread {
                // The argument order here is page first, then appid.
                SendToken2MiniProgram.jumpMiniProgramPageUsedMiniId(page, appid, this@MapWebViewUI)
            }
        }

        /**
         * 新页面打开H5
         */
        @JavascriptInterface
        fun webOpenH5(json: String) {
            if (!fromAppPage()) return
            if (TextUtils.isEmpty(json)) {
                return
            }
            val obj = JSONObject(json)
            val url = obj.optString("url")
            runOnUiThread {
                // Opens another instance of this same activity. Its onCreate adds the token again
                // if the target is an app page, and it uses the document title because no title
                // extra is passed.
                setIntent(Intent(this@MapWebViewUI, MapWebViewUI::class.java))
                intent.putExtra("url", url)
                startActivity(intent)
            }
        }

        /**
         * 调用第三方导航
         */
        @JavascriptInterface
        fun toNavigationApp(latitude: String, longitude: String, name: String) {
            if (!fromAppPage()) return
            runOnUiThread {
                // Both coordinate strings must parse as Double.
                LocationUtil.goGaodeBaiduMap(
                    this@MapWebViewUI,
                    latitude.toDouble(),
                    longitude.toDouble(),
                    name
                )
            }
        }

        /**
         * 向H5提供定位，无定位时申请定位权限
         */
        @JavascriptInterface
        fun tinyCallNative() {
            // Coordinates that are already known (neither "null" nor empty) are sent at once.
            // Otherwise it asks for location permission, and the page is answered later by the
            // listener or with "" on denial.
            if (!fromAppPage()) return
            if (latitude != "null" && !TextUtils.isEmpty(latitude)) {
                locationFunction("$latitude?$longitude")
                return
            }
            runOnUiThread {
                setPermissionDialog()
            }
        }

        /**
         * 打开pdf
         */
        @JavascriptInterface
        fun webOpenPdf(json: String) {
            // The PDF screen receives the address as "param1" and the title as "title".
            if (!fromAppPage()) return
            if (TextUtils.isEmpty(json)) {
                return
            }
            val obj = JSONObject(json)
            val url = obj.optString("url")
            val title = obj.optString("title")
            runOnUiThread {
                setIntent(Intent(this@MapWebViewUI, PDFLoadUrlWebVIew::class.java))
                intent.putExtra("param1", url)
                intent.putExtra("title", title)
                startActivity(intent)
            }
        }

        /**
         * 微信分享
         */
        @JavascriptInterface
        fun shareToNative(userName: String, path: String, title: String, imageUrl: String) {
            // The share image is first loaded by Glide at 400×400. The share is sent only in
            // onResourceReady, so an image that fails to load sends no share.
            if (!fromAppPage()) return
            runOnUiThread {
                Glide.with(this@MapWebViewUI)
                    .asBitmap()
                    .load(imageUrl)
                    .override(400, 400)
                    .into(
                        object : CustomTarget<Bitmap>() {
                            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                                wechatMiniProgressShare(userName, path, title, resource)
                            }

                            override fun onLoadCleared(placeholder: Drawable?) {
                            }
                        }
                    )
            }
        }

        /**
         * 微信跳转
         */
        @JavascriptInterface
        fun openWxMini(content: String) {
            if (!fromAppPage()) return
            // Malformed JSON throws before the dialog is shown. isExternal is read, but both
            // branches below pick the release type.
            val obj = JSONObject(content)
            val wxMiniOriginId = obj.optString("wxMiniOriginId")
            val path = obj.optString("path")
            val isExternal = obj.optBoolean("isExternal")
            val wxapi = WXAPIFactory.createWXAPI(this@MapWebViewUI, "YOUR_WECHAT_APP_ID", true)

            val req = WXLaunchMiniProgram.Req().apply {
                userName = wxMiniOriginId // 填小程序原始id
                this.path = path  // 拉起小程序页面的可带参路径，不填默认拉起小程序首页
                if (isExternal) {
                    miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE
                } else {
                    // 可选打开 开发版，体验版和正式版
                    miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE
                }
            }

            // The launch request goes to WeChat only when the user confirms in the dialog. The
            // second action does nothing.
            DialogManage.wechatJumpDialog(
                supportFragmentManager,
                { wxapi.sendReq(req) },
                { }
            )
        }

        /**
         * 扫脸
         */
        @JavascriptInterface
        fun webToFaceAuth(json: String) {
            // Asks for camera permission on the main thread, then opens FaceTestWebViewUI with the
            // page-supplied url. The result comes back through faceAuthLauncher's callback in
            // onCreate.
            if (!fromAppPage()) return
            if (TextUtils.isEmpty(json)) {
                return
            }
            val obj = JSONObject(json)
            val url = obj.optString("url")

            val mainHandler = Handler(Looper.getMainLooper())
            mainHandler.post {
                PermissionX.init(this@MapWebViewUI)
                    .permissions(
                        Manifest.permission.CAMERA,
                    )
                    .explainReasonBeforeRequest()
                    .onExplainRequestReason { scope: ExplainScope, deniedList: List<String> ->
                        scope.showRequestReasonDialog(
                            deniedList!!,
                            "我们需要申请获取您手机的摄像头权限，以便为您提供人脸验证服务",
                            "同意",
                            "拒绝"
                        )
                    }
                    .request { allGranted: Boolean, _: List<String?>?, _: List<String?>? ->
                        if (allGranted) {
                            val intent = Intent(this@MapWebViewUI, FaceTestWebViewUI::class.java)
                            intent.putExtra("url", url)
                            faceAuthLauncher.launch(intent)
                        } else {
                            ToastUtils.showShort("请前往示例应用-权限管理开启")
                        }
                    }
            }
        }

        @JavascriptInterface
        fun uploadOtherPhoto() {

        }

        /**
         * 返回
         */
        @JavascriptInterface
        fun toBack() {
            // Recognition is stopped before closing so the microphone session does not outlive the
            // screen.
            runOnUiThread {
                forceStopSpeechRecognition()
                finish()
            }
        }

        /**
         * 返回首页
         */
        @JavascriptInterface
        fun toHome() {
            runOnUiThread {
                // NEW_TASK together with CLEAR_TASK clears the whole task, so this screen and any
                // others in it close and HomeActivity becomes the new root.
                val intent = Intent(this@MapWebViewUI, HomeActivity::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                startActivity(intent)
            }
        }

        /**
         * 去商品订单详情支付
         */
        @JavascriptInterface
        fun goPay(orderId: String) {
            if (!fromAppPage()) return
            // Opens the goods order payment screen with the given "orderId".
            startActivity(Intent(this@MapWebViewUI, ShopPayOrderUI::class.java).putExtra("orderId", orderId))
        }

        /**
         * Tiny调取文件选择上传文件
         */
        @JavascriptInterface
        fun tinyUploadFile(content: String) {
            // Expects JSON like {"maxSize":5242880,"fileType":"pdf"}. maxSize is stored for the
            // size check in getUploadUrlBack, and the chosen file comes back through launcher.
            if (!fromAppPage()) return
            if(TextUtils.isEmpty(content)) return
            val obj = JSONObject(content)

            uploadMaxSize = obj.optInt("maxSize", 0)
            val fileType = obj.optString("fileType")

            runOnUiThread {
                val fileIntent = Intent(Intent.ACTION_GET_CONTENT)
                // Example: fileType "docx" also contains "doc", so it takes this branch, which
                // allows all types and narrows the picker to the two Word MIME types. "pdf" allows
                // only PDFs, and anything else allows every type.
                if (fileType.contains("doc") || fileType.contains("docx")) {
                    // Word文档
                    fileIntent.type = "*/*"
                    fileIntent.putExtra(Intent.EXTRA_MIME_TYPES, arrayOf("application/msword", "application/vnd.openxmlformats-officedocument.wordprocessingml.document"))
                } else if (fileType.contains("pdf")) {
                    // PDF文件
                    fileIntent.type = "application/pdf"
                } else {
                    fileIntent.type = "*/*"
                }
                // CATEGORY_OPENABLE limits results to URIs that can be opened as a stream, which
                // getUploadUrlBack needs to read the bytes.
                fileIntent.addCategory(Intent.CATEGORY_OPENABLE)
                launcher!!.launch(fileIntent)

            }
        }

        /**
         * 跳转会话
         */
        @JavascriptInterface
        fun webToChat(infoJson: String) {
            if (!fromAppPage()) return
            Log.i("接口消息", "chatToWeb: $infoJson")
            // Expects {"type":..., "info":{...}}. "type" "2" builds a goods card, and every other
            // type builds a project card.
            val chatJson = JSONObject(infoJson)
            val info = chatJson.optJSONObject("info")
            val type = chatJson.optString("type")
            var name = ""
            var title = ""
            var userId = ""
            var projectId = ""
            var phone = ""
            lateinit var content: MyCustomTextContent
            // Example: goodsModelTypeName "A", goodsArea "80" and goodsTowardName "B" give the
            // address "A | 80㎡ | B". tab, jushi and area are fixed texts on this branch, and
            // projectId and phone stay empty.
            if (type == "2") {
                name = info.optString("name")
                val imageUrl = info.optString("imageUrl")
                title = info.optString("title")
                val goodsModelTypeName = info.optString("goodsModelTypeName")
                userId = info.optString("userId")
                val path = info.optString("link")
                val goodsArea = info.optString("goodsArea")
                val goodsTowardName = info.optString("goodsTowardName")
                val goodsRent = info.optString("goodsRent")
                content = MyCustomTextContent().apply {
                    this.title = title
                    this.url = imageUrl
                    this.address = "$goodsModelTypeName | ${goodsArea}㎡ | $goodsTowardName"
                    this.unitPrice = goodsRent
                    this.path = path
                    this.type = type
                    this.tab = "tab,tab"
                    this.jushi = "jushi,jushi"
                    this.area = "area"
                }
            } else {
                name = info.optString("name")
                val portrait = info.optString("portrait")
                val address = info.optString("address")
                title = info.optString("title")
                val unitPrice = info.optString("unitPrice")
                userId = info.optString("userId")
                val imageUrl = info.optString("imageUrl")
                val area = info.optString("area")
                val chamber = info.optJSONArray("chamber")
                val tab = info.optJSONArray("tab")
                val path = info.optString("path")
                projectId = info.optString("xmdjh")
                phone = info.optString("phone")

                // Tags are joined with commas, for example ["a","b"] becomes "a,b". A missing
                // array leaves "".
                var listTab = ""
                if (tab != null) {
                    val builderTab = java.lang.StringBuilder()
                    for (i in 0 until tab.length()) {
                        builderTab.append(tab.get(i).toString() + ",")
                    }
                    listTab = builderTab.toString().removeSuffix(",")
                }

                // Example: chamber [2,3] becomes "2/3居". An empty array still yields "居", while a
                // missing array leaves "".
                var listJushi = ""
                if (chamber != null) {
                    var builderJushi = java.lang.StringBuilder()
                    for (i in 0 until chamber.length()) {
                        builderJushi.append(chamber.get(i).toString() + "/")
                    }
                    listJushi = builderJushi.toString().removeSuffix("/") + "居"
                }

                content = MyCustomTextContent().apply {
                    this.title = title
                    this.url = imageUrl
                    this.address = address
                    this.unitPrice = unitPrice
                    this.tab = listTab
                    this.area = area
                    this.jushi = listJushi
                    this.path = path
                    this.type = type
                }
            }
            // The card is sent to userId as a private message before the conversation opens. The
            // callbacks are empty, so the page is not told whether sending worked.
            val chatMessage = Message.obtain(userId, Conversation.ConversationType.PRIVATE, content)
            IMCenter.getInstance().sendMessage(chatMessage, null, null, object : IRongCallback.ISendMessageCallback {
                override fun onAttached(message: Message?) {
                }

                override fun onSuccess(message: Message?) {
                }

                override fun onError(message: Message?, errorCode: RongIMClient.ErrorCode?) {
                }
            })
            // The conversation screen receives the peer id and the collected fields, including the
            // type as "imType".
            val conversationIdentifier = ConversationIdentifier(Conversation.ConversationType.PRIVATE, userId)
            val params = Bundle()
            params.putString("targetId", userId)
            params.putString("name", name)
            params.putString("projectId", projectId)
            params.putString("title", title)
            params.putString("phone", phone)
            params.putString("imType", type)
            RouteUtils.routeToConversationActivity(this@MapWebViewUI, conversationIdentifier, false, params)
        }

        /**
         * H5控制语音识别：开始、结束、取消
         */
        @JavascriptInterface
        fun webToSpeech(content: String) {
            // Expects {"operationType":n} with 1 start, 2 stop and 3 cancel. Malformed JSON counts
            // as 0 and gets the "wrong type" reply. Pages outside SPEECH_PAGE_KEY are refused
            // first.
            if (!fromAppPage()) return
            runOnUiThread {
                if (!isSpeechPage()) {
                    sendSpeechResult(false, "当前页面暂不支持语音识别")
                    return@runOnUiThread
                }
                val operationType = try {
                    JSONObject(content).optInt("operationType", 0)
                } catch (e: Exception) {
                    0
                }
                when (operationType) {
                    SPEECH_OPERATION_START -> requestRecordPermissionAndStartSpeech()
                    SPEECH_OPERATION_STOP -> stopSpeechAndReturnResult()
                    SPEECH_OPERATION_CANCEL -> cancelSpeech()
                    else -> sendSpeechResult(false, "语音识别操作类型错误")
                }
            }
        }
    }

    /**
     * 保存图片到相册
     */
    fun saveImageToGallery(bitmap: Bitmap) {
        // Writes a JPEG at quality 100 into Pictures through MediaStore, named with the current
        // milliseconds. The toasts are posted to the UI thread because callers may run on network
        // threads.
        val filename = "example_${System.currentTimeMillis()}.jpg"
        val contentValues = ContentValues().apply {
            put(MediaStore.MediaColumns.DISPLAY_NAME, filename)
            put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg")
            put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES)
        }

        val uri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues)

        var outputStream: OutputStream? = null
        try {
            // If insert returned null, the !! throws inside the try. The catch then shows the
            // failure toast.
            outputStream = contentResolver.openOutputStream(uri!!)
            outputStream?.let {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it)
                it.flush()
                it.close()
                runOnUiThread {
                    ToastUtils.showShort("图片已下载至手机图库")
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            runOnUiThread {
                ToastUtils.showShort("图片下载失败，请重新再试试")
            }
        }
    }

    /**
     * 将选择的图片传给js
     */
    fun sendPhotosToJS(result: ArrayList<LocalMedia>) {
        runOnUiThread {
            binding!!.webView.evaluateJavascript("sendPhotosToJS('$result')") { }
        }
    }

    /**
     * 向H5发送用户登录状态信息
     */
    fun getUserToken(content: String) {
        // Only app pages receive the token. Callers are onResume and the getToken bridge method.
        if (!fromAppPage()) return
        runOnUiThread {
            binding!!.webView.evaluateJavascript("sendUserToken('$content')") { }
        }
    }

    /**
     * 当前页面是否为应用自己的 https 页面
     */
    private fun fromAppPage() = UrlManage.isAppPage(webPageUrl ?: url)

    /**
     * 向H5发送定位结果
     */
    fun locationFunction(content: String) {
        // No fromAppPage check here. Callers are the location listener, tinyCallNative and the
        // denied-permission path, which sends "".
        runOnUiThread {
            binding!!.webView.evaluateJavascript("nativeParameterLocationToTiny('$content')") { }
        }
    }

    /**
     * 人脸验证结果回调给H5
     */
    private fun sendFaceResult(content: String) {
        runOnUiThread {
            // content is placed without quotes, so an empty result produces sendFaceResult() with
            // no argument.
            binding!!.webView.evaluateJavascript("sendFaceResult($content)") { }
        }
    }

    //返回
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Back is always consumed: recognition stops, then the WebView goes back in history or the
        // activity finishes.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            forceStopSpeechRecognition()
            // 放弃返回按钮的默认行为
            if (binding!!.webView.canGoBack()) {
                binding!!.webView.goBack()
            } else {
                finish()
            }
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun getViewBinding(): MyWebviewUiBinding {
        return MyWebviewUiBinding.inflate(layoutInflater)
    }

    /**
     * 定位权限申请，已拒绝过时引导去设置
     */
    private fun setPermissionDialog() {
        // After one denial, the saved flag makes later requests show a dialog that leads to the
        // app's settings instead of asking again. Nothing in this class clears the flag.
        val permissionRejected= MMKV.defaultMMKV().decodeBool("location_permission_rejected",false)
        if (permissionRejected) {
            DialogManage.locationPermissionDeniedDialog(
                supportFragmentManager,
                {
                    val intent = Intent()
                    intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
                    intent.data = Uri.fromParts("package", "com.selsara.android", null)
                    startActivity(intent)
                },
                { }
            )
            return
        }

        PermissionX.init(this)
            .permissions(
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION,
            )
            .explainReasonBeforeRequest()
            .onExplainRequestReason { scope: ExplainScope, deniedList: MutableList<String> ->
                scope.showRequestReasonDialog(
                    deniedList,
                    "我们需要申请获取您手机的定位权限，以便为您提供更多优质房源",
                    "同意",
                    "拒绝"
                )
            }
            .request { allGranted: Boolean, grantedList: MutableList<String>, deniedList: MutableList<String> ->
                if (allGranted) {
                    locationDataView()
                } else {
                    // The denial is saved for setPermissionDialog, and the page gets an empty
                    // location so it is not left waiting.
                    MMKV.defaultMMKV().encode("location_permission_rejected", true)

                    locationFunction("")
                }
            }
    }

    /**
     * 初始化定位
     */
    private fun locationDataView() {
        //初始化定位
        aMapClient = AMapLocationClient(this);
        //设置定位回调监听
        aMapClient!!.setLocationListener(mLocationListener);
        //声明定位参数
        val mOption = AMapLocationClientOption();
        //设置高精度定位模式
        mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置定位间隔，单位毫秒
        mOption.setInterval(3500);
        // With once-location set, a single fix is requested, which the listener forwards to the
        // page.
        mOption.setOnceLocation(true);

        //设置定位参数
        aMapClient!!.setLocationOption(mOption)
        // 启动定位
        aMapClient!!.startLocation();

    }

    override fun onPause() {
        super.onPause()
        // Stops location updates while the screen is not in front.
        aMapClient?.stopLocation() // 停止定位
    }

    /**
     * Releases the speech manager fully (release = true), then destroys the WebView and
     * unregisters from EventBus, mirroring onCreate's registration.
     */
    override fun onDestroy() {
        super.onDestroy()
        aMapClient?.let {
            it.onDestroy() // 销毁定位
        }
        forceStopSpeechRecognition(true)
        binding!!.webView.clearHistory()
        binding!!.webView.removeAllViews()
        binding!!.webView.destroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * 微信分享小程序
     */
    fun wechatMiniProgressShare(id: String, path: String, title: String, bitmap: Bitmap) {
        // Shares a mini program card to a WeChat chat. The bitmap from shareToNative is compressed
        // to JPEG at quality 50 and used as the cover image.
        val api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true)

        val miniProgramObj = WXMiniProgramObject()
        miniProgramObj.webpageUrl = "http://www.qq.com"
        miniProgramObj.miniprogramType = WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE // 正式版
        miniProgramObj.userName = id     // 小程序原始id
        miniProgramObj.path = path          //小程序页面路径

        val msg = WXMediaMessage(miniProgramObj)
        msg.title = title                    // 小程序消息title
        msg.description = title               // 小程序消息desc

        val baos = ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos)
        val thumbData = baos.toByteArray()
        msg.thumbData = thumbData                      // 小程序消息封面图片

        val req = SendMessageToWX.Req()
        req.message = msg
        req.transaction = "示例应用"
        // WXSceneSession sends the card to a chat chosen in WeChat.
        req.scene = SendMessageToWX.Req.WXSceneSession  // 会话
        api.sendReq(req)
    }

    /**
     * event通知 支付成功
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun event(msg: Any) {
        if (msg == "anjuyiPay") {
            anjuyiPaySuccess()
        }
    }

    /**
     * 向H5发送支付成功提示
     */
    fun anjuyiPaySuccess() {
        // Tells the page that payment finished. No fromAppPage check is done here.
        binding!!.webView.evaluateJavascript("anjuyiPaySuccess('')") { }
    }

    /**
     * 获取选择文件结果回调
     */
    private fun getUploadUrlBack() {
        // Flow for a picked file: read the URI and file name, read all bytes for the size check,
        // copy the file with uri2File, then upload. A missing URI, unreadable bytes or any non-OK
        // result end silently. Example: maxSize 5242880 rejects a 6 MB file with a message ending
        // "5M".
        launcher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            if (result.data != null) {
                if (result.resultCode == RESULT_OK) {

                    val uri = result.data!!.data ?: return@registerForActivityResult

                    val name = uri.fileName

                    val uploadBytes = UriUtils.uri2Bytes(uri) ?: return@registerForActivityResult

                    if (uploadBytes.size > uploadMaxSize) {
                        ToastUtils.showShort("上传失败，附件大小超过最大限制" + uploadMaxSize / 1024 / 1024 + "M")
                        return@registerForActivityResult
                    }

                    val uploadFile = UriUtils.uri2File(uri)

                    upLoadPDFFile(uploadFile, name!!)

                }
            }
        }
    }

    /**
     * 上传文件
     */
    private fun upLoadPDFFile(file: File, fileName: String) {
        // Runs the upload in a coroutine scope tied to a loading dialog. The relative path is
        // resolved by the Net library's configured host. The returned url is quoted with
        // JSONObject.quote so it reaches tinyUploadFileResult as a valid JavaScript string.
        scopeDialog {
            val url = "/lease-api/file/uploadPublic"
            val result = Post<AllFileUploadBean>(url) {
                param("file", fileName, file)
            }.await().url
            val js = "tinyUploadFileResult(${JSONObject.quote(result)})"
            binding!!.webView.evaluateJavascript(js) { }
        }
    }

    companion object {
        /**
         * Only URLs containing this text may use speech. The operation codes match webToSpeech's
         * operationType. The delay is how long stopSpeechAndReturnResult waits for a final result
         * after stopping.
         */
        private const val SPEECH_PAGE_KEY = "assetBusiness/chat"
        private const val SPEECH_STOP_RESULT_DELAY = 300L
        private const val SPEECH_OPERATION_START = 1
        private const val SPEECH_OPERATION_STOP = 2
        private const val SPEECH_OPERATION_CANCEL = 3
    }

    /**
     * The last page that finished loading. onPageStarted compares it with the incoming URL to see
     * whether the user is leaving a speech page.
     */
    private var currentWebUrl: String? = null
    private var speechManager: LDSpeechManager? = null
    /**
     * speechInitStarted makes sure the manager is created once. speechInitSuccess is set by
     * onInit, and pendingStartSpeech remembers a start request made before init finished.
     */
    private var speechInitStarted = false
    private var speechInitSuccess = false
    private var pendingStartSpeech = false
    /**
     * True between a successful startRecognition and the next stop, cancel, error or forced stop.
     * forceStopSpeechRecognition stops the recognizer only when this is true.
     */
    private var speechRecognitionActive = false
    private val speechHandler = Handler(Looper.getMainLooper())
    /**
     * Intermediate and final texts from the manager's callbacks, cleared at each start, cancel and
     * forced stop.
     */
    private var speechLatestText = ""
    private var speechFinalText = ""

    /**
     * Creates the manager only on a speech page, and only once until a release resets the flags.
     * onInit and onError are moved to the UI thread. The two result callbacks store text directly
     * from whatever thread the manager uses.
     */
    private fun initSpeechIfNeed(pageUrl: String?) {
        if (!isSpeechPage(pageUrl) || speechInitStarted || speechManager != null) {
            return
        }

        speechInitStarted = true
        speechManager = LDSpeechManager()
        speechManager!!.initialize(this, object : LDSpeechManager.SpeechListener {
            override fun onInit(result: LDSpeechManager.SpeechInitResult) {
                runOnUiThread {
                    // Callbacks that arrive after the screen is closing, or after release set
                    // speechManager to null, are ignored.
                    if (isFinishing || isDestroyed || speechManager == null) {
                        return@runOnUiThread
                    }
                    speechInitSuccess = result.success
                    if (!result.success) {
                        pendingStartSpeech = false
                        sendSpeechResult(false, result.message ?: "语音识别初始化失败")
                        return@runOnUiThread
                    }

                    // A start requested while init was still running is carried out now that init
                    // has succeeded.
                    if (pendingStartSpeech) {
                        pendingStartSpeech = false
                        startSpeechInternal()
                    }
                }
            }

            override fun onIntermediateResult(text: String, rawResult: String?) {
                if (!isFinishing && !isDestroyed && speechManager != null) {
                    speechLatestText = text
                }
            }

            override fun onFinalResult(text: String, rawResult: String?) {
                if (isFinishing || isDestroyed || speechManager == null) {
                    return
                }
                speechLatestText = text
                speechFinalText = text
            }

            override fun onError(code: Int, message: String?) {
                runOnUiThread {
                    if (isFinishing || isDestroyed || speechManager == null) {
                        return@runOnUiThread
                    }
                    speechRecognitionActive = false
                    sendSpeechResult(false, message ?: "语音识别失败，错误码：$code")
                }
            }
        })
    }

    /**
     * Recording permission comes first. On denial the user gets a toast and the page gets a
     * failure result.
     */
    private fun requestRecordPermissionAndStartSpeech() {
        PermissionX.init(this)
            .permissions(Manifest.permission.RECORD_AUDIO)
            .explainReasonBeforeRequest()
            .onExplainRequestReason { scope, deniedList ->
                scope.showRequestReasonDialog(
                    deniedList,
                    "我们需要申请获取您手机的录音权限，以便为您提供语音识别功能",
                    "同意",
                    "拒绝"
                )
            }
            .request { allGranted, _, _ ->
                if (allGranted) {
                    startSpeech()
                } else {
                    ToastUtils.showShort("请前往示例应用APP-应用设置-开启录音权限")
                    sendSpeechResult(false, "请前往示例应用APP-应用设置-开启录音权限")
                }
            }
    }

    /**
     * Calls initSpeechIfNeed again with the WebView's current URL in case the page has not
     * finished loading. While init is still running, the start is only recorded as pending.
     */
    private fun startSpeech() {
        val currentUrl = binding!!.webView.url
        initSpeechIfNeed(currentUrl ?: url)
        if (!speechInitStarted || speechManager == null) {
            sendSpeechResult(false, "语音识别初始化失败")
            return
        }

        if (!speechInitSuccess) {
            pendingStartSpeech = true
            return
        }

        startSpeechInternal()
    }

    private fun startSpeechInternal() {
        speechLatestText = ""
        speechFinalText = ""
        // A missing manager counts as a non-zero code, so the failure branch runs.
        val code = speechManager?.startRecognition() ?: 240011
        if (code != 0) {
            speechRecognitionActive = false
            sendSpeechResult(false, "语音识别启动失败，错误码：$code")
            return
        }

        speechRecognitionActive = true
    }

    /**
     * Stops recording, then waits SPEECH_STOP_RESULT_DELAY so a late final result can arrive.
     * Example: latest "hel" and final "hello" send "hello". Only "hel" sends "hel". Neither sends
     * a failure result.
     */
    private fun stopSpeechAndReturnResult() {
        if (speechManager == null || !speechInitSuccess) {
            sendSpeechResult(false, "语音识别未初始化")
            return
        }

        val code = speechManager?.stopRecognition() ?: 240011
        if (code != 0) {
            speechRecognitionActive = false
            sendSpeechResult(false, "语音识别结束失败，错误码：$code")
            return
        }

        speechRecognitionActive = false
        speechHandler.postDelayed({
            val text = when {
                speechFinalText.isNotEmpty() -> speechFinalText
                speechLatestText.isNotEmpty() -> speechLatestText
                else -> ""
            }
            if (text.isNotEmpty()) {
                sendSpeechResult(true, text)
            } else {
                sendSpeechResult(false, "未识别到语音内容")
            }
        }, SPEECH_STOP_RESULT_DELAY)
    }

    /**
     * Removing the delayed callbacks first means a cancel within 300 ms of a stop suppresses that
     * stop's result.
     */
    private fun cancelSpeech() {
        speechHandler.removeCallbacksAndMessages(null)
        speechLatestText = ""
        speechFinalText = ""
        val code = speechManager?.cancelRecognition() ?: 240011
        speechRecognitionActive = false
        if (code == 0) {
            sendSpeechResult(false, "已取消识别")
        } else {
            sendSpeechResult(false, "语音识别取消失败，错误码：$code")
        }
    }

    /**
     * Produces for example speechResult("{\"isSuccess\":\"1\",\"text\":\"hi\"}"), so the page
     * receives a JSON string that it must parse itself.
     */
    private fun sendSpeechResult(isSuccess: Boolean, text: String) {
        if (isFinishing || isDestroyed) {
            return
        }
        val resultJson = JSONObject().apply {
            put("isSuccess", if (isSuccess) "1" else "0")
            put("text", text)
        }
        val js = "speechResult(${JSONObject.quote(resultJson.toString())})"
        binding!!.webView.evaluateJavascript(js) { }
    }

    /**
     * Used by page navigation, the back actions and onDestroy. It drops any pending delayed result
     * and stops a running recognition, falling back to cancel if stop throws. It sends nothing to
     * the page. Only release = true discards the manager so the next speech page creates a new
     * one.
     */
    private fun forceStopSpeechRecognition(release: Boolean = false) {
        speechHandler.removeCallbacksAndMessages(null)
        pendingStartSpeech = false

        if (speechRecognitionActive) {
            try {
                speechManager?.stopRecognition()
            } catch (e: Exception) {
                Log.e("speechResult", "force stop speech failed: ${e.message}")
                try {
                    speechManager?.cancelRecognition()
                } catch (cancelException: Exception) {
                    Log.e("speechResult", "force cancel speech failed: ${cancelException.message}")
                }
            }
        }

        speechRecognitionActive = false
        speechLatestText = ""
        speechFinalText = ""

        if (release) {
            speechManager?.release()
            speechManager = null
            speechInitStarted = false
            speechInitSuccess = false
        }
    }

    /**
     * The default is taken at each call from the WebView's current URL, then the intent url. A
     * null URL counts as not a speech page.
     */
    private fun isSpeechPage(pageUrl: String? = binding!!.webView.url ?: url): Boolean {
        return pageUrl?.contains(SPEECH_PAGE_KEY) == true
    }
}
