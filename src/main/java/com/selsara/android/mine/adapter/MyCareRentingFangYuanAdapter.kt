/*
 * Renders each RowRentingFangYuan as a listing row: image, title, a joined layout line, address,
 * rent, badge icons, an availability label, a horizontal strip of character tags and a selection
 * mark. onCreateViewHolder gives each row its own inflated binding, and onBindViewHolder sets each
 * view it uses on every call, so recycled rows do not keep state from an earlier item. The badge
 * block runs before the availability label because the label text depends on whether the talent
 * badge was just made visible. The selection mark comes only from item flags, so changing it means
 * updating the item and rebinding.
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
import com.selsara.android.mine.bean.RowRentingFangYuan
import com.selsara.android.util.NumberUtil
import com.bumptech.glide.Glide
import com.chad.library.adapter4.BaseQuickAdapter

/**
 *     @Description  : 我的关注  房源收藏的页面 适配器
 */
class MyCareRentingFangYuanAdapter(list: ArrayList<RowRentingFangYuan>) :
    BaseQuickAdapter<RowRentingFangYuan, MyCareRentingFangYuanAdapter.MyViewHolder>(list) {


    class MyViewHolder(
        parent: ViewGroup,
        val binding: AdapterCareRentingBinding =
            AdapterCareRentingBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    ) : RecyclerView.ViewHolder(binding.root) {
    }

    override fun onBindViewHolder(
        holder: MyViewHolder,
        position: Int,
        item: RowRentingFangYuan?
    ) {
        Glide.with(context).load(item!!.mainImgUrl).into(holder.binding.ivIcon)
        val goodsName = item.goodsName
        // TextUtils.isEmpty is true for both null and "", so either case shows the placeholder
        // text instead of a blank title.
        holder.binding.tvTitle.setText(if (TextUtils.isEmpty(goodsName)) "暂无数据" else goodsName)
        // For example, goodsModelType "2室1厅", buildArea 45, roomToward "南" and floor 6 give "2室1厅
        // | 45㎡ | 南 | 6层".
        val houseType =
            item.goodsModelType + " | " + item.buildArea + "㎡ | " + item.roomToward + " | " + item.floor + "层"
        holder.binding.tvHouseDetail.setText(houseType)
        // The distance view is hidden for every item in this list, whatever the item holds.
        holder.binding.tvHouseDistance.visibility = View.GONE
        val houseAddress = item.address
        holder.binding.tvAddress.setText(if (TextUtils.isEmpty(houseAddress)) "暂无数据" else houseAddress)

        val roomRent = item.roomRent
        holder.binding.tvPrice.setText(NumberUtil.deleteLastZero(roomRent))

        val rent = item.isRent
        val tvHouseNum = holder.binding.tvHouseNum

        val roomAttr = item.roomAttr
        val talentZoneShowStatus = item.talentZoneShowStatus

        val ivBaozu = holder.binding.ivBaozu
        val ivRencai = holder.binding.ivRencai
        val ivZiYin = holder.binding.ivZiYin
        val hezlxId = item.hezlxId
        // The two branches differ: with no roomAttr, the self-operated badge uses the yellow image
        // and the baozu badge is always hidden; with a roomAttr, the badge uses the black image
        // and baozu depends on roomAttr.
        if (TextUtils.isEmpty(roomAttr)) {
            //IS_ZY:1是 0不是
            if (!TextUtils.isEmpty(hezlxId) && hezlxId.equals("1")
            ) {
                ivZiYin.visibility = View.VISIBLE
                ivZiYin.setImageResource(R.mipmap.ziyin_yellow)
            } else {
                ivZiYin.visibility = View.GONE
            }
            ivBaozu.visibility = View.GONE

            // 人才专区展示状态为 3 或 5 时显示人才标签
            if (talentZoneShowStatus == 3 || talentZoneShowStatus == 5) {
                ivRencai.visibility = View.VISIBLE
            } else {
                ivRencai.visibility = View.GONE
            }

        } else {
            if (!TextUtils.isEmpty(hezlxId) && hezlxId.equals("1")
            ) {
                ivZiYin.visibility = View.VISIBLE
                ivZiYin.setImageResource(R.mipmap.ziyin_black)
            } else {
                ivZiYin.visibility = View.GONE
            }
            // This is a substring test, so roomAttr "1,3" shows the badge, and so would "10" or
            // "21".
            if (roomAttr.contains("1")) {
                ivBaozu.visibility = View.VISIBLE
            } else {
                ivBaozu.visibility = View.GONE
            }

            // 人才专区展示状态为 3 或 5 时显示人才标签
            if (talentZoneShowStatus == 3 || talentZoneShowStatus == 5) {
                ivRencai.visibility = View.VISIBLE
            } else {
                ivRencai.visibility = View.GONE
            }
        }


        // Only rent exactly 1 counts as available; 0 or any other value takes the full-rent
        // branch.
        if (rent == 1) {
            tvHouseNum.setText("可租")
            tvHouseNum.setBackgroundResource(R.drawable.house_num_shape_kezu)
            tvHouseNum.setTextColor(Color.parseColor("#6E3D09"))
        } else {
            tvHouseNum.setTextColor(Color.WHITE)
            tvHouseNum.setBackgroundResource(R.drawable.house_num_shape)
            // This reads the visibility set by the badge block above, so that block must run
            // first: with the talent badge shown the label is "满租", otherwise "满租可预约".
            if (ivRencai.getVisibility() == View.VISIBLE) {
                tvHouseNum.setText("满租")
            } else {
                tvHouseNum.setText("满租可预约")
            }
        }

        val characterList = item.charactersNames
        // A new layout manager and a new label adapter are created on every bind, replacing
        // whatever the recycled row held before.
        holder.binding.recyclerViewLabel.layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)

        val homeNewlyHouseLabelAdapter = HomeNewlyHouseLabelAdapter(characterList)
        holder.binding.recyclerViewLabel.adapter = homeNewlyHouseLabelAdapter

        val policySaleName = item.policySaleName
        if (TextUtils.isEmpty(policySaleName)){
            holder.binding.tvPolicy.visibility=View.GONE
        }else{
            holder.binding.tvPolicy.visibility=View.GONE
            holder.binding.tvPolicy.setText(policySaleName)
        }

        // selectStatus only picks the red or gray image; whether the mark appears at all is
        // decided separately by circleVisibileStatus below.
        if (item.selectStatus){
            holder.binding.ivSelcet.setImageResource(R.mipmap.care_red_select)
        }else{
            holder.binding.ivSelcet.setImageResource(R.mipmap.care_gray_unselect)
        }

        if (item.circleVisibileStatus){
            holder.binding.ivSelcet.visibility=(View.VISIBLE)
        }else{
            holder.binding.ivSelcet.visibility=(View.GONE)
        }

        // The gray overlay appears only for rent exactly 0. For example, rent 2 gets the full-rent
        // label but no overlay.
        if (rent==0){
            holder.binding.viewGray.visibility=(View.VISIBLE)
        }else{
            holder.binding.viewGray.visibility=(View.GONE)
        }
    }

    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup,
        viewType: Int
    ): MyViewHolder {
        return MyViewHolder(parent)
    }
}
