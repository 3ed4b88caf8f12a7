/*
 * Binds project rows from the mine bean package into care-list cards, one
 * AdapterCareXiangmuBinding per holder. Each bind copies address, organisation name and project
 * name straight into text views, loads the project image with Glide, derives a rental status label
 * from unRoomNum and attr, shows how many entries similarGoods holds, and sets the selection
 * marker's image and visibility from the row's two flags.
 */
package com.selsara.android.mine.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.selsara.android.R
import com.selsara.android.databinding.AdapterCareXiangmuBinding
import com.selsara.android.mine.bean.Row
import com.bumptech.glide.Glide
import com.chad.library.adapter4.BaseQuickAdapter

class CareXiangMuAdapter(list: ArrayList<Row>) :
    BaseQuickAdapter<Row,CareXiangMuAdapter.MyViewHolder>(list) {



    override fun onBindViewHolder(holder: MyViewHolder, position: Int, item: Row?) {
        //项目地址
        holder.binding.tvAddress.text = item?.address
        //公司名称们
        holder.binding.tvCompanyName.text = item?.orgName
        //项目名称
        holder.binding.tvTitle.text = item?.name
        //项目图片Url
        Glide.with(context).load(item?.projectImg).into(holder.binding.ivHead)

        val status = holder.binding.tvStatus//出租状态

        val roomTypeNum = holder.binding.tvRoomTypeNum//房间类别的个数


        //可租或满租
        val unRoomNum = item!!.unRoomNum
        val dataBaozi = item.attr
        // Free rooms show "可租" on the small label; otherwise attr containing "3" or "5" shows "满租"
        // on the small label and anything else "满租可预约" on the _big background.
        if (unRoomNum > 0){
            status.text = "可租"
            status.setBackgroundResource(R.mipmap.care_renting_status_label)
        }else{

            if (TextUtils.isEmpty(dataBaozi)) {
                status.text = "满租可预约"
                status.setBackgroundResource(R.mipmap.care_renting_status_label_big)
            } else {
                if (dataBaozi!!.contains("3") || dataBaozi.contains("5")) {
                    status.text = "满租"
                    status.setBackgroundResource(R.mipmap.care_renting_status_label)
                } else {
                    status.text = "满租可预约"
                    status.setBackgroundResource(R.mipmap.care_renting_status_label_big)
                }
            }
        }
        // For example three entries in similarGoods show "3个户型".
        roomTypeNum.text = "${item.similarGoods.size.toString()}个户型"
       if (item.selectStatus){//选中红色
            holder.binding.ivSelcet.setImageResource(R.mipmap.care_red_select)
        }else{
            holder.binding.ivSelcet.setImageResource(R.mipmap.care_gray_unselect)
        }

        // The marker's image and visibility are both set on every bind so recycled holders follow
        // the row's current flags.
        if (item.circleVisibileStatus){
            holder.binding.ivSelcet.visibility = View.VISIBLE
        }else{
            holder.binding.ivSelcet.visibility = View.GONE
        }
    }

    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup,
        viewType: Int
    ): MyViewHolder {
        return MyViewHolder(parent)
    }


    class MyViewHolder constructor( parent: ViewGroup,
                                    val binding :  AdapterCareXiangmuBinding =  AdapterCareXiangmuBinding.inflate(
                                        LayoutInflater.from(parent.context),
                                        parent,
                                        false))
        :RecyclerView.ViewHolder(binding.root)
}
