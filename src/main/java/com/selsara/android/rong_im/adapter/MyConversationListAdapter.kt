/*
 * Binds each MyConversationListBean to a row of adapter_my_conversation_list_msg. The avatar loads
 * through Glide, and the name falls back to the user id. The last message is turned into a summary
 * by RongIM's conversation config, and the time is formatted by DateUtils. The row's visibility
 * and background follow the bean's project name, unread count and pinned flag.
 */
package com.selsara.android.rong_im.adapter

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.selsara.android.R
import com.selsara.android.rong_im.bean.MyConversationListBean
import com.selsara.android.util.DateUtils
import com.bumptech.glide.Glide
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.viewholder.QuickViewHolder
import io.rong.imkit.config.RongConfigCenter

//私信会话列表适配器
class MyConversationListAdapter(list: ArrayList<MyConversationListBean>) :
    BaseQuickAdapter<MyConversationListBean, QuickViewHolder>(list) {
    override fun onBindViewHolder(holder: QuickViewHolder, position: Int, item: MyConversationListBean?) {
        // The list must hold no null items, since item!! throws on one.
        Glide.with(context).load(item!!.portrait).into(holder.getView<ImageView>(R.id.ivHead))
        // TextUtils.isEmpty is true for null as well as "", so either case shows the userId.
        holder.setText(R.id.tvName, if (TextUtils.isEmpty(item.userName)) item.userId else item.userName)
        holder.setText(R.id.tvProjectName, item.projectName)
        // A null or empty projectName removes the project line entirely, and the row closes up.
        holder.setGone(R.id.tvProjectName, TextUtils.isEmpty(item.projectName))
        // getMessageSummary turns any MessageContent, custom types included, into the one-line
        // text shown under the name.
        holder.setText(R.id.tvContent, RongConfigCenter.conversationConfig().getMessageSummary(context, item.msgContent))
        holder.setText(R.id.tvTime, DateUtils.getTimeHour(item.time))
        // 未读数超过99显示99+
        holder.setText(R.id.tvCount, if (item.msgCount > 99) "99+" else "${item.msgCount}")
        // The badge container is gone for 0 or any negative count, so only positive counts show.
        holder.setGone(R.id.reCount, item.msgCount <= 0)
        // 置顶的会话用浅灰底色区分
        holder.itemView.setBackgroundColor(if (item.top) Color.parseColor("#F7F8FA") else Color.WHITE)
    }

    /**
     * Every row uses the same layout, whatever viewType is.
     */
    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): QuickViewHolder {
        return QuickViewHolder(R.layout.adapter_my_conversation_list_msg, parent)
    }
}
