/*
 * Shows a fixed payment-success screen for the order numbers passed in the "orderNos" extra, then
 * asks a running mini program to refresh its payment list. The refresh uses the ariver AppManager
 * to find the top app with a fixed id. If that app is open, it sends the
 * "nativeToMiniPayListRefresh" event with no data to the render layer of its active page. Both
 * back controls only finish the activity, and the copy control puts the full order label on the
 * clipboard.
 */
package com.selsara.android.order_pay.ui

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import com.alibaba.ariver.app.api.AppManager
import com.alibaba.ariver.kernel.common.RVProxy
import com.selsara.android.R
import com.selsara.android.base_ui_manage.BaseViewBindingActivity
import com.selsara.android.databinding.UiPaySuccessBinding
import com.selsara.android.util.NavigationBarUtil
import com.blankj.utilcode.util.ToastUtils
import com.mpaas.mriver.api.engine.MriverEngine

class PaySuccessUI : BaseViewBindingActivity<UiPaySuccessBinding>() {


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        NavigationBarUtil.setViewStatusHeight(binding.viewHight, this)
        val orderNos = intent.getStringExtra("orderNos")
        binding.tvStatus.text = "支付成功"
        binding.ivStatus.setImageResource(R.mipmap.pay_success)
        binding.payStatus.setBackgroundResource(R.drawable.green_circle)
        binding.tvOrderNo.text = "订单编号："+orderNos
        setListener()

        // Tell the open mini program to refresh its pay list
        val topApp =
            RVProxy.get(AppManager::class.java).findTopAppById("2023111300000001")
        // If no app with that id is open, the lookup gives null and the refresh event is skipped.
        if (topApp != null) {
            MriverEngine.sendToRender(
                topApp.activePage,
                "nativeToMiniPayListRefresh",
                null,
                null
            );
        }

    }

    private fun setListener() {
        binding.ivBack.setOnClickListener {
            finish()
        }
        binding.tvCopy.setOnClickListener {
            val clipboardManager = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            // Reads the label rather than orderNos, so the prefix is copied along with the
            // numbers.
            val clipData: ClipData = ClipData.newPlainText("Label", binding.tvOrderNo.text.toString())
            clipboardManager.setPrimaryClip(clipData)
            ToastUtils.showShort("订单编号已复制")
        }
        binding.tvBack.setOnClickListener {
            finish()
        }
    }

    override fun getViewBinding(): UiPaySuccessBinding {
        return UiPaySuccessBinding.inflate(layoutInflater)
    }

}
