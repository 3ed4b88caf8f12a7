/*
 * Binds a browsed rental project row from a RowBrowse. It shows the first image from a comma list,
 * the address, the project name, operationUnit as the detail line, and the same availability badge
 * rules as the house-type list. The comma-separated labelStr becomes a horizontal nested list
 * driven by HomeNewlyHouseLabelAdapter.
 */
package com.selsara.android.mine.adapter

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.selsara.android.R
import com.selsara.android.databinding.AdapterBrowseRentingProjectBinding
import com.selsara.android.home.adapter.HomeNewlyHouseLabelAdapter
import com.selsara.android.mine.bean.RowBrowse
import com.bumptech.glide.Glide
import com.chad.library.adapter4.BaseQuickAdapter

class BrowseRentingProjectAdapter(list: ArrayList<RowBrowse>) :
    BaseQuickAdapter<RowBrowse, BrowseRentingProjectAdapter.MyViewHolder>(list) {

    override fun onBindViewHolder(holder: MyViewHolder, position: Int, item: RowBrowse?) {

        // imgUrl 可能包含多张以逗号分隔的图片，只取第一张
        val imgUrl = item!!.imgUrl
        // When imgUrl is empty no load is made, and the ImageView keeps whatever it already shows.
        if (!TextUtils.isEmpty(imgUrl)) {
            val firstImgUrl =
                imgUrl.split(",").toTypedArray()[0]
            Glide.with(context).load(firstImgUrl).into(holder.binding.ivIcon)
        }

        holder.binding.tvAddress.text = item.address
        holder.binding.tvTitle.text = item.projectName
        val canHireNum = item.canHireNum
        val tvHouseNum = holder.binding.tvHouseNum

        val attr = item.attr
        // A canHireNum of 1 or more means available. Otherwise a substring "3" or "5" in attr
        // gives the plain full text, and an empty attr or any other value gives the bookable full
        // text.
        if (canHireNum >= 1) {
            tvHouseNum.text = "可租"
            tvHouseNum.setBackgroundResource(R.drawable.house_num_shape_kezu)
            tvHouseNum.setTextColor(Color.parseColor("#6E3D09"))
        } else {
            //可能空置数为0
            tvHouseNum.setTextColor(Color.WHITE)
            if (TextUtils.isEmpty(attr)) {
                tvHouseNum.text = "满租可预约"
            } else if (attr!!.contains("3") || attr.contains("5")) {
                tvHouseNum.text = "满租"
            } else {
                tvHouseNum.text = "满租可预约"
            }

            tvHouseNum.setBackgroundResource(R.drawable.house_num_shape)

        }

        holder.binding.tvHouseDetail.text = item.operationUnit

        //label
        val labelStr = item.labelStr
        // For example, "wifi,parking" becomes two labels. split keeps empty pieces, so "a," gives
        // ["a", ""]. A new adapter and layout manager are created on every bind.
        if (!TextUtils.isEmpty(labelStr)) {
            holder.binding.recyclerViewLabel.visibility = View.VISIBLE
            val splitHouse =
                labelStr!!.split(",")
            val labelAdapter = HomeNewlyHouseLabelAdapter(splitHouse)
            holder.binding.recyclerViewLabel.layoutManager = LinearLayoutManager(context,
                RecyclerView.HORIZONTAL, false)
            holder.binding.recyclerViewLabel.adapter = labelAdapter
        } else {
            // The label list is hidden so that labels from a recycled row do not show for a row
            // without labels.
            holder.binding.recyclerViewLabel.visibility = View.GONE
        }
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): MyViewHolder {
        return MyViewHolder(parent)
    }

    class MyViewHolder(parent: ViewGroup,
                       val binding: AdapterBrowseRentingProjectBinding = AdapterBrowseRentingProjectBinding.inflate(
                           LayoutInflater.from(parent.getContext()), parent, false
                       )
    ) : RecyclerView.ViewHolder(binding.root)

}
