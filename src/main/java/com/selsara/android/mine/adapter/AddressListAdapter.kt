/*
 * Binds AddressList entries into RecyclerView rows. Each row shows the address detail and
 * consignee, and isDefault switches the default badge, the status text and the selection icon.
 * Each view holder inflates its own view binding from the parent, so onCreateViewHolder only
 * passes the parent along and onBindViewHolder reads the views through holder.binding.
 */
package com.selsara.android.mine.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.selsara.android.R
import com.selsara.android.databinding.AdapterAddressListBinding
import com.selsara.android.mine.bean.AddressList
import com.chad.library.adapter4.BaseQuickAdapter

class AddressListAdapter(list: ArrayList<AddressList>) :
    BaseQuickAdapter<AddressList, AddressListAdapter.MyViewHolder>(list) {

    override fun onBindViewHolder(holder: MyViewHolder, position: Int, item: AddressList?) {

        // The item is force-unwrapped, so a null item throws here.
        holder.binding.tvDetail.text = item!!.addressDetail
        holder.binding.tvName.text = item.consignee
        val tvDefault = holder.binding.tvDefault
        val tvStatus = holder.binding.tvStatus
        val ivSelcet = holder.binding.ivSelcet

        // Only isDefault == 1 counts as default, and any other value, such as 0, gets the
        // non-default look. Both branches set all three views because recycled holders keep the
        // previous row's state.
        if (item.isDefault == 1) {
            tvDefault.visibility = View.VISIBLE
            tvStatus.text = "已默认"
            ivSelcet.setImageResource(R.mipmap.red_sel)
        } else {
            tvDefault.visibility = View.GONE
            tvStatus.text = "设为默认"
            ivSelcet.setImageResource(R.mipmap.gray_unsel)
        }
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): MyViewHolder {
        return MyViewHolder(parent)
    }

    /**
     * The default argument inflates the row with the parent's context and does not attach it,
     * because RecyclerView attaches rows itself.
     */
    class MyViewHolder(parent: ViewGroup,
                       val binding: AdapterAddressListBinding = AdapterAddressListBinding.inflate(
                           LayoutInflater.from(parent.getContext()), parent, false
                       )
    ) : RecyclerView.ViewHolder(binding.root)

}
