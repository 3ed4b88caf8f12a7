/*
 * Shows a list of strings as labels, inflating one AdapterGfLabelBinding per row and setting its
 * title text to the string at that position.
 */
package com.selsara.android.home.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.selsara.android.databinding.AdapterGfLabelBinding
import com.chad.library.adapter4.BaseQuickAdapter

class GFLabelAdapter(list: List<String>) : BaseQuickAdapter<String, GFLabelAdapter.MyViewHolder>(list) {
    override fun onBindViewHolder(holder: MyViewHolder, position: Int, item: String?) {
        holder.binding.tvTitle.setText(item!!)
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): MyViewHolder {
        return MyViewHolder(parent)
    }

    /**
     * The default argument inflates the binding from the parent's context without attaching it, so
     * callers pass only the parent and RecyclerView attaches the row itself.
     */
    class MyViewHolder(
        parent: ViewGroup,
        val binding: AdapterGfLabelBinding = AdapterGfLabelBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    ) : RecyclerView.ViewHolder(binding.root)
}
