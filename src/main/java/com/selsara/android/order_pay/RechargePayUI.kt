/*
 * Drives a bill payment screen: on creation it loads the order's details and the list of pay
 * channels from the server, lets the user pick one channel, and starts payment with it. WeChat
 * payment opens a mini program; other channels post the order to the server and hand the returned
 * payload to the UnionPay or unified pay SDK. Results come back two ways: onActivityResult reads a
 * "pay_result" extra, while onResume re-fetches the order status if commitStatus was set before
 * leaving the app. Both paths end in jump, which opens PayResultUI and closes this screen.
 */
package com.selsara.android.order_pay

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import com.selsara.android.R
import com.selsara.android.base_ui_manage.BaseViewBindingActivity
import com.selsara.android.databinding.RechargePayUiBinding
import com.selsara.android.mpaas_config.SendToken2MiniProgram
import com.selsara.android.order_pay.bean.RechargeOrderBean
import com.selsara.android.util.NavigationBarUtil
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ToastUtils
import com.chinaums.pppay.unify.UnifyPayPlugin
import com.chinaums.pppay.unify.UnifyPayRequest
import com.drake.net.Get
import com.drake.net.Post
import com.drake.net.utils.scopeDialog
import com.drake.net.utils.scopeNetLife
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.tencent.mmkv.MMKV
import com.unionpay.UPPayAssistEx
import java.math.BigDecimal
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject
import top.limuyang2.ldialog.LDialog
import top.limuyang2.ldialog.base.BaseLDialog
import top.limuyang2.ldialog.base.ViewHandlerListener
import top.limuyang2.ldialog.base.ViewHolder

class RechargePayUI : BaseViewBindingActivity<RechargePayUiBinding>(), View.OnClickListener {
    /**
     * Starts as the intent extra, then is overwritten with order.id once the detail request
     * returns; later status requests and the pay post use whichever value is current then.
     */
    var orderId: String? = null
    var orderType: String? = null
    var apiUrlStatus: Int = 0
    /**
     * dictValue of the chosen channel; empty means nothing is chosen, and the pay button then only
     * shows a toast.
     */
    var targetSys: String = ""
    /**
     * Set just before handing off to WeChat or the unified pay SDK; onResume polls the order
     * status only while it is true, and each status check resets it.
     */
    var commitStatus: Boolean = false
    /**
     * Dictionary path for the channel list; it must be set before getPayChannelData runs.
     */
    var apiName: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Paired with the unregister in onDestroy so that event() can receive "payFinish".
        EventBus.getDefault().register(this)
        NavigationBarUtil.setViewStatusHeight(binding.viewHight, this)
        apiUrlStatus = MMKV.defaultMMKV()!!.decodeInt("API_URL_STATUS", 0)

        orderId = intent.getStringExtra("orderId")
        orderType = intent.getStringExtra("orderType")
        setOnClickListener()

        // orderType "4" selects the property endpoints and the channel dictionary used for them;
        // every other type uses the plain billPay endpoints.
        if (orderType == "4") {
            apiName = "/system/dict/data/type/pay_zffs"
            getWuYeOrderDetailData()
        } else {
            apiName = "/system/dict/data/type/charge_pay_zffs"
            getOrderDetailData()
        }
        getPayChannelData()
    }

    /**
     * Keeps a single selection: a tap clears every item's select flag, sets the tapped one, stores
     * its dictValue in targetSys and redraws the whole list.
     */
    private fun getPayChannelData() {
        scopeNetLife {
            val list =
                Get<ArrayList<PayChannelBean>>(apiName).await()
            val paychannelAdapter = PayChannelAdapter(list)
            binding.recyclerView.adapter = paychannelAdapter
            paychannelAdapter.setOnItemClickListener { _, _, position ->
                targetSys = list[position].dictValue
                for (i in list.indices) {
                    list[i].select = false
                }
                list[position].select = true
                paychannelAdapter.notifyDataSetChanged()
            }
        }
    }

    private fun getOrderDetailData() {
        scopeNetLife {
            val order =
                Get<RechargeOrderBean>("/property/v1/m/billPay/$orderId").await()
            // On this path the amount is shown exactly as received, with no cents conversion.
            val money = order.amount
            // Replaces the intent's orderId with the server's id, so later requests use this
            // value.
            orderId = order.id.toString()
            binding.tvPriceOne.text = money
            binding.tvName.text = order.siteName
            binding.tvOrderNo.text = order.orderId
            binding.tvPriceThree.text = "- ¥$money"
            binding.tvPriceTwo.text = money
        }
    }

    private fun getWuYeOrderDetailData() {
        scopeNetLife {
            val order =
                Get<RechargeOrderBean>("/property/v1/m/billPay/property/$orderId").await()
            // An empty amount leaves the three price views unchanged, while name and order number
            // are still filled.
            if (!TextUtils.isEmpty(order.amount)) {
                // amount arrives in cents
                val money = BigDecimal(order.amount!!).divide(BigDecimal.valueOf(100)).toString()
                binding.tvPriceOne.text = money
                binding.tvPriceThree.text = "- ¥$money"
                binding.tvPriceTwo.text = money
            }
            orderId = order.id.toString()
            binding.tvName.text = order.siteName
            binding.tvOrderNo.text = order.orderId
        }
    }

    override fun getViewBinding(): RechargePayUiBinding {
        return RechargePayUiBinding.inflate(layoutInflater)
    }

    private fun setOnClickListener() {
        binding.apply {
            ivBack.setOnClickListener(this@RechargePayUI)
            tvCopy.setOnClickListener(this@RechargePayUI)
            tvCommitPay.setOnClickListener(this@RechargePayUI)
        }
    }

    override fun onClick(v: View?) {
        // Each branch is matched by view id; clicks on any other view only reach the tracking call
        // below.
        when (v!!.id) {
            R.id.ivBack -> backDialog()
            R.id.tvCopy -> {
                //获取剪贴板管理器：
                val clipboard: ClipboardManager =
                    getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
                // 创建普通字符型ClipData
                val clip = ClipData.newPlainText("Label", binding.tvOrderNo.text.toString())
                // 将ClipData内容放到系统剪贴板里。
                clipboard.setPrimaryClip(clip)
                ToastUtils.showShort("订单编号已复制")
            }
            R.id.tvCommitPay -> {
                // Payment cannot start until a channel has been tapped in the list.
                if (TextUtils.isEmpty(targetSys)) {
                    ToastUtils.showShort("请选择支付方式")
                } else {
                    //一键支付
                    clickCommitPay()
                }
            }
        }

        // Runs after every handled click, including the copy and back actions.
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    private fun clickCommitPay() {
        if (targetSys == "WXPay") {
            // Set before leaving the app so that onResume checks the order status on return.
            commitStatus = true
            // 通过WXAPIFactory工厂，获取IWXAPI的实例
            val api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID")
            val req = WXLaunchMiniProgram.Req()
            req.userName = "YOUR_MINI_PROGRAM_ID"
            // The mini program receives orderType, orderId and the stored token as query
            // parameters.
            req.path =
                "/pages/pay/index?orderType=$orderType&orderId=$orderId&token=" + MMKV.defaultMMKV()!!
                    .decodeString("token")
            req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE
            api.sendReq(req)
        } else {
            commitOrderPay()
        }
    }

    private fun commitOrderPay() {
        scopeDialog {
            // Posts the order, the chosen channel and orderType as payType; the call runs inside a
            // dialog scope while it waits.
            val bean = Post<ZuLinCommitOrderBean>("/property/v1/m/billPay/chargePay") {
                json(
                    "orderId" to orderId,
                    "targetSys" to targetSys,
                    "payType" to orderType,
                    "txnType" to "APP_PAY"
                )
            }.await()
            // The response is serialized back to JSON so payRequest can be read as a raw string
            // for the unified pay SDK, while UnionPay reads the typed tn field instead.
            val json = GsonUtils.toJson(bean)
            val jsonObject = JSONObject(json)
            val payRequest = jsonObject.optString("payRequest")
            if (targetSys == "UnionPay") {
                // commitStatus is not set here, so UnionPay results arrive only through
                // onActivityResult.
                UPPayAssistEx.startPay(this@RechargePayUI, null, null, bean.payRequest.tn, "00")
            } else if (targetSys == "Alipay 2.0") {
                commitStatus = true
                val request = UnifyPayRequest()
                request.payChannel = "04"
                request.payData = payRequest
                var payInstance = UnifyPayPlugin.getInstance(
                    this@RechargePayUI
                )
                payInstance.sendPayRequest(request)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Only types "5" and "4" poll on resume, each against its own endpoint; other types never
        // poll.
        if (orderType == "5") {
            if (!TextUtils.isEmpty(targetSys) && commitStatus) {
                rechargeResultData()
            }
        } else if (orderType == "4") {
            if (!TextUtils.isEmpty(targetSys) && commitStatus) {
                wuyeResultData()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A missing result intent is ignored; nothing is shown.
        if (null == data) {
            return
        }
        val msg = data.extras!!.getString("pay_result")
        // "cancel" only shows a toast and keeps the screen; "success" jumps as success; any other
        // value, null included, jumps as fail.
        if (msg == "cancel") {
            ToastUtils.showShort("支付取消")
        } else {
            if (msg == "success") {
                jump("success")
            } else {
                jump("fail")
            }
        }
    }

    private fun rechargeResultData() {
        scopeNetLife {
            val order =
                Get<RechargeOrderBean>("/property/v1/m/billPay/$orderId").await()
            // Cleared before the status is read, so a later resume does not poll again.
            commitStatus = false

            val status = order.status
            // Status 0 shows a cancel toast and stays on the screen, 1 counts as success, and any
            // other value as failure.
            if (status == 0) {
                ToastUtils.showShort("支付取消")
            } else if (status == 1) {
                jump("success")
            } else {
                jump("fail")
            }
        }
    }

    private fun wuyeResultData() {
        scopeNetLife {
            val order =
                Get<RechargeOrderBean>("/property/v1/m/billPay/property/$orderId").await()
            // Same handling as rechargeResultData, but against the property endpoint.
            commitStatus = false
            val status = order.status
            if (status == 0) {
                ToastUtils.showShort("支付取消")
            } else if (status == 1) {
                jump("success")
            } else {
                jump("fail")
            }
        }
    }

    private fun jump(payStatus: String) {
        // Replaces the activity's own intent property with the one sent to PayResultUI.
        intent = Intent(this, PayResultUI::class.java)
        // The order number is taken from the displayed text, trimmed.
        intent.putExtra("orderNo", binding.tvOrderNo.text.toString().trim())
        intent.putExtra("payStatus", payStatus)
        intent.putExtra("orderType", orderType)
        startActivity(intent)
        // Closing here keeps the back button from returning to the pay screen.
        finish()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (event != null && event.action == KeyEvent.ACTION_DOWN) {
            when (keyCode) {
                // Back key presses open backDialog instead of reaching super.
                KeyEvent.KEYCODE_BACK -> {
                    backDialog()
                    return false
                }
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    private fun backDialog() {
        LDialog.init(supportFragmentManager)
            .setLayoutRes(R.layout.dialog_pay_back)
            .setBackgroundDrawableRes(R.drawable.white_6_shape)
            .setWidthScale(0.8f)
            .setGravity(Gravity.CENTER)
            .setViewHandlerListener(object : ViewHandlerListener() {
                override fun convertView(viewHolder: ViewHolder, dialog: BaseLDialog<*>) {
                    viewHolder
                        .getView<TextView>(R.id.tvFinish)
                        .setOnClickListener {
                            dialog.dismiss()
                            // For orderType "3", leaving also opens the bill list page in the mini
                            // program before this screen closes.
                            if (orderType == "3") {
                                SendToken2MiniProgram.jumpMiniProgramPageDealOrder(
                                    "/pagesMy/pages/myBill/index",
                                    this@RechargePayUI
                                )
                            }
                            finish()
                            SensorsDataAutoTrackHelper.trackViewOnClick(it)
                        }
                    viewHolder
                        .getView<TextView>(R.id.tvCancel)
                        .setOnClickListener {
                            // Cancel only closes the dialog and keeps the pay screen.
                            dialog.dismiss()
                            SensorsDataAutoTrackHelper.trackViewOnClick(it)
                        }
                }
            })
            .show()
    }

    /**
     * Receives any posted object on the main thread; only the string "payFinish" closes the
     * screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun event(msg: Any) {
        if (msg == "payFinish") {
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }
}
