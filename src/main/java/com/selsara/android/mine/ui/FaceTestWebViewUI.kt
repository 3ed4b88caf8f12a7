/*
 * Shows a verification page from the intent extra "url" and exposes a JavaScript object named
 * android to it. When the page calls faceResult, the activity sets RESULT_OK with the result
 * string under the extra "face_result" and finishes, so the caller receives it in its activity
 * result. The title bar shows the page title. The back arrow and back key go back through WebView
 * history before leaving. The WebView is destroyed in onDestroy.
 */
package com.selsara.android.mine.ui

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import com.selsara.android.base_ui_manage.BaseViewBindingActivity
import com.selsara.android.databinding.UiFaceTestWebviewBinding
import com.selsara.android.util.NavigationBarUtil

/**
 * 人脸验证 H5：加载 extra "url"，标题取网页标题；网页经 android.faceResult 交回验证结果（face_result）
 */
class FaceTestWebViewUI : BaseViewBindingActivity<UiFaceTestWebviewBinding>() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        NavigationBarUtil.setViewStatusHeight(binding.viewHeight, this)
        binding.ivBack.setOnClickListener {
            if (binding.webView.canGoBack()) binding.webView.goBack() else finish()
        }
        val settings = binding.webView.settings
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
        binding.webView.webViewClient = WebViewClient()
        binding.webView.webChromeClient = object : WebChromeClient() {
            override fun onReceivedTitle(view: WebView, title: String?) {
                super.onReceivedTitle(view, title)
                binding.tvTitle.text = title
            }
        }
        // Registered before loadUrl so the object is present when the page's scripts run. Only
        // methods annotated with JavascriptInterface are callable from the page, and the page
        // calls them as android.methodName.
        binding.webView.addJavascriptInterface(DemoJavascriptInterface(), "android")
        binding.webView.loadUrl(intent.getStringExtra("url").orEmpty())
    }

    inner class DemoJavascriptInterface {
        /**
         * 人脸验证结果：交回打开本页的 MapWebViewUI 并关闭
         */
        @JavascriptInterface
        fun faceResult(result: String) {
            // WebView calls interface methods on a background thread, so setResult and finish are
            // posted to the UI thread.
            runOnUiThread {
                // setResult must come before finish for the result to reach the caller. If the
                // page never calls faceResult, the caller gets RESULT_CANCELED, the default.
                setResult(RESULT_OK, Intent().putExtra("face_result", result))
                finish()
            }
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK && binding.webView.canGoBack()) {
            binding.webView.goBack()
            return true
        }
        // When back is not consumed by history, the default handling finishes the activity without
        // setting a result.
        return super.onKeyDown(keyCode, event)
    }

    override fun getViewBinding(): UiFaceTestWebviewBinding {
        return UiFaceTestWebviewBinding.inflate(layoutInflater)
    }

    override fun onDestroy() {
        super.onDestroy()
        binding.webView.destroy()
    }
}
