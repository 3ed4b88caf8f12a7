/*
 * Fills the small horizontal label strip inside a house row, one text item per label string.
 * BaseQuickAdapter creates holders through onCreateViewHolder and binds each label string in
 * onBindViewHolder. The getItemCount override caps how many of the given strings are shown.
 */
package com.selsara.android.home.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.selsara.android.databinding.AdapterHomeNewlyItemBinding
import com.chad.library.adapter4.BaseQuickAdapter

class HomeNewlyHouseLabelAdapter(list: List<String>) :
    BaseQuickAdapter<String,
            HomeNewlyHouseLabelAdapter.MyViewHolder>(list) {

    /**
     * The binding defaults to inflating the item layout into the parent without attaching it, so
     * only the parent needs to be passed.
     */
    class MyViewHolder(
        parent: ViewGroup,
        val binding: AdapterHomeNewlyItemBinding = AdapterHomeNewlyItemBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
    ) : RecyclerView.ViewHolder(binding.root)

    override fun onBindViewHolder(holder: MyViewHolder, position: Int, item: String?) {
        holder.binding.apply {
            // The item is asserted non-null, and the split list passed in from
            // HomeNewlyHouseAdapter holds no nulls.
            tvTitle.text = item!!
        }
    }

    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup,
        viewType: Int
    ): MyViewHolder {
        return MyViewHolder(parent)
    }

    // At most three labels are shown
    override fun getItemCount(items: List<String>): Int {
        // Five labels give 3 cells, two give 2, and an empty list gives none.
        if (items.size > 3) {
            return 3
        } else {
            return items.size
        }
    }
}
