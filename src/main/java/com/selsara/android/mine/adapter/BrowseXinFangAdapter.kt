/*
 * Binds a list of new-home listings into browse-record cards for a BaseQuickAdapter-backed
 * RecyclerView. onCreateViewHolder only constructs MyViewHolder, whose default constructor
 * argument inflates the row binding. onBindViewHolder then fills that binding from one
 * HomeNewlyHouseBean: cover and coupon images through Glide, title, district and plate line, area
 * range with room counts, a horizontal tag strip driven by a nested HomeNewlyHouseLabelAdapter,
 * price or a pending marker, sale state and view count. Every optional view is set in both
 * branches, so a recycled holder never keeps the previous row's visibility.
 */
package com.selsara.android.mine.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.selsara.android.databinding.AdapterBrowseRecordBinding
import com.selsara.android.home.adapter.HomeNewlyHouseLabelAdapter
import com.selsara.android.home.bean.HomeNewlyHouseBean
import com.selsara.android.util.NumberUtil
import com.bumptech.glide.Glide
import com.chad.library.adapter4.BaseQuickAdapter

class BrowseXinFangAdapter(list: ArrayList<HomeNewlyHouseBean>) :
    BaseQuickAdapter<HomeNewlyHouseBean,BrowseXinFangAdapter.MyViewHolder>(list) {



    override fun onBindViewHolder(holder: MyViewHolder, position: Int, item:  HomeNewlyHouseBean? ) {

        // item!! throws on a null item; the appended query asks the image host for a fill-resized
        // 340x256 version of the logo.
        Glide.with(context).load(item!!.logo + "?x-image-process=image/resize,m_fill,h_256,w_340")
            .into(holder.binding.ivIcon)

        holder.binding.tvTitle.text = item.xsmc

        val xiaoquProvince = if (TextUtils.isEmpty(item.qx)) "" else item.qx
        // The plate name is prefixed with a full-width space to separate it from the district, so
        // an empty district leaves the line starting with that space.
        val xiaoquGglid = if (TextUtils.isEmpty(item.plateName)) "" else "　"+item.plateName
        holder.binding.tvArea.text = "${xiaoquProvince}${xiaoquGglid}"

        val houseType = item.shi
        // Room counts come as a comma list: "2,3" becomes "2/3居", "3" becomes "3居", and empty
        // gives no suffix.
        val houseTypeModel = if (TextUtils.isEmpty(houseType)){
            ""
        }else if (!TextUtils.isEmpty(houseType) && houseType.contains(",")){
            houseType.replace(",","/")+"居"
        } else {
            houseType+"居"
        }
        // For example jzmjMin 80, jzmjMax 120 and shi "2,3" give "建面80-120㎡ 2/3居".
        holder.binding.tvAddress.text = "建面" + item.jzmjMin + "-" + item.jzmjMax + "㎡ " + houseTypeModel

        val houseTagsString = item.lpbq
        if (!TextUtils.isEmpty(houseTagsString)) {
            holder.binding.recyclerViewLabel.visibility = View.VISIBLE
            // Each comma-separated tag becomes one chip; a fresh layout manager and label adapter
            // are attached on every bind.
            val houseTagsList = houseTagsString.split(",")

            holder.binding.recyclerViewLabel.layoutManager =
                LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            val mineAdapter =
                HomeNewlyHouseLabelAdapter(houseTagsList)
            holder.binding.recyclerViewLabel.adapter = mineAdapter
        } else {
            holder.binding.recyclerViewLabel.visibility = View.GONE
        }

        val price = item.xsjg
        val saleState = item.state
        // A price is shown only when present and not literally "待定"; otherwise the unit label is
        // hidden so "待定" stands alone.
        if (!TextUtils.isEmpty(price) && price!="待定"){
            holder.binding.tvPriceUnit.visibility = View.VISIBLE
            holder.binding.tvPrice.text = NumberUtil.deleteXiaoshudian(price)
        }else{
            holder.binding.tvPriceUnit.visibility = View.GONE
            holder.binding.tvPrice.text = "待定"
        }

        if (!TextUtils.isEmpty(saleState)){
            holder.binding.tvSell.visibility = View.VISIBLE
            holder.binding.tvSell.text = saleState
        }else{
            holder.binding.tvSell.visibility = View.GONE
        }

        //流览量
        val liulanliang = item.lls
        // An empty view count hides the counter entirely rather than showing a blank.
        if (TextUtils.isEmpty(liulanliang)){
            holder.binding.tvLiuLanNum.visibility = View.GONE
        }else{
            holder.binding.tvLiuLanNum.visibility = View.VISIBLE
            holder.binding.tvLiuLanNum.text = "${liulanliang}"
        }

        Glide.with(context).load(item.couponLogo).into(holder.binding.ivTopLeft)

    }


    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup,
        viewType: Int
    ): MyViewHolder {
        return MyViewHolder(parent)
    }


    /**
     * The binding is inflated with attachToRoot false, since RecyclerView attaches the root
     * itself.
     */
    class MyViewHolder constructor( parent: ViewGroup,
                                    val binding :  AdapterBrowseRecordBinding =  AdapterBrowseRecordBinding.inflate(
                                        LayoutInflater.from(parent.context),
                                        parent,
                                        false))
        :RecyclerView.ViewHolder(binding.root)
}
