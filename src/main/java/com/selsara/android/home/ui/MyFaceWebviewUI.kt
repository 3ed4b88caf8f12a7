/*
 * Shows, under a fixed title, a web page whose URL comes from the "param1" intent extra. onCreate
 * configures the WebView and loads the page. onPause and onResume share the status flag, so the
 * page reloads from its starting URL each time the activity returns to the foreground. The back
 * key and back icon step through WebView history before closing.
 */
package com.selsara.android.home.ui

import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.webkit.WebSettings
import com.selsara.android.base_ui_manage.BaseViewBindingActivity
import com.selsara.android.databinding.MyWebviewUiBinding
import com.selsara.android.util.AndroidBug5497Workaround
import com.selsara.android.util.NavigationBarUtil
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop

class MyFaceWebviewUI:BaseViewBindingActivity<MyWebviewUiBinding>(){
    /**
     * Set by onPause and cleared after the reload. It starts false, so the first onResume after
     * onCreate does not load the page twice.
     */
    private var status = false
    private var url = ""
    override fun onPause() {
        super.onPause()
        status = true
    }

    override fun onResume() {
        super.onResume()
        // Reloading the starting URL discards any in-page navigation made before the pause.
        if (status) {
            if (!TextUtils.isEmpty(url)) {
                if (binding.webView != null) {
                    JSHookAop.loadUrl(binding.webView, url)
                    binding.webView.loadUrl(url)
                    status = false
                }
            }
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding.tvTitle.run {
            text = "合同"
        }
        AndroidBug5497Workaround.assistActivity(this)
        binding.viewHeight.let { NavigationBarUtil.setViewStatusHeight(it,this) }
        // The string template turns a missing extra into the text null rather than an empty
        // string.
        url = "${intent.getStringExtra("param1")}"
        var webSettings = binding.webView.settings
        webSettings.javaScriptEnabled = true;//设置webview支持javascript脚本
        webSettings.domStorageEnabled = true //设置适应Html5的一些方法
        webSettings.allowContentAccess=true
        webSettings.setSupportZoom(false) //不支持缩放
        webSettings.displayZoomControls=false //不显示webview缩放按钮
        webSettings.builtInZoomControls=true //启用内置缩放机制
        webSettings.setGeolocationEnabled(true)
        webSettings.cacheMode = WebSettings.LOAD_NO_CACHE
        // Only devices above API 21 get the mixed-content setting; API 21 itself keeps the WebView
        // default.
        if (Build.VERSION.SDK_INT > 21) {
            webSettings.mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
        }
        webSettings.blockNetworkImage = false
        JSHookAop.loadUrl(binding.webView, url)
        binding.webView.loadUrl(url)
        // Mirrors onKeyDown: go back in history when possible, otherwise finish.
        binding.ivBack.setOnClickListener { v ->
            if (binding.webView.canGoBack()) {
                binding.webView.goBack()
            } else {
                finish()
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        //点击返回按钮的时候判断有没有上一页
        if (keyCode == KeyEvent.KEYCODE_BACK && binding.webView.canGoBack()) {
            binding.webView.goBack() // goBack()表示返回webView的上一页面
            // Returning true consumes the key; otherwise super's default back handling runs.
            return true
        }
        return super.onKeyDown(keyCode, event)
    }
    override fun getViewBinding(): MyWebviewUiBinding {
        return MyWebviewUiBinding.inflate(layoutInflater)
    }

    override fun onDestroy() {
        super.onDestroy()
        binding.webView.clearHistory() //清理网页访问记录
        binding.webView.removeAllViews()
        // Called after the other WebView calls, since the view must not be used once destroyed.
        binding.webView.destroy()
    }
}
