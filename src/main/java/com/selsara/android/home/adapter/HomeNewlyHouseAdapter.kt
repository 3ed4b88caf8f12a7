/*
 * Shows a list of house entries as rows, followed by one footer row that reports the loading
 * state. getItemCount adds one slot after the data, and getItemViewType marks that last slot as
 * the footer. onCreateViewHolder inflates the matching layout, and onBindViewHolder fills either a
 * house row or the footer. setDataLoadFinish only stores the flag, so the caller must refresh the
 * footer before the change shows. A click listener reaches only rows bound after
 * setOnClickListener is called.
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
import com.selsara.android.home.bean.HomeNewlyHouseBean
import com.selsara.android.util.NumberUtil
import com.bumptech.glide.Glide
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

class HomeNewlyHouseAdapter(var list: ArrayList<HomeNewlyHouseBean>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * onCreateViewHolder compares against these values, and getItemViewType returns them.
     */
    var NORMAL_TYPE = 0
    var FOOT_TYPE = 1
    /**
     * Set in onCreateViewHolder from the parent. Binding uses it for Glide and for the label
     * layout manager, so it relies on a holder having been created first.
     */
    lateinit var context: Context
    /**
     * A value of 1 makes the footer show the finished text and hide the spinner. Any other value
     * shows the loading state.
     */
    var dataLoadComplete = 0

    var onItemClick: OnItemClick? = null
    /**
     * onBindViewHolder attaches a listener only while this is non-null.
     */
    fun setOnClickListener(onItemClick: OnItemClick) {
        this.onItemClick = onItemClick
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        context = parent.context
        return if (viewType == NORMAL_TYPE) {
            val view =
                LayoutInflater.from(context).inflate(R.layout.adapter_home_house_newly, parent, false)
            MyHolder(view)
        } else {
            val view = LayoutInflater.from(context).inflate(R.layout.adapter_foot_view, parent, false)
            MyFootHolder(view)
        }
    }

    override fun getItemCount(): Int {
        // The extra slot is the footer, so an empty list still yields a count of 1 with only the
        // footer shown.
        return list.size + 1
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is MyHolder) {
            // A MyHolder is only bound at positions below list.size, because the footer takes
            // position list.size.
            val bean = list[position]
            holder.tvTitle.text = bean.xsmc
            holder.tvHouseDetail.text = bean.company
            // "2,3" becomes "2/3居" and "3" becomes "3居". A null or empty value is passed through
            // unchanged.
            var shi = bean.shi
            if (!TextUtils.isEmpty(shi) && shi!!.contains(",")) {
                shi = shi.replace(",", "/") + "居"
            } else if (!TextUtils.isEmpty(shi)) {
                shi += "居"
            }
            // For example, a qx of "A" with a range of 80 to 120 and shi "2,3" gives "A 建面80-120㎡
            // 2/3居".
            holder.tvAddress.text = bean.qx + " 建面" + bean.jzmjMin + "-" + bean.jzmjMax + "㎡ " + shi

            // A resize processing query with fill mode, 256 high and 340 wide is appended to the
            // logo URL.
            Glide.with(context).load(bean.logo + "?x-image-process=image/resize,m_fill,h_256,w_340")
                .into(holder.ivIcon)
            val qx = bean.qx
            if (TextUtils.isEmpty(qx)) {
                holder.tvHouseLabel.visibility = View.GONE
            } else {
                holder.tvHouseLabel.visibility = View.GONE
                holder.tvHouseLabel.text = qx
            }
            val lpbq = bean.lpbq
            if (!TextUtils.isEmpty(lpbq)) {
                holder.recyclerViewLabel.visibility = View.VISIBLE

                // Labels are split on commas, and HomeNewlyHouseLabelAdapter shows no more than
                // the first three.
                val list = lpbq!!.split(",")
                // Each bind sets a fresh layout manager and adapter, which replaces whatever a
                // recycled holder carried.
                holder.recyclerViewLabel.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
                val adapter = HomeNewlyHouseLabelAdapter(list)
                holder.recyclerViewLabel.adapter = adapter
            } else {
                holder.recyclerViewLabel.visibility = View.GONE
            }

            val xsjg = bean.xsjg
            // An empty price, or one equal to the placeholder, shows the placeholder text and
            // hides the unit view.
            if (TextUtils.isEmpty(xsjg) || xsjg == "待定") {
                holder.tvPriceUnit.visibility = View.GONE
                holder.tvPrice.text = "待定"
            } else {
                holder.tvPriceUnit.visibility = View.VISIBLE
                // The price goes through NumberUtil.deleteXiaoshudian and is then prefixed with
                // "¥".
                holder.tvPrice.text = "¥" + NumberUtil.deleteXiaoshudian(xsjg)
            }

            if (onItemClick != null) {
                // The click reports the bound position to the callback and then passes the view to
                // the analytics click tracker.
                holder.itemView.setOnClickListener { v ->
                    onItemClick!!.onItemClick(position)
                    SensorsDataAutoTrackHelper.trackViewOnClick(v)
                }
            }
        } else if (holder is MyFootHolder) {
            if (dataLoadComplete == 1) {
                holder.tvStatus.setText("数据已加载完")
                holder.iOSLoadingView.visibility = View.GONE
            } else {
                holder.tvStatus.setText("加载中...")
                holder.iOSLoadingView.visibility = View.VISIBLE
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        // The slot just past the data, at index list.size, is always the footer.
        if (position == list.size) {
            return FOOT_TYPE
        }
        return NORMAL_TYPE
    }

    /**
     * Pass 1 to mark loading as finished. No notify call is made here.
     */
    fun setDataLoadFinish(dataLoadComplete: Int) {
        this.dataLoadComplete = dataLoadComplete
    }

    interface OnItemClick {
        fun onItemClick(position: Int)
    }

    /**
     * Looks up the row's views once, so later binds can reuse them.
     */
    inner class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tvHouseLabel: TextView = itemView.findViewById(R.id.tvHouseLabel)
        var ivIcon: RoundImageView = itemView.findViewById(R.id.ivIcon)
        var tvHouseDetail: TextView = itemView.findViewById(R.id.tvHouseDetail)
        var tvTitle: TextView = itemView.findViewById(R.id.tvTitle)
        var tvAddress: TextView = itemView.findViewById(R.id.tvAddress)
        var recyclerViewLabel: RecyclerView = itemView.findViewById(R.id.recyclerViewLabel)
        val tvPrice: TextView = itemView.findViewById(R.id.tvPrice)
        var tvPriceUnit: TextView = itemView.findViewById(R.id.tvPriceUnit)

    }

    inner class MyFootHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tvStatus: TextView = itemView.findViewById(R.id.tvStatus)
        var iOSLoadingView: IOSLoadingView = itemView.findViewById(R.id.iOSLoadingView)
    }
}
