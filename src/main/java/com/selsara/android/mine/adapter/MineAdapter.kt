/*
 * Feeds a grid of PageData products followed by one footer row that always sits after the last
 * item. getItemViewType and getItemCount both treat position list.size as the footer, so the list
 * is never shown without it. The caller passes the image width, and each image's height is set to
 * it. setDataLoadFinish switches the footer between a loading state and a finished state. Product
 * taps go back to the caller through onClick with the bound position.
 */
package com.selsara.android.mine.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.selsara.android.R
import com.selsara.android.custom_view.IOSLoadingView
import com.selsara.android.custom_view.RoundImageView
import com.selsara.android.custom_view.TagTextView
import com.selsara.android.mine.bean.PageData
import com.selsara.android.util.NumberUtil
import com.bumptech.glide.Glide

class MineAdapter(var list: ArrayList<PageData>, var width: Int, var onClick: (Int) -> Unit) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Captured in onCreateViewHolder and read later when binding, so Glide loads are skipped until
     * a holder has been created.
     */
    private var context: Context? = null
    var normalType: Int = 0
    var footType: Int = 1
    /**
     * Only the value 1 means all data is loaded; any other value keeps the footer in its loading
     * state.
     */
    private var dataLoadComplete = 0
    fun setDataLoadFinish(isDataLoadFinish: Int) {
        dataLoadComplete = isDataLoadFinish
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        context = parent.context
        if (viewType == normalType) {
            return NormalHolder(
                LayoutInflater.from(context).inflate(
                    R.layout.adapter_mine_vip_shop,
                    parent, false
                )
            )
        } else {
            return MyFootHolder(
                LayoutInflater.from(context).inflate(
                    R.layout.adapter_foot_view,
                    parent, false
                )
            )
        }
    }

    override fun getItemViewType(position: Int): Int {
        // With 4 items, positions 0 to 3 are products and position 4 is the footer.
        if (position == list.size) {
            return footType
        } else {
            return normalType
        }
    }

    override fun getItemCount(): Int {
        // The extra 1 is the footer, so an empty list still shows one row.
        return list.size + 1
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is NormalHolder) {
            var data = list[position]
            val layoutParams = holder.ivHead.layoutParams
            // Setting the height to the passed width keeps the image square when width equals the
            // column width.
            layoutParams.height = width
            holder.ivHead.layoutParams = layoutParams
            context?.let { Glide.with(it).load(data.goodsImagePath).into(holder.ivHead) }
            val goodsName = data.goodsName
            //防止标签为null
            val typeLabelName = data.typeLabelName
            // An empty type label yields an empty tag list, so setContentAndTag gets no null
            // entry.
            val tags = ArrayList<String>()
            if(!TextUtils.isEmpty(typeLabelName)){
                tags.add(typeLabelName)
            }

            holder.tvTitle.setContentAndTag(goodsName, tags)
            holder.tvPrice.text = "¥" + NumberUtil.deleteLastZero(data.goodsPrice)
            holder.itemView.setOnClickListener {
                // The position is captured at bind time, so it can go stale if items move without
                // a rebind.
                onClick(position)
            }
        } else if (holder is MyFootHolder) {
            val layoutParams =
                StaggeredGridLayoutManager.LayoutParams(
                    StaggeredGridLayoutManager.LayoutParams.MATCH_PARENT,
                    StaggeredGridLayoutManager.LayoutParams.WRAP_CONTENT
                )
            // The footer spans every column of the staggered grid instead of occupying a single
            // cell.
            layoutParams.isFullSpan = true
            holder.itemView.layoutParams = layoutParams
            // The footer text and spinner are refreshed only when the footer is rebound, so
            // callers must notify the adapter after setDataLoadFinish.
            if (dataLoadComplete == 1){
                holder.tvStatus.text = "数据已加载完毕"
                holder.iOSLoadingView.visibility = View.GONE
            }
            else{
                holder.tvStatus.text = "加载中..."
                holder.iOSLoadingView.visibility = View.VISIBLE
            }

        }
    }

    inner class NormalHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var ivHead: RoundImageView = itemView.findViewById(R.id.ivHead)
        var tvTitle: TagTextView = itemView.findViewById(R.id.tvTitle)
        var tvPrice: TextView = itemView.findViewById(R.id.tvPrice)
    }

    inner class MyFootHolder internal constructor(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        var tvStatus: TextView = itemView.findViewById(R.id.tvStatus)
        var iOSLoadingView = itemView.findViewById<IOSLoadingView>(R.id.iOSLoadingView)

    }

}
