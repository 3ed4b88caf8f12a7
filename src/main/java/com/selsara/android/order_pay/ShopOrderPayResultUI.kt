/*
 * Shows a fixed success page for a shop order, taking only the order number from the intent. No
 * status extra is read, so this page never shows failure. The back arrow, the back button and the
 * hardware back key all call jump2Mine(). jump2Mine() starts HomeActivity with index 3 in a fresh
 * task instead of returning to the previous screen.
 */
package com.selsara.android.order_pay

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import com.selsara.android.R
import com.selsara.android.base_ui_manage.BaseViewBindingActivity
import com.selsara.android.databinding.PayResultUiBinding
import com.selsara.android.home.ui.HomeActivity

/**
 * 商城支付结果页面
 */
class ShopOrderPayResultUI : BaseViewBindingActivity<PayResultUiBinding>() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val orderNo = intent.getStringExtra("orderNo")
        binding.tvOrderNo.text = "订单编号：" + orderNo
        binding.tvStatus.text = "支付成功"
        binding.ivStatus.setImageResource(R.mipmap.pay_success)
        binding.payStatus.setBackgroundResource(R.drawable.green_circle)
        binding.tvOrderLabel.visibility = View.GONE
        binding.ivBack.setOnClickListener {
            jump2Mine()
        }
        binding.tvBack.setOnClickListener {
            jump2Mine()
        }
    }

    private fun jump2Mine() {
        val intent = Intent(this, HomeActivity::class.java)
        intent.putExtra("index", 3)
        // 清空当前任务栈后在新任务中打开首页
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
        // CLEAR_TASK removes this activity along with the rest of the old task, so no finish()
        // call is needed.
        startActivity(intent)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Consuming the back key stops the default finish from exposing earlier screens; the user
        // always lands on the home screen instead.
        if (event?.action == KeyEvent.ACTION_DOWN && KeyEvent.KEYCODE_BACK == keyCode) {
            jump2Mine()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun getViewBinding(): PayResultUiBinding {
        return PayResultUiBinding.inflate(layoutInflater)
    }
}
