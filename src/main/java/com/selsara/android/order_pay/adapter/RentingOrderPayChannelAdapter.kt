/*
 * Binds payment channel entries to RecyclerView rows through BaseQuickAdapter: onCreateViewHolder
 * builds a holder that inflates the row binding, and onBindViewHolder fills that row for each
 * position with a selection mark, a label, a Glide-loaded icon and an optional remark.
 */
package com.selsara.android.order_pay.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.selsara.android.R
import com.selsara.android.databinding.AdapterRentingOrderPaychannerlBinding
import com.selsara.android.order_pay.PayChannelBean
import com.bumptech.glide.Glide
import com.chad.library.adapter4.BaseQuickAdapter

class RentingOrderPayChannelAdapter(list: ArrayList<PayChannelBean>) :
    BaseQuickAdapter<PayChannelBean, RentingOrderPayChannelAdapter.MyViewHolder>(list) {
    override fun onBindViewHolder(holder: MyViewHolder, position: Int, item: PayChannelBean?) {
        holder.binding.apply {
            // Requires a non-null item; when select is true the row shows the red mark, otherwise
            // the gray one.
            if (item!!.select) {
                ivCommit.setImageResource(R.mipmap.red_sel)
            } else {
                ivCommit.setImageResource(R.mipmap.gray_unsel)
            }
            tvName.text = item.dictLabel
            Glide.with(context).load(item.cssClass).into(ivIcon)
            val tvRemark = holder.binding.tvRemark
            val remark = item.remark
            // Visibility is set in both branches because holders are reused; a null or empty
            // remark hides the view.
            if (TextUtils.isEmpty(remark)) {
                tvRemark.visibility = View.GONE
            } else {
                tvRemark.visibility = View.VISIBLE
                tvRemark.text = remark
            }
        }
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): MyViewHolder {
        // The holder inflates from the parent's context with attachToParent false, because
        // RecyclerView attaches rows itself.
        return MyViewHolder(parent)
    }


    class MyViewHolder(
        parent: ViewGroup,
        val binding: AdapterRentingOrderPaychannerlBinding = AdapterRentingOrderPaychannerlBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
    ) : RecyclerView.ViewHolder(binding.root)
}
