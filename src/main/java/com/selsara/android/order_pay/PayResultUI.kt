/*
 * Shows the outcome of a payment from intent extras: order number, status, return page and order
 * type. The page is styled green for the status "success" and red for any other status, including
 * a missing one. On creation it also asks the mini program with the fixed id, if one is running,
 * to refresh its pay list. The back arrow, the back button and the hardware back key all go
 * through back(). back() may open a mini program page, then posts "payFinish" on the EventBus and
 * closes this screen.
 */
package com.selsara.android.order_pay

import android.content.ClipData
import android.content.ClipboardManager
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import com.alibaba.ariver.app.api.App
import com.alibaba.ariver.app.api.AppManager
import com.alibaba.ariver.kernel.common.RVProxy
import com.selsara.android.R
import com.selsara.android.base_ui_manage.BaseViewBindingActivity
import com.selsara.android.databinding.PayResultUiBinding
import com.selsara.android.mpaas_config.SendToken2MiniProgram
import com.selsara.android.util.NavigationBarUtil
import com.blankj.utilcode.util.ToastUtils
import com.mpaas.mriver.api.engine.MriverEngine
import org.greenrobot.eventbus.EventBus

/**
 * 租赁支付结果页面
 */
class PayResultUI : BaseViewBindingActivity<PayResultUiBinding>() {
    var pageUrl: String = ""
    var orderType: String = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        NavigationBarUtil.setViewStatusHeight(binding.viewHight, this)
        val orderNo = intent.getStringExtra("orderNo")
        val payStatus = intent.getStringExtra("payStatus")
        // A missing extra (RechargePayUI sends no pageUrl) becomes the text "null", not an empty
        // string, so back() has to test for that literal as well as for emptiness.
        pageUrl = "" + intent.getStringExtra("pageUrl")
        // A missing extra becomes "null" here, so only an exact "3" selects the bill page in
        // back().
        orderType = intent.getStringExtra("orderType").toString()
        // If orderNo is absent, the label shows the text "null" after the prefix.
        binding.tvOrderNo.text = "订单编号：" + orderNo
        if (payStatus ==  "success"){
            binding.tvStatus.text = "支付成功"
            binding.ivStatus.setImageResource(R.mipmap.pay_success)
            binding.payStatus.setBackgroundResource(R.drawable.green_circle)
            binding.tvOrderLabel.visibility = View.GONE
        }else{
            binding.tvStatus.text = "支付失败"
            binding.ivStatus.setImageResource(R.mipmap.pay_failure)
            binding.payStatus.setBackgroundResource(R.drawable.red_circle)
            binding.tvOrderLabel.visibility = View.GONE
        }
        setListener()
        // 刷新支付列表的ui
        val appManager: AppManager = RVProxy.get(AppManager::class.java)
        // When no app with this id is open, the lookup gives null and the refresh message is
        // skipped.
        val app: App? = appManager.findTopAppById("2023111300000001")
        if (app != null) {
            MriverEngine.sendToRender(app.activePage, "nativeToMiniPayListRefresh", null,null)
        }
    }

    private fun setListener() {
        binding.ivBack.setOnClickListener {
            back()
        }
        binding.tvCopy.setOnClickListener {
            val cmb = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
            // Copies the whole label text, including the "订单编号：" prefix, not only the number.
            cmb.setPrimaryClip(ClipData.newPlainText("Label", binding.tvOrderNo.text.toString()))
            ToastUtils.showShort("订单编号已复制")
        }
        binding.tvBack.setOnClickListener {
            back()
        }
    }

    private fun back() {
        // A usable pageUrl wins over orderType. If neither applies, no mini program page is
        // opened, but the event and finish() below still run.
        if (!TextUtils.isEmpty(pageUrl) && pageUrl != "null" && pageUrl != null) {
            SendToken2MiniProgram.jumpMiniProgramPageDealOrder(pageUrl,this)
        }else if (orderType == "3"){
            SendToken2MiniProgram.jumpMiniProgramPageDealOrder("/pagesMy/pages/myBill/index",this)
        }
        // Posted on every exit path, so listeners are told payment handling ended whether or not a
        // page was opened.
        EventBus.getDefault().post("payFinish")
        finish()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Only the key-down of BACK is consumed, so the default back handling never closes the
        // page without posting "payFinish".
        if (event?.action == KeyEvent.ACTION_DOWN && KeyEvent.KEYCODE_BACK == keyCode) {
            back()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }


    override fun getViewBinding(): PayResultUiBinding {
        return PayResultUiBinding.inflate(layoutInflater)
    }
}
