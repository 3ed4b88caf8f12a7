/*
 * Shows a web page in a WebView and passes the locally stored token in its URL. onCreate
 * configures the settings, loads the page and registers a bridge that lets the page close the
 * screen. The back key walks the page history first, and onDestroy releases the WebView.
 */
package com.selsara.android.home.ui

import android.os.Bundle
import android.view.KeyEvent
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import com.selsara.android.base_ui_manage.BaseViewBindingActivity
import com.selsara.android.databinding.AiWebviewUiBinding
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop
import com.tencent.mmkv.MMKV

class AIWebViewUI : BaseViewBindingActivity<AiWebviewUiBinding>() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The !! throws if MMKV returns no default instance; a missing token stays null and is
        // interpolated into the URL as the text null.
        val mmkv = MMKV.defaultMMKV()!!
        val token: String? = mmkv.decodeString("token")
        val settings = binding.webView.settings
        settings.javaScriptEnabled = true // 支持js
        settings.domStorageEnabled = true // 开启 DOM storage API 功能
        settings.allowContentAccess = true // 允许访问 content URL
        settings.setSupportZoom(false) // 不支持缩放
        settings.displayZoomControls = false // 不显示原生的缩放控件
        settings.builtInZoomControls = true // 启用内置的缩放机制
        settings.setGeolocationEnabled(true)
        settings.cacheMode = WebSettings.LOAD_NO_CACHE //不使用缓存
        binding.webView.setWebViewClient(object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
            }
        })
        binding.webView.setWebChromeClient(object : WebChromeClient() {
            override fun onReceivedTitle(view: WebView, title: String) {
                super.onReceivedTitle(view, title)
            }
        })
        //加载网页
        val loadUrl = "https://map.app.example/h5AI/#/?token=${token}"
        JSHookAop.loadUrl(binding.webView, loadUrl)
        binding.webView.loadUrl(loadUrl)
        // Exposes the bridge to page scripts as the global object android; only methods annotated
        // with JavascriptInterface can be called from the page.
        binding.webView.addJavascriptInterface(DemoJavascriptInterface(), "android")
    }
    inner class DemoJavascriptInterface{
        @JavascriptInterface
        fun toBack() {
            // Bridge calls arrive on a WebView thread rather than the UI thread, so finish is
            // posted to the UI thread.
            runOnUiThread(Runnable {
                finish()
            })
        }
    }
    
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Back first navigates the page history; only when there is no earlier page does the
        // activity handle the key and close.
        if (keyCode == KeyEvent.KEYCODE_BACK && binding.webView.canGoBack()) {
            binding.webView.goBack()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun getViewBinding(): AiWebviewUiBinding {
        return AiWebviewUiBinding.inflate(layoutInflater)
    }

    override fun onDestroy() {
        super.onDestroy()
        // History is cleared and child views removed before destroy, since the WebView must not be
        // used after destroy.
        binding.webView.clearHistory()
        binding.webView.removeAllViews()
        binding.webView.destroy()
    }
}
