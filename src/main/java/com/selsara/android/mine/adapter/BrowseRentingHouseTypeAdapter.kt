/*
 * Binds a browsed rental house-type row from a RowBrowse. It loads the image with Glide and shows
 * the rent range, the address and title with a placeholder fallback, and an availability badge. It
 * also builds a summary of layout type, area and orientation and toggles two tag icons. The attr
 * string drives both the full-occupancy badge text and the icon visibility, so changing how it is
 * matched affects both.
 */
package com.selsara.android.mine.adapter

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.selsara.android.R
import com.selsara.android.databinding.AdapterBrowseRentingHousetypeBinding
import com.selsara.android.mine.bean.RowBrowse
import com.selsara.android.util.NumberUtil
import com.bumptech.glide.Glide
import com.chad.library.adapter4.BaseQuickAdapter

class BrowseRentingHouseTypeAdapter(list: ArrayList<RowBrowse>) :
    BaseQuickAdapter<RowBrowse, BrowseRentingHouseTypeAdapter.MyViewHolder>(list) {

    override fun onBindViewHolder(holder: MyViewHolder, position: Int, item: RowBrowse?) {

        // context is the adapter's own property from BaseQuickAdapter.
        Glide.with(context).load(item!!.imgUrl).into(holder.binding.ivIcon)
        val minRent = item.minRent
        val maxRent = item.maxRent
        // Both ends are always printed, even when they are equal, so min 2000 and max 2000 gives
        // "2000-2000" after formatSaveInter. Area, by contrast, collapses equal values.
        holder.binding.tvPrice.text =
            NumberUtil.formatSaveInter(minRent) + "-" + NumberUtil.formatSaveInter(
                maxRent
            )
        val address = item.address
        val tvAddress = holder.binding.tvAddress
        if (TextUtils.isEmpty(address)) {
            tvAddress.text = "暂无数据"
        } else {
            tvAddress.text = address
        }

        val goodsName = item.goodsName
        val tvTitle = holder.binding.tvTitle
        if (TextUtils.isEmpty(goodsName)) {
            tvTitle.text = "暂无数据"
        } else {
            tvTitle.text = goodsName
        }

        val canHireNum = item.canHireNum
        val tvHouseNum = holder.binding.tvHouseNum
        val attr = item.attr

        // A canHireNum of 1 or more gets the available badge with dark text. A value of 0 or less
        // gets the full badge with white text, and attr then picks its wording.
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

        //房型介绍
        //value：1 一室一厅 2 两室一厅 3 三室一厅 4 四室一厅 5 五室一厅 6 单人间 7 双人间 8 三人间 9 套间 10 两室两厅  11 三室两厅 12 四室两厅 14 五室两厅  15 开间
        //面积  3  方向
        val minArea = item.minArea
        val maxArea = item.maxArea
        val goodsTowardName = item.goodsTowardName
        val goodsModelType = item.goodsModelType
        var goodsModelTypeStr = ""
        // Codes "5" and "13" share the same text. An unknown or null code leaves the string empty,
        // so the detail line then begins with " | ".
        when (goodsModelType) {
            "1" -> goodsModelTypeStr = "一室一厅"
            "2" -> goodsModelTypeStr = "两室一厅"
            "3" -> goodsModelTypeStr = "三室一厅"
            "4" -> goodsModelTypeStr = "四室一厅"
            "5", "13" -> goodsModelTypeStr = "五室一厅"
            "6" -> goodsModelTypeStr = "单人间"
            "7" -> goodsModelTypeStr = "双人间"
            "8" -> goodsModelTypeStr = "三人间"
            "9" -> goodsModelTypeStr = "套间"
            "10" -> goodsModelTypeStr = "两室两厅"
            "11" -> goodsModelTypeStr = "三室两厅"
            "12" -> goodsModelTypeStr = "四室两厅"
            "14" -> goodsModelTypeStr = "五室两厅"
            "15" -> goodsModelTypeStr = "开间"
        }

        var temp = ""
        // For example, minArea "30" and maxArea "45" give "30-45㎡ | ". If maxArea is empty or
        // equal to minArea, the result is just "30㎡ | ".
        if (!TextUtils.isEmpty(maxArea) && minArea != maxArea) {
            temp = "$minArea-$maxArea㎡ | "
        } else {
            temp = "$minArea㎡ | "
        }
        // The result is layout text, area, then orientation name, each separated by " | ".
        holder.binding.tvHouseDetail.text = "$goodsModelTypeStr | $temp$goodsTowardName"

        val ivBaozu = holder.binding.ivBaozu
        val ivRencai = holder.binding.ivRencai
        // An empty attr hides both icons. Otherwise "1" anywhere shows ivBaozu, and "3" or "5"
        // shows ivRencai, using the same test as the badge.
        if (TextUtils.isEmpty(attr)) {
            ivBaozu.visibility = View.GONE
            ivRencai.visibility = View.GONE
        } else {
            if (attr!!.contains("1")) {
                ivBaozu.visibility = View.VISIBLE
            } else {
                ivBaozu.visibility = View.GONE
            }

            if (attr.contains("3") || attr.contains("5")) {
                ivRencai.visibility = View.VISIBLE
            } else {
                ivRencai.visibility = View.GONE
            }
        }
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): MyViewHolder {
        return MyViewHolder(parent)
    }

    class MyViewHolder(parent: ViewGroup,
                       val binding: AdapterBrowseRentingHousetypeBinding = AdapterBrowseRentingHousetypeBinding.inflate(
                           LayoutInflater.from(parent.getContext()), parent, false
                       )
    ) : RecyclerView.ViewHolder(binding.root)

}
