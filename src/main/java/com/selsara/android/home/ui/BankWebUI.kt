/*
 * Shows a web page full screen. It hides the title bar, pads the top for the status bar, enables
 * JavaScript and DOM storage, turns caching off and loads the url from the "url" extra. It has no
 * back handling of its own, so the system back key closes the screen rather than stepping back
 * through web history.
 */
package com.selsara.android.home.ui

import android.os.Bundle
import android.view.View
import android.webkit.WebSettings
import com.selsara.android.base_ui_manage.BaseViewBindingActivity
import com.selsara.android.databinding.MyWebviewUiBinding
import com.selsara.android.util.NavigationBarUtil
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop

class BankWebUI : BaseViewBindingActivity<MyWebviewUiBinding>() {
    override fun getViewBinding(): MyWebviewUiBinding {
        return MyWebviewUiBinding.inflate(layoutInflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Sizes the placeholder view to the status bar height so the page starts below it.
        NavigationBarUtil.setViewStatusHeight(binding.viewHeight, this)
        binding.reTitle.visibility = View.GONE
        val url = intent.getStringExtra("url")
        val settings = binding.webView.settings
        //是否支持javascript
        settings.javaScriptEnabled = true
        //开启DOM存储
        settings.domStorageEnabled = true
        settings.allowContentAccess = true
        settings.setSupportZoom(false)//是否可以缩放，默认true
        settings.setDisplayZoomControls(false) //是否显示缩放按钮
        settings.builtInZoomControls = true //是否支持缩放(仅提供双击和两指缩放功能)
        settings.setGeolocationEnabled(true); //启用地理定位

        /**
         * 缓存模式如下：
         * LOAD_CACHE_ONLY: 不使用网络，只读取本地缓存数据
         * LOAD_DEFAULT: （默认）根据cache-control决定是否从网络上取数据。
         * LOAD_NO_CACHE: 不使用缓存，只从网络获取数据.
         * LOAD_CACHE_ELSE_NETWORK，只要本地有，无论是否过期，或者no-cache，都使用缓存中的数据。
         */
        settings.cacheMode = WebSettings.LOAD_NO_CACHE

        // The url extra is required, and a missing extra throws here. The analytics SDK's JS hook
        // gets the view and url before the real load on the next line.
        JSHookAop.loadUrl(binding.webView,url!!);
        binding.webView.loadUrl(url)

    }
}
