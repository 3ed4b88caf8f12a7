/*
 * Debug screen that shows which backend environment the app talks to and lets a tester switch it.
 * onViewCreated labels the three environment URLs, routes the four buttons through the single
 * onClick, and calls show. Each switch button stores an index under the MMKV key API_URL_STATUS,
 * points NetConfig at the matching host, then calls show so the label reads the value just stored.
 * The scan button starts the mini-program debugger's scan flow.
 */
package com.selsara.android.debug_fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.selsara.android.R
import com.selsara.android.base_ui_manage.BaseBindingFragment
import com.selsara.android.databinding.FragmentDebugBinding
import com.blankj.utilcode.util.ToastUtils
import com.drake.net.NetConfig
import com.mpaas.mriver.api.debug.MriverDebug
import com.tencent.mmkv.MMKV

class DebugFragment : BaseBindingFragment<FragmentDebugBinding>(), View.OnClickListener {
    override fun onCreateViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentDebugBinding {
        return FragmentDebugBinding.inflate(inflater, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.tvTestUrl.text = "测试环境：https://test-api.example-app.example"
        binding.tvUatUrl.text = "预生产环境：https://uat-api.example-app.example"
        binding.tvDevUrl.text = "开发环境：https://dev-api.example-app.example"
        binding.tvOpenScan.setOnClickListener(this)
        binding.tvCheckoutTest.setOnClickListener(this)
        binding.tvCheckoutUat.setOnClickListener(this)
        binding.tvCheckoutDev.setOnClickListener(this)
        // show runs on every view creation, so the label always reflects the stored index.
        show()
    }

    /**
     * 显示当前环境
     */
    private fun show() {
        val mmkv = MMKV.defaultMMKV()!!
        // Defaults to 0, so with nothing stored yet the test environment is reported.
        val apiUrlStatus = mmkv.decodeInt("API_URL_STATUS", 0)
        // Index 0 is test and 1 is pre-production; any other value, including the 2 written by the
        // dev button, shows the development label.
        when (apiUrlStatus) {
            0 -> {
                binding.tvVersion.text = "当前APP接口环境：测试环境"
            }
            1 -> {
                binding.tvVersion.text = "当前APP接口环境：预生产环境"
            }
            else -> {
                binding.tvVersion.text = "当前APP接口环境：开发环境"
            }
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.tvCheckoutDev -> {
                val mmkv = MMKV.defaultMMKV()!!
                // The index persists across restarts, which the toast relies on when it asks for a
                // process restart; setHost also changes the host for the running process.
                mmkv.encode("API_URL_STATUS", 2)
                NetConfig.setHost("https://dev-api.example-app.example")
                show()
                ToastUtils.showShort("已切换到开发环境，关闭进程重新开启")
            }
            R.id.tvCheckoutTest -> {
                val mmkv = MMKV.defaultMMKV()!!
                mmkv.encode("API_URL_STATUS", 0)
                NetConfig.setHost("https://test-api.example-app.example")
                show()
                ToastUtils.showShort("已切换到测试环境，关闭进程重新开启")
            }
            R.id.tvCheckoutUat -> {
                val mmkv = MMKV.defaultMMKV()!!
                mmkv.encode("API_URL_STATUS", 1)
                NetConfig.setHost("https://uat-api.example-app.example")
                show()
                ToastUtils.showShort("已切换到预生产环境，关闭进程重新开启")
            }
            R.id.tvOpenScan -> {
                val bundle: Bundle = Bundle()
                // Starts scan-to-debug with an empty Bundle, so no extra options are passed.
                MriverDebug.debugAppByScan(requireActivity(), bundle)
            }
        }
    }
}
