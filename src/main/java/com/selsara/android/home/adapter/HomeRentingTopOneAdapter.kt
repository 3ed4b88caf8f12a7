/*
 * Binds rental listing rows to view-bound cards through BaseQuickAdapter, which creates each
 * MyViewHolder and calls onBindViewHolder with the row at that position. Each bind formats the
 * title, a layout/area/orientation line, distance, address, rent range and availability. It then
 * toggles badge icons from talentZoneShowStatus, attr and hezlxId, and fills a horizontal label
 * list from charactersNames. NumberUtil formats the numbers, and empty text fields fall back to
 * "暂无数据".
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
import com.selsara.android.databinding.AdapterHomeRentingToponeBinding
import com.selsara.android.home.bean.Row
import com.selsara.android.util.NumberUtil
import com.bumptech.glide.Glide
import com.chad.library.adapter4.BaseQuickAdapter

class HomeRentingTopOneAdapter(list: ArrayList<Row>) :
    BaseQuickAdapter<Row, HomeRentingTopOneAdapter.MyViewHolder>(list) {

    /**
     * By default the binding is inflated from the parent, so onCreateViewHolder only needs to pass
     * the parent; the binding's root becomes itemView.
     */
    class MyViewHolder(
        parent: ViewGroup,
        val binding: AdapterHomeRentingToponeBinding = AdapterHomeRentingToponeBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
    ) : RecyclerView.ViewHolder(binding.root)

    override fun onBindViewHolder(holder: MyViewHolder, position: Int, item: Row?) {

        /**
         * item is asserted non-null; context is the property inherited from BaseQuickAdapter.
         */
        Glide.with(context).load(item!!.mainImgUrl).into(holder.binding.ivIcon)
        val goodsName = item.goodsName
        holder.binding.tvTitle.text =
            if (TextUtils.isEmpty(goodsName)) "暂无数据" else goodsName //标题

        val goodsModelTypeName = item.goodsModelTypeName //户型
        val goodsMinArea = NumberUtil.areaNumberUtil2(item.goodsMinArea)
        val minArea = NumberUtil.deleteLastZero(goodsMinArea)
        val goodsMaxArea = NumberUtil.areaNumberUtil2(item.goodsMaxArea)
        val maxArea = NumberUtil.deleteLastZero(goodsMaxArea)
        val goodsToward = item.goodsToward
        var roomTypeName: String
        /**
         * For example, "2室1厅" becomes "2室1厅 | ", and the area and orientation are appended after
         * it.
         */
        roomTypeName = if (TextUtils.isEmpty(goodsModelTypeName)) "${"暂无数据"} |" else "$goodsModelTypeName | "
        val area: String
        /**
         * For example, min 30 and max 30 give "30㎡ | ", while min 30 and max 45 give "30-45㎡ | ";
         * an empty max shows the minimum alone.
         */
        area = if (TextUtils.isEmpty(maxArea) || minArea == maxArea) {
            "$minArea㎡ | "
        } else {
            "$minArea-${maxArea}㎡ | "
        }
        val houseDetail = roomTypeName + area + goodsToward
        holder.binding.tvHouseDetail.text = houseDetail
        val distance = item.distance
        /**
         * Distance is hidden only for the exact strings "0" and "0.0"; "1.2" shows as "1.2km".
         */
        if (distance != "0" && distance != "0.0") {
            holder.binding.tvHouseDistance.visibility = View.VISIBLE
            holder.binding.tvHouseDistance.text = "$distance" + "km"
        } else {
            holder.binding.tvHouseDistance.visibility = View.GONE
        }

        val address = item.address //地址
        holder.binding.tvAddress.text = if (TextUtils.isEmpty(address)) "${"暂无数据"}" else address
        val goodsMinRent = item.goodsMinRent //最低租金
        val goodsMaxRent = item.goodsMaxRent //最高租金
        val minPrice = NumberUtil.formatSaveInter(goodsMinRent)
        val maxPrice = NumberUtil.formatSaveInter(goodsMaxRent)
        /**
         * Both bounds are joined with a hyphen, for example "1500-2800".
         */
        val price = "$minPrice-$maxPrice"
        holder.binding.tvPrice.text = price

        val unRoomNum = item.unRoomNum //可租数量
        val talentZoneShowStatus = item.talentZoneShowStatus
        val tvHouseNum = holder.binding.tvHouseNum
        /**
         * One or more free rooms shows 可租. Otherwise the row is full: status 3 or 5, the same
         * values that show the talent badge below, gives 满租, and any other status gives 满租可预约.
         */
        if (unRoomNum >= 1) {
            tvHouseNum.text = "可租"
            tvHouseNum.setBackgroundResource(R.drawable.house_num_shape_kezu)
            tvHouseNum.setTextColor(Color.parseColor("#6E3D09"))
        } else {
            tvHouseNum.setTextColor(Color.WHITE)
            if (talentZoneShowStatus == 3 || talentZoneShowStatus == 5) {
                tvHouseNum.text = "满租"
            } else {
                tvHouseNum.text = "满租可预约"
            }
            tvHouseNum.setBackgroundResource(R.drawable.house_num_shape)
        }

        //是否包租
        val attr = item.attr
        val ivBaozu = holder.binding.ivBaozu
        /***** 人才圈 */
        val ivRencai = holder.binding.ivRencai


        val ivZiYin = holder.binding.ivZiYin
        /*** 自营 */
        val hezlxId = item.hezlxId

        if (talentZoneShowStatus == 3 || talentZoneShowStatus == 5) {
            ivRencai.visibility = View.VISIBLE
        } else {
            ivRencai.visibility = View.GONE
        }

        /**
         * With an empty attr, the baozu badge is hidden and the self-operated badge uses the
         * yellow image. With a non-empty attr, the baozu badge shows if attr contains "1" anywhere
         * (for example "1,2" or "21"), and the self-operated badge uses the black image. In both
         * cases hezlxId must equal "1".
         */
        if (TextUtils.isEmpty(attr)) {
            ivBaozu.visibility = View.GONE
            if (!TextUtils.isEmpty(hezlxId) && hezlxId == "1") { ///自营优选
                ivZiYin.visibility = View.VISIBLE
                ivZiYin.setImageResource(R.mipmap.ziyin_yellow)
            } else {
                ivZiYin.visibility = View.GONE
            }
        } else {
            if (attr!!.contains("1")) { //有包租
                ivBaozu.visibility = View.VISIBLE
            } else {
                ivBaozu.visibility = View.GONE
            }


            if (!TextUtils.isEmpty(hezlxId) && hezlxId == "1") {
                ivZiYin.visibility = View.VISIBLE
                ivZiYin.setImageResource(R.mipmap.ziyin_black)
            } else {
                ivZiYin.visibility = View.GONE
            }
        }

        /**
         * A null list becomes empty, so a fresh adapter is still set and clears labels left over
         * from a recycled holder.
         */
        val charactersNames = item.charactersNames ?: ArrayList()
        holder.binding.recyclerViewLabel.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        val adapter = HomeNewlyHouseLabelAdapter(charactersNames)
        holder.binding.recyclerViewLabel.adapter = adapter

        val policySaleName = item.policySaleName
        /**
         * Policy text is visible only when non-empty, so rebinding a recycled holder resets it
         * either way.
         */
        if (TextUtils.isEmpty(policySaleName)) {
            holder.binding.tvPolicy.visibility = View.GONE
        } else {
            holder.binding.tvPolicy.visibility = View.VISIBLE
            holder.binding.tvPolicy.text = policySaleName
        }

    }

    /**
     * viewType is ignored because every row uses the same layout.
     */
    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): MyViewHolder {
        return MyViewHolder(parent)
    }
}
