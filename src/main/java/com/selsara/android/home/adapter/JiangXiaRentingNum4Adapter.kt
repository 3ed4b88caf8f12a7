/*
 * Binds one rental listing Row into a card: cover image, title, a summary line of room type, area
 * and orientation, distance, address, rent range, an availability badge, tag icons, a horizontal
 * list of feature labels and optional policy text. BaseQuickAdapter calls onCreateViewHolder to
 * inflate the item binding, then calls onBindViewHolder with each Row. Each view whose visibility
 * depends on the row is set on every branch, so a recycled holder never keeps the previous row's
 * state.
 */
package com.selsara.android.home.adapter

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.selsara.android.R
import com.selsara.android.databinding.AdapterJiangxiaRentingNum4ItemBinding
import com.selsara.android.home.bean.Row
import com.selsara.android.util.NumberUtil
import com.bumptech.glide.Glide
import com.chad.library.adapter4.BaseQuickAdapter

class JiangXiaRentingNum4Adapter(list: ArrayList<Row>) :
    BaseQuickAdapter<Row,JiangXiaRentingNum4Adapter.MyViewHolder>(list) {


    /**
     * The item is dereferenced with !!, so the list must not hold null entries.
     */
    override fun onBindViewHolder(holder: MyViewHolder, position: Int, item: Row?) {
        Glide.with(context).load(item!!.mainImgUrl).into(holder.binding.ivIcon)
        holder.binding.tvTitle.text = if (TextUtils.isEmpty(item.goodsName)) "暂无数据" else
            item.goodsName
        val shiTing = item.goodsModelTypeName
        val areaStart =
            NumberUtil.areaNumberUtil2(item.goodsMinArea)
        val minArea = NumberUtil.deleteLastZero(areaStart)

        val areaEnd =
            NumberUtil.areaNumberUtil2(item.goodsMaxArea)
        var maxArea = NumberUtil.deleteLastZero(areaEnd)

        val chaoxiang = item.goodsToward

        val roomType = if (TextUtils.isEmpty(shiTing)) "暂无数据 |" else
            "$shiTing | "

        // Shows a single value when the max area is empty or equals the min, e.g. min "80" and max
        // "80" give "80㎡ | ", while min "80" and max "120" give "80-120㎡ | ".
        val area = if (TextUtils.isEmpty(maxArea) || minArea == maxArea)
            "$minArea㎡ | "
        else {
            "$minArea-$maxArea㎡ | "
        }

        holder.binding.tvHouseDetail.text = "$roomType$area$chaoxiang"


        val distanceNum = item.distance

        // Only the exact strings "0" and "0.0" hide the distance; any other value, such as "1.5",
        // is shown as "1.5km".
        if (distanceNum == "0" || distanceNum == "0.0") {

            holder.binding.tvHouseDistance.visibility = View.GONE

        } else {
            holder.binding.tvHouseDistance.visibility = View.VISIBLE
            holder.binding.tvHouseDistance.text = "${distanceNum}km"

        }

        holder.binding.tvAddress.text =
            if (TextUtils.isEmpty(item.address)) "暂无数据" else item.address


        // Min and max rent are always joined with a dash after NumberUtil.formatSaveInter, even
        // when the two are equal.
        holder.binding.tvPrice.text = "${
            NumberUtil.formatSaveInter(item.goodsMinRent)
        }-${
            NumberUtil.formatSaveInter(item.goodsMaxRent)
        }"

        val kongHuShu = item.unRoomNum
        val talentZoneShowStatus = item.talentZoneShowStatus

        // Branch order matters: a vacant count of 1 or more always shows 可租, whatever
        // talentZoneShowStatus is. Only with no vacancy does status 3 or 5 choose 满租, and every
        // other status falls through to 满租可预约.
        when {
            kongHuShu >= 1 -> {
                holder.binding.tvHouseNum.text = "可租"
                holder.binding.tvHouseNum.setBackgroundResource(R.drawable.house_num_shape_kezu)
                holder.binding.tvHouseNum.setTextColor(Color.parseColor("#6E3D09"))
            }

            //开通人才专区的才算是满租
            talentZoneShowStatus == 3 || talentZoneShowStatus == 5 -> {
                holder.binding.tvHouseNum.setTextColor(Color.WHITE)
                holder.binding.tvHouseNum.text = "满租"
                holder.binding.tvHouseNum.setBackgroundResource(R.drawable.house_num_shape)
            }

            else -> {
                holder.binding.tvHouseNum.setTextColor(Color.WHITE)
                holder.binding.tvHouseNum.text = "满租可预约"
                holder.binding.tvHouseNum.setBackgroundResource(R.drawable.house_num_shape)
            }

        }


        //根据item添加不同的标签

        val ivBaoZu = holder.binding.ivBaozu
        val ivRencai = holder.binding.ivRencai
        val ivZiYin = holder.binding.ivZiYin


        val attr = item.attr
        val hezlxId = item.hezlxId


        // The talent-zone icon uses the same status 3 or 5 test as the badge above.
        if (talentZoneShowStatus == 3 || talentZoneShowStatus == 5) {

            // 显示的人才专区标签
            ivRencai.visibility = View.VISIBLE

        } else {
            // 不显示人才专区的标签
            ivRencai.visibility = View.GONE
        }


        // The ziyin icon shows only when hezlxId is exactly "1". Its image is the yellow variant
        // when attr is empty and the black variant otherwise, and ivBaoZu is always hidden on this
        // branch.
        if (TextUtils.isEmpty(attr)) {
            ivBaoZu.visibility = View.GONE

            //如果是自营标签
            if (TextUtils.isEmpty(hezlxId)) {
                ivZiYin.visibility = View.GONE

            } else {

                if (hezlxId == "1") {

                    ivZiYin.visibility = View.VISIBLE
                    ivZiYin.setImageResource(R.mipmap.ziyin_yellow)
                } else {
                    ivZiYin.visibility = View.GONE
                }

            }
        } else {

            // contains is a substring test, so any attr with the character 1 in it, such as "1" or
            // "2,1", shows ivBaoZu.
            if (attr!!.contains("1")) {
                ivBaoZu.visibility = View.VISIBLE

            } else {
                ivBaoZu.visibility = View.GONE

            }

            if (TextUtils.isEmpty(hezlxId)) {
                ivZiYin.visibility = View.GONE

            } else {


                if (hezlxId == "1") {
                    ivZiYin.visibility = View.VISIBLE
                    ivZiYin.setImageResource(R.mipmap.ziyin_black)
                } else {
                    ivZiYin.visibility = View.GONE
                }

            }

        }

        //标签展示
        val labelList = item.charactersNames?: arrayListOf()
        // A fresh layout manager and HomeNewlyHouseLabelAdapter are attached on every bind,
        // replacing what the recycled holder showed before; a null charactersNames gives an empty
        // list.
        holder.binding.recyclerViewLabel.layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        val adapter = HomeNewlyHouseLabelAdapter(labelList)
        holder.binding.recyclerViewLabel.adapter = adapter

        val policyName = item.policySaleName

        // The policy text is hidden when policySaleName is null or empty; otherwise it is shown
        // with that name.
        if (TextUtils.isEmpty(policyName)) {
            holder.binding.tvPolicy.visibility = View.GONE
        } else {
            holder.binding.tvPolicy.visibility = View.VISIBLE
            holder.binding.tvPolicy.text = policyName
        }


    }



    /**
     * The context parameter is not used here; the holder inflates its binding from the parent's
     * context.
     */
    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): MyViewHolder {
        return MyViewHolder(parent)
    }


    /**
     * The binding is inflated with attachToParent false, so RecyclerView adds the root view
     * itself.
     */
    class MyViewHolder(parent: ViewGroup,
                       val binding: AdapterJiangxiaRentingNum4ItemBinding =
                           AdapterJiangxiaRentingNum4ItemBinding.inflate(
                           LayoutInflater.from(parent.context), parent, false)) :
        RecyclerView.ViewHolder(binding.root)


}
