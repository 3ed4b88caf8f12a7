/*
 * Shows each RecordHouseProject from the list given to BaseQuickAdapter as a row whose only bound
 * content is the community name.
 */
package com.selsara.android.house.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.selsara.android.databinding.AdapterHouseAllProjectBinding
import com.chad.library.adapter4.BaseQuickAdapter

class HouseAllProjectAdapter(list: ArrayList<RecordHouseProject>) :
    BaseQuickAdapter<RecordHouseProject, HouseAllProjectAdapter.MyViewHolder>(list) {

    override fun onBindViewHolder(
        holder: MyViewHolder,
        position: Int,
        item: RecordHouseProject?
    ) {
        holder.binding.apply {
            // item!! throws on a null entry. No other field of the record is displayed.
            tvTitle.text = item!!.communityName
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
     * Inflates the row binding in a default argument without attaching it to the parent, since
     * RecyclerView attaches rows itself.
     */
    class MyViewHolder(
        parent: ViewGroup,
        val binding: AdapterHouseAllProjectBinding = AdapterHouseAllProjectBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
    ) : RecyclerView.ViewHolder(binding.root)
}
