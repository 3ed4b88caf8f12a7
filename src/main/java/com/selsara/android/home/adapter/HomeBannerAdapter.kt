/*
 * Feeds HomeBanner entries to a banner view, inflating the banner page layout and loading each
 * entry's image into its single ImageView.
 */
package com.selsara.android.home.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.selsara.android.R
import com.selsara.android.home.bean.HomeBanner
import com.bumptech.glide.Glide
import com.youth.banner.adapter.BannerAdapter

class HomeBannerAdapter(datas: ArrayList<HomeBanner>) :
    BannerAdapter<HomeBanner, HomeBannerAdapter.MyBannerHolder>(datas) {
    var context: Context? = null

    override fun onCreateHolder(parent: ViewGroup?, viewType: Int): MyBannerHolder {
        // The context stored here is the one onBindView reads with !!, so binding depends on a
        // holder having been created first.
        context = parent!!.context
        val view = LayoutInflater.from(context).inflate(R.layout.adapter_banner, parent, false)
        return MyBannerHolder(view)
    }


    override fun onBindView(
        holder: MyBannerHolder?,
        data: HomeBanner?,
        position: Int,
        size: Int
    ) {
        // Newline characters are stripped from the URL before loading, so a value broken across
        // lines still forms one address.
        Glide.with(context!!).load(data!!.resourceImgUri.replace("\n","")).into(holder!!.iv)
    }

    inner class MyBannerHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var iv: ImageView

        init {
            iv = itemView.findViewById(R.id.iv)
        }
    }
}
