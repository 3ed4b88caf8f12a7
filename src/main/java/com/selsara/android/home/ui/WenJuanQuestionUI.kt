/*
 * Shows a questionnaire web page inside this activity's WebView. onCreate reads a saved token from
 * the default MMKV store and the base URL, question id and source id from the launching intent. It
 * joins them into one query string, loads that URL and puts each finished page's title into the
 * header. The on-screen back arrow and the hardware back key both step back through the WebView
 * history and leave the activity only when there is no page left to return to. onDestroy then
 * tears the WebView down.
 */
package com.selsara.android.home.ui

import android.annotation.SuppressLint
import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import com.selsara.android.base_ui_manage.BaseViewBindingActivity
import com.selsara.android.databinding.MyWebviewUiBinding
import com.selsara.android.util.NavigationBarUtil
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop
import com.tencent.mmkv.MMKV

class WenJuanQuestionUI : BaseViewBindingActivity<MyWebviewUiBinding>() {


    @SuppressLint("SetJavaScriptEnabled", "JavascriptInterface")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        NavigationBarUtil.setViewStatusHeight(binding.viewHeight, this)
        val mmkv = MMKV.defaultMMKV()

        // The !! throws if MMKV has no default instance. A missing token is not rejected, so the
        // string template writes the text null into the URL.
        val token = mmkv!!.decodeString("token")

        val questionId = intent.getStringExtra("questionId")
        val resouseId = intent.getStringExtra("resouseId")
        val urlWeb = intent.getStringExtra("url")

        binding.webView.settings.javaScriptEnabled = true // 启用 JavaScript 支持
        binding.webView.settings.domStorageEnabled = true // 启用 DOM 存储
        binding.webView.settings.allowContentAccess = true // 允许访问内容提供者
        binding.webView.settings.setSupportZoom(false) // 不支持缩放
        binding.webView.settings.displayZoomControls = false // 隐藏缩放控件
        binding.webView.settings.builtInZoomControls = true // 启用内置缩放控件
        binding.webView.settings.setGeolocationEnabled(true) // 启用地理位置服务
        binding.webView.settings.cacheMode = WebSettings.LOAD_NO_CACHE

        binding.webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                // The header follows whichever page last finished loading, including pages reached
                // by going back.
                binding.tvTitle.text = view!!.title
            }
        }
        binding.webView.webChromeClient = object : WebChromeClient() {
            override fun onReceivedTitle(view: WebView?, title: String?) {
                super.onReceivedTitle(view, title)
            }
        }

        // With urlWeb U, token T, questionId 7 and resouseId 3, this gives
        // U?access_token=T&questionId=7&sourceId=3&type=questionnaire.
        val finalUrl = "$urlWeb?access_token=${token}" +
                "&questionId=${questionId}&sourceId=${resouseId}&type=questionnaire"

        JSHookAop.loadUrl(binding.webView, finalUrl)
        binding.webView.loadUrl(finalUrl)

        Log.i("加载链接", "$urlWeb&questionId=${questionId}&sourceId=")

        // Steps back one page when history exists, otherwise closes the activity. The click is
        // passed to the analytics helper in both cases.
        binding.ivBack.setOnClickListener {
            if (binding.webView.canGoBack()) {
                binding.webView.goBack()
            } else {
                finish()
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }

    override fun getViewBinding(): MyWebviewUiBinding {
        return MyWebviewUiBinding.inflate(layoutInflater)
    }

    @SuppressLint("MissingSuperCall")
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Consumes the back key only when the WebView has history. Otherwise the default key
        // handling applies.
        return if (keyCode == KeyEvent.KEYCODE_BACK && binding.webView.canGoBack()) {
            //返回上一页面
            binding.webView.goBack()
            true
        } else {
            super.onKeyDown(keyCode, event)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        binding.webView.clearHistory()
        binding.webView.removeAllViews()
        // destroy() comes last because the WebView must not be used after it is destroyed.
        binding.webView.destroy()
    }
}
