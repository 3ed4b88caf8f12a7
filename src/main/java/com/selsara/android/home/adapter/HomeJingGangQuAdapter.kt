/*
 * Shows HomeBanner items as fixed-width cells, each with a title and a Glide-loaded icon. The
 * holder inflates its view binding itself. Every bind forces the cell root to the width given to
 * the constructor.
 */
package com.selsara.android.home.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.selsara.android.databinding.AdapterHomeJinggangquBinding
import com.selsara.android.home.bean.HomeBanner
import com.bumptech.glide.Glide
import com.chad.library.adapter4.BaseQuickAdapter

class HomeJingGangQuAdapter(list: ArrayList<HomeBanner>, var width:Int) :
    BaseQuickAdapter<HomeBanner, HomeJingGangQuAdapter.MyViewHolder>(list) {
    override fun onBindViewHolder(holder: MyViewHolder, position: Int, item: HomeBanner?) {
        val llParent = holder.binding.llParent
        val layoutParams = llParent.layoutParams
        // The width passed in replaces the layout's own width, so every cell has the same size.
        layoutParams.width=width
        llParent.layoutParams=layoutParams
        val tvTitle=holder.binding.tvTitle
        // The item must be non-null; a null item throws NullPointerException here.
        tvTitle.text=item!!.title
        // context is the adapter's own property here, not a parameter of this method.
        Glide.with(context).load(item.resourceImgUri).into(holder.binding.ivIcon)
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): MyViewHolder {
        return MyViewHolder(parent)
    }

    /**
     * The binding is inflated in the default argument without attaching to parent, so
     * onCreateViewHolder only needs to pass parent.
     */
    class MyViewHolder(
        parent: ViewGroup,
        val binding: AdapterHomeJinggangquBinding = AdapterHomeJinggangquBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
    ) : RecyclerView.ViewHolder(binding.root)
}
