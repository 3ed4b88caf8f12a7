/*
 * Lists cooperation cities followed by one trailing join-in entry. getItemCount adds one to the
 * city count, and getItemViewType marks the last position as the footer. onCreateViewHolder then
 * inflates the matching layout, and onBindViewHolder fills only the city rows. A listener set
 * through setOnClickListener receives the clicked position, and the footer's position is included.
 */
package com.selsara.android.home.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.selsara.android.R
import com.selsara.android.home.bean.HotCity
import com.bumptech.glide.Glide
import java.util.ArrayList

/**
 * The list is read on every count and bind, so after changing it the caller has to notify the
 * adapter.
 */
class CityCooperationAdapter(var cooperateCity: ArrayList<HotCity>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var context: Context? = null
    /**
     * Holds only the most recently inflated view.
     */
    var view: View? = null
    /**
     * These ids link getItemViewType to onCreateViewHolder, so the two values have to stay
     * distinct.
     */
    var normalType = 0
    var footType = 1
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        context = parent.context
        return if (viewType == normalType) {
            view = LayoutInflater.from(context)
                .inflate(R.layout.adapter_coopercation_item, parent, false)
            NormalHolder(view!!)
        } else {
            view = LayoutInflater.from(context)
                .inflate(R.layout.adapter_joinin_item, parent, false)
            FootHolder(view!!)
        }
    }

    override fun getItemCount(): Int {
        // The extra slot is the footer, so an empty list gives a count of 1 with only the join-in
        // entry.
        return cooperateCity.size + 1
    }

    /**
     * Rows bound before this call get no click handling until they are bound again.
     */
    fun setOnClickListener(onItemClick: OnItemClick) {
        this.onItemClick = onItemClick
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        if (holder is NormalHolder) {
            // context is filled in onCreateViewHolder, which normally runs before any bind.
            if (context != null) {
                Glide.with(context!!).load(cooperateCity[position].backDropUrl)
                    .into(holder.ivIcon!!)
            }
            holder.tvTitle!!.text = cooperateCity[position].areaName
        } else if (holder is FootHolder) {

        }
        // The footer row is also clickable, and its position equals cooperateCity.size. For
        // example, with 3 cities the footer reports position 3, so handlers must not index the
        // list with it.
        if (onItemClick != null) {
            holder.itemView.setOnClickListener {
                onItemClick!!.onItemClick(position)
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        // For example, with 3 cities, positions 0–2 are city rows and position 3 is the footer.
        return if (position == cooperateCity.size) footType else normalType
    }

    var onItemClick: OnItemClick? = null

    interface OnItemClick {
        fun onItemClick(pos: Int)
    }

    inner class NormalHolder(view: View) : RecyclerView.ViewHolder(view) {
        var ivIcon: ImageView? = view.findViewById(R.id.ivIcon)
        var tvTitle: TextView? = view.findViewById(R.id.tvTitle)
    }

    inner class FootHolder(view: View) : RecyclerView.ViewHolder(view) {
        var ivJoinin: ImageView? = view.findViewById(R.id.ivJoinin)
    }
}
