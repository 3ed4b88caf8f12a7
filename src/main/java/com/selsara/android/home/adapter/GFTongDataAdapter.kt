/*
 * Binds house entries into a short list of at most three cards, each with a resized logo image, a
 * title, an optional horizontal row of labels, a district text, an optional view count and an
 * optional badge image. BaseQuickAdapter drives the flow: onCreateViewHolder inflates the binding
 * through MyViewHolder, getItemCount limits the rows, and onBindViewHolder fills every view for
 * one item.
 */
package com.selsara.android.home.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.selsara.android.databinding.AdapterGftongDataBinding
import com.selsara.android.home.bean.HomeNewlyHouseBean
import com.bumptech.glide.Glide
import com.chad.library.adapter4.BaseQuickAdapter

class GFTongDataAdapter(list: ArrayList<HomeNewlyHouseBean>) :
    BaseQuickAdapter<HomeNewlyHouseBean, GFTongDataAdapter.MyViewHolder>(list) {


    override fun onBindViewHolder(
        holder: MyViewHolder,
        position: Int,
        item: HomeNewlyHouseBean?
    ) {
        // A fixed image-processing query is appended to the logo URL before Glide loads it into
        // the head image.
        Glide.with(context).load(item?.logo + "?x-image-process=image/resize,m_fill,h_256,w_340")
            .into(holder.binding.ivHead)
        holder.binding.tvTitle.text = item!!.xsmc
        val labels = item.lpbq
        // Both branches set visibility because recycled holders keep the previous row's state; a
        // null or empty lpbq hides the label row.
        if (TextUtils.isEmpty(labels)) {
            holder.binding.recyclerViewClassify.visibility = View.GONE
        } else {
            holder.binding.recyclerViewClassify.visibility = View.VISIBLE
            // Comma-separated values become separate entries, e.g. "a,b" gives two, and a new
            // horizontal layout manager and GFLabelAdapter are attached on every bind.
            val list = labels!!.split(",")
            holder.binding.recyclerViewClassify
                .layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            val adapter = GFLabelAdapter(list)
            holder.binding.recyclerViewClassify.adapter = adapter
        }
        val qx = item.qx
        holder.binding.tvAddress.text = qx

        //浏览量
        val lls = item.lls
        val switchStatus = item.switchStatus
        // The count shows only when lls is non-empty and switchStatus is exactly "1"; for lls
        // "120" with switchStatus "0" or null it stays hidden.
        if (TextUtils.isEmpty(lls)) {
            holder.binding.tvLiuLanNum.visibility = View.GONE
        } else {
            if (!TextUtils.isEmpty(switchStatus)) {
                if (switchStatus == "1") {
                    holder.binding.tvLiuLanNum.visibility = View.VISIBLE
                    holder.binding.tvLiuLanNum.text = lls
                } else {
                    holder.binding.tvLiuLanNum.visibility = View.GONE
                }
            } else {
                holder.binding.tvLiuLanNum.visibility = View.GONE
            }
        }
        //标签
        val logos = item.logos
        if (TextUtils.isEmpty(logos)) {
            holder.binding.ivLabel.visibility = View.GONE
        } else {
            holder.binding.ivLabel.visibility = View.VISIBLE
            // Only the first comma-separated URL is loaded, so "x.png,y.png" shows x.png.
            val list = logos!!.split(",")
            Glide.with(context).load(list[0]).into(holder.binding.ivLabel)
        }
    }

    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup,
        viewType: Int
    ): MyViewHolder {
        return MyViewHolder(parent)
    }

    override fun getItemCount(items: List<HomeNewlyHouseBean>): Int {
        // Caps the rows at three: five items display three, while two items display two.
        return if (items.size > 3) 3 else items.size
    }

    class MyViewHolder(
        parent: ViewGroup,
        val binding: AdapterGftongDataBinding = AdapterGftongDataBinding
            .inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
    ) : RecyclerView.ViewHolder(binding.root)
}
