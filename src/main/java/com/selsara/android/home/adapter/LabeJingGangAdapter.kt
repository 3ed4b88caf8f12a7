/*
 * Shows HomeBanner items as tiles, each with an image from resourceImgUri and a title, and sets
 * every tile's root to one shared width. The width starts at the constructor value, which is 0 by
 * default. setWidth changes it and rebinds all items, so a width worked out after construction
 * reaches tiles already on screen.
 */
package com.selsara.android.home.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.selsara.android.databinding.AdapterZhitongJinggangquBinding
import com.selsara.android.home.bean.HomeBanner
import com.bumptech.glide.Glide
import com.chad.library.adapter4.BaseQuickAdapter

class LabeJingGangAdapter(
    list: ArrayList<HomeBanner>,
    var itemWidth: Int = 0
) :
    BaseQuickAdapter<HomeBanner,
    LabeJingGangAdapter.MyViewHolder>(list) {

    override fun onBindViewHolder(holder: MyViewHolder, position: Int, item: HomeBanner?) {
        // The existing layout params are changed in place and then reassigned, so the view
        // requests a new layout at the new width.
        holder.binding.llParent.layoutParams.apply {

            width=itemWidth
            holder.binding.llParent.layoutParams=this
        }
        Glide.with(this.context).load(item!!.resourceImgUri).into(holder.binding.ivHead)
        holder.binding.tvTitle.text=item.title

    }

    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup,
        viewType: Int
    ): MyViewHolder {
       return MyViewHolder(parent)
    }

    class  MyViewHolder(parent: ViewGroup,
                        val binding: AdapterZhitongJinggangquBinding =
                            AdapterZhitongJinggangquBinding.inflate(
                                LayoutInflater.from(parent.context), parent, false)) :
        RecyclerView.ViewHolder(binding.root)

    fun setWidth(width: Int) {
        itemWidth = width
        /**
         * notifyDataSetChanged rebinds every row, because each tile reads itemWidth when it is
         * bound.
         */
        notifyDataSetChanged()
    }
}
