/*
 * RecyclerView adapter that renders HomeBanner entries as tiles of a given width, each with an
 * image and a title, and reports taps by position through the onclick callback. The list starts
 * empty, so no rows appear until setData supplies entries and a width and triggers a full redraw.
 * The Context captured when views are created is the one used by Glide during binding.
 */
package com.selsara.android.house.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.selsara.android.R
import com.selsara.android.home.bean.HomeBanner
import com.bumptech.glide.Glide
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

class HouseCityServiceAdapter(
    var onclick:(Int)-> Unit
) : RecyclerView.Adapter<HouseCityServiceAdapter.MyViewHolder>() {
    /**
     * Set on each view creation. While it is null, binding skips the image load but still sets the
     * title.
     */
    private var context: Context? = null
    private var mWidth = 0
    private var mList = ArrayList<HomeBanner>()
    /**
     * Keeps the caller's list reference itself, then redraws every row because item positions are
     * not tracked individually.
     */
    fun setData(mList: ArrayList<HomeBanner>, mWidth: Int) {
        this.mWidth = mWidth
        this.mList = mList
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        context = parent.context
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.adapter_house_city_service, parent, false)
        return MyViewHolder(view)
    }

    override fun getItemCount(): Int {
        return mList.size
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        context?.let { Glide.with(it).load(mList[position].resourceImgUri).into(holder.ivIcon) }
        holder.tvTitle.text = mList[position].title
        val layoutParams = holder.llParent.layoutParams
        // Forces every tile to the width given to setData, in pixels as LayoutParams uses them.
        layoutParams.width = mWidth
        holder.llParent.layoutParams = layoutParams
        // Passes the bound position to onclick, then records the click with the Sensors tracking
        // helper.
        holder.itemView.setOnClickListener {
            onclick.invoke(position)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }

    /**
     * Looks up the container, icon and title views once per holder so binding does not search the
     * view tree again.
     */
    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var llParent: LinearLayout = itemView.findViewById(R.id.llParent)
        var ivIcon: ImageView = itemView.findViewById(R.id.ivIcon)
        var tvTitle: TextView = itemView.findViewById(R.id.tvTitle)
    }
}
