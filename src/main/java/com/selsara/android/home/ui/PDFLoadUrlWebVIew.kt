/*
 * Shows a document, whose address arrives as the "param1" intent extra, inside a WebView by
 * loading a viewer page with that address as its file query. onCreate sets the title, configures
 * the WebView and loads the page. The hardware back key and the on-screen back button both step
 * back through the WebView's history first, and only leave the activity when there is no history.
 * onDestroy tears the WebView down after the superclass has run.
 */
package com.selsara.android.home.ui

import android.annotation.SuppressLint
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import com.selsara.android.base_ui_manage.BaseViewBindingActivity
import com.selsara.android.databinding.MyWebviewUiBinding
import com.selsara.android.util.NavigationBarUtil
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop

class PDFLoadUrlWebVIew : BaseViewBindingActivity<MyWebviewUiBinding>() {
    override fun getViewBinding(): MyWebviewUiBinding {
        return MyWebviewUiBinding.inflate(layoutInflater)
    }


    /**
     * Returning true consumes the back key, so the activity stays open while the WebView can still
     * go back; otherwise the default handling runs.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK && binding!!.webView.canGoBack()) {
            binding!!.webView.goBack() //goBack()表示返回WebView的上一页面
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 系统栏适配管理类
        NavigationBarUtil.setViewStatusHeight(binding!!.viewHeight, this)


        binding!!.ivBack.setOnClickListener { view: View? ->
            if (binding!!.webView.canGoBack()) {
                binding!!.webView.goBack()
            } else {
                finish()
            }
            // The click is reported to the analytics helper after either going back or finishing
            // has been triggered.
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
        // The document address is encoded before it is appended to the viewer's file query, so a
        // value containing & or # stays part of the address.
        val url = intent.getStringExtra("param1")
        val title = intent.getStringExtra("title")
        // TextUtils.isEmpty treats a missing extra (null) and an empty string alike, so both cases
        // show the fixed default title.
        if (!TextUtils.isEmpty(title)) {
            binding!!.tvTitle.setText(title)
        } else {
            binding!!.tvTitle.setText("合同")
        }
        //启用支持javascript
        val settings = binding!!.webView.settings
        settings.defaultTextEncodingName = "UTF-8"
        settings.javaScriptEnabled = true
        settings.useWideViewPort = true //将图片调整到适合webview的大小
        settings.loadWithOverviewMode = true // 缩放至屏幕的大小

        settings.useWideViewPort = true //将图片调整到适合webview的大小
        settings.loadWithOverviewMode = true // 缩放至屏幕的大小
        // Built-in zoom turns on pinch zooming, while displayZoomControls set to false hides the
        // on-screen zoom buttons.
        settings.builtInZoomControls = true //设置缩放按钮
        settings.setSupportZoom(true)
        settings.displayZoomControls = false
        val viewerUrl =
            "https://map.viewer.example/hybrid/html/web/viewer.html?file=" + Uri.encode(url)
        JSHookAop.loadUrl(binding!!.webView, viewerUrl)
        binding!!.webView.loadUrl(viewerUrl)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Child views and history are cleared before destroy(), because the WebView must not be
        // used after it is destroyed.
        binding!!.webView.removeAllViews()
        binding!!.webView.clearHistory()
        binding!!.webView.destroy()
    }
}
