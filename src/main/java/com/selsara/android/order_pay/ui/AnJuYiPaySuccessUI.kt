/*
 * Shows a fixed payment-success screen for the order whose id arrives in the "orderId" intent
 * extra, with a control that copies the displayed order text. Both on-screen back controls post
 * the string "anjuyiPay" on the default EventBus before finishing. Subscribers to String events
 * can use that post to learn that the screen closed.
 */
package com.selsara.android.order_pay.ui

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import com.selsara.android.R
import com.selsara.android.base_ui_manage.BaseViewBindingActivity
import com.selsara.android.databinding.UiPaySuccessBinding
import com.selsara.android.util.NavigationBarUtil
import com.blankj.utilcode.util.ToastUtils
import org.greenrobot.eventbus.EventBus

class AnJuYiPaySuccessUI : BaseViewBindingActivity<UiPaySuccessBinding>() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        NavigationBarUtil.setViewStatusHeight(binding.viewHight, this)
        binding.ivBack.setOnClickListener {
            EventBus.getDefault().post("anjuyiPay")
            finish()
        }
        binding.tvBack.setOnClickListener {
            EventBus.getDefault().post("anjuyiPay")
            finish()
        }
        binding.tvCopy.setOnClickListener {
            val clipboardManager = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            // Copies the whole label, prefix included, not just orderId.
            val clipData: ClipData = ClipData.newPlainText("Label", binding.tvOrderNo.text.toString())
            clipboardManager.setPrimaryClip(clipData)
            ToastUtils.showShort("订单编号已复制")
        }

        // A missing extra gives null, which the string concatenation below renders as "null".
        val orderId = intent.getStringExtra("orderId")
        binding.tvStatus.text = "支付成功"
        binding.ivStatus.setImageResource(R.mipmap.pay_success)
        binding.payStatus.setBackgroundResource(R.drawable.green_circle)
        binding.tvOrderNo.text = "订单编号："+orderId


    }

    override fun getViewBinding(): UiPaySuccessBinding {
        return UiPaySuccessBinding.inflate(layoutInflater)
    }

}
