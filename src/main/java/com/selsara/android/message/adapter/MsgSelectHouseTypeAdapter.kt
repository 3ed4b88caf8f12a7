package com.selsara.android.message.adapter

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.selsara.android.R
import com.selsara.android.databinding.AdapterMsgSelectHouseTypeBinding
import com.selsara.android.message.bean.HouseType
import com.selsara.android.util.NumberUtil
import com.bumptech.glide.Glide
import com.chad.library.adapter4.BaseQuickAdapter
import java.math.BigDecimal
import java.math.RoundingMode

class MsgSelectHouseTypeAdapter(list: ArrayList<HouseType>,var width:Int) :
    BaseQuickAdapter<HouseType, MsgSelectHouseTypeAdapter.MyViewHolder>(list) {
    override fun onBindViewHolder(holder: MyViewHolder, position: Int, item: HouseType?) {
        val ivIcon = holder.binding.ivIcon
        var layoutParams: ViewGroup.LayoutParams = ivIcon.layoutParams
        layoutParams.height =width
        holder.binding.ivIcon.layoutParams=layoutParams

        val ivSelcet = holder.binding.ivSelcet
        if (item!!.select){
            ivSelcet.setImageResource(R.mipmap.red_sel)
        }else{
            ivSelcet.setImageResource(R.mipmap.gray_unsel)
        }

        Glide.with(context)
            .load(item.url)
            .into(ivIcon)
        val tvSellStatus = holder.binding.tvSellStatus
        val state = item.state
        tvSellStatus.text = state
        if (state == "在售") {
            tvSellStatus.setBackgroundResource(R.drawable.onlinesell_shape)
            tvSellStatus.setTextColor(Color.parseColor("#DA0004"))
        } else if (state == "售罄") {
            tvSellStatus.setBackgroundResource(R.drawable.onlinesell_shape_other_sell_out)
            tvSellStatus.setTextColor(Color.parseColor("#86909c"))
        } else {
            tvSellStatus.setBackgroundResource(R.drawable.onlinesell_shape_other)
            tvSellStatus.setTextColor(Color.parseColor("#006DCC"))
        }
        holder.binding.tvTitle.text = (item.hxmc)
        val jzmj = item.jzmj
        val cx = item.cx

        holder.binding.tvDetail.text =
            jzmj + "㎡/" + cx
        val tvType =holder.binding.tvType
        if (item.zlhx=="1"){
            tvType.visibility =View.VISIBLE
        }else{
            tvType.visibility =View.GONE
        }
        val tvRate = holder.binding.tvRate
        val tnmj = item.tnmj
        val zsmj = item.zsmj
        if (!TextUtils.isEmpty(jzmj) && !TextUtils.isEmpty(
                tnmj
            )
        ) {
            var  usableRate = BigDecimal(tnmj!!).divide(BigDecimal(jzmj!!), 2, RoundingMode.HALF_UP).multiply(BigDecimal.valueOf(100)).setScale(2, RoundingMode.HALF_UP)
            tvRate.text="实得率${NumberUtil.deleteLastZero(usableRate.toString())}%"
            tvRate.visibility = View.VISIBLE
        } else if (!TextUtils.isEmpty(
                zsmj
            ) && !TextUtils.isEmpty(jzmj) && !TextUtils.isEmpty(tnmj)
        ) {
            val obtainedRate = BigDecimal(tnmj!!).add(BigDecimal(zsmj!!)).divide(BigDecimal(jzmj!!), 2, RoundingMode.HALF_UP).multiply(BigDecimal.valueOf(100)).setScale(2, RoundingMode.HALF_UP)
            tvRate.text="得房率${NumberUtil.deleteLastZero(obtainedRate.toString())}%"
            tvRate.visibility = View.VISIBLE
        } else {
            tvRate.visibility = View.GONE
        }

        val tvPrice = holder.binding.tvPrice
        val minCkzj = item.minCkzj
        val maxCkzj = item.maxCkzj
        if (maxCkzj == "待定" && minCkzj == "待定") {
            tvPrice.text = ("待定")
        } else if (maxCkzj == "待定") {
            tvPrice.text = ("$minCkzj" + "万起")
        } else if (minCkzj == "待定") {
            tvPrice.text = ("$maxCkzj" + "万")
        } else {
            tvPrice.text =
                ("$minCkzj" + "-" + "$maxCkzj" + "万")
        }
    }

    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup,
        viewType: Int
    ): MyViewHolder {
        return MyViewHolder(parent)
    }

    class MyViewHolder(
        parent: ViewGroup,
        val binding: AdapterMsgSelectHouseTypeBinding = AdapterMsgSelectHouseTypeBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
    ) : RecyclerView.ViewHolder(binding.root)
}
