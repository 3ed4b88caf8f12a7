/*
 * Shows a city picker in which adapter position 0 is a header row and every later position shows
 * one entry of normalList. The header holds the current city, a location button and two
 * three-column grids, one for hotCity and one for cooperateCity. Because of the header, row p maps
 * to normalList[p - 1] and the item count is the list size plus one. Taps are forwarded to
 * listener fields set through the setters, which must be set before a row is tapped because each
 * is called with !!. setLocationCity swaps the shown city and redraws the rows.
 */
package com.selsara.android.home.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.selsara.android.R
import com.selsara.android.home.bean.HotCity
import com.selsara.android.home.bean.MyLocalCityBean

class CityListAdapter(
    var normalList: ArrayList<MyLocalCityBean>,
    var hotCity: ArrayList<HotCity>,
    var city: String,
    var cooperateCity: ArrayList<HotCity>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * View type of the single header row; getItemViewType gives it only for position 0.
     */
    var topType = 0
    var normalType = 1
    /**
     * Taken from the parent in onCreateViewHolder and later used by the grid layout managers in
     * onBindViewHolder.
     */
    var context: Context? = null
    /**
     * Holds only the most recently inflated row view.
     */
    var view: View? = null

    var onLocationClick: OnLocationClick? = null
    fun setOnCooClickListener(onCooClick: OnCoopercationClick) {
        this.onCooClick = onCooClick
    }

    var onCooClick: OnCoopercationClick? = null

    fun setOnLocationClickListener(onLocationClick: OnLocationClick) {
        this.onLocationClick = onLocationClick
    }

    var onHotClick: OnHotClick? = null
    fun setOnHotClickListener(onHotClick: OnHotClick) {
        this.onHotClick = onHotClick
    }

    var onItemClick: ItemClick? = null
    fun setOnClickListener(onItemClick: ItemClick) {
        this.onItemClick = onItemClick
    }

    var onCurrentCity: OnCurrentCity? = null
    fun setOnCurrentCityListener(onCurrentCity: OnCurrentCity) {
        this.onCurrentCity = onCurrentCity
    }

    /**
     * Only topType gets the header layout; any other viewType falls through to a plain city row.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        context = parent.context
        if (viewType == topType) {
            view = LayoutInflater.from(parent.context).inflate(R.layout.adapter_city_top, parent, false)
            return TopHolder(view!!)
        }
        view = LayoutInflater.from(parent.context).inflate(R.layout.adapter_city, parent, false)
        return NormalHolder(view!!)
    }


    /**
     * The header builds new hot and cooperation grid adapters on every bind, so each bind reads
     * the current contents of those lists.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is TopHolder) {
            holder.recyclerViewHot!!.layoutManager = GridLayoutManager(context, 3)
            val hotCityAdapter = HotCityAdapter(hotCity)
            holder.recyclerViewHot!!.adapter = hotCityAdapter
            holder.tvCurrentCity!!.text = city
            // Inside this lambda, position is the index within hotCity, not the outer adapter
            // position, because the lambda parameter shadows it.
            hotCityAdapter.setOnItemClickListener { adapter, view, position ->
                val hotCity = hotCity[position]
                onHotClick!!.onHotClick(hotCity)
            }
            holder.tvLocationButton!!.setOnClickListener {
                onLocationClick!!.onLocationClick()
            }
            // The city property is read when the tap happens, so a later setLocationCity changes
            // the value that is passed on.
            holder.tvCurrentCity!!.setOnClickListener {
                onCurrentCity!!.onCurrentCity(city)
            }
            //合作城市 开始
            holder.recyclerViewCoopercation!!.layoutManager = GridLayoutManager(context, 3)
            val cityCooperationAdapter = CityCooperationAdapter(cooperateCity)
            holder.recyclerViewCoopercation!!.adapter = cityCooperationAdapter
            // Only the index within cooperateCity is forwarded; the listener must look up the city
            // itself.
            cityCooperationAdapter.setOnClickListener(object : CityCooperationAdapter.OnItemClick {
                override fun onItemClick(positionCoo: Int) {
                    onCooClick!!.onCooClick(positionCoo)
                }
            })
            //合作城市 结束
        } else if (holder is NormalHolder) {
            // Subtracting one skips the header, so adapter row 1 shows normalList[0].
            holder.tv!!.text = normalList[position - 1].areaName
            holder.itemView.setOnClickListener {
                // The listener gets the list index captured at bind time; for example, row 3
                // reports 2.
                onItemClick!!.onItemClick(position - 1)
            }
        }
    }

    /**
     * With an empty normalList this is still 1, so the header is always shown.
     */
    override fun getItemCount(): Int = normalList.size + 1

    override fun getItemViewType(position: Int): Int {
        if (position == 0) {
            return topType
        }
        return normalType
    }

    inner class TopHolder : RecyclerView.ViewHolder {
        var recyclerViewHot: RecyclerView? = null
        var tvCurrentCity: TextView? = null
        var tvLocationButton: TextView? = null
        var recyclerViewCoopercation: RecyclerView? = null
        constructor(itemView: View) : super(itemView) {
            recyclerViewHot = itemView.findViewById(R.id.recyclerViewHot)
            tvCurrentCity = itemView.findViewById(R.id.tvCurrentCity)
            tvLocationButton = itemView.findViewById(R.id.tvLocationButton)
            recyclerViewCoopercation = itemView.findViewById(R.id.recyclerViewCoopercation)
        }
    }

    inner class NormalHolder : RecyclerView.ViewHolder {
        var tv: TextView? = null

        constructor(itemView: View) : super(itemView) {
            tv = itemView.findViewById(R.id.tv)
        }
    }

    interface ItemClick {
        fun onItemClick(position: Int)
    }

    interface OnLocationClick {
        fun onLocationClick()
    }

    interface OnHotClick {
        fun onHotClick(bean: HotCity)
    }

    /**
     * notifyDataSetChanged redraws every row, although only the header shows the city.
     */
    fun setLocationCity(city: String) {
        this.city = city
        notifyDataSetChanged()
    }

    interface OnCurrentCity {
        fun onCurrentCity(locationCityName: String)
    }

    interface OnCoopercationClick {
        fun onCooClick(position: Int)
    }


}
