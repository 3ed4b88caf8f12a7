/*
 * Binds rental listings of type Row into care-list cards, each bind reading one item and writing
 * every field of an AdapterCareRentingBinding. Text fields fall back to "暂无数据" when empty, the
 * area part is assembled from min and max values with zero-prefixed values dropped, and the rent
 * range is formatted through NumberUtil. The attr string drives both the availability badge and
 * the tag icons using the same digit tests, while hezlxId controls a separate icon. Two per-row
 * flags, selectStatus and circleVisibileStatus, decide the selection marker's image and whether it
 * is shown, so the list's selection mode lives in the data rather than in the adapter.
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
import com.selsara.android.databinding.AdapterCareRentingBinding
import com.selsara.android.home.adapter.HomeNewlyHouseLabelAdapter
import com.selsara.android.home.bean.Row
import com.selsara.android.util.NumberUtil
import com.bumptech.glide.Glide
import com.chad.library.adapter4.BaseQuickAdapter

class CareRentingAdapter(list: ArrayList<Row>) :
    BaseQuickAdapter<Row,CareRentingAdapter.MyViewHolder>(list) {



    override fun onBindViewHolder(holder: MyViewHolder, position: Int, item: Row?) {

        // item!! throws on a null item; every later access relies on it being non-null.
        Glide.with(context).load(item!!.mainImgUrl).into(holder.binding.ivIcon)

        val titleString = item.goodsName
        holder.binding.tvTitle.text = if (TextUtils.isEmpty(titleString)) "暂无数据" else titleString

        //户型、面积、朝向
        val houseType = item.goodsModelTypeName
        val areaMin = item.goodsMinArea
        val areaMax = item.goodsMaxArea
        val goodsToward = item.goodsToward

        // An empty layout name still yields "暂无数据 |" so the detail line keeps its separator.
        val houseTypeString = if (TextUtils.isEmpty(houseType)) "暂无数据 |" else "${houseType} | "
        // Values starting with "0" count as missing: min "30", max "60" give "30-60㎡ | "; min "0",
        // max "45" give "45㎡ | "; both zero or either empty give nothing.
        val DataAreaString = if (TextUtils.isEmpty(areaMin) || TextUtils.isEmpty(areaMax)) {
            ""
        } else if (!areaMin.startsWith("0") && !areaMax.startsWith("0")) {
            "${areaMin}-${areaMax}㎡ | "
        } else if (areaMin.startsWith("0") && !areaMax.startsWith("0")) {
            "${areaMax}㎡ | "
        } else if (areaMax.startsWith("0") && !areaMin.startsWith("0"))
            "${areaMin}㎡ | "
        else {
            ""
        }

        // For example "2室" with 30 and 60 and toward "南" gives "2室 | 30-60㎡ | 南".
        holder.binding.tvHouseDetail.text = "${houseTypeString}${DataAreaString}${goodsToward}"

        //距离
        val distanceString = item.distance
        if (distanceString!="0" && distanceString!="0.0"){
            holder.binding.tvHouseDistance.visibility = View.GONE
            holder.binding.tvHouseDistance.text = "${distanceString}km"
        }else{
            holder.binding.tvHouseDistance.visibility = View.GONE
        }

        //地址
        val Address = item.address
        holder.binding.tvAddress.text = if (TextUtils.isEmpty(Address)) "暂无数据" else "${Address}"
        //租金
        val goodMinPrice = item.goodsMinRent
        val goodMaxPrice = item.goodsMaxRent
        // Each rent bound is formatted separately by NumberUtil.formatSaveInter and joined with a
        // hyphen.
        holder.binding.tvPrice.text = "${NumberUtil.formatSaveInter(goodMinPrice)}-${NumberUtil.formatSaveInter(goodMaxPrice)}"

        //可租或满租
        val unRoomNum = item.unRoomNum
        val dataBaozi = item.attr
        // At least one free room shows "可租" on the light shape with dark brown text; otherwise
        // text turns white on house_num_shape and attr decides between "满租" and "满租可预约".
        if (unRoomNum >= 1){
            holder.binding.tvHouseNum.setBackgroundResource(R.drawable.house_num_shape_kezu)
            holder.binding.tvHouseNum.text = "可租"
            holder.binding.tvHouseNum.setTextColor(Color.parseColor("#6E3D09"))
        }else{
            holder.binding.tvHouseNum.setTextColor(Color.WHITE)
            if (TextUtils.isEmpty(dataBaozi)) {
                holder.binding.tvHouseNum.text = "满租可预约"
            } else {
                // contains is a substring test, so attr "1,3" or "15" both count as containing a 3
                // or 5 and show "满租".
                if (dataBaozi!!.contains("3") || dataBaozi.contains("5")) {
                    holder.binding.tvHouseNum.text = "满租"
                } else {
                    holder.binding.tvHouseNum.text = "满租可预约"
                }
            }
            holder.binding.tvHouseNum.setBackgroundResource(R.drawable.house_num_shape)
        }

        //标签
        val ivBaozu = holder.binding.ivBaozu
        val ivRencai = holder.binding.ivRencai
        val ivZiYin = holder.binding.ivZiYin
        val hezlxId = item.hezlxId
        val databaozuString = item.attr
        // With no attr both badge icons hide and the hezlxId "1" icon uses the yellow image; with
        // attr it uses the black image instead.
        if (TextUtils.isEmpty(databaozuString)) {
            ivBaozu.visibility = View.GONE
            ivRencai.visibility = View.GONE
            if (!TextUtils.isEmpty(hezlxId) && hezlxId == "1") {
                ivZiYin.visibility = View.VISIBLE
                ivZiYin.setImageResource(R.mipmap.ziyin_yellow)
            } else {
                ivZiYin.visibility = View.GONE
            }
        } else {
            // A "1" anywhere in attr shows ivBaozu; "3" or "5" shows ivRencai, the same test that
            // picks "满租" above.
            if (databaozuString!!.contains("1")) {
                ivBaozu.visibility = View.VISIBLE
            } else {
                ivBaozu.visibility = View.GONE
            }
            if (databaozuString.contains("3") || databaozuString.contains("5")) {
                ivRencai.visibility = View.VISIBLE
            } else {
                ivRencai.visibility = View.GONE
            }
            if (!TextUtils.isEmpty(hezlxId) && hezlxId == "1") {
                ivZiYin.visibility = View.VISIBLE
                ivZiYin.setImageResource(R.mipmap.ziyin_black)
            } else {
                ivZiYin.visibility = View.GONE
            }
        }

        // A null name list becomes empty, so the strip gets an adapter with no chips rather than
        // keeping a recycled holder's old one.
        val labelsList = item.charactersNames ?: ArrayList<String>()
        holder.binding.recyclerViewLabel.layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        val mineAdapter =
            HomeNewlyHouseLabelAdapter(labelsList)
        holder.binding.recyclerViewLabel.adapter = mineAdapter

        val policyString = item.policySaleName
        if (TextUtils.isEmpty(policyString)){
            holder.binding.tvPolicy.visibility = View.GONE
        }else{
            holder.binding.tvPolicy.visibility = View.GONE
            holder.binding.tvPolicy.text = "$policyString"
        }

        // Both flags are rewritten on every bind so toggling them on the Row and rebinding updates
        // the marker.
        if (item.selectStatus){//选中红色
            holder.binding.ivSelcet.setImageResource(R.mipmap.care_red_select)
        }else{
            holder.binding.ivSelcet.setImageResource(R.mipmap.care_gray_unselect)
        }

        if (item.circleVisibileStatus){
            holder.binding.ivSelcet.visibility = View.VISIBLE
        }else{
            holder.binding.ivSelcet.visibility = View.GONE
        }

    }


    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup,
        viewType: Int
    ): MyViewHolder {
        return MyViewHolder(parent)
    }


    class MyViewHolder constructor( parent: ViewGroup,
                                    val binding :  AdapterCareRentingBinding =  AdapterCareRentingBinding.inflate(
                                        LayoutInflater.from(parent.context),
                                        parent,
                                        false))
        :RecyclerView.ViewHolder(binding.root)
}
