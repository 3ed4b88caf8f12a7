/*
 * Shows one batch order fetched from batchOrderInfo, lets the user pick a pay channel from a
 * dictionary list, and starts payment through a WeChat mini program, UPPayAssistEx or
 * UnifyPayPlugin. When the user comes back, onResume or onActivityResult re-reads the order and
 * routes to an evaluation mini program page or to GjjPaySuccessUI. When the order reports
 * canGjjzf, a separate gongjijin flow runs: an apply record is saved, queried and labelled, and a
 * zero second price submits through batchDownPay instead. targetSys, commitStatus, canGjjzf,
 * gjjCommitStatus, fundStatus and single are shared between the network callbacks and onClick, so
 * getOrderData must finish before the gongjijin click logic sees real values. When the
 * server-timed countdown runs out, the screen closes.
 */
package com.selsara.android.mine.ui

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.CountDownTimer
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import com.alibaba.ariver.app.api.AppManager
import com.alibaba.ariver.kernel.common.RVProxy
import com.selsara.android.R
import com.selsara.android.base_ui_manage.BaseViewBindingActivity
import com.selsara.android.databinding.UiMultiGoodPayorderBinding
import com.selsara.android.dialog_manage.DialogManage
import com.selsara.android.mine.bean.EvaluateBean
import com.selsara.android.mine.bean.MultiGoodOrderBean
import com.selsara.android.mpaas_config.SendToken2MiniProgram
import com.selsara.android.order_pay.PayChannelBean
import com.selsara.android.order_pay.ZuLinCommitOrderBean
import com.selsara.android.order_pay.adapter.RentingOrderPayChannelAdapter
import com.selsara.android.order_pay.bean.GongjijinQueryBean
import com.selsara.android.order_pay.dialog.MaritalRelationsDialog
import com.selsara.android.order_pay.ui.GjjPaySuccessUI
import com.selsara.android.order_pay.ui.PaySuccessUI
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
import com.mpaas.mriver.api.engine.MriverEngine
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.tencent.mmkv.MMKV
import com.unionpay.UPPayAssistEx
import org.json.JSONObject
import top.limuyang2.ldialog.LDialog
import top.limuyang2.ldialog.base.BaseLDialog
import top.limuyang2.ldialog.base.ViewHandlerListener
import top.limuyang2.ldialog.base.ViewHolder

class MultiGoodPayOrderUI : BaseViewBindingActivity<UiMultiGoodPayorderBinding>(),
    View.OnClickListener {
    /**
     * dictValue of the tapped pay channel; stays empty until a row is tapped, and the commit
     * button refuses to pay while it is empty.
     */
    var targetSys = ""
    var orderNos: String? = null
    var orderId = ""
    var orderType = ""
    var userCouponId = ""
    var useOrderType = ""
    /**
     * Set true only just before leaving the app for WXPay or "Alipay 2.0", so the next onResume
     * knows to query the result; queryOrderPayData resets it. The UnionPay path reports through
     * onActivityResult instead.
     */
    var commitStatus = false
    var countDownTimer: TimeCount? = null
    /**
     * Copied from the launching intent and passed unchanged into the evaluation page URL.
     */
    var isBack = 0
    override fun getViewBinding(): UiMultiGoodPayorderBinding {
        return UiMultiGoodPayorderBinding.inflate(layoutInflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        NavigationBarUtil.setViewStatusHeight(binding.viewHight, this)
        var mmkv: MMKV = MMKV.defaultMMKV()
        apiUrlStatus = mmkv.decodeInt("API_URL_STATUS", 0)
        binding.tvCommitPay.setOnClickListener(this)
        binding.ivBack.setOnClickListener(this)
        binding.tvCopy.setOnClickListener(this)
        binding.llGongjijin.setOnClickListener(this)
        // getStringExtra returns null for a missing extra, and toString turns that into the text
        // "null", so orderId and orderType are never Kotlin null.
        orderId = intent.getStringExtra("orderId").toString()
        orderType = intent.getStringExtra("orderType").toString()
        isBack = intent.getIntExtra("isBack", 0)

        // String concatenation also turns a missing extra into "null"; these values go straight
        // into the WeChat mini program path.
        userCouponId = "" + intent.getStringExtra("userCouponId")
        useOrderType = "" + intent.getStringExtra("useOrderType")

        // The two requests run in separate scopes with no ordering between them; neither reads
        // state the other writes.
        getOrderData()
        getPayChannelData()
    }

    /**
     * Loads the pay channels and wires single selection: a tap clears every select flag, sets the
     * tapped one, and redraws the whole list.
     */
    private fun getPayChannelData() {
        scopeNetLife {
            var list = Get<ArrayList<PayChannelBean>>("/system/dict/data/type/bzf_pay_zffs").await()
            var mAdapter =
                RentingOrderPayChannelAdapter(list)
            binding.recyclerView.adapter = mAdapter

            mAdapter.setOnItemClickListener { adapter, view, position ->
                targetSys = list[position].dictValue
                for (i in 0 until list.size) {
                    list[i].select = false
                }
                list[position].select = true
                mAdapter.notifyDataSetChanged()
            }
        }
    }

    /**
     * Fills the header, prices, countdown and gongjijin section from one batchOrderInfo response;
     * a null bean shows "null" text because of toString and concatenation.
     */
    private fun getOrderData() {
        scopeNetLife {
            var bean = Get<MultiGoodOrderBean?>("/lease-api/estate/v1/m/order/batchOrderInfo") {
                multiGoodDetailPageBean(this@MultiGoodPayOrderUI)
            }.await()
            orderNos = bean?.orderNos
            var payAmount = bean?.payAmount
            binding.tvName.text = bean?.projectName.toString() + bean?.roomName.toString()
            binding.tvOrderNo.text = orderNos
            binding.tvPriceTwo.text = payAmount
            // The countdown row appears only when isShow is 1, both times are present, and time
            // remains.
            if (bean?.isShow != 1) {
                binding.llTime.visibility = View.GONE
            } else {
                var orderEndTime = bean?.orderEndTime
                var nowTime = bean?.nowTime
                if (TextUtils.isEmpty(orderEndTime) || TextUtils.isEmpty(nowTime)) {
                    binding.llTime.visibility = View.GONE
                } else {
                    // Both ends come from the server, so the device clock does not matter; e.g. an
                    // end of 10:30:00 and a now of 10:00:00 give 1,800,000 ms, which starts a
                    // 30-minute countdown.
                    var remainingMillis = DateUtils.getDateTime(orderEndTime!!) - DateUtils.getDateTime(
                        nowTime!!
                    )
                    if (remainingMillis > 0) {
                        binding.llTime.visibility = View.VISIBLE
                        timeCountShow(remainingMillis)
                    } else {
                        binding.llTime.visibility = View.GONE
                    }
                }
            }
            // canGjjzf decides which amount tvPriceOne shows (gjjPayAmount here, payAmount
            // otherwise) and whether onClick and queryOrderPayData take the gongjijin branches.
            canGjjzf = bean?.canGjjzf
            if (canGjjzf == true) {
                hasNoFinishGjjzfOfCurrentSubscribe = bean?.hasNoFinishGjjzfOfCurrentSubscribe
                gjjzfTips = bean?.gjjzfTips
                rentOrderId = bean?.rentOrderId
                actualMonthRent = bean?.actualMonthRent
                binding.llGongjijin.visibility = View.VISIBLE
                binding.tvGongjijinAmount.visibility = View.VISIBLE
                binding.tvGongjijinAmount.text = "授权后公积金直接抵扣月租金，月租金：" + actualMonthRent + "元"
                binding.tvPriceOne.text = bean?.gjjPayAmount
                myFundApplyNo = bean?.fundApplyNo
                // No fundApplyNo means no application exists yet, so the row offers to authorise;
                // otherwise queryGongjijinData loads the record and relabels the row.
                if (TextUtils.isEmpty(myFundApplyNo)) {
                    gjjCommitStatus = false
                    binding.tvGoGjj.text = "授权并支付"
                    binding.tvGoGjj.setTextColor(Color.parseColor("#3F77DF"))
                    binding.tvGongjijinAmount.visibility = View.VISIBLE
                } else {
                    queryGongjijinData(myFundApplyNo!!)
                }
            } else {
                binding.tvPriceOne.text = payAmount
            }
        }
    }

    /**
     * Ticks every 1000 ms; the timer is kept in countDownTimer so onDestroy can cancel it.
     */
    private fun timeCountShow(time: Long) {
        countDownTimer = TimeCount(time, 1000)
        countDownTimer!!.start()
    }

    /**
     * Inner so it can reach binding and finish; onTick writes hours, minutes and seconds into the
     * three TextViews through DateUtils.
     */
    inner class TimeCount(millisInFuture: Long, countDownInterval: Long) :
        CountDownTimer(millisInFuture, countDownInterval) {//参数依次为总时长,和计时的时间间隔

        override fun onFinish() { //计时完毕时触发
            binding.tvTimeHour.text = "00"
            binding.tvTimeMinute.text = "00"
            binding.tvTimeSecond.text = "00"
            // Running out of time closes the payment screen, even if a payment dialog is open.
            finish() //倒计时结束, finish该activity
        }

        override fun onTick(millisUntilFinished: Long) { //计时过程显示
            DateUtils.formatTimeForGroup(
                millisUntilFinished,
                binding.tvTimeHour,
                binding.tvTimeMinute,
                binding.tvTimeSecond
            )
        }
    }

    var apiUrlStatus = 0
    /**
     * Handles commit, back, copy and the gongjijin row; the commit and gongjijin branches depend
     * on state filled in by getOrderData and queryGongjijinData.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.tvCommitPay -> {
                if (TextUtils.isEmpty(targetSys)) {
                    ToastUtils.showShort("请选择支付方式")
                } else {
                    // A text of exactly "0" (not "0.00") with canGjjzf set means nothing is left
                    // to pay by channel, so batchDownPay settles the order without opening any
                    // payment app.
                    if (canGjjzf == true && binding.tvPriceTwo.text == "0") {
                        commitGjjOrderSure()
                    } else {
                        commitOrderPayData()
                    }
                }
            }
            R.id.ivBack -> {
                backDialog()
            }
            R.id.tvCopy -> {
                val clipboard = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
                // Copies whatever the order-number view currently shows, which is orderNos from
                // getOrderData.
                val clip: ClipData = ClipData.newPlainText("Label", binding.tvOrderNo.text.toString())
                clipboard.setPrimaryClip(clip)
                ToastUtils.showShort("订单编号已复制")
            }
            R.id.llGongjijin -> {
                // A value of 1 only shows the server-supplied tips; gjjzfTips must be non-null
                // here or the !! throws.
                if (hasNoFinishGjjzfOfCurrentSubscribe == 1) {
                    DialogManage.titleShowDialog(supportFragmentManager, "温馨提示", gjjzfTips!!) { }
                } else {
                    // Before an apply record exists, the dialog collects name, card number and
                    // isSingle, then saves them through commitData.
                    if (!gjjCommitStatus) {
                        var maritalRelationsDialog = MaritalRelationsDialog()
                        maritalRelationsDialog.show(supportFragmentManager, "")
                        maritalRelationsDialog.setOnCommitClickListent(object :
                            MaritalRelationsDialog.OnCommitClick {
                            override fun onClick(name: String, cardNo: String, isSingle: String) {
                                commitData(name, cardNo, isSingle)
                            }

                        })
                    } else {
                        // Status 9 is shown as already paid by queryGongjijinData, so the tap does
                        // nothing.
                        if (fundStatus == 9) {
                            return
                        }
                        // Statuses 2, 8 and 1, or 0 with single "0", open the accredit page; every
                        // other combination opens the affirm page.
                        if (fundStatus == 2 || fundStatus == 8 || fundStatus == 1 || (fundStatus == 0 && single == "0")) {
                            SendToken2MiniProgram.jumpMainMiniProgramPage("/pagesMy/pages/housingProvident/accredit/index", this, "")
                        } else {
                            Log.i("接口调整", "onClick: ${fundStatus}\n$single")
                            SendToken2MiniProgram.jumpMainMiniProgramPage("/pagesMy/pages/housingProvident/affirm/index", this, "")
                        }
                    }
                }

            }
        }
    }

    /**
     * WXPay needs no server call here: it opens a mini program whose path carries the order,
     * coupon and saved token, then returns. Other channels first post batchPayment, then hand its
     * payRequest to the matching SDK; a channel value not handled below posts but launches
     * nothing.
     */
    private fun commitOrderPayData() {
        if (targetSys == "WXPay") {
            commitStatus = true
            val wxapi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID")
            val req = WXLaunchMiniProgram.Req()
            req.userName = "YOUR_MINI_PROGRAM_ID"
            req.path =
                "/pages/pay/index?orderType=${orderType}&orderId=${orderId}&userCouponId=${userCouponId}&useOrderType=${useOrderType}&token=${MMKV.defaultMMKV()!!.decodeString("token")}"
            req.miniprogramType = 0 //类型可以选择测试版，开发版或者正式版
            wxapi.sendReq(req)
            return
        }
        scopeDialog {
            var bean = Post<ZuLinCommitOrderBean>("/lease-api/estate/pay/batchPayment") {
                commitOrderPayDataBean(this@MultiGoodPayOrderUI)
            }.await()

            var json = GsonUtils.toJson(bean)
            // The bean is serialised back to JSON so optString can return payRequest as JSON text,
            // which is the form UnifyPayRequest.payData is given.
            var payRequest = JSONObject(json).optString("payRequest")
            if (targetSys == "UnionPay") {
                // UnionPay only needs the tn field; its result comes back through
                // onActivityResult, not through commitStatus.
                UPPayAssistEx.startPay(
                    this@MultiGoodPayOrderUI, null, null, bean.payRequest.tn, "00"
                )
            } else if (targetSys == "Alipay 2.0") {
                commitStatus = true
                val request = UnifyPayRequest()
                request.payChannel = "04"
                request.payData = payRequest
                UnifyPayPlugin.getInstance(this@MultiGoodPayOrderUI).sendPayRequest(request)
            }
        }
    }

    /**
     * Queries the payment result only after a WXPay or "Alipay 2.0" launch; on the first resume
     * commitStatus is still false.
     */
    override fun onResume() {
        super.onResume()
        if (commitStatus && !TextUtils.isEmpty(targetSys)) {
            queryOrderPayData()
        }
    }

    /**
     * Re-reads the order to learn orderPayStatus; 1 counts as paid, any other value shows the
     * cancelled toast.
     */
    private fun queryOrderPayData() {
        scopeNetLife {
            var bean = Get<MultiGoodOrderBean?>("/lease-api/estate/v1/m/order/batchOrderInfo") {
                queryOrderPayDataBean()(this)
            }.await()
            // Cleared before branching so a later resume does not query again.
            commitStatus = false
            val status = bean?.orderPayStatus
            if (canGjjzf != true) {
                val paySuccessLinkId = bean?.paySuccessLinkId
                if (status == 1) {
                    // Without gongjijin, a paid order refreshes the running mini app's list and
                    // then moves on to the evaluation page.
                    sendEvent()
                    queryEvaluateData(paySuccessLinkId)
                } else {
                    ToastUtils.showShort("支付取消")
                }
            } else {
                var fundApplyNo = bean?.fundApplyNo
                if (status == 1) {
                    //支付成功
                    if (TextUtils.isEmpty(fundApplyNo)) {
                        intent = Intent(this@MultiGoodPayOrderUI, GjjPaySuccessUI::class.java)
                        intent.putExtra("code", 1)
                        startActivity(intent)
                        finish()
                    } else {
                        gjjPaySuccessResultData(fundApplyNo!!)
                    }
                } else {
                    ToastUtils.showShort("支付取消")
                }
            }

        }
    }

    /**
     * Confirmation shown for both the back icon and the hardware back key: tvFinish dismisses and
     * closes the activity, tvCancel only dismisses.
     */
    private fun backDialog() {
        LDialog.init(supportFragmentManager).setLayoutRes(R.layout.dialog_pay_back)
            .setBackgroundDrawableRes(R.drawable.white_6_shape).setWidthScale(0.8f)
            .setGravity(Gravity.CENTER).setViewHandlerListener(object : ViewHandlerListener() {
                override fun convertView(holder: ViewHolder, dialog: BaseLDialog<*>) {
                    //取消支付
                    val cancelPayTv: TextView = holder.getView(R.id.tvFinish)
                    val sureTv: TextView = holder.getView(R.id.tvCancel)
                    sureTv.setOnClickListener {
                        dialog.dismiss()
                    }
                    cancelPayTv.setOnClickListener {
                        dialog.dismiss()
                        finish()
                    }
                }
            }).show()
    }

    /**
     * A back press shows the dialog and skips super, so the default back handling does not close
     * the activity; other keys go to super.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (event != null) {
            if (event.action == KeyEvent.ACTION_DOWN && KeyEvent.KEYCODE_BACK == keyCode) {
                backDialog()
                return false
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Receives the UnionPay result; a null Intent is ignored, and extras are assumed present
     * because of the !!.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (data == null) {
            return
        }
        val payResult: String? = data.extras!!.getString("pay_result")
        // Only the exact string "success" triggers a status query; commitStatus stays false on
        // this path, so onResume does not query a second time.
        if (payResult == "success") {
            queryOrderPayData()
        } else {
            ToastUtils.showShort("支付取消")
        }
    }

    private fun jumpPaySuccessUI() {
        intent = Intent(this, PaySuccessUI::class.java)
        intent.putExtra("orderNos", orderNos)
        startActivity(intent)
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        countDownTimer?.cancel()
    }

    /**
     * Looks up the rating record for the paid link and opens the evaluation mini program page with
     * its id, processType=1 and isBack. A null id is written into the URL as "null". The screen
     * then closes.
     */
    private fun queryEvaluateData(paySuccessLinkId: String?) {
        scopeDialog {
            var evaluateBean = Get<EvaluateBean?>("/lease-api/estate/process_rating/checkRatingInfo") {
                queryEvaluateDataBean(paySuccessLinkId)
            }.await()
            var evaluateId = evaluateBean?.id
            SendToken2MiniProgram.jumpMiniProgramPage("/pagesMy/pages/evaluate/index?id=" + evaluateId + "&processType=1&isBack=" + isBack, this@MultiGoodPayOrderUI)
            finish()
        }
    }

    /**
     * Finds the running mini app by its id and sends nativeToMiniPayListRefresh to its active
     * page; if that app is not open, nothing is sent.
     */
    private fun sendEvent() {
        var appManager = RVProxy.get(AppManager::class.java)
        var topApp = appManager.findTopAppById("YOUR_MPAAS_APP_ID")

        topApp?.let {
            var topRender = it.activePage

            MriverEngine.sendToRender(
                topRender,
                "nativeToMiniPayListRefresh",
                null,
                null
            );
        }
    }

    /**
     * Shown as-is in the dialog when hasNoFinishGjjzfOfCurrentSubscribe is 1.
     */
    private var gjjzfTips: String? = null

    private var rentOrderId: String? = null

    var actualMonthRent: String? = null


    /**
     * Copied from the apply record; onClick and the row label both branch on it, and 0 is only a
     * default until a record loads.
     */
    var fundStatus: Int? = 0
    var canGjjzf: Boolean? = false
    private var myFundApplyNo: String? = null
    /**
     * True once an apply record with an id exists; it switches the row click from the entry dialog
     * to mini program navigation.
     */
    var gjjCommitStatus = false
    /**
     * isSingle from the apply record; it only matters in onClick when fundStatus is 0.
     */
    var single: String? = null
    private var hasNoFinishGjjzfOfCurrentSubscribe: Int? = 0
    /**
     * Loads an apply record by number and relabels the row. An empty id resets to the authorise
     * state; otherwise it stores single and fundStatus. The label is "已支付" without arrow for 9,
     * "授权超时" for 2 or 8, and "去支付" otherwise, all in red.
     */
    private fun queryGongjijinData(fundApplyNo: String) {
        scopeNetLife {
            var bean = Get<GongjijinQueryBean>("/lease-api/estate/provident/fund/apply/get/" + fundApplyNo) {
            }.await()
            if (TextUtils.isEmpty(bean.id)) {
                gjjCommitStatus = false
                binding.tvGoGjj.text = "授权并支付"
                binding.tvGoGjj.setTextColor(Color.parseColor("#3F77DF"))
                binding.tvGongjijinAmount.visibility = View.VISIBLE
            } else {
                single = bean.isSingle
                gjjCommitStatus = true
                fundStatus = bean.fundStatus
                if (fundStatus == 9) {
                    binding.ivGjjJiantou.visibility = View.GONE
                    binding.tvGoGjj.text = "-¥" + actualMonthRent + "　已支付"
                } else if (fundStatus == 2 || fundStatus == 8) {
                    binding.ivGjjJiantou.visibility = View.VISIBLE
                    binding.tvGoGjj.text = "-¥" + actualMonthRent + "　授权超时"
                } else {
                    binding.ivGjjJiantou.visibility = View.VISIBLE
                    binding.tvGoGjj.text = "-¥" + actualMonthRent + "　去支付"
                }
                binding.tvGoGjj.setTextColor(Color.parseColor("#DA0004"))
            }
        }
    }

    /**
     * Saves the application, then starts a refresh in its own scope without waiting and jumps
     * straight away: isSingle "1" opens affirm, any other value opens accredit.
     */
    private fun commitData(name: String, idCard: String, isSingle: String) {
        scopeDialog {
            Post<String>("/lease-api/estate/provident/fund/apply/save") {
                commitDataBean(isSingle, this@MultiGoodPayOrderUI, idCard, name)
            }.await()
            queryOrderDataAndGjjRefreshData()
            if (isSingle == "1") {
                SendToken2MiniProgram.jumpMainMiniProgramPage("/pagesMy/pages/housingProvident/affirm/index", this@MultiGoodPayOrderUI, "")
            } else {
                SendToken2MiniProgram.jumpMainMiniProgramPage("/pagesMy/pages/housingProvident/accredit/index", this@MultiGoodPayOrderUI, "")
            }
        }
    }

    /**
     * Re-reads the order to pick up the fundApplyNo created by commitData, then applies the same
     * labelling as queryGongjijinData, so changes to one must be repeated in the other. It stops
     * if no number exists yet, and it does not update myFundApplyNo.
     */
    private fun queryOrderDataAndGjjRefreshData() {
        scopeNetLife {
            var bean = Get<MultiGoodOrderBean?>("/lease-api/estate/v1/m/order/batchOrderInfo") {
                queryOrderDataAndGjjRefreshDataBean()(this)
            }.await()
            //公积金授权单号刷新数据，更新几个字段的内容
            var fundApplyNo = bean?.fundApplyNo
            if (TextUtils.isEmpty(fundApplyNo)) {
                return@scopeNetLife
            }
            var gongjijinBean = Get<GongjijinQueryBean?>("/lease-api/estate/provident/fund/apply/get/" + fundApplyNo).await()
            if (TextUtils.isEmpty(gongjijinBean?.id)) {
                gjjCommitStatus = false
                binding.tvGoGjj.text = "授权并支付"
                binding.tvGoGjj.setTextColor(Color.parseColor("#3F77DF"))
                binding.tvGongjijinAmount.visibility = View.VISIBLE
            } else {
                single = gongjijinBean?.isSingle
                gjjCommitStatus = true
                fundStatus = gongjijinBean?.fundStatus
                if (fundStatus == 9) {
                    binding.ivGjjJiantou.visibility = View.GONE
                    binding.tvGoGjj.text = "-¥" + actualMonthRent + "　已支付"
                } else if (fundStatus == 2 || fundStatus == 8) {
                    binding.ivGjjJiantou.visibility = View.VISIBLE
                    binding.tvGoGjj.text = "-¥" + actualMonthRent + "　授权超时"
                } else {
                    binding.ivGjjJiantou.visibility = View.VISIBLE
                    binding.tvGoGjj.text = "-¥" + actualMonthRent + "　去支付"
                }
                binding.tvGoGjj.setTextColor(Color.parseColor("#DA0004"))
            }

        }
    }

    /**
     * Posts batchDownPay and then chooses the success code: 2 when no apply number is known,
     * otherwise the apply record decides.
     */
    private fun commitGjjOrderSure() {
        scopeDialog {
            Post<String>("/lease-api/estate/v1/m/order/batchDownPay") {
                commitGjjOrderSureBean(this@MultiGoodPayOrderUI)
            }.await()
            if (TextUtils.isEmpty(myFundApplyNo)) {
                intent = Intent(this@MultiGoodPayOrderUI, GjjPaySuccessUI::class.java)
                intent.putExtra("code", 2)
                startActivity(intent)
                finish()
            } else {
                gjjPaySuccessResultData(myFundApplyNo!!)
            }
        }
    }

    /**
     * Fetches the apply record only to pick the GjjPaySuccessUI code: 2 when the record has no id,
     * otherwise its fundStatus. The row updates in the first branch are followed at once by
     * finish.
     */
    private fun gjjPaySuccessResultData(fundApplyNo: String) {
        scopeNetLife {
            var bean = Get<GongjijinQueryBean>("/lease-api/estate/provident/fund/apply/get/" + fundApplyNo) {
            }.await()

            if (TextUtils.isEmpty(bean.id)) {
                gjjCommitStatus = false
                binding.tvGoGjj.text = "授权并支付"
                binding.tvGoGjj.setTextColor(Color.parseColor("#3F77DF"))
                binding.tvGongjijinAmount.visibility = View.VISIBLE
                intent = Intent(this@MultiGoodPayOrderUI, GjjPaySuccessUI::class.java)
                intent.putExtra("code", 2)
                startActivity(intent)
                finish()
            } else {
                intent = Intent(this@MultiGoodPayOrderUI, GjjPaySuccessUI::class.java)
                intent.putExtra("code", bean.fundStatus)
                startActivity(intent)
                finish()
            }
        }
    }
}
