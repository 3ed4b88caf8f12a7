/*
 * Renders a custom house-type chat message as a card in the IM kit's message list. The kit checks
 * isMessageViewType to pick this provider, inflates the card in onCreateMessageContentViewHolder,
 * and fills it in bindMessageContentViewHolder from the MyCustomHouseTypeContent and the message
 * direction. Holders are reused, so each bind sets text, background and visibility on every branch
 * and nothing carries over from an earlier message.
 */
package com.selsara.android.rong_im

import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.selsara.android.R
import com.selsara.android.rong_im.bean.MyCustomHouseTypeContent
import com.bumptech.glide.Glide
import io.rong.imkit.conversation.messgelist.provider.BaseMessageItemProvider
import io.rong.imkit.model.UiMessage
import io.rong.imkit.widget.adapter.IViewProviderListener
import io.rong.imkit.widget.adapter.ViewHolder
import io.rong.imlib.model.MessageContent

class CustomMessageProviderForHouseType : BaseMessageItemProvider<MyCustomHouseTypeContent>() {
    init {
        // Set once at construction on the config inherited from the base provider, so read state
        // is shown for these items.
        mConfig.showReadState = true
    }

    override fun onCreateMessageContentViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): ViewHolder {
        val view =
            LayoutInflater.from(parent.context)
                .inflate(
                    R.layout.conversation_custom_item_house_type,
                    parent,
                    false
                )
        return ViewHolder(parent.context, view)
    }


    override fun bindMessageContentViewHolder(
        holder: ViewHolder,
        parentHolder: ViewHolder,
        customMsgBean: MyCustomHouseTypeContent,
        uiMessage: UiMessage,
        position: Int,
        list: List<UiMessage>,
        listener: IViewProviderListener<UiMessage>,
    ) {
        val messageDirection = uiMessage.messageDirection.value
        val ivIcon = holder.getView<ImageView>(R.id.ivIcon)
        val tvTitle = holder.getView<TextView>(R.id.tvTitle)
        val tvDetail = holder.getView<TextView>(R.id.tvDetail)
        val tvRate = holder.getView<TextView>(R.id.tvRate)
        val tvPrice = holder.getView<TextView>(R.id.tvPrice)
        val reParent = holder.getView<RelativeLayout>(R.id.reParent)
        val tvType = holder.getView<TextView>(R.id.tvType)
        // Glide loads the image asynchronously into the reused ImageView and replaces any request
        // left on that view by its previous message.
        Glide.with(holder.context)
            .load(customMsgBean.imgUrl)
            .into(ivIcon)
        tvTitle.text = customMsgBean.title
        tvDetail.text = customMsgBean.houseDetail
        val minPrice = customMsgBean.minPrice
        val maxPrice = customMsgBean.maxPrice
        // Price text depends on which bound equals 待定. Both give 待定 alone. Only max gives min plus
        // 万起, so min "120" shows "120万起". Only min gives max plus 万. Neither gives a range such as
        // "120-150万". Values are inserted as given and are never parsed.
        if (maxPrice == "待定" && minPrice == "待定") {
            tvPrice.text = "待定"
        } else if (maxPrice == "待定") {
            tvPrice.text = "${minPrice}万起"
        } else if (minPrice == "待定") {
            tvPrice.text = "${maxPrice}万"
        } else {
            tvPrice.text = "${minPrice}-${maxPrice}万"
        }
        // Direction value 1 picks one background pair for the card and the type tag, and any other
        // value picks the _receive pair.
        if (messageDirection == 1) {
            reParent.setBackgroundResource(R.drawable.msg_huxing_shape)
            tvType.setBackgroundResource(R.drawable.zhulihousetype_shape_new)
        } else {
            reParent.setBackgroundResource(R.drawable.msg_huxing_shape_receive)
            tvType.setBackgroundResource(R.drawable.zhulihousetype_shape_new_receive)
        }
        val tvSellStatus = holder.getView<TextView>(R.id.tvSellStatus)
        // The status is matched as an exact string. 在售 and 售罄 get their own background and colour,
        // and every other value falls to the third style while still showing its own text.
        if (customMsgBean.sellStatus == "在售") {
            tvSellStatus.text = customMsgBean.sellStatus
            tvSellStatus.setBackgroundResource(R.drawable.onlinesell_shape)
            tvSellStatus.setTextColor(Color.parseColor("#DA0004"))
        } else if (customMsgBean.sellStatus == "售罄") {
            tvSellStatus.text = customMsgBean.sellStatus
            tvSellStatus.setBackgroundResource(R.drawable.onlinesell_shape_other_sell_out)
            tvSellStatus.setTextColor(Color.parseColor("#86909c"))
        } else {
            tvSellStatus.text = customMsgBean.sellStatus
            tvSellStatus.setBackgroundResource(R.drawable.onlinesell_shape_other)
            tvSellStatus.setTextColor(Color.parseColor("#006DCC"))
        }
        val rate = customMsgBean.houseRate
        // TextUtils.isEmpty treats null and "" alike. Setting VISIBLE explicitly undoes a GONE
        // left by a previous message.
        if (TextUtils.isEmpty(rate)) {
            tvRate.visibility = View.GONE
        } else {
            tvRate.visibility = View.VISIBLE
            tvRate.text = rate
        }
        // Only the exact string "1" shows the type tag.
        if (customMsgBean.houseType == "1") {
            tvType.visibility = View.VISIBLE
        } else {
            tvType.visibility = View.GONE
        }
    }

    // 判断消息内容是否为自定义消息
    override fun isMessageViewType(messageContent: MessageContent): Boolean {
        return messageContent is MyCustomHouseTypeContent
    }

    // 返回会话列表的消息摘要
    override fun getSummarySpannable(
        context: Context,
        customMsgBean: MyCustomHouseTypeContent,
    ): Spannable {
        // The same fixed summary is returned for every message of this type, and no content field
        // is read.
        return SpannableString("[图片]")
    }


    override fun onItemClick(
        holder: ViewHolder,
        customMsgBean: MyCustomHouseTypeContent,
        uiMessage: UiMessage,
        position: Int,
        list: List<UiMessage>,
        listener: IViewProviderListener<UiMessage>,
    ): Boolean {
        // Returning false leaves the click unconsumed, so this provider adds no click behaviour of
        // its own.
        return false
    }
}
