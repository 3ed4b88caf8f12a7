/*
 * Shows each label string from a shop row as a text item in a nested list, passing the list to
 * BaseQuickAdapter. Each holder inflates its own binding, and binding sets the label text in a
 * fixed blue colour.
 */
package com.selsara.android.home.adapter

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.selsara.android.databinding.AdapterHomeNewlyItemBinding
import com.chad.library.adapter4.BaseQuickAdapter

class WHHomeShopLabelAdapter(list: List<String>) :
    BaseQuickAdapter<String, WHHomeShopLabelAdapter.MyViewHolder>(
        list
    ) {
    class MyViewHolder(
        parent: ViewGroup,
        val binding: AdapterHomeNewlyItemBinding = AdapterHomeNewlyItemBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
    ) :
        RecyclerView.ViewHolder(binding.root)

    override fun onBindViewHolder(holder: MyViewHolder, position: Int, item: String?) {
        /**
         * The item is asserted non-null, so a null entry in the list throws here.
         */
        holder.binding.tvTitle.text = item!!
        holder.binding.tvTitle.setTextColor(Color.parseColor("#2388D4"))
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): MyViewHolder {
        return MyViewHolder(parent)
    }
}
