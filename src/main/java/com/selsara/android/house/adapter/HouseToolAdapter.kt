/*
 * Binds HouseToolBean entries to tiles whose width comes from the constructor, each showing a
 * title and a drawable icon. The status flag chooses between dark text with no cover and light
 * grey text under a visible cover view. width is a public var read at bind time, so changing it
 * only affects rows bound afterwards.
 */
package com.selsara.android.house.adapter

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.selsara.android.databinding.AdapterHouseToolAdapterBinding
import com.selsara.android.house.bean.HouseToolBean
import com.chad.library.adapter4.BaseQuickAdapter

class HouseToolAdapter(list: ArrayList<HouseToolBean>, var width: Int) :
    BaseQuickAdapter<HouseToolBean, HouseToolAdapter.MyViewHolder>(list) {
    override fun onBindViewHolder(
        holder: MyViewHolder,
        position: Int,
        item: HouseToolBean?
    ) {
        holder.binding.apply {
            val layoutParams = llParent.layoutParams
            // The width is applied to the container's LayoutParams in pixels and reassigned so the
            // view picks up the change.
            layoutParams.width = width
            llParent.layoutParams = layoutParams
            tvTitle.text = item!!.title
            // icon is used directly as a drawable resource id.
            ivIcon.setImageResource(item.icon)
            // Disabled tools are greyed out and covered
            if (item.status) {
                // Both branches set the text color and the cover visibility, because a recycled
                // holder would otherwise keep the previous row's look.
                tvTitle.setTextColor(Color.parseColor("#1D2129"))
                viewCover.visibility = View.GONE
            } else {
                tvTitle.setTextColor(Color.parseColor("#C9CDD4"))
                viewCover.visibility = View.VISIBLE
            }
        }
    }

    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup,
        viewType: Int
    ): MyViewHolder {
        return MyViewHolder(parent)
    }

    /**
     * The binding is inflated in a default argument with attachToParent false, leaving
     * RecyclerView to attach the root.
     */
    class MyViewHolder(
        parent: ViewGroup,
        val binding: AdapterHouseToolAdapterBinding = AdapterHouseToolAdapterBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
    ) : RecyclerView.ViewHolder(binding.root)
}
