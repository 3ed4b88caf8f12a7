/*
 * Shows area activities in a BaseQuickAdapter list, each row with an activity image loaded through
 * Glide and the activity name. Each holder creates its own row binding from the parent's context
 * when it is constructed.
 */
package com.selsara.android.home.ui_august_version.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.selsara.android.databinding.AdapterJiangxiaActivityBinding
import com.selsara.android.home.ui_august_version.bean.RecordJiangXiaActivity
import com.bumptech.glide.Glide
import com.chad.library.adapter4.BaseQuickAdapter

import java.util.ArrayList

/**
 * 专区活动：活动图 + 活动名称
 */
class JiangxiaActivityAdapter(list: ArrayList<RecordJiangXiaActivity>) :
    BaseQuickAdapter<RecordJiangXiaActivity, JiangxiaActivityAdapter.MyViewHolder>(list) {
    class MyViewHolder(
        parent: ViewGroup,
        val binding: AdapterJiangxiaActivityBinding = AdapterJiangxiaActivityBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
    ) : RecyclerView.ViewHolder(binding.root)

    override fun onBindViewHolder(holder: MyViewHolder, position: Int, item: RecordJiangXiaActivity?) {
        /**
         * Glide is started from the adapter's context property. A new request into ivHead cancels
         * the one left over from the row's previous item. A null item throws NullPointerException
         * because of !!.
         */
        Glide.with(context).load(item!!.activityImg).into(holder.binding.ivHead)
        holder.binding.tvTitle.text = item.activityName
    }

    /**
     * The context parameter is not used, because the holder inflates from parent.context instead.
     */
    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): MyViewHolder {
        return MyViewHolder(parent)
    }
}
