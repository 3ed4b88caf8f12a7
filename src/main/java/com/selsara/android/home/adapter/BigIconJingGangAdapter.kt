/*
 * Binds grid entries that show a title, an icon and an optional head badge, and forces each
 * entry's root to the fixed width given at construction. BaseQuickAdapter creates holders through
 * onCreateViewHolder, which inflates the view binding, and then calls onBindViewHolder for each
 * item of the constructor's list. All images load through Glide with the adapter's context.
 */
package com.selsara.android.home.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.selsara.android.databinding.AdapterBigIconJinggangBinding
import com.selsara.android.home.bean.HomeBanner
import com.bumptech.glide.Glide
import com.chad.library.adapter4.BaseQuickAdapter
import java.util.ArrayList

/**
 * width is a LayoutParams width in pixels, and a change only affects entries bound afterwards.
 */
class BigIconJingGangAdapter(list: ArrayList<HomeBanner>, var width: Int) :
    BaseQuickAdapter<HomeBanner, BigIconJingGangAdapter.MyViewHolder>(list) {
    class MyViewHolder(
        parent: ViewGroup,
        val binding: AdapterBigIconJinggangBinding = AdapterBigIconJinggangBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
    ) : RecyclerView.ViewHolder(binding.root)

    override fun onBindViewHolder(holder: MyViewHolder, position: Int, item: HomeBanner?) {
        val llParent = holder.binding.llParent
        val layoutParams = llParent.layoutParams
        layoutParams.width = width
        /**
         * Assigning layoutParams back makes the view request a new layout with the forced width.
         */
        llParent.layoutParams = layoutParams
        val reLiangzhen = holder.binding.reLiangzhen
        val ivGif = holder.binding.ivGif
        /**
         * item has to be non-null. INVISIBLE, not GONE, keeps the badge's space, so entries
         * without a badge keep the same layout as those with one.
         */
        if (!TextUtils.isEmpty(item!!.headIconUri)) {
            reLiangzhen.visibility = View.VISIBLE
            // The check is case-sensitive: "a.gif" loads as an animated GIF, while "a.GIF" goes
            // through the plain load.
            if (item.headIconUri.endsWith(".gif")) {
                Glide.with(context).asGif()
                    .load(item.headIconUri)
                    .into(ivGif)
            } else {
                Glide.with(context).load(item.headIconUri)
                    .into(ivGif)
            }

        } else {
            reLiangzhen.visibility = View.INVISIBLE
        }
        holder.binding.tvTitle.text = item.title
        /**
         * The main icon loads on every bind, whether or not a badge is shown.
         */
        Glide.with(context).load(item.resourceImgUri).into(holder.binding.ivIcon)

    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): MyViewHolder {
        return MyViewHolder(parent)
    }


}
