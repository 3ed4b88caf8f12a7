/*
 * Lists followed areas from list and, when dictLabel is non-empty, adds one more cell after them
 * that shows the label. A tap on a normal cell reports its current adapter position through
 * onItem, and a tap on the extra cell calls onAdd. Each row's selected state and delete badge come
 * from the item's isSelect and deleteStatus.
 */
package com.selsara.android.home.ui_august_version.adapter

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.selsara.android.databinding.AdapterHomeAreaMyCareBinding
import com.selsara.android.home.ui_august_version.bean.HomeAreaChooseAbove

import java.util.ArrayList

/**
 * 专区管理-我的关注：dictLabel 不为空时在末尾多一个添加格（硚口专区），点击回调 onAdd
 */
class AreaManagerMyCareAdapter(
    private val list: ArrayList<HomeAreaChooseAbove>,
    private val dictLabel: String?,
    private val onItem: (Int) -> Unit,
    private val onAdd: () -> Unit
) : RecyclerView.Adapter<AreaManagerMyCareAdapter.MyViewHolder>() {

    class MyViewHolder(val binding: AdapterHomeAreaMyCareBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        return MyViewHolder(AdapterHomeAreaMyCareBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    override fun getItemCount(): Int {
        // For example, three items with a non-empty label give four rows, and the extra one sits
        // at position 3, which equals list.size. A null or empty label gives exactly three rows.
        return if (TextUtils.isEmpty(dictLabel)) list.size else list.size + 1
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        // Only the extra row can have position list.size, so this branch is reached only when
        // dictLabel is non-empty.
        if (position == list.size) {
            //添加格
            holder.binding.tvTitle.text = dictLabel
            // Holders are recycled, so the selected state and delete badge are cleared here.
            // Otherwise the extra cell could keep a previous area's state.
            holder.binding.tvTitle.isSelected = false
            holder.binding.ivDelete.visibility = View.GONE
            holder.itemView.setOnClickListener { onAdd() }
            return
        }
        val item = list[position]
        holder.binding.tvTitle.text = item.areaName
        holder.binding.tvTitle.isSelected = item.isSelect
        holder.binding.ivDelete.visibility = if (item.deleteStatus) View.VISIBLE else View.GONE
        // bindingAdapterPosition is read at click time, so the reported index stays correct if
        // rows shift after binding.
        holder.itemView.setOnClickListener { onItem(holder.bindingAdapterPosition) }
    }
}
