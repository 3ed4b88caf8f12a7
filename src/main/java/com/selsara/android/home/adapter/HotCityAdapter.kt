/*
 * Lists HotCity entries by showing each areaName in the row's tvName. The adapter sets no other
 * view state.
 */
package com.selsara.android.home.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.selsara.android.databinding.AdapterHotCityBinding
import com.selsara.android.home.bean.HotCity
import com.chad.library.adapter4.BaseQuickAdapter

class HotCityAdapter(list:ArrayList<HotCity>):BaseQuickAdapter<HotCity,HotCityAdapter.MyViewHolder>(list) {
    override fun onBindViewHolder(holder: MyViewHolder, position: Int, item: HotCity?) {
        // The !! throws on a null item before the safe calls on the binding are reached.
        holder.binding?.tvName?.text = item!!.areaName
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): MyViewHolder {
        return MyViewHolder(parent)
    }

    /**
     * Inflated from the parent's context without attaching, because RecyclerView attaches the view
     * itself.
     */
    class MyViewHolder(parent: ViewGroup, val binding:AdapterHotCityBinding= AdapterHotCityBinding.inflate(
      LayoutInflater.from(parent.context),parent,false
  )):RecyclerView.ViewHolder(binding.root)
}
