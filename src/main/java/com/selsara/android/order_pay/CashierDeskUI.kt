/*
 * Shows a checkout screen for one order: it loads the order summary and the list of payment
 * channels from the server, then hands the chosen channel to a payment SDK or a WeChat mini
 * program. onCreate picks the order endpoints and the channel dictionary from orderType. Lease
 * orders ("2") take one branch and all other values take the house-order branch. Tapping a channel
 * sets targetSys, and the pay button routes on it. Just before leaving for WeChat or the unified
 * plugin, commitStatus is raised so that onResume asks the server for the final state. Every
 * outcome page goes through jump, and a countdown closes the screen when the order deadline
 * passes.
 */
package com.selsara.android.order_pay

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.text.TextUtils
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import com.selsara.android.R
import com.selsara.android.base_ui_manage.BaseViewBindingActivity
import com.selsara.android.databinding.CashierDeskUiBinding
import com.selsara.android.mine.bean.MultiGoodOrderBean
import com.selsara.android.mpaas_config.SendToken2MiniProgram
import com.selsara.android.util.DateUtils
import com.selsara.android.util.NavigationBarUtil
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ToastUtils
import com.chinaums.pppay.unify.UnifyPayPlugin
import com.chinaums.pppay.unify.UnifyPayRequest
import com.drake.net.Get
import com.drake.net.Post
import com.drake.net.utils.scopeDialog
import com.drake.net.utils.scopeNetLife
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.tencent.mmkv.MMKV
import com.unionpay.UPPayAssistEx
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject
import top.limuyang2.ldialog.LDialog
import top.limuyang2.ldialog.base.BaseLDialog
import top.limuyang2.ldialog.base.ViewHandlerListener
import top.limuyang2.ldialog.base.ViewHolder

/*
 * 收银台
 */

class CashierDeskUI : BaseViewBindingActivity<CashierDeskUiBinding>(), View.OnClickListener {

    /**
     * The dictValue of the tapped channel row, and empty until one is tapped. The branches here
     * compare it with "WXPay", "UnionPay" and "Alipay 2.0".
     */
    var targetSys = ""

    /**
     * True only between handing off to WeChat or the unified plugin and the next successful status
     * query, so ordinary resumes trigger no query.
     */
    var commitStatus = false

    var orderId: String = ""

    var orderType: String = ""

    /**
     * The channel dictionary path, which onCreate assigns before it calls getPayChannelData.
     */
    var payMethodApi: String = ""

    /**
     * Taken from the "type" extra and only passed on to PayResultUI.
     */
    var pageUrl: String = ""

    /**
     * Kept so onDestroy can cancel it. It stays null when no deadline is shown.
     */
    var countDownTimer: TimeCount? = null

    var apiUrlStatus = 0

    override fun getViewBinding(): CashierDeskUiBinding


        = CashierDeskUiBinding.inflate(layoutInflater)


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val mmkv = MMKV.defaultMMKV()!!
        apiUrlStatus = mmkv.decodeInt("API_URL_STATUS", 0)
        // Registered here and unregistered in onDestroy, so a posted "payFinish" can close this
        // screen while it exists.
        EventBus.getDefault().register(this)
        NavigationBarUtil.setViewStatusHeight(binding.viewHight, this)

        orderId = intent.getStringExtra("orderId").toString()
        orderType = intent.getStringExtra("orderType").toString()
        pageUrl = intent.getStringExtra("type").toString()
        setListener()

        // The lease and house branches also differ in which dictionary of channels is offered.
        if (orderType == "2") {//标识租户的
            getOrderInfoZuFang()
            payMethodApi = "/system/dict/data/type/bzf_pay_zffs"
        } else {
            getOrderInfoData(orderId)//获取到了服务的
            payMethodApi = "/system/dict/data/type/hf_pay_zffs"
        }
        getPayChannelData()
    }

    /**
     * 获取支付方式
     */
    private fun getPayChannelData() {

        // scopeNetLife binds the request to this activity's lifecycle, so leaving the screen drops
        // it.
        scopeNetLife {

            val payChannel =
                Get<ArrayList<PayChannelBean>>(payMethodApi).await()

            val mPayChannelAdapter = PayChannelAdapter(payChannel)
            binding.recyclerView.adapter = mPayChannelAdapter
            // Single selection: every flag is cleared, then the tapped row is marked and the whole
            // list redrawn. For example, tapping position 1 of three rows leaves only row 1
            // selected, and targetSys equals that row's dictValue.
            mPayChannelAdapter.setOnItemClickListener { _, _, position ->
                targetSys = payChannel[position].dictValue
                for (i in 0 until payChannel.size) {
                    payChannel[i].select = false
                }
                payChannel[position].select = true
                mPayChannelAdapter.notifyDataSetChanged()
            }
        }
    }

    /**
     * 获取租房订单信息
     */
    private fun getOrderInfoZuFang() {

        scopeNetLife {
            val batchOrderInfo =
                Get<MultiGoodOrderBean?>("/lease-api/estate/v1/m/order/batchOrderInfo", block = {

                    GetOrderInfoZuFangBlock(this@CashierDeskUI)(this)

                }).await()

            // All fields are read through the nullable bean. The title is the project name
            // followed directly by the room name.
            binding.tvName.text = batchOrderInfo?.projectName + batchOrderInfo?.roomName
            binding.tvOrderNo.text = batchOrderInfo?.orderNos
            binding.tvPriceOne.text = batchOrderInfo?.payAmount
            binding.tvPriceTwo.text = batchOrderInfo?.payAmount
            // All three price views show the same amount. The third one carries a minus and ¥
            // prefix.
            binding.tvPriceThree.text = "- ¥" + batchOrderInfo?.payAmount

            // A countdown appears only when isShow is 1, both timestamps are present and the
            // deadline lies after the server-supplied current time. Otherwise the row is hidden.
            if (batchOrderInfo?.isShow == 1) {
                if (TextUtils.isEmpty(batchOrderInfo?.orderEndTime) || TextUtils.isEmpty(
                        batchOrderInfo?.nowTime
                    )
                ) {
                    binding.llTime.visibility = View.GONE
                } else {
                    // The non-null assertions rely on the emptiness check just above. The
                    // difference goes to CountDownTimer as milliseconds, so 90,000 gives 90
                    // one-second ticks before onFinish.
                    val time = DateUtils.getDateTime(batchOrderInfo?.orderEndTime!!) -
                            DateUtils.getDateTime(batchOrderInfo?.nowTime!!)
                    if (time > 0) {
                        binding.llTime.visibility = View.VISIBLE
                        timeCountShow(time)
                    } else {
                        binding.llTime.visibility = View.GONE
                    }
                }

            } else {
                binding.llTime.visibility = View.GONE
            }
        }
    }

    /**
     * 获取服务的订单信息
     */
    private fun getOrderInfoData(orderId: String?) {

        scopeNetLife {

            val orderBean =
                Post<OrderBean>("/house-api/house/api/order/getOrderInfo", block = {

                    GetOrderInfoDataBlock(orderId)(this)

                }).await()

            // House orders use deposit as the amount and zdgbsj as the deadline, with the same
            // three-price layout.
            binding.tvName.text = orderBean.houseAddress
            binding.tvOrderNo.text = orderBean.orderNumber
            binding.tvPriceOne.text = orderBean.deposit
            binding.tvPriceTwo.text = orderBean.deposit
            binding.tvPriceThree.text = "- ¥" + orderBean.deposit
            if (TextUtils.isEmpty(orderBean.zdgbsj) || TextUtils.isEmpty(orderBean.currentTime)) {
                binding.llTime.visibility = View.GONE
            } else {
                // Same rule as the lease branch: deadline minus server time, and the countdown
                // runs only when that is positive.
                val time = DateUtils.getDateTime(orderBean.zdgbsj) - DateUtils.getDateTime(orderBean.currentTime)
                if (time > 0) {
                    binding.llTime.visibility = View.VISIBLE
                    timeCountShow(time)
                } else {
                    binding.llTime.visibility = View.GONE
                }
            }
        }
    }


    private fun setListener() {
        binding.ivBack.setOnClickListener(this)
        binding.tvCommitPay.setOnClickListener(this)
        binding.tvCopy.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.ivBack -> {
                backDialog()
            }
            R.id.tvCommitPay -> {
                // Payment cannot start until a channel row has been tapped.
                if (TextUtils.isEmpty(targetSys)) {
                    ToastUtils.showShort("请选择支付方式")
                } else {
                    clickCommitPay()
                }
            }
            R.id.tvCopy -> {
                val cmb = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                // Copies whatever order number the order loader last wrote to the screen.
                cmb.setPrimaryClip(ClipData.newPlainText("Label", binding.tvOrderNo.text.toString()))
                ToastUtils.showShort("订单编号已复制")
            }
        }
    }


    private fun clickCommitPay() {
        // WeChat makes no payment request here. It opens the mini program with order type, order
        // id and the stored token in the page query, and sets commitStatus so the result is
        // checked on return.
        if (targetSys == "WXPay") {//微信支付
            commitStatus = true
            val wxapi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID")
            val req = WXLaunchMiniProgram.Req()
            req.userName = "YOUR_MINI_PROGRAM_ID"
            val mmkv = MMKV.defaultMMKV()!!
            req.path="/pages/pay/index?orderType=${orderType}&orderId=${orderId}&token=${mmkv.decodeString("token")}"
            req.miniprogramType =WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE// 可选打开 开发版，测试版
            wxapi.sendReq(req)
        } else {
            commitOrderPay()
        }
    }

    /**
     * 获取真正的支付数据
     */
    private fun commitOrderPay() {
        // Response shapes differ by branch. Lease payment data sits at the top level under
        // payRequest, while house payment data is nested under data.
        if (orderType == "2") {//标识租房的
            scopeDialog {
                //调用支付接口 正式支付的时候
                val zuLinCommitOrderBean = Post<ZuLinCommitOrderBean>(
                    "/lease-api/estate/pay/batchPayment",
                    block = {
                        //提交支付信息
                        CommitOrderPayBeanBlock(this@CashierDeskUI)(this)
                    }).await()

                // Re-serializing the bean with Gson and reading "payRequest" as a string yields
                // the JSON text handed to the unified plugin. optString returns an empty string
                // when the key is missing.
                val json = GsonUtils.toJson(zuLinCommitOrderBean)
                val data = JSONObject(json).optString("payRequest")
                // UnionPay uses only the tn field and leaves commitStatus false. Its outcome comes
                // back through onActivityResult rather than the onResume query.
                if (targetSys == "UnionPay") {
                    UPPayAssistEx.startPay(
                        this@CashierDeskUI,
                        null,
                        null,
                        zuLinCommitOrderBean.payRequest.tn,
                        "00"
                    )
                } else if (targetSys == "Alipay 2.0") {
                    // Any targetSys other than these two does nothing after the request returns.
                    commitStatus = true
                    val request = UnifyPayRequest()
                    request.payChannel = "04"
                    request.payData = data
                    UnifyPayPlugin.getInstance(this@CashierDeskUI).sendPayRequest(request)
                }
            }
        } else {//普通订单的
            scopeDialog {
                //调用支付接口 正式支付的时候
                val payBean = Post<PayBean>(
                    "/house-api/house/api/order/getPaymentOrderChannelNo",
                    block = {
                        //提交支付信息
                        CommitOrderPayDataBlock(this@CashierDeskUI)(this)
                    }).await()

                // Two levels are unwrapped here: first "data", then "payRequest" inside it.
                val json = GsonUtils.toJson(payBean)
                val data = JSONObject(json).optString("data")
                val jsonDataPayChannel = JSONObject(data).optString("payRequest")
                if (targetSys == "UnionPay") {
                    UPPayAssistEx.startPay(
                        this@CashierDeskUI,
                        null,
                        null,
                        payBean.data.payRequest.tn,
                        "00"
                    )
                } else if (targetSys == "Alipay 2.0") {

                    commitStatus = true
                    val request = UnifyPayRequest()
                    request.payChannel = "04"
                    request.payData = jsonDataPayChannel
                    UnifyPayPlugin.getInstance(this@CashierDeskUI).sendPayRequest(request)
                }
            }
        }
    }

    //倒计时的
    private fun timeCountShow(time: Long) {
        // One-second ticks drive the hour, minute and second views until the deadline.
        countDownTimer = TimeCount(time, 1000)
        countDownTimer!!.start()
    }

    /**
     * Declared inner so it can reach binding and call finish on this activity.
     */
    inner class TimeCount(millisInFuture: Long, countDownInterval: Long) :
        CountDownTimer(millisInFuture, countDownInterval) {
        override fun onTick(millisUntilFinished: Long) {
            DateUtils.formatTimeForGroup(
                millisUntilFinished,
                binding.tvTimeHour,
                binding.tvTimeMinute,
                binding.tvTimeSecond
            )
        }

        /**
         * At expiry the display is zeroed and the screen closes without opening a result page.
         */
        override fun onFinish() {
            binding.tvTimeHour.text = "00"
            binding.tvTimeMinute.text = "00"
            binding.tvTimeSecond.text = "00"
            finish()
        }
    }

    /**
     * Cancelling stops further ticks and keeps onFinish from firing after the activity is gone.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (countDownTimer != null) {
            countDownTimer!!.cancel()//这里一定要写，退出页面的时候及时的清理掉
        }
        EventBus.getDefault().unregister(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results without data are ignored.
        if (data == null) {
            return
        }
        // "cancel" only shows a toast and "success" opens the success page. Any other value,
        // including a missing one, is treated as a failure.
        val payResult = data.extras!!.getString("pay_result")
        if (payResult == "cancel") {
            ToastUtils.showShort("支付取消")
        } else if (payResult == "success") {//支付成功的页面
            jump("success")
        } else {//支付失败
            jump("fail")
        }
    }


    /**
     * Every posted object arrives here on the main thread, but only the string "payFinish" closes
     * the screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun event(msg: Any) {
        if (msg == "payFinish") {
            finish()
        }
    }

    override fun onResume() {
        super.onResume()
        // The server is queried only after a channel was chosen and a WeChat or unified-plugin
        // hand-off set commitStatus. UnionPay returns are handled in onActivityResult instead.
        if (orderType == "2") {
            if (TextUtils.isEmpty(targetSys) || !commitStatus) {

            } else {
                getZuOrderPayInfoData()
            }
        } else {
            if (TextUtils.isEmpty(targetSys) || !commitStatus) {

            } else {
                getRealPayData()
            }
        }
    }

    //租房的获取支付信息
    private fun getZuOrderPayInfoData() {
        scopeNetLife {

            val batchOrderInfo =
                Get<MultiGoodOrderBean?>("/lease-api/estate/v1/m/order/batchOrderInfo", block = {
                    ZuOrderPayInfoParams(this@CashierDeskUI)(this)
                }).await()
            // Cleared only once the response arrives, so a failed request leaves it set and the
            // next resume queries again.
            commitStatus = false
            // Only orderPayStatus 1 counts as paid. A null bean, a null status or any other value
            // shows the cancel toast.
            if (batchOrderInfo?.orderPayStatus != null) {
                if (batchOrderInfo.orderPayStatus == 1) {
                    jump("success")
                } else {
                    ToastUtils.showShort("支付取消")
                }
            } else {
                ToastUtils.showShort("支付取消")
            }
        }
    }

    //服务的获取支付信息
    private fun getRealPayData() {
        scopeDialog {

            val payResult =
                Post<QueryPayResultBean>("/house-api/house/api/order/getPaymentOrderState", block = {

                    RealPayBodyParams(this@CashierDeskUI)(this)
                }).await()
            // Same clearing rule as the lease query: it happens only after a response.
            commitStatus = false
            // WAIT_BUYER_PAY shows cancel, TRADE_SUCCESS or RECEIPT_SUCCESS shows success and
            // TRADE_FAIL shows failure. Any other status only clears the flag.
            when (payResult.data.status) {
                "WAIT_BUYER_PAY" -> {
                    ToastUtils.showShort("支付取消")
                }
                "TRADE_SUCCESS","RECEIPT_SUCCESS"  -> {
                    jump("success")
                }
                "TRADE_FAIL" -> {
                    jump("fail")
                }
            }
        }
    }


    private fun jump(payStatus: String) {
        // Replaces this activity's intent property. The order number is read back from the screen
        // and trimmed.
        intent = Intent(this, PayResultUI::class.java)
        intent.putExtra("orderNo", binding.tvOrderNo.text.toString().trim())
        intent.putExtra("payStatus", payStatus)
        intent.putExtra("orderType", orderType)
        intent.putExtra("pageUrl", pageUrl)
        startActivity(intent)
        // Closing here means the result page replaces the cashier in the back stack.
        finish()
    }


    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Only a back key press is intercepted, so it opens the leave dialog. All other keys and
        // actions use the default handling.
        if (event != null && event.action == KeyEvent.ACTION_DOWN) {
            if (KeyEvent.KEYCODE_BACK == keyCode) {
                backDialog()
                return false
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
                // Cancel only dismisses the dialog. Finish dismisses it and closes the screen, and
                // for orderType "3" it first opens the mini program's bill page.
                override fun convertView(holder: ViewHolder, dialog: BaseLDialog<*>) {
                    val tvFinish = holder.getView<TextView>(R.id.tvFinish)

                    holder.getView<TextView>(R.id.tvCancel).setOnClickListener {
                        dialog.dismiss()
                    }

                    tvFinish.setOnClickListener {
                        dialog.dismiss()
                        if (orderType == "3") {//服务跳转到服务订单
                            SendToken2MiniProgram.jumpMiniProgramPageDealOrder("/pagesMy/pages/myBill/index", this@CashierDeskUI)
                        }
                        finish()
                    }
                }
            })
            .show()
    }
}
