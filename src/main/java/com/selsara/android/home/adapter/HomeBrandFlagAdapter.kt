/*
 * Binds CompanyShop entries into brand cards, each showing two Glide-loaded images and two text
 * fields through a view-binding holder.
 */
package com.selsara.android.home.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.selsara.android.databinding.AdapterHomeBrandItemBinding
import com.selsara.android.home.bean.CompanyShop
import com.bumptech.glide.Glide
import com.chad.library.adapter4.BaseQuickAdapter

class HomeBrandFlagAdapter(list: ArrayList<CompanyShop>) :
    BaseQuickAdapter<CompanyShop, HomeBrandFlagAdapter.MyViewHolder>(list) {
    override fun onBindViewHolder(holder: MyViewHolder, position: Int, item: CompanyShop?) {
        // ppqjfmt fills the large icon and companyLogo the small logo; item must be non-null,
        // since the !! throws on a null entry.
        Glide.with(context).load(item!!.ppqjfmt).into(holder.binding.ivIcon)
        Glide.with(context).load(item.companyLogo).into(holder.binding.ivIconLogo)
        holder.binding.tvTitle.text=item.dpmc
        holder.binding.tvContent.text=item.companyJs

    }

    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup,
        viewType: Int
    ): MyViewHolder {
        return MyViewHolder(parent)
    }

    /**
     * The binding defaults to inflating the item layout against the parent without attaching it,
     * and its root becomes the holder's item view.
     */
    class MyViewHolder(
        parent: ViewGroup,
        val binding: AdapterHomeBrandItemBinding = AdapterHomeBrandItemBinding
            .inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
    ) : RecyclerView.ViewHolder(binding.root)
}
