/*
 * Binds each String in the list to the text view of a letter item. BaseQuickAdapter creates the
 * holder through onCreateViewHolder, which inflates the binding from the parent, then calls
 * onBindViewHolder for each position.
 */
package com.selsara.android.home.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.selsara.android.databinding.AdapterLetterItemBinding
import com.chad.library.adapter4.BaseQuickAdapter

class LetterAdapter(list: ArrayList<String>) :
    BaseQuickAdapter<String,LetterAdapter.MyViewHolder>(list) {

    override fun onBindViewHolder(holder: MyViewHolder, position: Int, item: String?) {

        // The item is unwrapped with !!, so a null entry throws here.
        holder.binding.tv.text = item!!
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): MyViewHolder {
        return MyViewHolder(parent)
    }


    class MyViewHolder(parent: ViewGroup,
                       val binding: AdapterLetterItemBinding =
                           AdapterLetterItemBinding.inflate(
                           LayoutInflater.from(parent.context), parent, false)) :
        RecyclerView.ViewHolder(binding.root)



}
