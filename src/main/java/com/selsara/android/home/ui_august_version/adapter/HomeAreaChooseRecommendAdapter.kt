/*
 * Shows recommended areas in a BaseQuickAdapter list, one row per entry holding only its area
 * name. Holders inflate their row layout from the parent's context, and the adapter keeps no state
 * of its own.
 */
package com.selsara.android.home.ui_august_version.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.selsara.android.databinding.AdapterHomeAreaRecommendBinding
import com.selsara.android.home.bean.HotCity
import com.chad.library.adapter4.BaseQuickAdapter

import java.util.ArrayList

/**
 * 推荐关注专区：每项一个专区名称
 */
class HomeAreaChooseRecommendAdapter(list: ArrayList<HotCity>) :
    BaseQuickAdapter<HotCity, HomeAreaChooseRecommendAdapter.MyViewHolder>(list) {
    /**
     * The default argument inflates the row into parent without attaching it, leaving the
     * attaching to the RecyclerView.
     */
    class MyViewHolder(
        parent: ViewGroup,
        val binding: AdapterHomeAreaRecommendBinding = AdapterHomeAreaRecommendBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
    ) : RecyclerView.ViewHolder(binding.root)

    override fun onBindViewHolder(holder: MyViewHolder, position: Int, item: HotCity?) {
        /**
         * A null item throws NullPointerException here, because the binding asserts non-null with
         * !!.
         */
        holder.binding.tvTitle.text = item!!.areaName
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): MyViewHolder {
        return MyViewHolder(parent)
    }
}
