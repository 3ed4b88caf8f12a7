/*
 * Shows a list of business notices, each row with a title, a time and a category tag whose
 * background and text color depend on the category code. The adapter reads straight from the
 * mutable list property for both count and binding, and an optional OnItemClick set through
 * setOnClickListener receives the position of a tapped row.
 */
package com.selsara.android.home.adapter

import android.annotation.SuppressLint
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.selsara.android.R
import com.selsara.android.home.bean.HomeBusinessRecommendList

class HomeBusinessRecommendAdapter :
    RecyclerView.Adapter<HomeBusinessRecommendAdapter.MyHolder> {
    var list: ArrayList<HomeBusinessRecommendList>

    constructor(list: ArrayList<HomeBusinessRecommendList>) {
        this.list = list
    }

    /**
     * Stays null until setOnClickListener is called; rows bound before then get no click handler
     * until they are bound again.
     */
    var onItemClick: OnItemClick? = null
    fun setOnClickListener(onItemClick: OnItemClick) {
        this.onItemClick = onItemClick
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        val view: View =
            LayoutInflater.from(parent.context).inflate(R.layout.adapter_home_business_recommend, parent, false)
        return MyHolder(view)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: MyHolder, @SuppressLint("RecyclerView") position: Int) {
        val bean = list[position]
        holder.tvTitle.text = bean.noticeName
        holder.tvTime.text = bean.createTime
        // The tag text comes from categoryName while its styling is chosen from category: "1" and
        // "2" each have their own drawable and color, and any other value, including null, takes
        // the fallback style.
        holder.tvStatus.text = bean.categoryName
        when (bean.category) {
            "1" -> {
                holder.tvStatus.setBackgroundResource(R.drawable.shape_zb)
                holder.tvStatus.setTextColor(Color.parseColor("#DA0004"))
            }
            "2" -> {
                holder.tvStatus.setBackgroundResource(R.drawable.shape_zhongb)
                holder.tvStatus.setTextColor(Color.parseColor("#0256FF"))
            }
            else -> {
                holder.tvStatus.setBackgroundResource(R.drawable.shape_other)
                holder.tvStatus.setTextColor(Color.parseColor("#86909C"))
            }
        }
        if (onItemClick != null) {
            // The listener captures the position passed to this bind and forwards it to
            // onItemClick.
            holder.itemView.setOnClickListener {
                onItemClick!!.onItemClick(
                    position
                )
            }
        }
    }

    inner class MyHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        var tvTime: TextView
        var tvStatus: TextView
        var tvTitle: TextView

        init {
            tvTime = itemView.findViewById(R.id.tvTime)
            tvStatus = itemView.findViewById(R.id.tvStatus)
            tvTitle = itemView.findViewById(R.id.tvTitle)
        }
    }

    /**
     * As a fun interface, it lets a Kotlin lambda be passed straight to setOnClickListener.
     */
    fun interface OnItemClick {
        /**
         * @param position 被点击条目的位置
         */
        fun onItemClick(position: Int)
    }
}
