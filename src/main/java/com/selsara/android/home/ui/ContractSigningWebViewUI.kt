/*
 * Shows a contract signing page loaded from the "url" extra and puts the page's title in its own
 * top bar each time a page finishes loading. Both the on-screen back icon and the hardware back
 * key step back one web page while history exists. Only at the first page do they close the
 * activity. onDestroy clears and destroys the WebView, so nothing may use binding.webView after
 * that.
 */
package com.selsara.android.home.ui

import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import com.selsara.android.base_ui_manage.BaseViewBindingActivity
import com.selsara.android.databinding.UiContractSigningWebviewBinding
import com.selsara.android.util.AndroidBug5497Workaround
import com.selsara.android.util.NavigationBarUtil
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop

class ContractSigningWebViewUI : BaseViewBindingActivity<UiContractSigningWebviewBinding>() {
    override fun getViewBinding(): UiContractSigningWebviewBinding {
        return UiContractSigningWebviewBinding.inflate(layoutInflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AndroidBug5497Workaround.assistActivity(this)
        NavigationBarUtil.setViewStatusHeight(binding.viewHeight, this)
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
        // The setter exists from API 21 on, but the strict greater-than means API 21 devices keep
        // the WebView default. Only API 22 and up block http content inside https pages.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            settings.mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
        }
        settings.blockNetworkImage = false; // 设置未开启阻塞网络图片

        //设置webview状态
        binding.webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                // Runs after every finished load, back navigation included, so the title always
                // follows the page on screen.
                binding.tvTitle.text = view!!.title

            }


        }
        JSHookAop.loadUrl(binding.webView,url!!)
        binding.webView.loadUrl(url)
        //返回键点击事件
        binding.ivBack.setOnClickListener(
            View.OnClickListener { v ->
                if (binding.webView.canGoBack()) {
                    binding.webView.goBack()
                } else {
                    finish()
                }
                // Reported after navigating, whether the click went back a page or closed the
                // screen.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        )
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Takes the back key only while web history exists. At the first page it falls through to
        // the default handling, which closes the activity.
        return if (keyCode == KeyEvent.KEYCODE_BACK && binding.webView.canGoBack()) {
            binding.webView.goBack() //返回上一页面
            true
        } else super.onKeyDown(keyCode, event)
    }

    override fun onDestroy() {
        super.onDestroy()
        // History is cleared and child views removed before destroy, since the view cannot be used
        // once destroyed.
        binding.webView.clearHistory()
        binding.webView.removeAllViews()
        binding.webView.destroy()

    }
}
