/*
 * Shows a list of strings as coloured labels in a RecyclerView. Each label gets white text, and
 * its background alternates by position: index 0 gets baozufang_shape, index 1 gets rencai_shape,
 * and so on.
 */
package com.selsara.android.home.adapter

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.selsara.android.R
import com.selsara.android.databinding.AdapterGfLabelBinding
import com.chad.library.adapter4.BaseQuickAdapter

/**人才和保租房Adapter*/
class BaoZuRenCaiAdapter(list: ArrayList<String>) : BaseQuickAdapter<String, BaoZuRenCaiAdapter.MyViewHolder>(list) {



    override fun onBindViewHolder(
        holder: MyViewHolder,
        position: Int,
        item: String?
    ) {
       // The !! assertion throws a NullPointerException if a null item is ever bound.
       holder.binding.tvTitle.text=item!!
        holder.binding.tvTitle.setTextColor(Color.WHITE)
        // Even positions use the affordable-rental style, odd ones the talent style
        when(position%2==0){
            true->{
                holder.binding.tvTitle.setBackgroundResource(R.drawable.baozufang_shape)
            }
            false->{
                holder.binding.tvTitle.setBackgroundResource(R.drawable.rencai_shape)
            }
        }

    }

    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup,
        viewType: Int
    ): MyViewHolder {
        return MyViewHolder(parent)
    }


    /**
     * The binding defaults to inflating the label layout against the parent, so the adapter passes
     * only the parent. The view is not attached, because RecyclerView adds it itself.
     */
    class MyViewHolder(
        parent: ViewGroup,
        val binding: AdapterGfLabelBinding = AdapterGfLabelBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
    ) : RecyclerView.ViewHolder(binding.root)

}
