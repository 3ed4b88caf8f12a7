/*
 * Shows each ConfigItem as one line of text, with its name and value joined and the name drawn in
 * black. BaseQuickAdapter builds rows through onCreateViewHolder and MyViewHolder, then calls
 * onBindViewHolder to build the styled text for each position.
 */
package com.selsara.android.home.ui_august_version.adapter

import android.content.Context
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.selsara.android.R
import com.selsara.android.databinding.AdapterJiangxiaServiceHotlineBinding
import com.selsara.android.home.ui_august_version.bean.ConfigItem
import com.chad.library.adapter4.BaseQuickAdapter

import java.util.ArrayList

class JiangxiaServiceHotlineAdapter(list: ArrayList<ConfigItem>) :
    BaseQuickAdapter<ConfigItem, JiangxiaServiceHotlineAdapter.MyViewHolder>(list) {
    class MyViewHolder(
        parent: ViewGroup,
        val binding: AdapterJiangxiaServiceHotlineBinding = AdapterJiangxiaServiceHotlineBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
    ) : RecyclerView.ViewHolder(binding.root)
    override fun onBindViewHolder(holder: MyViewHolder, position: Int, item: ConfigItem?) {
        /**
         * Name and value are joined with no separator, so name "Police" and value "110" give
         * "Police110".
         */
        val wholeTxt = "${item?.name}" + "${(item?.value ?: null)}"
        val ssb = SpannableStringBuilder(wholeTxt)

        // Color the name part of the text
        val colorSpan = ForegroundColorSpan(ContextCompat.getColor(context, R.color.black))
        /**
         * The span runs from 0 to the name's length, which is 6 for "Police", so only the name is
         * black and the value keeps the default color. The !! throws if the item or its name is
         * null.
         */
        ssb.setSpan(colorSpan, 0, item?.name!!.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        holder.binding.tvTitle.text = ssb
    }
    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): MyViewHolder {
        return MyViewHolder(parent)
    }
}
