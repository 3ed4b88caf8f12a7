/*
 * Binds a list of MineServiceBean entries to rows that each show a title and an icon resource.
 * onCreateViewHolder gives each row holder its own inflated binding, and onBindViewHolder fills
 * that binding from the item at the bound position.
 */
package com.selsara.android.mine.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.selsara.android.databinding.AdapterMineServiceBinding
import com.selsara.android.mine.bean.MineServiceBean
import com.chad.library.adapter4.BaseQuickAdapter

/**
 *     @Description  : 个人中心  服务中心  页面适配器
 */
class MineServiceAdapter(list: ArrayList<MineServiceBean>) : BaseQuickAdapter<MineServiceBean, MineServiceAdapter.MyViewHolder>(list){

    /**
     * The binding is created in the default argument from the parent's context and kept on the
     * holder, so each later bind writes to it directly.
     */
    class MyViewHolder(parent: ViewGroup,val binding:AdapterMineServiceBinding = AdapterMineServiceBinding.inflate(LayoutInflater.from(parent.context),parent,false)) : RecyclerView.ViewHolder(binding.root) {
    }
    override fun onBindViewHolder(
        holder: MyViewHolder,
        position: Int,
        item: MineServiceBean?
    ) {
        holder.binding.tvTitle.setText(item!!.title)
        holder.binding.ivIcon.setImageResource(item.icon)
    }

    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup,
        viewType: Int
    ): MyViewHolder {
        return MyViewHolder(parent)
    }
}
