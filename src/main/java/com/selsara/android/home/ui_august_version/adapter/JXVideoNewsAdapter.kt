/*
 * Shows policy and news videos in a BaseQuickAdapter list, each row with a cover image loaded
 * through Glide and the video title. Holders inflate their row layout from the parent's context.
 * Binding reads item data only and attaches no click listeners.
 */
package com.selsara.android.home.ui_august_version.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.selsara.android.databinding.AdapterJxVideoNewsBinding
import com.selsara.android.home.ui_august_version.bean.RecordJXVideoNews
import com.bumptech.glide.Glide
import com.chad.library.adapter4.BaseQuickAdapter

import java.util.ArrayList

/**
 * 专区政策与快讯视频：封面 + 标题
 */
class JXVideoNewsAdapter(list: ArrayList<RecordJXVideoNews>) :
    BaseQuickAdapter<RecordJXVideoNews, JXVideoNewsAdapter.MyViewHolder>(list) {
    class MyViewHolder(
        parent: ViewGroup,
        val binding: AdapterJxVideoNewsBinding = AdapterJxVideoNewsBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
    ) : RecyclerView.ViewHolder(binding.root)

    override fun onBindViewHolder(holder: MyViewHolder, position: Int, item: RecordJXVideoNews?) {
        /**
         * context here is the adapter's inherited property, not a parameter. Loading into the same
         * ImageView replaces that view's earlier Glide request, so a recycled row does not receive
         * a stale cover.
         */
        Glide.with(context).load(item!!.videoCoverUrl).into(holder.binding.ivIcon)
        /**
         * item is already known to be non-null after the !! on the line above.
         */
        holder.binding.tvTitle.text = item.videoTitle
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): MyViewHolder {
        return MyViewHolder(parent)
    }
}
