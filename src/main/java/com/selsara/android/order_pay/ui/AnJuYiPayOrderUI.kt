/*
 * Lets the user pick a payment channel for one order, hands payment off to an outside app, and
 * checks the order status when the user comes back. onCreate reads the order id from the intent,
 * then loads the channel list and the order details. Tapping a channel stores its dictValue in
 * targetSys. The commit button then either opens a WeChat mini program, or posts the order and
 * passes the returned payment request to UnionPay or the UnifyPay plugin. Each launch sets
 * commitStatus, which makes the next onResume query the order; a matching status opens the success
 * screen, otherwise a toast is shown.
 */
package com.selsara.android.order_pay.ui

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.selsara.android.R
import com.selsara.android.base_ui_manage.BaseViewBindingActivity
import com.selsara.android.databinding.RechargePayUiBinding
import com.selsara.android.order_pay.PayChannelAdapter
import com.selsara.android.order_pay.PayChannelBean
import com.selsara.android.order_pay.ZuLinCommitOrderBean
import com.selsara.android.order_pay.bean.AnJuYiPayResultBean
import com.selsara.android.util.NavigationBarUtil
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ToastUtils
import com.drake.net.Get
import com.drake.net.Post
import com.drake.net.utils.scopeDialog
import com.drake.net.utils.scopeNetLife
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.tencent.mmkv.MMKV
import com.chinaums.pppay.unify.UnifyPayPlugin
import com.chinaums.pppay.unify.UnifyPayRequest
import com.unionpay.UPPayAssistEx
import org.json.JSONObject

class AnJuYiPayOrderUI : BaseViewBindingActivity<RechargePayUiBinding>(), View.OnClickListener {
    /**
     * True from the moment an outside payment is launched until queryOrderPayData gets its answer;
     * onResume reads it.
     */
    var commitStatus: Boolean = false
    var apiUrlStatus = 0
    var orderId: String = ""
    /**
     * Stays empty until a channel row is tapped, and onClick refuses to commit while it is empty.
     */
    var targetSys: String = ""//WXPay/UnionPay/Alipay 2.0
    /**
     * Used only in the mini program path's query string.
     */
    val orderType = "20"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        NavigationBarUtil.setViewStatusHeight(binding.viewHight, this)
        // Falls back to 0 when the key has never been stored.
        apiUrlStatus = MMKV.defaultMMKV()!!.decodeInt("API_URL_STATUS", 0)

        orderId = intent.getStringExtra("orderId").toString()

        binding.ivBack.setOnClickListener(this)
        binding.tvCommitPay.setOnClickListener(this)
        binding.tvCopy.setOnClickListener(this)

        // Both requests run in their own lifecycle scopes, so either may finish first.
        getPayChannelData()
        queryOrderInfoData()
    }

    private fun queryOrderInfoData() {
        scopeNetLife {
            val bean = Post<AnJuYiPayResultBean?>(
                "https://service-uat.example/oms-cus/selsara/order/get"
            ) {
                json(
                    "orderId" to orderId,
                )
            }.await()

            // The same amount fills all three price views, e.g. orderAmt "99.00" shows "99.00"
            // twice and "- ¥99.00" once.
            val price = bean?.orderAmt
            val orderNo = bean?.orderId
            binding.tvPriceOne.text = price
            binding.tvPriceTwo.text = price
            binding.tvName.text = bean?.orderName
            binding.tvOrderNo.text = orderNo
            binding.tvPriceThree.text = "- ¥$price"
        }
    }

    private fun getPayChannelData() {
        scopeNetLife {
            // The adapter and the click handler share this list, so the select flags set below are
            // what the adapter draws.
            val list = Get<ArrayList<PayChannelBean>>("/system/dict/data/type/bzf_pay_zffs").await()
            val paySysAdapter = PayChannelAdapter(list)
            binding.recyclerView.adapter = paySysAdapter
            paySysAdapter.setOnItemClickListener { _, _, position ->
                targetSys = list[position].dictValue
                // Every flag is cleared before the tapped row is set, so only one row is ever
                // marked, and a full refresh redraws them all.
                for (i in 0 until list.size) {
                    list[i].select = false
                }
                list[position].select = true
                paySysAdapter.notifyDataSetChanged()
            }
        }
    }

    override fun getViewBinding(): RechargePayUiBinding =
        RechargePayUiBinding.inflate(layoutInflater)

    override fun onClick(v: View?) {
        // Ids not matched here still reach the tracking call below.
        when (v!!.id) {
            R.id.ivBack -> {
                this.finish()
            }
            R.id.tvCommitPay -> {
                if (TextUtils.isEmpty(targetSys)) {
                    ToastUtils.showShort("请选择支付方式")
                } else {
                    commitData();
                }
            }
            R.id.tvCopy -> {
                val cm = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                // Copies the order number shown on screen, which is the orderId from the server
                // response, not the intent value.
                cm.setPrimaryClip(ClipData.newPlainText("Label", binding.tvOrderNo.text.toString()))
                ToastUtils.showShort("订单编号已复制")
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    private fun commitData() {
        // The WeChat path sends no request to the place endpoint here; the mini program gets the
        // order id and token instead.
        if (targetSys == "WXPay") {
            commitStatus = true
            val iwxapi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID")
            val req = WXLaunchMiniProgram.Req()
            req.userName = "YOUR_MINI_PROGRAM_ID"
            // The token is read from MMKV at click time, e.g. orderId 123 and token abc give
            // "/pages/pay/index?orderType=20&orderId=123&token=abc".
            req.path = "/pages/pay/index?orderType=${orderType}&orderId=${orderId}&token=${MMKV.defaultMMKV()!!.decodeString("token")}"
            req.miniprogramType = 0

            iwxapi.sendReq(req)
        } else {
            // scopeDialog shows a loading dialog while the place request runs.
            scopeDialog {
                val bean = Post<ZuLinCommitOrderBean>(
                    "https://service-uat.example/oms-cus/selsara/order/place"
                ) {
                    json(
                        "orderId" to orderId,
                        "targetSys" to targetSys,
                    )
                }.await()

                // The bean is turned back into JSON so payRequest can be read as text for
                // UnifyPay; optString gives a nested object as its JSON text. The UnionPay branch
                // instead reads the typed tn field.
                val json = GsonUtils.toJson(bean)
                val payRequest = JSONObject(json).optString("payRequest")

                if (targetSys == "UnionPay") {
                    // Set before leaving the app, so the return trip through onResume triggers the
                    // status check.
                    commitStatus = true
                    UPPayAssistEx.startPay(
                        this@AnJuYiPayOrderUI,
                        null,
                        null,
                        bean.payRequest.tn,
                        "00"
                    )
                } else if (targetSys == "Alipay 2.0") {
                    commitStatus = true
                    val request = UnifyPayRequest()
                    request.payChannel = "04"
                    request.payData = payRequest
                    val unifyPayPlugin = UnifyPayPlugin.getInstance(this@AnJuYiPayOrderUI)
                    unifyPayPlugin.sendPayRequest(request)
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Set before leaving the app for the WeChat mini program, UnionPay or the UnifyPay Alipay
        // channel, so returning here triggers one status check.
        if (commitStatus && !TextUtils.isEmpty(targetSys)) {
            queryOrderPayData()
        }
    }

    private fun queryOrderPayData() {
        scopeNetLife {
            val bean = Post<AnJuYiPayResultBean?>(
                "https://service-uat.example/oms-cus/selsara/order/get"
            ) {
                json(
                    "orderId" to orderId,
                )
            }.await()
            // Cleared as soon as the answer arrives, so a later resume does not query again unless
            // a new payment is launched.
            commitStatus = false
            // Only status "4" counts as paid; any other value, including a null response, shows
            // the cancel toast.
            if (bean?.orderStatus == "4") {
                // The activity's own intent property is reassigned here, and finish removes this
                // screen so Back does not return to it.
                intent = Intent(this@AnJuYiPayOrderUI, AnJuYiPaySuccessUI::class.java)
                intent.putExtra("orderId", orderId)
                startActivity(intent)
                finish()
            } else {
                ToastUtils.showShort("支付取消")
            }
        }
    }
}
