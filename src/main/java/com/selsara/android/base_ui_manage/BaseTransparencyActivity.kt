/*
 * Base activity that lets page content run under a transparent status bar. It asks the window to
 * draw the bar background, clears its colour and extends the layout beneath the bar.
 */
package com.selsara.android.base_ui_manage

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity

/**
 * 透明状态栏基类Activity；内容延伸到状态栏下，页面自己用NavigationBarUtil给顶部占位View设置高度
 */
open class BaseTransparencyActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this flag the statusBarColor set below has no effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = Color.TRANSPARENT
        // Dark status bar icons, since the pages draw light backgrounds under the bar.
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
    }
}
