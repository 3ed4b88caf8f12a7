/*
 * Binds HomeBanner entries into icon cells that show a title, an image and an optional badge
 * image. Every cell is forced to the width given to the constructor. BaseQuickAdapter drives
 * creation through onCreateViewHolder and filling through onBindViewHolder.
 */
package com.selsara.android.home.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.selsara.android.databinding.AdapterNormalJinggangquBinding
import com.selsara.android.home.bean.HomeBanner
import com.bumptech.glide.Glide
import com.chad.library.adapter4.BaseQuickAdapter

class HomeNormalJingGangAdapter(list: ArrayList<HomeBanner>, width: Int) :
    BaseQuickAdapter<HomeBanner,
            HomeNormalJingGangAdapter.MyViewHolder>(list) {
    /**
     * Written into each cell's layout params width, so it is a pixel value.
     */
    var width = 0

    init {
        this.width = width
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int, item: HomeBanner?) {
        holder.binding.apply {
            // The params are reassigned after their width is changed, so each bind applies the
            // same width to every cell.
            llParent.layoutParams.apply {
                this.width = this@HomeNormalJingGangAdapter.width
                llParent.layoutParams = this
            }
            // The item is asserted non-null, so a null entry would throw here.
            val headIconUri = item!!.headIconUri
            if (!TextUtils.isEmpty(headIconUri)) {
                reLiangzhen.visibility = View.VISIBLE
                // URIs ending in ".gif" are loaded through asGif so they animate. Other URIs load
                // as a normal image into the same view.
                if (headIconUri!!.endsWith(".gif")) {
                    Glide.with(context).asGif().load(headIconUri).into(ivGif)
                } else {
                    Glide.with(context).load(headIconUri).into(ivGif)
                }
            } else {
                // INVISIBLE keeps the badge's space, so cells with and without a badge keep the
                // same layout.
                reLiangzhen.visibility = View.INVISIBLE
            }
            tvTitle.text = item!!.title
            // The main icon is loaded whether or not a badge is present.
            Glide.with(context).load(item.resourceImgUri).into(ivIcon)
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
        parent: ViewGroup, val binding: AdapterNormalJinggangquBinding =
            AdapterNormalJinggangquBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    ) : RecyclerView.ViewHolder(binding.root)
}
