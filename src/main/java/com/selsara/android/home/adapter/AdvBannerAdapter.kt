/*
 * Shows banner pages that each display a remote image and a jump button whose label comes from the
 * item's forward params. onCreateHolder stores the parent's context, and onBindView later hands it
 * to Glide, so a holder has to be created before any bind. Tapping the button passes the bound
 * position to the onJump callback supplied at construction.
 */
package com.selsara.android.home.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.selsara.android.R
import com.selsara.android.home.bean.HomeBanner
import com.bumptech.glide.Glide
import com.youth.banner.adapter.BannerAdapter
import org.json.JSONObject

class AdvBannerAdapter(datas: ArrayList<HomeBanner>, var onJump: (Int) -> Unit) :
    BannerAdapter<HomeBanner, AdvBannerAdapter.MyBannerHolder>(datas) {
    /**
     * Set in onCreateHolder and null until the first holder is created.
     */
    var context: Context? = null
    override fun onCreateHolder(parent: ViewGroup?, viewType: Int): MyBannerHolder {
        context = parent!!.context
        return MyBannerHolder(
            LayoutInflater.from(context).inflate(R.layout.adapter_banner_adv, parent, false)
        )
    }

    override fun onBindView(
        holder: MyBannerHolder?,
        data: HomeBanner?,
        position: Int,
        size: Int
    ) {
        // Both the item and its appImgUri have to be non-null, since the !! throws otherwise.
        val imgStr = data?.appImgUri!!.trim().toString()

        Glide.with(context!!).load(imgStr)
            .into(holder!!.iv)
        val forwardParams = data.forwardParams
        // Three cases all end with the same default label: empty params, null params, and params
        // without a non-empty "tips".
        if (!TextUtils.isEmpty(forwardParams)) {
            // the optional "tips" entry of the forward params is used as the button label
            val jsonObject = JSONObject(forwardParams)
            val tips = jsonObject.optString("tips")
            if (TextUtils.isEmpty(tips))
                holder.tvJump.text = "进入详情"
            else
                holder.tvJump.text = tips
        } else {
            holder.tvJump.text = "进入详情"
        }
        // The listener captures the position given to this bind, and a later bind of the same
        // holder replaces it.
        holder.tvJump.setOnClickListener {
            onJump(position)
        }
    }

    inner class MyBannerHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var iv: ImageView = itemView.findViewById(R.id.iv)
        var tvJump: TextView = itemView.findViewById(R.id.tvJump)
    }
}
