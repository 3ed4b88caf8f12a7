/*
 * Shows one image per HomeBanner by loading its resourceImgUri with Glide into the row's ivHead.
 * The rows carry no text.
 */
package com.selsara.android.home.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.selsara.android.databinding.AdapterHomeTsserviceItemBinding
import com.selsara.android.home.bean.HomeBanner
import com.bumptech.glide.Glide
import com.chad.library.adapter4.BaseQuickAdapter

class HomeTSServiceAdapter(list: ArrayList<HomeBanner>) :
    BaseQuickAdapter<HomeBanner, HomeTSServiceAdapter.MyViewHolder>(list) {
    override fun onBindViewHolder(holder: MyViewHolder, position: Int, item: HomeBanner?) {
        // Uses the adapter's own context property, because this method has no context parameter. A
        // null item throws from the !! before loading starts.
        Glide.with(context).load(item!!.resourceImgUri).into(holder.binding.ivHead)
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): MyViewHolder {
        return MyViewHolder(parent)
    }

    /**
     * The binding is inflated against the parent without attaching, so RecyclerView adds the view
     * itself.
     */
    class MyViewHolder(parent: ViewGroup, val binding:AdapterHomeTsserviceItemBinding = AdapterHomeTsserviceItemBinding.inflate(
      LayoutInflater.from(parent.context),parent,false
  )): RecyclerView.ViewHolder(binding.root)

}
