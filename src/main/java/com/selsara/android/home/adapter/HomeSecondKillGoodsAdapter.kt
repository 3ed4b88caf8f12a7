/*
 * Fills each row of a list of RowSecondKill items with the building name, the address and three
 * prices derived from the item's price and onePrice. onBindViewHolder converts both prices to
 * BigDecimal and computes their difference. It then passes all three values through NumberUtil for
 * display. onCreateViewHolder only builds a MyViewHolder, which inflates its own binding.
 */
package com.selsara.android.home.adapter

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.style.StrikethroughSpan
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.selsara.android.databinding.AdapterAdvertisementItemBinding
import com.selsara.android.home.bean.RowSecondKill
import com.selsara.android.util.NumberUtil
import com.chad.library.adapter4.BaseQuickAdapter

import java.math.BigDecimal

class HomeSecondKillGoodsAdapter(list:ArrayList<RowSecondKill>):BaseQuickAdapter<RowSecondKill,HomeSecondKillGoodsAdapter.MyViewHolder>(list) {
    override fun onBindViewHolder(holder: MyViewHolder, position: Int, item: RowSecondKill?) {
        holder.binding.tvTitle.text = item!!.buildingName
        holder.binding.tvUnit.text = item.address
        val price = item.price
        val onePrice = item.onePrice
        // Built from the raw values, so a value that BigDecimal cannot parse throws
        // NumberFormatException before any text is set.
        val priceDecimal = BigDecimal(price)
        val onePriceDecimal = BigDecimal(onePrice)
        //差价
        val subtract = priceDecimal.subtract(onePriceDecimal)
        val upPrice = NumberUtil.deleteLastZero(NumberUtil.formatNumberToWan(price)) + "万"
        val spannableString = SpannableString(upPrice)
        // The strikethrough covers the whole string, from index 0 to its length, including the
        // suffix.
        spannableString.setSpan(StrikethroughSpan(), 0, upPrice.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        holder.binding.tvPrice.text = NumberUtil.deleteLastZero(NumberUtil.formatNumberToWan(onePrice)) + "万"
        holder.binding.tvOldPrice.text = spannableString
        // The difference uses exact decimal arithmetic: price 3500000 and onePrice 3000000 give
        // 500000. Unlike the two prices, it gets no 万 suffix.
        holder.binding.tvDistancePrice.text = NumberUtil.deleteLastZero(NumberUtil.formatNumberToWan(subtract.toString()))
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): MyViewHolder {
      return MyViewHolder(parent)
    }

    /**
     * The default parameter inflates the binding against the parent without attaching it, because
     * RecyclerView attaches the view itself.
     */
    class MyViewHolder(parent: ViewGroup, val binding:AdapterAdvertisementItemBinding= AdapterAdvertisementItemBinding.inflate(
      LayoutInflater.from(parent.context),parent,false
  )):RecyclerView.ViewHolder(binding.root)
}
