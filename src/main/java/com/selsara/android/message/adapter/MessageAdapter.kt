package com.selsara.android.message.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.selsara.android.databinding.AdapterMessageBinding
import com.selsara.android.message.bean.MyListMsg
import com.selsara.android.util.DateUtils
import com.bumptech.glide.Glide
import com.chad.library.adapter4.BaseQuickAdapter

class MessageAdapter(list: ArrayList<MyListMsg>) :
    BaseQuickAdapter<MyListMsg, MessageAdapter.MyViewHolder>(list) {
    override fun onBindViewHolder(holder: MyViewHolder, position: Int, item: MyListMsg?) {
        val reCount = holder.binding.reCount
        val tvCount = holder.binding.tvCount
        val tvTitle = holder.binding.tvTitle
        tvTitle.text = item!!.title
        holder.binding.tvContent.text = item.content
        Glide.with(context)
            .load(item.icon)
            .into(holder.binding.ivIcon)
        val un_read_num = item.un_read_num
        if (un_read_num > 0) {
            reCount.visibility = View.VISIBLE
            if (un_read_num > 99) {
                tvCount.text = "99+"
            } else {
                tvCount.text = "$un_read_num"
            }
        } else {
            reCount.visibility = View.GONE
        }
        if (!TextUtils.isEmpty(item.time)) {
            holder.binding.tvTime.text = DateUtils.getMsgTime(item.time)
        }
    }

    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup,
        viewType: Int
    ): MyViewHolder {
        return MyViewHolder(parent)
    }

    class MyViewHolder(
        parent: ViewGroup,
        val binding: AdapterMessageBinding = AdapterMessageBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
    ) : RecyclerView.ViewHolder(binding.root)
}
