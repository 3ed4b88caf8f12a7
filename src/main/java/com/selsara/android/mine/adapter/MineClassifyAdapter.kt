/*
 * Shows classification entries as a title with an icon loaded by Glide from each
 * MineClassifyBean's url. View binding inflates the layout inside the holder's default constructor
 * argument.
 */
package com.selsara.android.mine.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.selsara.android.databinding.AdapterMineClassifyBinding
import com.selsara.android.mine.bean.MineClassifyBean
import com.bumptech.glide.Glide
import com.chad.library.adapter4.BaseQuickAdapter

class MineClassifyAdapter(list: ArrayList<MineClassifyBean>):BaseQuickAdapter<MineClassifyBean,MineClassifyAdapter.MyViewHolder>(list) {
    override fun onBindViewHolder(holder: MyViewHolder, position: Int, item: MineClassifyBean?) {
        // item!! throws if the library passes a null item.
        holder.binding.tvTitle.text = item!!.title
        Glide.with(context).load(item.url).into(holder.binding.ivIcon)
    }

    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup,
        viewType: Int
    ): MyViewHolder {
        return MyViewHolder(parent)
    }
    /**
     * The binding is inflated from the parent's context without attaching; RecyclerView attaches
     * the root later.
     */
    class MyViewHolder(parent: ViewGroup,val binding: AdapterMineClassifyBinding = AdapterMineClassifyBinding.inflate(
        LayoutInflater.from(parent.context), parent, false
    ),): RecyclerView.ViewHolder(binding.root)
}
