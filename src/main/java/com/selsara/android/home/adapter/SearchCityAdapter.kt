/*
 * Shows a list of MyLocalCityBean entries, one text row each, on top of BaseQuickAdapter. The base
 * adapter calls onCreateViewHolder to build a MyViewHolder for a new row, then onBindViewHolder to
 * put the entry's areaName into that row's tv view.
 */
package com.selsara.android.home.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.selsara.android.databinding.AdapterSearchItemBinding
import com.selsara.android.home.bean.MyLocalCityBean
import com.chad.library.adapter4.BaseQuickAdapter
import java.util.ArrayList

class SearchCityAdapter(list: ArrayList<MyLocalCityBean>) :
    BaseQuickAdapter<MyLocalCityBean, SearchCityAdapter.MyViewHolder>(list) {
    override fun onBindViewHolder(holder: MyViewHolder, position: Int, item: MyLocalCityBean?) {
        val binding = holder.binding
        binding.tv.setText(item!!.areaName)
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): MyViewHolder {
        return MyViewHolder(parent)
    }

    /**
     * The binding is a default constructor argument built from the parent's context, so callers
     * pass only the parent; attachToRoot is false so that RecyclerView adds the root view itself.
     */
    class MyViewHolder(
        parent: ViewGroup,
        val binding: AdapterSearchItemBinding = AdapterSearchItemBinding.inflate(
            LayoutInflater.from(
                parent.context
            ), parent, false
        )
    ) : RecyclerView.ViewHolder(binding.root)
}
