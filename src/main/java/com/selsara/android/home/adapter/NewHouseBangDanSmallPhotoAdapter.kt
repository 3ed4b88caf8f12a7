/*
 * Shows a row of small images loaded from a list of URLs, followed by one footer that shows a
 * ranking title built from topName. getItemCount adds one slot past the list, and getItemViewType
 * marks that last slot as the footer. onCreateViewHolder inflates the matching layout and stores
 * the parent context in the lateinit field, which onBindViewHolder then uses for Glide and for dp
 * conversion. Each image loads as a bitmap into a CustomTarget kept on its holder, which sets the
 * view's width from the bitmap's aspect ratio before showing it.
 */
package com.selsara.android.home.adapter

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.selsara.android.R
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.xuexiang.xui.utils.DensityUtils

import java.math.BigDecimal
import java.math.RoundingMode

/**
 * @description 新房-----排行榜  小图片
 */


class NewHouseBangDanSmallPhotoAdapter(
    var list: List<String>,
    var topName: String?,
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * View type codes returned by getItemViewType and compared in onCreateViewHolder.
     */
    var NORMAL_TYPE = 0
    var FOOT_TYPE = 1

    lateinit var context: Context

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        context = parent.context
        return if (viewType == NORMAL_TYPE) {
            val view =
                LayoutInflater.from(context)
                    .inflate(R.layout.adapter_newhouse_bangdan_small_photo, parent, false);
            MyNormalHorder(view)
        } else {
            val view = LayoutInflater.from(context).inflate(R.layout.red_top_item, parent, false)
            MyFootHolder(view)
        }


    }

    override fun getItemCount(): Int {

        // One extra slot for the footer, so an empty list still yields a single footer row.
        return list.size + 1
    }

    override fun getItemViewType(position: Int): Int {

        // Position list.size is the slot after the last image, e.g. with 3 URLs, positions 0 to 2
        // are images and 3 is the footer.
        return if (position == list.size) {
            FOOT_TYPE
        } else {
            NORMAL_TYPE
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        //为了保证高度为16dp，根据比例设置宽度
        if (holder is MyNormalHorder) {
            val ivHead = holder.ivHead

            // Clearing the holder's previous target first cancels any load still pending for the
            // row this recycled holder showed before, so that bitmap cannot land on the new row.
            Glide.with(context).clear(holder.target)
            holder.target = Glide.with(context).asBitmap().load(list[position])
                .into(object : CustomTarget<Bitmap>() {

                    override fun onLoadCleared(placeholder: Drawable?) {
                        ivHead.setImageDrawable(placeholder)

                    }

                    override fun onResourceReady(
                        resource: Bitmap,
                        transition: Transition<in Bitmap>?,
                    ) {

                        val oldWidth = BigDecimal.valueOf(resource.width.toLong())
                        val oldHeight = BigDecimal.valueOf(resource.height.toLong())

                        val newHeight = DensityUtils.dp2px(
                            context,
                            16f
                        )


                        // The ratio is width over height, rounded to two decimals, then multiplied
                        // by the 16dp height in px. For example, a 100x30 bitmap gives 3.33, and
                        // at a 48px height the width becomes 159.84, which toInt truncates to 159.
                        val ratio = oldWidth.divide(oldHeight, 2, RoundingMode.HALF_DOWN)

                        val newWidth = ratio.multiply(BigDecimal.valueOf(newHeight.toLong()))


                        val layoutParams = ivHead.layoutParams
                        layoutParams.width = newWidth.toInt()
                        ivHead.layoutParams = layoutParams
                        ivHead.setImageBitmap(resource)

                    }


                })

        } else if (holder is MyFootHolder) {
            val tvTitle = holder.tvTitle
            if (TextUtils.isEmpty(topName)) {
                tvTitle.visibility = View.GONE

            } else {
                tvTitle.visibility = View.VISIBLE

                // A name like "A-5" becomes "ATOP5". Only the first two dash-separated parts are
                // used, so "A-5-x" also gives "ATOP5".
                if (topName!!.contains("-")) {
                    val areaName = topName!!.split("-")[0]
                    val topNum = topName!!.split("-")[1]

                    tvTitle.text = "${areaName}TOP${topNum}"
                } else {
                    tvTitle.text = topName
                }
            }

        }
    }

    class MyNormalHorder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var ivHead: ImageView = itemView.findViewById(R.id.ivHead)
        /**
         * Holds the current Glide target so the next bind on this holder can clear it.
         */
        var target: CustomTarget<Bitmap>? = null

    }

    class MyFootHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tvTitle: TextView = itemView.findViewById(R.id.tvTitle)
    }
}
