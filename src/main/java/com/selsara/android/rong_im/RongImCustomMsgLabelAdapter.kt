/*
 * Shows a list of strings as tabs in a RecyclerView, with each row inflating
 * RongimCustomMsgTabBinding and putting its string into tvTitle.
 */
package com.selsara.android.rong_im

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.selsara.android.databinding.RongimCustomMsgTabBinding
import com.chad.library.adapter4.BaseQuickAdapter

//自定义消息标签适配器
class RongImCustomMsgLabelAdapter(list:ArrayList<String>): BaseQuickAdapter<String, RongImCustomMsgLabelAdapter.MyViewHolder>(list) {
    override fun onBindViewHolder(holder: MyViewHolder, position: Int, item: String?) {
        holder.binding.run {
            tvTitle.text = item!!
        }

    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): MyViewHolder {
        return MyViewHolder(parent)
    }
    /**
     * The default parameter inflates the binding from the parent's context without attaching it,
     * because RecyclerView attaches the root view itself.
     */
    class MyViewHolder(parent: ViewGroup, val binding: RongimCustomMsgTabBinding = RongimCustomMsgTabBinding.inflate(LayoutInflater.from(parent.context), parent, false)): RecyclerView.ViewHolder(binding.root)
}
