/*
 * Shows MyCustomCouponContent messages as a coupon card. bindMessageContentViewHolder fills the
 * title, the description and a validity range. It then shows either a price or a discount,
 * depending on couponType. Prices and discounts are formatted with NumberUtil and dates with
 * DateUtils. The summary text is a fixed image label, and clicks return false.
 */
package com.selsara.android.rong_im

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.selsara.android.R
import com.selsara.android.rong_im.bean.MyCustomCouponContent
import com.selsara.android.util.DateUtils
import com.selsara.android.util.NumberUtil
import io.rong.imkit.conversation.messgelist.provider.BaseMessageItemProvider
import io.rong.imkit.model.UiMessage
import io.rong.imkit.widget.adapter.IViewProviderListener
import io.rong.imkit.widget.adapter.ViewHolder
import io.rong.imlib.model.MessageContent
import java.math.BigDecimal

class CustomMessageCouponProvider : BaseMessageItemProvider<MyCustomCouponContent>() {
    init {
        mConfig.showReadState = true
    }

    override fun onCreateMessageContentViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.conversation_custom_item_coupon, parent, false)
        return ViewHolder(parent.context, view)
    }

    override fun bindMessageContentViewHolder(holder: ViewHolder, parentHolder: ViewHolder, customMsgBean: MyCustomCouponContent, uiMessage: UiMessage, position: Int, list: List<UiMessage?>, listener: IViewProviderListener<UiMessage?>) {
        // holder,getView可以获取单个UI对象,从而可以进行UI操作
        val tvPrice = holder.getView<TextView>(R.id.tvPrice)
        val tvPriceLabel = holder.getView<TextView>(R.id.tvPriceLabel)
        val tvTitle = holder.getView<TextView>(R.id.tvTitle)
        val tvTime = holder.getView<TextView>(R.id.tvTime)
        val tvDetail = holder.getView<TextView>(R.id.tvDetail)
        tvTitle.text = customMsgBean.title
        tvDetail.text = customMsgBean.couponDescription
        // couponTime is read as start and end joined by a comma; with no comma, an empty value or
        // an empty part, tvTime is left unchanged.
        val couponTime = customMsgBean.couponTime
        if (!TextUtils.isEmpty(couponTime)) {
            // Kotlin's split keeps empty trailing parts, so any string with a comma yields at
            // least two elements for arr[0] and arr[1].
            if (couponTime!!.contains(",")) {
                val arr = couponTime.split(",").toTypedArray()
                if (!TextUtils.isEmpty(arr[0]) && !TextUtils.isEmpty(arr[1])) {
                    val startDate = DateUtils.getDateTime(arr[0])
                    val endDate = DateUtils.getDateTime(arr[1])
                    tvTime.text = DateUtils.getTimeYearType(startDate) + "至" + DateUtils.getTimeYearType(endDate)
                }
            }
        }
        // couponType "1" shows the price; every other value, including null, takes the discount
        // branch.
        if (customMsgBean.couponType == "1") {
            val price = customMsgBean.price
            // An empty or null price shows 0 with the label visible.
            if (TextUtils.isEmpty(price)) {
                tvPriceLabel.visibility = View.VISIBLE
                tvPrice.text = "0"
            } else {
                if (price!!.toDouble() < 10000) {
                    tvPriceLabel.visibility = View.VISIBLE
                    tvPrice.text = NumberUtil.deleteLastZero(price)
                } else {
                    tvPriceLabel.visibility = View.GONE
                    tvPrice.text = NumberUtil.deleteLastZero(NumberUtil.formatNumberToWan2(price)) + "万"
                }
            }
        } else {
            val discount = customMsgBean.discount
            tvPriceLabel.visibility = View.GONE
            // discount is scaled by 100 as a BigDecimal; for example "0.85" multiplies to "85.00"
            // before deleteLastZero, and a null discount throws on the !! check.
            var discountText = BigDecimal(discount!!).multiply(BigDecimal.valueOf(100)).toString()
            discountText = NumberUtil.deleteLastZero(discountText)
            // When the text still ends in 0, only its first character is kept, so "80" becomes "8"
            // before the 折 suffix.
            if (discountText.endsWith("0")) {
                discountText = discountText.substring(0, 1)
                tvPrice.text = "${discountText}折"
            } else {
                tvPrice.text = "${discountText}折"
            }

        }
    }

    override fun isMessageViewType(messageContent: MessageContent): Boolean {
        return if (messageContent is MyCustomCouponContent) {
            true
        } else {
            false
        }
    }

    override fun getSummarySpannable(context: Context, customMsgBean: MyCustomCouponContent): Spannable {
        //显示在会话列表以及通知栏的内容
        return SpannableString("[图片]")
    }

    override fun onItemClick(holder: ViewHolder, customMsgBean: MyCustomCouponContent, uiMessage: UiMessage, i: Int, list: List<UiMessage?>, iViewProviderListener: IViewProviderListener<UiMessage?>): Boolean {
        //点击事件监听
        return false
    }
}
