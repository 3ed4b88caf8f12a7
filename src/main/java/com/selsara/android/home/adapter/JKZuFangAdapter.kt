/*
 * Binds each Row into a rental listing card: Glide loads the main image, the title and a rent
 * range are set, a nested horizontal list shows charactersNames through GFLabelAdapter, and
 * several badges are switched by unRoomNum, talentZoneShowStatus, attr, hezlxId and
 * policySaleName. Because holders are recycled, every branch below sets each badge's visibility
 * explicitly, so a previous row's state does not carry over.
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
import com.selsara.android.databinding.AdapterJkZufangItemBinding
import com.selsara.android.home.bean.Row
import com.selsara.android.util.NumberUtil
import com.bumptech.glide.Glide
import com.chad.library.adapter4.BaseQuickAdapter

class JKZuFangAdapter(list: ArrayList<Row>) :
    BaseQuickAdapter<Row, JKZuFangAdapter.MyViewHolder>(list) {

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): MyViewHolder {
        return MyViewHolder(parent)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int, item: Row?) {
        Glide.with(context).load(item?.mainImgUrl).into(holder.binding.ivHead)
        item!!.let {
            holder.binding.tvTitle.text = it.goodsName

            val goodsMinRent = it.goodsMinRent
            val goodsMaxRent = it.goodsMaxRent
            // Each bound is passed through NumberUtil.formatSaveInter and the two results are
            // joined with a hyphen, e.g. min 1200 and max 2500 give the formatted 1200, "-", then
            // the formatted 2500.
            holder.binding.tvPrice.text =
                NumberUtil.formatSaveInter(goodsMinRent) + "-" + NumberUtil.formatSaveInter(
                    goodsMaxRent
                )

            // A new layout manager and GFLabelAdapter are set on every bind, so a recycled
            // holder's nested list shows this row's labels and not the previous row's.
            holder.binding.recyclerViewClassify.layoutManager =
                LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            val adapter = GFLabelAdapter(it.charactersNames)
            holder.binding.recyclerViewClassify.adapter = adapter

            val unRoomNum = it.unRoomNum
            val talentZoneShowStatus = it.talentZoneShowStatus
            // An unRoomNum of 1 or more picks the "可租" label with dark text; 0 or less falls to
            // the full branch with white text and the other background.
            if (unRoomNum >= 1) {
                holder.binding.tvHouseNum.text = "可租"
                holder.binding.tvHouseNum.setBackgroundResource(R.drawable.house_num_shape_kezu)
                holder.binding.tvHouseNum.setTextColor(Color.parseColor("#6E3D09"))
            } else {
                holder.binding.tvHouseNum.setTextColor(Color.WHITE)
                // Status 3 or 5 gives "满租"; any other status gives "满租可预约", e.g. unRoomNum 0 with
                // status 2.
                if (talentZoneShowStatus == 3 || talentZoneShowStatus == 5) {
                    holder.binding.tvHouseNum.text = "满租"
                } else {
                    holder.binding.tvHouseNum.text = "满租可预约"
                }
                holder.binding.tvHouseNum.setBackgroundResource(R.drawable.house_num_shape)
            }

            val attr = it.attr
            val hezlxId = it.hezlxId
            // This icon depends only on status 3 or 5, not on room count, so a row with free rooms
            // and status 5 shows both "可租" and the icon.
            if (talentZoneShowStatus == 3 || talentZoneShowStatus == 5) {
                holder.binding.ivRencai.visibility = View.VISIBLE
            } else {
                holder.binding.ivRencai.visibility = View.GONE
            }
            // With no attr, ivBaozu is hidden and ivZiYin uses the yellow image; with attr
            // present, ivZiYin uses the black image. In both cases ivZiYin shows only when hezlxId
            // equals "1".
            if (TextUtils.isEmpty(attr)) {
                holder.binding.ivBaozu.visibility = View.GONE
                if (TextUtils.isEmpty(hezlxId) || hezlxId != "1") {
                    holder.binding.ivZiYin.visibility = View.GONE
                } else {
                    holder.binding.ivZiYin.visibility = View.VISIBLE
                    holder.binding.ivZiYin.setImageResource(R.mipmap.ziyin_yellow)
                }
            } else {
                // contains is a substring test, so attr values such as "1", "2,1" or "10" all show
                // ivBaozu.
                if (attr!!.contains("1")) {
                    holder.binding.ivBaozu.visibility = View.VISIBLE
                } else {
                    holder.binding.ivBaozu.visibility = View.GONE
                }
                if (TextUtils.isEmpty(hezlxId) || hezlxId != "1") {
                    holder.binding.ivZiYin.visibility = View.GONE
                } else {
                    holder.binding.ivZiYin.visibility = View.VISIBLE
                    holder.binding.ivZiYin.setImageResource(R.mipmap.ziyin_black)
                }
            }

            if (TextUtils.isEmpty(it.policySaleName)) {
                holder.binding.tvPolicy.visibility = View.GONE
            } else {
                holder.binding.tvPolicy.visibility = View.VISIBLE
                holder.binding.tvPolicy.text = it.policySaleName
            }
        }
    }

    class MyViewHolder(parent: ViewGroup, val binding: AdapterJkZufangItemBinding) :
        RecyclerView.ViewHolder(binding.root) {
        /**
         * Inflates with parent for layout params but attachToRoot false, since RecyclerView
         * attaches the item view itself.
         */
        constructor(parent: ViewGroup) : this(
            parent,
            AdapterJkZufangItemBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }
}
