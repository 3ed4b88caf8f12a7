/*
 * Shows one order's goods and final amount, lets the user pick a payment channel from a server
 * dictionary list, and starts payment through the chosen channel. onCreate reads the order id from
 * the intent, then runs two independent network loads: one for the order details and one for the
 * channel list. Tapping a channel stores its dictValue in targetSys, and the commit button
 * dispatches on that value. "WXPay" opens a WeChat mini program, while the other channels first
 * post to the billPay endpoint and pass the response to UnionPay or the unified pay plugin. Each
 * launch sets commitStatus, so the next onResume re-reads the order and moves to the result screen
 * unless its status is still "0".
 */
package com.selsara.android.home.ui

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.selsara.android.R
import com.selsara.android.base_ui_manage.BaseViewBindingActivity
import com.selsara.android.databinding.AdapterShopGoodItemBinding
import com.selsara.android.databinding.UiShopOrderPayBinding
import com.selsara.android.home.bean.OrderLineVo
import com.selsara.android.home.bean.ShopOrderBean
import com.selsara.android.order_pay.PayChannelAdapter
import com.selsara.android.order_pay.PayChannelBean
import com.selsara.android.order_pay.ShopOrderPayResultUI
import com.selsara.android.order_pay.ZuLinCommitOrderBean
import com.selsara.android.util.NavigationBarUtil
import com.selsara.android.util.NumberUtil
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter4.BaseQuickAdapter
import com.chinaums.pppay.unify.UnifyPayPlugin
import com.chinaums.pppay.unify.UnifyPayRequest
import com.drake.net.Get
import com.drake.net.Post
import com.drake.net.utils.scopeDialog
import com.drake.net.utils.scopeNetLife
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.tencent.mmkv.MMKV
import com.unionpay.UPPayAssistEx
import org.json.JSONObject

@SuppressLint("SetTextI18n")
class ShopPayOrderUI : BaseViewBindingActivity<UiShopOrderPayBinding>(), View.OnClickListener {

    /**
     * Read once from MMKV under "API_URL_STATUS" in onCreate, defaulting to 0 when the key is
     * absent.
     */
    var apiUrlStatus: Int = 0
    /**
     * True only between launching an external payment and the next status query in
     * queryOrderPayData, which resets it to false.
     */
    var commitStatus = false
    var orderId: String = ""
    /**
     * Filled by getOrderData and later passed to the result screen as the "orderNo" extra.
     */
    var orderCode: String = ""
    /**
     * The dictValue of the selected channel. While it is empty, the commit button shows a toast
     * instead of paying, and onResume skips the status query.
     */
    var targetSys = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        apiUrlStatus = MMKV.defaultMMKV()!!.decodeInt("API_URL_STATUS", 0)
        NavigationBarUtil.setViewStatusHeight(binding.viewHight, this)
        // Must be set before getOrderData and every payment call, because each of them builds its
        // request path or body from orderId.
        orderId = intent.getStringExtra("orderId").toString()
        getOrderData()
        getPayChannelData()
        binding.ivBack.setOnClickListener(this)
        binding.tvCommitPay.setOnClickListener(this)
    }

    private fun getPayChannelData() {
        scopeNetLife{
            var list = Get<ArrayList<PayChannelBean>>("/system/dict/data/type/shop_pay_zffs").await()
            var adapter = PayChannelAdapter(list)
            binding.recyclerView.adapter = adapter
            adapter.setOnItemClickListener { _, _, position ->
                targetSys = list[position].dictValue
                for (item in 0 until list.size){
                    list[item].select = false
                }
                list[position].select = true
                // Redraws all rows, so the previously selected row loses its highlight.
                adapter.notifyDataSetChanged()
            }
        }
    }

    private fun getOrderData() {
        scopeNetLife {
            var shopOrderBean = Get<ShopOrderBean?>("/shop-api/v1/m/order/orderDetails/$orderId").await()
            orderCode = shopOrderBean?.orderCode.toString()
            // Both price views show the same final amount. A null order or a null amount leaves
            // the text null.
            binding.tvPriceOne.text = shopOrderBean?.orderFinalAmount?.let { NumberUtil.deleteLastZero(it) }
            binding.tvPriceTwo.text = shopOrderBean?.orderFinalAmount?.let { NumberUtil.deleteLastZero(it) }
            // When the order or its line list is null, the adapter is set to null and no goods are
            // shown.
            binding.recyclerViewGood.adapter = shopOrderBean?.orderLineVo?.let { MyGoodAdapter(it) }
        }
    }

    /**
     * Binds each order line's skuName and skuGroupStr into an AdapterShopGoodItemBinding row.
     */
    class MyGoodAdapter(list: ArrayList<OrderLineVo>) :
        BaseQuickAdapter<OrderLineVo, MyGoodAdapter.MyViewHolder>(list) {
        override fun onBindViewHolder(
            holder: MyViewHolder,
            position: Int,
            item: OrderLineVo?
        ) {
            // Assumes the adapter never passes a null item.
            holder.binding.tvTitle.text = item!!.skuName
            holder.binding.tvContent.text = item.skuGroupStr
        }

        override fun onCreateViewHolder(
            context: Context,
            parent: ViewGroup,
            viewType: Int
        ): MyViewHolder {
            return MyViewHolder(parent)
        }


        /**
         * The default argument inflates the row layout from the parent's context, so the holder
         * can be built from the parent alone.
         */
        class MyViewHolder(parent: ViewGroup, val binding: AdapterShopGoodItemBinding = AdapterShopGoodItemBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )) : RecyclerView.ViewHolder(binding.root)

    }

    override fun getViewBinding(): UiShopOrderPayBinding {
        return UiShopOrderPayBinding.inflate(layoutInflater)
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.ivBack -> {
                finish()
            }
            R.id.tvCommitPay -> {
                if (TextUtils.isEmpty(targetSys)){
                    ToastUtils.showShort("请选择支付方式")
                    return
                }
                clickCommitPay()
            }
        }
    }

    private fun clickCommitPay() {
        // The WeChat path skips the billPay request. The mini program receives the orderId and the
        // stored token through its path query string.
        if (targetSys == "WXPay") {
            commitStatus = true
            var iwxapi: IWXAPI = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID")
            val req = WXLaunchMiniProgram.Req()
            req.userName = "YOUR_MINI_PROGRAM_ID"
            req.path =
                "/pages/pay/index?orderType=7&orderId=" + orderId + "&token=" + MMKV.defaultMMKV()!!.decodeString("token")
            req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE
            iwxapi.sendReq(req)
        } else {
            scopeDialog {
                var dataBean =
                    Post<ZuLinCommitOrderBean>("/shop-api/v1/m/billPay/orderPay") {
                        json(
                            "orderId" to orderId,
                            "targetSys" to targetSys,
                            "txnType" to "APP_PAY"
                        )
                    }.await()
                // The response is converted back into JSON so that payRequest can be read as a raw
                // string for the Alipay branch. The UnionPay branch reads tn from the typed bean
                // instead.
                var dataBeanStr = GsonUtils.toJson(dataBean)
                var json = JSONObject(dataBeanStr)
                var payRequest = json.optString("payRequest")
                when (targetSys) {
                    "UnionPay" -> {
                        /**
                         *
                         * mode 为"00"代表接入生产环境，  "01"代表接入开发测试环境
                         * 调起银联sdk支付
                         */
                        commitStatus = true
                        // The order of arguments here is context, two nulls, the transaction
                        // number, then the mode string described above.
                        UPPayAssistEx.startPay(
                            this@ShopPayOrderUI,
                            null,
                            null,
                            dataBean.payRequest.tn,
                            "00"
                        )
                    }
                    "Alipay 2.0" -> {
                        commitStatus = true
                        val request = UnifyPayRequest()
                        request.payChannel = "04"
                        request.payData = payRequest
                        // The raw payRequest string from the billPay response becomes the payData
                        // of the unified request.
                        UnifyPayPlugin.getInstance(this@ShopPayOrderUI).sendPayRequest(request)
                    }
                    else -> {
                    }
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // The WeChat, UnionPay and Alipay branches set commitStatus before leaving the app, so
        // coming back re-reads the order to learn the payment outcome.
        if (!TextUtils.isEmpty(targetSys) && commitStatus) {
            queryOrderPayData()
        }
    }

    @SuppressLint("SetTextI18n")
    private fun queryOrderPayData() {
        scopeNetLife {
            val mshopOrderBean =
                Get<ShopOrderBean>("/shop-api/v1/m/order/orderDetails/$orderId").await()
            // Cleared before the status is checked, so a later resume does not repeat the query
            // until another payment is launched.
            commitStatus = false
            // Only orderStatus "0" counts as not paid and shows a toast. Any other status leads to
            // the result screen.
            if (mshopOrderBean.orderStatus == "0") {
                ToastUtils.showShort("支付取消")
            } else {
                jump()
            }
        }
    }

    private fun jump() {
        // Replaces this activity's own intent with the one for the result screen, then attaches
        // orderCode to it and starts it.
        setIntent(Intent(this@ShopPayOrderUI, ShopOrderPayResultUI::class.java))
        intent.putExtra("orderNo", orderCode)
        startActivity(intent)
        // Closing this screen keeps the back button from returning to an order that has already
        // been handled.
        finish()
    }

}
