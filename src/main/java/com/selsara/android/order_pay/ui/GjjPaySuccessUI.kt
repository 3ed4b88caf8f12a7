/*
 * Shows a fixed payment-success screen whose behaviour depends on the integer "code" extra, which
 * defaults to 0. When code is positive, onCreate exits every mini program on the Mriver app stack.
 * When code is exactly 1, leaving the screen first opens a fixed page in the main mini program.
 * Both back controls and the hardware back key go through back(), so that rule holds however the
 * user leaves.
 */
package com.selsara.android.order_pay.ui

import android.os.Bundle
import android.view.KeyEvent
import com.selsara.android.R
import com.selsara.android.base_ui_manage.BaseViewBindingActivity
import com.selsara.android.databinding.UiGjjPaySuccessBinding
import com.selsara.android.mpaas_config.SendToken2MiniProgram
import com.selsara.android.util.NavigationBarUtil
import com.mpaas.mriver.api.app.MriverApp
import com.mpaas.mriver.integration.app.MRApp

class GjjPaySuccessUI : BaseViewBindingActivity<UiGjjPaySuccessBinding>() {


    /**
     * Read once in onCreate; 0 means no mini programs are closed and no page is opened on leaving.
     */
    private var code = 0
    override fun getViewBinding(): UiGjjPaySuccessBinding {
        return UiGjjPaySuccessBinding.inflate(
            layoutInflater
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        code = intent.getIntExtra("code", 0)
        NavigationBarUtil.setViewStatusHeight(binding.viewHight, this)
        binding.tvStatus.text = "支付成功"
        binding.ivStatus.setImageResource(R.mipmap.pay_success)
        binding.payStatus.setBackgroundResource(R.drawable.green_circle)
        binding.tvBack.setOnClickListener {
            back()
        }
        binding.ivBack.setOnClickListener {
            back()
        }
        // Close every open mini program
        if (code>0){
            val appStack = MriverApp.getAppStack().elements()
            while (appStack.hasMoreElements()) {
                val element = appStack.nextElement()
                (element as MRApp).exit()
            }
        }

    }

    private fun back(){
        // Only code 1 opens the page; for example, code 2 closes the mini programs in onCreate,
        // but back() just finishes.
        if (code == 1) {
            SendToken2MiniProgram.jumpMainMiniProgramPage(
                "/pagesMy/pages/housingProvident/flow/index",
                this,
                ""
            )
        }
        finish()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Back is consumed on ACTION_DOWN and returns true so the default handling does not also
        // run; all other keys go to super.
        if (event?.action == KeyEvent.ACTION_DOWN) {
            when (keyCode) {
                KeyEvent.KEYCODE_BACK -> {
                    back()
                    return true
                }
            }
        }
        return super.onKeyDown(keyCode, event)
    }

}
