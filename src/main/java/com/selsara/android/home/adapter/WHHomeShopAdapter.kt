/*
 * Binds a list of shop entries into a RecyclerView and appends one footer row after the last entry
 * that shows loading or finished status. getItemCount reports list size plus one, and
 * getItemViewType marks index list.size as the footer, so onCreateViewHolder and onBindViewHolder
 * choose the holder by that type. Each shop row loads one picture with Glide and fills in the area
 * and address, the price or a fallback text, a sale badge and a nested horizontal label list. Row
 * clicks call onJump with the position, and the footer text follows the flag set through
 * setDataLoadFinish.
 */
package com.selsara.android.home.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.selsara.android.R
import com.selsara.android.custom_view.IOSLoadingView
import com.selsara.android.custom_view.RoundImageView
import com.selsara.android.home.bean.HomeShop
import com.bumptech.glide.Glide
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import java.util.ArrayList

class WHHomeShopAdapter(
    val list: ArrayList<HomeShop>,
    var assetTypeId: String,
    var onJump: (Int) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Taken from the parent each time a holder is created and used by Glide and the label layout
     * manager; it stays null until the first holder is created.
     */
    private var context: Context? = null
    private var NORMAL_TYPE = 0
    private var FOOT_TYPE = 1
    /**
     * Any value other than 1 is treated as loading when the footer is bound.
     */
    private var dataLoadComplete = 0 //0 = loading 1= complete

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        context = parent.context

        return if (viewType == NORMAL_TYPE) {
            MyHolder(
                LayoutInflater.from(context)
                    .inflate(R.layout.adapter_wh_home_shop, parent, false)
            )
        } else {
            MyFootHolder(
                LayoutInflater.from(context)
                    .inflate(R.layout.adapter_foot_view, parent, false)
            )
        }
    }

    override fun getItemCount(): Int {
        // The extra slot is the footer, so an empty list still shows one footer row at position 0.
        return list.size + 1
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is MyHolder) {
            // Indexing stays in range because getItemViewType gives the row type only to positions
            // below list.size.
            val item = list[position]
            if (!TextUtils.isEmpty(item.panoPics)) {
                // Only the first of the semicolon-separated URLs is shown, e.g. "a.jpg;b.gif"
                // loads a.jpg.
                val url = item.panoPics!!.split(";")[0]
                // A URL ending in gif is loaded as an animated GIF; every other URL is loaded as a
                // static image.
                if (url.endsWith("gif")) {
                    context?.let {
                        Glide.with(it).asGif().load(url).into(holder.ivHead)
                    }
                } else {
                    context?.let {
                        Glide.with(it).load(url).into(holder.ivHead)
                    }
                }
            } else {
                // The default image replaces any picture a recycled holder still shows from an
                // earlier row.
                holder.ivHead.setImageResource(R.mipmap.zs_normal_icon)
            }
            holder.tvTitle.text = item.name
            // asset type 2003 shows the area text instead of a min/max area range
            if (assetTypeId == "2003") {
                holder.tvAddress.text = "${item.area}　${item.address}"
            } else {
                if (item.minArea == item.maxArea) {
                    holder.tvAddress.text = "${item.maxArea}㎡　${item.address}"
                } else {
                    holder.tvAddress.text =
                        "${item.minArea}～${item.maxArea}㎡　${item.address}"
                }
            }
            // With no rent, the unit view is hidden and a fixed fallback text takes the place of
            // the price.
            if (TextUtils.isEmpty(item.rent)) {
                holder.tvUnit.visibility = View.GONE
                holder.tvPrice.text = "面议（优价）"
            } else {
                holder.tvUnit.visibility = View.VISIBLE
                holder.tvPrice.text = item.rent
            }
            // Visibility is set in both branches because a recycled holder would otherwise keep
            // the previous row's state.
            if (item.forSale) {
                holder.ivSale.visibility = View.VISIBLE
            } else {
                holder.ivSale.visibility = View.GONE
            }
            if (TextUtils.isEmpty(item.labels)) {
                holder.recyclerViewLabel.visibility = View.GONE
            } else {
                holder.recyclerViewLabel.visibility = View.VISIBLE
                // Each semicolon-separated piece becomes one item in a new label adapter, which is
                // created again on every bind.
                val labels = item.labels!!.split(";")
                holder.recyclerViewLabel.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
                val labelAdapter = WHHomeShopLabelAdapter(labels)
                holder.recyclerViewLabel.adapter = labelAdapter
            }
            // The position captured at bind time goes to onJump, and the listener is replaced on
            // every bind.
            holder.itemView.setOnClickListener { view ->
                onJump(position)
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
            }
        } else if (holder is MyFootHolder) {
            if (dataLoadComplete == 1) {
                holder.tvStatus.text = "数据已加载完"
                holder.iOSLoadingView.visibility = View.GONE
            } else {
                holder.tvStatus.text = "加载中..."
                holder.iOSLoadingView.visibility = View.VISIBLE
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        // The footer sits at index list.size, the last slot counted by getItemCount.
        return if (position == list.size) FOOT_TYPE else NORMAL_TYPE
    }

    inner class MyHolder(view: View) : RecyclerView.ViewHolder(view) {
        var ivHead: RoundImageView = view.findViewById(R.id.ivHead)
        var ivSale: RoundImageView = view.findViewById(R.id.ivSale)
        var tvTitle: TextView = view.findViewById(R.id.tvTitle)
        var tvAddress: TextView = view.findViewById(R.id.tvAddress)
        var recyclerViewLabel: RecyclerView = view.findViewById(R.id.recyclerViewLabel)

        var tvPrice: TextView = view.findViewById(R.id.tvPrice)
        var tvUnit: TextView = view.findViewById(R.id.tvUnit)
    }

    inner class MyFootHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tvStatus: TextView = itemView.findViewById(R.id.tvStatus)
        var iOSLoadingView: IOSLoadingView = itemView.findViewById(R.id.iOSLoadingView)
    }

    /**
     * This only stores the flag; the footer text changes the next time the footer row is bound.
     */
    fun setDataLoadFinish(status: Int) {
        dataLoadComplete = status
    }
}
