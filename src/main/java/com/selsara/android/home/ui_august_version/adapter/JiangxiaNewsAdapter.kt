/*
 * Shows each AnJuNewsList item as a row with its title and an icon after the text.
 * BaseQuickAdapter calls onCreateViewHolder to inflate a row through MyViewHolder, then
 * onBindViewHolder fills that row's title and picks its icon by position.
 */
package com.selsara.android.home.ui_august_version.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.selsara.android.R
import com.selsara.android.databinding.AdapterJiangxiaNewsBinding
import com.selsara.android.home.bean.AnJuNewsList
import com.chad.library.adapter4.BaseQuickAdapter

import java.util.ArrayList

class JiangxiaNewsAdapter(list: ArrayList<AnJuNewsList>) :
    BaseQuickAdapter<AnJuNewsList, JiangxiaNewsAdapter.MyViewHolder>(list) {
    /**
     * The default argument inflates with attachToRoot false, so RecyclerView can attach the root
     * itself.
     */
    class MyViewHolder(
        parent: ViewGroup,
        val binding: AdapterJiangxiaNewsBinding = AdapterJiangxiaNewsBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
    ) : RecyclerView.ViewHolder(binding.root)
    override fun onBindViewHolder(holder: MyViewHolder, position: Int, item: AnJuNewsList?) {
        holder.binding.tvTitle.text = item?.newsTitle
        // First item is marked as hot, the rest as new
        val drawable = if (position == 0) {
            // The !! throws if the drawable resource cannot be loaded.
            ContextCompat.getDrawable(context, R.mipmap.hot_icon)!!
        } else {
            ContextCompat.getDrawable(context, R.mipmap.new_icon)!!
        }
        drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
        /**
         * The icon goes in the right-hand slot and the other slots are cleared, so a recycled row
         * always drops its old icon.
         */
        holder.binding.tvTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null)
    }
    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): MyViewHolder {
        return MyViewHolder(parent)
    }
}
