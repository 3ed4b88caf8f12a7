/*
 * Lists Item entries with one extra footer row after them that shows load status. getItemViewType
 * marks the last position as the footer, onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder fills a MyHolder from the Item at that position or fills the footer from
 * dataLoadComplete. Callers change the footer through setDataLoadFinish and register clicks
 * through setOnClickListener; both take effect only on rows bound afterwards.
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
import com.selsara.android.home.bean.Item
import com.selsara.android.util.NumberUtil
import com.bumptech.glide.Glide
import java.util.ArrayList

/**
 * 语音搜索跳转过来的房源
 */
class VoiceSearchHouseAdapter(list: ArrayList<Item>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Set in onCreateViewHolder and then used by Glide and LinearLayoutManager in
     * onBindViewHolder; reading it before any holder is created throws
     * UninitializedPropertyAccessException.
     */
    lateinit var context: Context
    /**
     * View-type values returned by getItemViewType; onCreateViewHolder treats any value other than
     * NORMAL_TYPE as the footer.
     */
    var NORMAL_TYPE = 0
    var FOOT_TYPE = 1
    var list: ArrayList<Item>
    /**
     * Any value other than 1 makes the footer show the loading state.
     */
    var dataLoadComplete = 0//0 数据第一次加载 1 数据加载完成
    /**
     * When null, bound rows get no click listener.
     */
    var onItemClick: OnItemClick? = null

    init {
        this.list = list
    }

    interface OnItemClick {
        fun onItemClick(position: Int)
    }

    fun setOnClickListener(onItemClick: OnItemClick) {
        this.onItemClick = onItemClick
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        context = parent.context
        if (viewType == NORMAL_TYPE) {
            return MyHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.adapter_voice_search_house, parent, false)
            )
        }
        return MyFootHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.adapter_foot_view, parent, false)
        )
    }

    /**
     * One more than the list for the footer, so an empty list still shows a single footer row.
     */
    override fun getItemCount(): Int {
        return list.size + 1
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is MyHolder) {
            // Holder is a MyHolder only when position is below list.size, so this index is in
            // range.
            val homeListBean = list[position]
            holder.tvTitle.text = homeListBean.xsmc
            holder.tvHouseDetail.text = homeListBean.company
            // Builds the room text, for example "3" becomes "3居" and "2,3" becomes "2/3居"; an
            // empty shi stays empty.
            var shi = homeListBean.shi
            if (!TextUtils.isEmpty(shi) && !shi.contains(",")) {
                shi += "居"
            } else if (!TextUtils.isEmpty(shi)) {
                shi = shi.replace(",", "/") + "居"
            }
            // Joins qx, the jzmj_min to jzmj_max range with ㎡, and the room text into one line.
            holder.tvAddress.text = homeListBean.qx + " 建面" + homeListBean.jzmj_min + "-" +
                    homeListBean.jzmj_max + "㎡ " + shi
            // Appends an image-processing query string to the logo URL before loading it.
            Glide.with(context).load(homeListBean.logo + "?x-image-process=image/resize,m_fill,h_256,w_340")
                .into(holder.ivIcon)
            if (TextUtils.isEmpty(homeListBean.qx)) {
                holder.tvHouseLabel.visibility = View.GONE
            } else {
                holder.tvHouseLabel.visibility = View.GONE
                holder.tvHouseLabel.text = homeListBean.qx
            }
            val lpbq = homeListBean.lpbq
            if (!TextUtils.isEmpty(lpbq)) {
                holder.recyclerViewLabel.visibility = View.VISIBLE
                // Each comma-separated piece of lpbq becomes one label in a horizontal list, and a
                // new adapter is built on every bind.
                val lpbqs = lpbq.split(",")
                holder.recyclerViewLabel.layoutManager =
                    LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
                val adapter = HomeNewlyHouseLabelAdapter(lpbqs)
                holder.recyclerViewLabel.adapter = adapter
            } else {
                holder.recyclerViewLabel.visibility = View.GONE
            }
            val xsjg = homeListBean.xsjg
            // A missing price or "待定" shows "待定" and hides the unit; otherwise the price gets a ¥
            // prefix after passing through NumberUtil.deleteXiaoshudian.
            if (!TextUtils.isEmpty(xsjg) && xsjg != "待定") {
                holder.tvPriceUnit.visibility = View.VISIBLE
                holder.tvPrice.setText("¥" + NumberUtil.deleteXiaoshudian(xsjg))
            } else {
                holder.tvPriceUnit.visibility = View.GONE
                holder.tvPrice.setText("待定")
            }
            // The listener is attached only if a callback exists at bind time and passes the
            // position this row was bound at.
            if (null != onItemClick) {
                holder.itemView.setOnClickListener {
                    onItemClick!!.onItemClick(position)
                }
            }
        } else if (holder is MyFootHolder) {
            // The footer text changes only when the footer is bound again.
            if (dataLoadComplete == 1) {
                holder.tvStatus.text = "数据已加载完"
                holder.iOSLoadingView.visibility = View.GONE
            } else {
                holder.tvStatus.text = "加载中..."
                holder.iOSLoadingView.visibility = View.VISIBLE
            }
        }
    }


    /**
     * The position equal to list.size is the extra last row counted by getItemCount.
     */
    override fun getItemViewType(position: Int): Int {
        return if (position == list.size) {
            FOOT_TYPE
        } else {
            NORMAL_TYPE
        }
    }

    /**
     * Looks up each child view once per holder so that binding does not search the layout again.
     */
    inner class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var ivIcon: RoundImageView = itemView.findViewById(R.id.ivIcon)
        var tvHouseDetail: TextView = itemView.findViewById(R.id.tvHouseDetail)
        var tvTitle: TextView = itemView.findViewById(R.id.tvTitle)
        var tvAddress: TextView = itemView.findViewById(R.id.tvAddress)
        var tvHouseLabel: TextView = itemView.findViewById(R.id.tvHouseLabel)
        var recyclerViewLabel: RecyclerView = itemView.findViewById(R.id.recyclerViewLabel)
        val tvPrice: TextView = itemView.findViewById(R.id.tvPrice)
        var tvPriceUnit: TextView = itemView.findViewById(R.id.tvPriceUnit)
    }

    inner class MyFootHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tvStatus: TextView = itemView.findViewById(R.id.tvStatus)
        var iOSLoadingView: IOSLoadingView = itemView.findViewById(R.id.iOSLoadingView)
    }

    /**
     * Only stores the flag; the footer shows the new state after the RecyclerView rebinds it.
     */
    fun setDataLoadFinish(loadComplete: Int) {
        dataLoadComplete = loadComplete
    }
}
