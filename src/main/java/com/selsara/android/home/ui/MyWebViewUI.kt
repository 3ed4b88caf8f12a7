/*
 * Shows a web page in a WebView, taking its URL, title and title-bar choice from the launching
 * Intent, and gives that page a JavaScript bridge named "android". The current page URL is held in
 * webPageUrl: it is set first from the Intent and then again each time a page starts loading.
 * houseDetailPage, goodHouseDetailPage, goPay and getToken check that URL with UrlManage.isAppPage
 * before they act. getToken reads the stored token and hands it back to the page through
 * locationFunction. Back navigation, from the header button or the hardware key, steps through the
 * WebView history before the screen closes.
 */
package com.selsara.android.home.ui

import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.ValueCallback
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import com.selsara.android.base_ui_manage.BaseViewBindingActivity
import com.selsara.android.databinding.MyWebviewUiBinding
import com.selsara.android.home.manager.UrlManage
import com.selsara.android.mpaas_config.SendToken2MiniProgram
import com.selsara.android.util.NavigationBarUtil
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop
import com.tencent.mmkv.MMKV

class MyWebViewUI :BaseViewBindingActivity<MyWebviewUiBinding>(){
    //当前页面的地址，原生桥只应答应用自己的页面
    @Volatile private var webPageUrl: String? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding.viewHeight.let {
            NavigationBarUtil.setViewStatusHeight(it,this)
        }
        // The click goes back one page while the WebView has history, and only finishes the
        // activity when there is none.
        binding.ivBack.setOnClickListener { v ->
            if (binding.webView.canGoBack()) {
                binding.webView.goBack()
            } else {
                finish()
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }
        //data
        val url = intent.getStringExtra("url")
        webPageUrl = url
        val title = intent.getStringExtra("title")
        // 0, which is also the value when the extra is missing, shows the title bar; any other
        // value hides it.
        val isShowTitle = intent.getIntExtra("isShowTitle",0)
        //ui
        if(isShowTitle==0){
            binding.reTitle.visibility = View.VISIBLE
        }else{
            binding.reTitle.visibility = View.GONE
        }
        val webSettings = binding.webView.settings
        webSettings.setBlockNetworkImage(false)
        webSettings.useWideViewPort=true
        webSettings.loadWithOverviewMode=true
        webSettings.javaScriptEnabled = true;//设置webview支持javascript脚本
        webSettings.domStorageEnabled = true //设置适应Html5的一些方法
        webSettings.allowContentAccess=true
        webSettings.setSupportZoom(false) //不支持缩放
        webSettings.displayZoomControls=false //不显示webview缩放按钮
        webSettings.builtInZoomControls=true //启用内置缩放机制
        webSettings.setGeolocationEnabled(true)
        webSettings.cacheMode = WebSettings.LOAD_NO_CACHE
        // The !! throws if the Intent has no "url" extra.
        JSHookAop.loadUrl(binding.webView,url!!)
        binding.webView.loadUrl(url)
        binding.tvTitle.setText(title)
        // Page scripts call the methods below as android.methodName(...).
        binding.webView.addJavascriptInterface(DemoJavascriptInterface(), "android")
        binding.webView.setWebViewClient(object : WebViewClient() {
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                // Keeping this up to date on every navigation means the bridge checks judge the
                // page now loaded, not the one first opened.
                webPageUrl = url
            }
            override fun shouldOverrideUrlLoading(view: WebView?,
                                                  url: String?): Boolean {
                return super.shouldOverrideUrlLoading(view, url)
            }
        })
    }

    /**
     * Posts to the UI thread because evaluateJavascript must run there and this is reached from a
     * bridge thread.
     */
    fun locationFunction(content: String){
        runOnUiThread{
            // The content goes between single quotes, so the token abc gives sendUserToken('abc').
            val javaScript = "sendUserToken('" + content + "')"
            binding.webView.evaluateJavascript(javaScript, object : ValueCallback<String> {
                override fun onReceiveValue(value: String) {
                    //处理调用后返回的内容
                    Log.i("调用js成功", value)
                }
            })
        }
    }
    inner class DemoJavascriptInterface {

        @JavascriptInterface
        fun houseDetailPage(id: String) {
            if (!UrlManage.isAppPage(webPageUrl)) return
            Log.i("房屋id",id)
            runOnUiThread{
                // The id is appended as a query value, so id 12 opens
                // /packageTmp/pages/houseScreenList/houseDetail/index?id=12.
                SendToken2MiniProgram.jumpMiniProgramPage(
                    "/packageTmp/pages/houseScreenList/houseDetail/index?id="+id,
                    this@MyWebViewUI
                )
            }
        }

        @JavascriptInterface
        fun goodHouseDetailPage(id: String) {
            if (!UrlManage.isAppPage(webPageUrl)) return
            Log.i("房屋id",id)
            runOnUiThread{
                // Here the id goes into the xmdjh query parameter of a different mini-program
                // path.
                SendToken2MiniProgram.jumpMiniProgramPage(
                    "/pagesGoodHouse/pages/projectDetails/index?xmdjh="+id,
                    this@MyWebViewUI
                )
            }
        }

        @JavascriptInterface
        fun goPay(orderId: String) {
            if (!UrlManage.isAppPage(webPageUrl)) return
            Log.i("支付","goPay: "+orderId)
            // Opens the payment screen with the order id in the "orderId" extra.
            startActivity(
                Intent(this@MyWebViewUI, ShopPayOrderUI
                ::class.java).putExtra("orderId",orderId))
        }
        @JavascriptInterface
        fun toBack(){
            runOnUiThread {
                finish()
            }
        }
        @JavascriptInterface
        fun getToken(){
            if (!UrlManage.isAppPage(webPageUrl)) return
            Log.i("接口交互","getToken: ")
            // Reads the "token" key from the default MMKV store; either !! throws if the store or
            // the value is missing.
            var token = MMKV.defaultMMKV()!!.decodeString("token")!!
            locationFunction(token)
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        //点击返回按钮的时候判断有没有上一页
        if (keyCode == KeyEvent.KEYCODE_BACK && binding.webView.canGoBack()) {
            binding.webView.goBack() // goBack()表示返回webView的上一页面
            // Returning true consumes the key so the activity stays open.
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun getViewBinding(): MyWebviewUiBinding {
        // Inflates the layout with this activity's layoutInflater.
        return MyWebviewUiBinding.inflate(layoutInflater)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clearing history and child views before destroy() releases what the WebView holds once
        // the activity ends.
        binding.webView.clearHistory() //清理网页访问记录
        binding.webView.removeAllViews()
        binding.webView.destroy()
    }
}
