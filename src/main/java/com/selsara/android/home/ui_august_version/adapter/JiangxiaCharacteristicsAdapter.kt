/*
 * Shows area feature images in a BaseQuickAdapter list. Each row holds a single image loaded from
 * the item's resourceImgUri through Glide, and no text is bound.
 */
package com.selsara.android.home.ui_august_version.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.selsara.android.databinding.AdapterJiangxiaCharacteristicsBinding
import com.selsara.android.home.bean.HomeBanner
import com.bumptech.glide.Glide
import com.chad.library.adapter4.BaseQuickAdapter

import java.util.ArrayList

/**
 * 专区特色：每项一张图
 */
class JiangxiaCharacteristicsAdapter(list: ArrayList<HomeBanner>) :
    BaseQuickAdapter<HomeBanner, JiangxiaCharacteristicsAdapter.MyViewHolder>(list) {
    class MyViewHolder(
        parent: ViewGroup,
        val binding: AdapterJiangxiaCharacteristicsBinding = AdapterJiangxiaCharacteristicsBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
    ) : RecyclerView.ViewHolder(binding.root)

    /**
     * A null item fails at !!. Glide replaces any request still pending on this ImageView, so a
     * recycled row ends up showing only its own image.
     */
    override fun onBindViewHolder(holder: MyViewHolder, position: Int, item: HomeBanner?) {
        Glide.with(context).load(item!!.resourceImgUri).into(holder.binding.ivIcon)
    }

    /**
     * Creates a holder whose constructor default inflates the row layout into parent, left
     * unattached.
     */
    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): MyViewHolder {
        return MyViewHolder(parent)
    }
}
