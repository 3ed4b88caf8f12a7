/*
 * Shows a list of RightInfo entries as rows with a remotely loaded icon, a name and a description.
 * Each holder owns the binding inflated for it in onCreateViewHolder, and onBindViewHolder writes
 * one item's three fields into that binding every time a row is shown or recycled.
 */
package com.selsara.android.mine.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.selsara.android.databinding.AdapterMineTequanItemBinding
import com.selsara.android.mine.bean.RightInfo
import com.bumptech.glide.Glide
import com.chad.library.adapter4.BaseQuickAdapter

/**
 *     @Description  : 个人中心  权益页面
 */
class MineTeQuanAdapter(list: ArrayList<RightInfo>) :
    BaseQuickAdapter<RightInfo, MineTeQuanAdapter.MyViewHolder>(list) {


    class MyViewHolder(
        parent: ViewGroup,
        val binding: AdapterMineTequanItemBinding =
            AdapterMineTequanItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    ) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup,
        viewType: Int
    ): MyViewHolder {
        return MyViewHolder(parent)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int, item: RightInfo?) {
        // Glide loads rightIcon into the row's icon view asynchronously; a newer request on the
        // same ImageView replaces the older one, so a recycled row does not keep a stale image.
        Glide.with(context).load(item!!.rightIcon).into(holder.binding.ivIcon)
        holder.binding.tvTitle.setText(item.rightName)
        holder.binding.tvContent.setText(item.rightDesc)
    }
}
