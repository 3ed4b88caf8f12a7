/*
 * Shows MyCustomTextContent messages as one of two listing cards that share one layout: a rental
 * card when type is "2" and the llHaoFang card otherwise. bindMessageContentViewHolder looks up
 * the views of both cards and shows one container while hiding the other. It loads the url image
 * with Glide. For the llHaoFang card it builds a horizontal label list from the comma-separated
 * tab field through RongImCustomMsgLabelAdapter. The summary shown outside the chat is a fixed
 * image label, and clicks return false.
 */
package com.selsara.android.rong_im

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.selsara.android.R
import com.selsara.android.custom_view.RoundImageView
import com.bumptech.glide.Glide
import io.rong.imkit.conversation.messgelist.provider.BaseMessageItemProvider
import io.rong.imkit.model.UiMessage
import io.rong.imkit.widget.adapter.IViewProviderListener
import io.rong.imkit.widget.adapter.ViewHolder
import io.rong.imlib.model.MessageContent
import java.util.ArrayList

class CustomMessageProvider : BaseMessageItemProvider<MyCustomTextContent>() {
    init {
        mConfig.showReadState = true
    }

    override fun onCreateMessageContentViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.conversation_custom_item, parent, false)
        return ViewHolder(parent.context, view)
    }

    override fun bindMessageContentViewHolder(holder: ViewHolder, parentHolder: ViewHolder, customMsgBean: MyCustomTextContent, uiMessage: UiMessage, position: Int, list: List<UiMessage?>, listener: IViewProviderListener<UiMessage?>) {
        // holder,getView可以获取单个UI对象,从而可以进行UI操作
        val llHaoFang = holder.getView<LinearLayout>(R.id.llHaoFang)

        val tvTitle = holder.getView<TextView>(R.id.tvTitle)
        val ivIcon = holder.getView<RoundImageView>(R.id.ivIcon)
        val tvAddress = holder.getView<TextView>(R.id.tvAddress)
        val tvPrice = holder.getView<TextView>(R.id.tvPrice)
        val tvArea = holder.getView<TextView>(R.id.tvArea)
        val recyclerView = holder.getView<RecyclerView>(R.id.recyclerView)

        val llZufang = holder.getView<LinearLayout>(R.id.llZufang)
        val ivIconZu = holder.getView<RoundImageView>(R.id.ivIconZu)
        val tvTitleZu = holder.getView<TextView>(R.id.tvTitleZu)
        val tvContentZu = holder.getView<TextView>(R.id.tvContentZu)
        val tvPriceZu = holder.getView<TextView>(R.id.tvPriceZu)
        val llPriceZu = holder.getView<LinearLayout>(R.id.llPriceZu)

        // Each branch sets the visibility of both containers, so a holder bound earlier to the
        // other type ends up showing only the matching card.
        if (customMsgBean.type == "2") {
            //租房
            llZufang.visibility = View.VISIBLE
            llHaoFang.visibility = View.GONE
            tvTitleZu.text = customMsgBean.title
            // Glide.with on the holder's context ties the image request to that context's
            // lifecycle.
            Glide.with(holder.context).load(customMsgBean.url).into(ivIconZu)

            val price = customMsgBean.unitPrice
            // The rental price row and the address line are shown together only when unitPrice is
            // non-empty; otherwise both are hidden and their texts are not updated.
            if (!TextUtils.isEmpty(price)) {
                tvPriceZu.text = price
                llPriceZu.visibility = View.VISIBLE
                tvContentZu.text = customMsgBean.address
                tvContentZu.visibility = View.VISIBLE
            } else {
                llPriceZu.visibility = View.GONE
                tvContentZu.visibility = View.GONE
            }
        } else {
            llZufang.visibility = View.GONE
            llHaoFang.visibility = View.VISIBLE
            tvTitle.text = customMsgBean.title
            Glide.with(holder.context).load(customMsgBean.url).into(ivIcon)
            tvAddress.text = customMsgBean.address
            tvPrice.text = customMsgBean.unitPrice
            // String templates print a null area or jushi as the text null in this line.
            tvArea.text = "建面 ${customMsgBean.area}㎡ ${customMsgBean.jushi}"

            val tab = customMsgBean.tab
            // Labels are shown only when tab contains a comma; a single label without a comma
            // hides the list, as does an empty or null tab.
            if (!TextUtils.isEmpty(tab)) {
                if (tab!!.contains(",")) {
                    //显示标签
                    recyclerView.visibility = View.VISIBLE
                    // For example, "A,B" gives two labels, while "A," adds an empty second label,
                    // because split keeps empty parts.
                    val arrName = tab.split(",").toTypedArray()
                    val listLabel = ArrayList<String>()
                    for (i in arrName.indices) {
                        listLabel.add(arrName[i])
                    }
                    // A new layout manager and adapter are set on every bind, which replaces
                    // whatever the list showed for a previous message.
                    recyclerView.layoutManager = LinearLayoutManager(holder.context, RecyclerView.HORIZONTAL, false)
                    recyclerView.adapter = RongImCustomMsgLabelAdapter(listLabel)
                } else {
                    recyclerView.visibility = View.GONE
                }
            } else {
                recyclerView.visibility = View.GONE
            }
        }

    }

    override fun isMessageViewType(messageContent: MessageContent): Boolean {
        return if (messageContent is MyCustomTextContent) {
            true
        } else {
            false
        }
    }

    override fun getSummarySpannable(context: Context, customMsgBean: MyCustomTextContent): Spannable {
        //显示在会话列表以及通知栏的内容
        return SpannableString("[图片]")
    }

    override fun onItemClick(holder: ViewHolder, customMsgBean: MyCustomTextContent, uiMessage: UiMessage, i: Int, list: List<UiMessage?>, iViewProviderListener: IViewProviderListener<UiMessage?>): Boolean {
        //点击事件监听
        return false
    }
}
