/*
 * Shows each HomeBanner as a single image: onCreateViewHolder inflates the item binding through
 * MyViewHolder, and onBindViewHolder has Glide load the banner's resourceImgUri into it.
 */
package com.selsara.android.home.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.selsara.android.databinding.AdapterJiaxiangJianggangBinding
import com.selsara.android.home.bean.HomeBanner
import com.bumptech.glide.Glide
import com.chad.library.adapter4.BaseQuickAdapter

class JiangXiaJingGangAdapter(list: ArrayList<HomeBanner>) :
    BaseQuickAdapter<HomeBanner, JiangXiaJingGangAdapter.MyViewHolder>(list) {

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): MyViewHolder {
        return MyViewHolder(parent)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int, item: HomeBanner?) {
        // Loading into the same ImageView on rebind replaces any earlier Glide request for that
        // view, so a recycled holder ends up with this banner's image.
        Glide.with(context)
            .load(item!!.resourceImgUri)
            .into(holder.binding.iv)
    }

    class MyViewHolder(parent: ViewGroup, val binding: AdapterJiaxiangJianggangBinding) :
        RecyclerView.ViewHolder(binding.root) {
        /**
         * attachToRoot is false because RecyclerView adds the item view to its parent itself.
         */
        constructor(parent: ViewGroup) : this(
            parent,
            AdapterJiaxiangJianggangBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }
}
