/*
 * Binds followed areas in a BaseQuickAdapter list. Each row shows the area name, a selected state
 * on the title and a delete badge that appears only when deleteStatus is true. Each holder
 * inflates its own row into the parent's context through the constructor's default argument. Click
 * handling is not set here.
 */
package com.selsara.android.home.ui_august_version.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.selsara.android.databinding.AdapterHomeAreaMyCareBinding
import com.selsara.android.home.ui_august_version.bean.HomeAreaChooseAbove
import com.chad.library.adapter4.BaseQuickAdapter

import java.util.ArrayList

/**
 * 我的关注专区：选中项高亮，管理状态显示删除角标
 */
class HomeAreaChooseMyCareAdapter(list: ArrayList<HomeAreaChooseAbove>) :
    BaseQuickAdapter<HomeAreaChooseAbove, HomeAreaChooseMyCareAdapter.MyViewHolder>(list) {
    /**
     * The binding is inflated with attachToParent false, so the RecyclerView is the one that adds
     * the row.
     */
    class MyViewHolder(
        parent: ViewGroup,
        val binding: AdapterHomeAreaMyCareBinding = AdapterHomeAreaMyCareBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
    ) : RecyclerView.ViewHolder(binding.root)

    override fun onBindViewHolder(holder: MyViewHolder, position: Int, item: HomeAreaChooseAbove?) {
        /**
         * item is asserted non-null, so a null entry in the list throws NullPointerException at
         * this point.
         */
        holder.binding.tvTitle.text = item!!.areaName
        /**
         * Both state fields are written on every bind, so a recycled row never keeps the previous
         * item's highlight or badge.
         */
        holder.binding.tvTitle.isSelected = item.isSelect
        holder.binding.ivDelete.visibility = if (item.deleteStatus) View.VISIBLE else View.GONE
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): MyViewHolder {
        return MyViewHolder(parent)
    }
}
