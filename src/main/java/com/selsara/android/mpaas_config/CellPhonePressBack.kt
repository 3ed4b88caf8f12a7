/*
 * Hooks into page back handling: each back press is logged, and when the page's string form
 * contains ishomeback=1 the home screen is started with NEW_TASK and CLEAR_TASK, so the task it
 * lands in is cleared first.
 */
package com.selsara.android.mpaas_config

import android.content.Intent
import android.util.Log
import com.alibaba.ariver.app.api.Page
import com.alibaba.ariver.app.api.point.page.PageBackPoint
import com.selsara.android.home.ui.HomeActivity

/**
 * 注入返回键监听，带 ishomeback=1 的页面返回时回到首页
 */
class CellPhonePressBack : PageBackPoint {
    override fun onInitialized() {

    }

    override fun onFinalized() {

    }

    override fun onBackPerformed(page: Page?) {
        Log.i("接口初始化","onBackPerformed: ${page.toString()}")
       // This is a substring test on toString(), so the marker matches anywhere in that text; a
       // null page throws here.
       if(page!!.toString().contains("ishomeback=1")){
           var intent: Intent = Intent(page.pageContext!!.activity, HomeActivity::class.java)
           intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
           page.pageContext!!.activity.startActivity(intent)
       }
    }
}
