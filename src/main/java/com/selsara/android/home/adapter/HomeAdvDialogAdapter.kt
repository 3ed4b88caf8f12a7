/*
 * Feeds HomeBanner entries to a banner view shown in a dialog, inflating one image layout per page
 * and loading each entry's image with Glide.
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

class HomeAdvDialogAdapter(datas: ArrayList<HomeBanner>) :
    BannerAdapter<HomeBanner, HomeAdvDialogAdapter.MyBannerHolder>(datas) {
    var context: Context? = null

    override fun onCreateHolder(parent: ViewGroup?, viewType: Int): MyBannerHolder {
        // The parent's context is kept in the context field when a holder is created, though
        // onBindView takes its Glide context from the image view instead.
        context = parent!!.context
        val view =
            LayoutInflater.from(context).inflate(R.layout.adapter_home_adv_dialog, parent, false)
        return MyBannerHolder(view)
    }


    override fun onBindView(
        holder: MyBannerHolder?,
        data: HomeBanner?,
        position: Int,
        size: Int
    ) {
        val imgUri= data!!.resourceImgUri.trim()
            // After trimming, a URL ending in lowercase ".gif" is forced through GIF decoding so
            // it animates; any other ending, including ".GIF", takes the default load.
            if (imgUri.endsWith(".gif")){
                Glide.with(holder!!.iv.context)
                    .asGif()
                    .load(imgUri)
                    .into(holder.iv)
            }else{
                Glide.with(holder!!.iv.context)
                    .load(imgUri)
                    .into(holder.iv)
            }


    }

    inner class MyBannerHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var iv: ImageView

        init {
            iv = itemView.findViewById(R.id.iv)
        }
    }
}
