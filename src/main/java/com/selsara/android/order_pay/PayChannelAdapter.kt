/*
 * Renders a list of PayChannelBean items in a RecyclerView through BaseQuickAdapter, with one
 * inflated AdapterPayChannelBinding row per item. Each bind sets the selection icon from the
 * item's select flag and shows the label. It loads an icon with Glide from cssClass and shows a
 * remark line that is hidden when the remark is empty.
 */
package com.selsara.android.order_pay

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.selsara.android.R
import com.selsara.android.databinding.AdapterPayChannelBinding
import com.bumptech.glide.Glide
import com.chad.library.adapter4.BaseQuickAdapter

class PayChannelAdapter(list: ArrayList<PayChannelBean>) :
    BaseQuickAdapter<PayChannelBean, PayChannelAdapter.MyViewHolder>(list) {

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): MyViewHolder {
        return MyViewHolder(
            parent
        )
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int, item: PayChannelBean?) {
        val ivCommit = holder.binding.ivCommit
        // The item!! throws if the adapter passes a null item. Both branches set an image because
        // a recycled holder keeps its previous icon.
        if (item!!.select) {
            ivCommit.setImageResource(R.mipmap.red_sel)
        } else {
            ivCommit.setImageResource(R.mipmap.gray_unsel)
        }

        holder.binding.tvName.text = item.dictLabel

        Glide.with(context).load(item.cssClass).into(holder.binding.ivIcon)

        val tvRemark = holder.binding.tvRemark
        val remark = item.remark

        // TextUtils.isEmpty is true for null or empty text, and setting visibility either way
        // resets recycled rows.
        if (TextUtils.isEmpty(remark)) {
            tvRemark.visibility = View.GONE
        } else {
            tvRemark.visibility = View.VISIBLE
            tvRemark.text = remark
        }

    }

    class MyViewHolder(
        parent: ViewGroup,
        val binding: AdapterPayChannelBinding = AdapterPayChannelBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
    ) : RecyclerView.ViewHolder(binding.root)
}
