/*
 * Binds each HomeNewlyHouseBean into a new-house row: logo, title, district and area text, tag
 * list, unit and total price, sale-state badge, view count, coupon icon, a photo strip and a
 * flipping list of rankings. Each optional section reads one or two bean fields and sets its
 * view's visibility in both branches, because RecyclerView reuses holders that still carry the
 * previous row's state. The nested HomeNewlyHouseLabelAdapter and NewHouseBangDanSmallPhotoAdapter
 * are created fresh on every bind. The adapter also keeps a ViewFlipper in a field so that
 * onDestoryView can empty it.
 */
package com.selsara.android.home.adapter

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.ViewFlipper

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.selsara.android.R
import com.selsara.android.databinding.AdapterHomeTabXinHouseBinding
import com.selsara.android.home.bean.HomeNewlyHouseBean
import com.selsara.android.util.NumberUtil
import com.bumptech.glide.Glide
import com.chad.library.adapter4.BaseQuickAdapter

class HomeTabXinHouseAdapter(list:ArrayList<HomeNewlyHouseBean>):BaseQuickAdapter<HomeNewlyHouseBean,HomeTabXinHouseAdapter.MyViewHolder>(list) {
    override fun onBindViewHolder(holder: MyViewHolder, position: Int, item: HomeNewlyHouseBean?) {
            // Appends a fixed image-process query string to logo before Glide loads it into
            // ivIcon.
            Glide.with(context).load(item!!.logo+"?x-image-process=image/resize,m_fill,h_256,w_340").into(holder.binding.ivIcon)
            holder.binding?.tvTitle?.text = item?.xsmc
            val qx = item?.qx
            if (TextUtils.isEmpty(item?.plateName)){
                holder.binding?.tvAddress?.text = qx+ ""+"　建面"+item?.jzmjMin+"-"+item?.jzmjMax+"㎡"
            }else{
                holder.binding?.tvAddress?.text = qx+"　"+item?.plateName+"　建面"+item?.jzmjMin+"-"+item?.jzmjMax+"㎡"
            }
        val lpbq = item?.lpbq
        if (!TextUtils.isEmpty(lpbq)) {
           holder.binding.recyclerViewLabel.visibility = View.VISIBLE
           // lpbq is a comma-separated tag list, and each piece becomes one label in a horizontal
           // list.
           val split = lpbq?.split(",")
           holder.binding.recyclerViewLabel.layoutManager = LinearLayoutManager(context,RecyclerView.HORIZONTAL,false)
           holder.binding.recyclerViewLabel.adapter = HomeNewlyHouseLabelAdapter(split!!)
        }else{
            holder.binding.recyclerViewLabel.visibility = View.GONE
        }

            val xsjg = item?.xsjg
            // The unit label shows only for a non-empty price other than the literal 待定. Otherwise
            // the price text is set to 待定 and the unit is hidden.
            if (!TextUtils.isEmpty(xsjg) && xsjg!="待定") {
                    holder.binding.tvPriceUnit.visibility = View.VISIBLE
                    holder.binding?.tvPrice?.text =
                        NumberUtil.deleteXiaoshudian(xsjg)
            }else{
                holder.binding.tvPriceUnit.visibility = View.GONE
                holder.binding?.tvPrice?.text =
                    "待定"
            }
            //总价
            val xszdjg = item?.xszdjg
            val xszgjg = item?.xszgjg
            val tvTotalPrice = holder.binding?.tvTotalPrice
            if (!TextUtils.isEmpty(xszdjg) && !TextUtils.isEmpty(xszgjg)) {
                    // Only the lower bound xszdjg is compared with 待定. INVISIBLE rather than GONE
                    // keeps the row's space when the total is hidden.
                    if (xszdjg == "待定") {
                        tvTotalPrice?.visibility = View.INVISIBLE
                    } else {
                        tvTotalPrice?.visibility = View.VISIBLE
                        holder.binding?.tvTotalPrice?.text =
                            "总价" + NumberUtil.deleteXiaoshudian(xszdjg) + "-" + NumberUtil.deleteXiaoshudian(xszgjg) + "万元/套"
                    }
            } else {
                tvTotalPrice?.visibility = View.INVISIBLE
            }
            //销售状态
            val tvSell = holder.binding?.tvSell
            val state = item?.state
            if (!TextUtils.isEmpty(state)) {
                tvSell?.visibility = View.VISIBLE
                tvSell?.text = state

                //在售
                if (state == "在售") {
                    tvSell?.setBackgroundResource(R.drawable.onlinesell_shape)
                    tvSell?.setTextColor(Color.parseColor("#DA0004"))
                } else if (state == "售罄") {
                    tvSell?.setBackgroundResource(R.drawable.onlinesell_shape_other_sell_out)
                    tvSell?.setTextColor(Color.parseColor("#86909c"))
                } else {
                    tvSell?.setBackgroundResource(R.drawable.onlinesell_shape_other)
                    tvSell?.setTextColor(Color.parseColor("#006DCC"))
                }
            }else{
                tvSell?.visibility = View.GONE
            }
            //浏览数量展示
            val tvLiuLanNum = holder.binding?.tvLiuLanNum
            val lls = item?.lls
            val switchStatus = item?.switchStatus
            if (TextUtils.isEmpty(lls)) {
                tvLiuLanNum?.visibility = View.GONE
            } else {
                // The view count needs both a non-empty lls and a switchStatus of exactly "1". If
                // either is missing, the count is hidden.
                if (!TextUtils.isEmpty(switchStatus) && switchStatus == "1") {
                    tvLiuLanNum?.visibility = View.VISIBLE
                    tvLiuLanNum?.text = lls
                } else {
                    tvLiuLanNum?.visibility = View.GONE
                }
            }
        //优惠券logo展示
       val couponLogo = item?.couponLogo
        // There is no emptiness check here, so Glide is called for every row whatever couponLogo
        // holds.
        Glide.with(context).load(couponLogo).into(holder.binding.ivTopLeft)

        //小榜单链接下面的楼盘图片
        val reTopPinPai = holder.binding.recyclerViewSmallPHoto
        val logos = item?.logos
        val topName = item?.topName
        // The list is hidden only when both topName and logos are empty; if topName is set while
        // logos is null, the list shows no photos.
        if (TextUtils.isEmpty(topName) && TextUtils.isEmpty(logos)){
            reTopPinPai.visibility = View.GONE
        }else{
            val split = logos?.split(",") ?: emptyList<String>()
            reTopPinPai.visibility = View.VISIBLE
            reTopPinPai.layoutManager = LinearLayoutManager(context,RecyclerView.HORIZONTAL,false)
            reTopPinPai.adapter = NewHouseBangDanSmallPhotoAdapter(split,topName)
        }

        //排行榜
        val tops = item?.tops
        val reTops = holder.binding?.reTops
        viewFlipper = holder.binding?.viewFlipper
        if (TextUtils.isEmpty(tops)){
            reTops?.visibility = View.GONE
        }else{
            reTops?.visibility = View.VISIBLE
            // 复用的条目先清掉上一次添加的榜单
            viewFlipper!!.removeAllViews()
            // Each entry is expected as "rank-specific"; an entry without "-" makes split[1] throw
            // IndexOutOfBoundsException.
            val tabList = tops!!.split ( "," )
            val size = tabList.size
            for (k in 0 .. (size -1)){
                // Inflated with no parent, so layout parameters from the layout's root element are
                // not applied.
                val view = LayoutInflater.from(context).inflate(R.layout.view_flipper_top, null)
                val tvTitle = view.findViewById<TextView>(R.id.tvTitle)
                val ivLabel = view.findViewById<ImageView>(R.id.ivLabel)
                val tvLabel = view.findViewById<TextView>(R.id.tvLabel)
                val split = tabList[k].split("-")
                val rank = split[0]
                val specific = split[1]

                // Values 1, 2 and 3 of the second part pick a medal image and hide the text label.
                // Any other value is shown as text.
                when(specific){
                    "1" -> {ivLabel.visibility = View.VISIBLE
                            tvLabel.visibility = View.GONE
                            ivLabel.setImageResource(R.mipmap.bangdan_first)}
                    "2" ->{ivLabel.visibility = View.VISIBLE
                        tvLabel.visibility = View.GONE
                        ivLabel.setImageResource(R.mipmap.bangdan_second)}
                    "3" ->{ivLabel.visibility = View.VISIBLE
                        tvLabel.visibility = View.GONE
                        ivLabel.setImageResource(R.mipmap.bandan_third)}
                    else ->{
                        ivLabel.visibility = View.GONE
                        tvLabel.visibility = View.VISIBLE
                        tvLabel.text = specific
                    }
                }
                tvTitle.text = "入选"+rank
                viewFlipper!!.addView(view)
            }
            // Flipping starts only after every page for this row has been added.
            viewFlipper!!.startFlipping()
        }
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): MyViewHolder {
        return MyViewHolder(parent)
    }

    class MyViewHolder(parent: ViewGroup, val binding:AdapterHomeTabXinHouseBinding= AdapterHomeTabXinHouseBinding.inflate(
      LayoutInflater.from(parent.context),parent,false
  )):RecyclerView.ViewHolder(binding.root)

    /**
     * Null until the first bind. After that, it points at the flipper of the most recently bound
     * row, since each bind overwrites it.
     */
    var viewFlipper: ViewFlipper? = null

    /**
     * Removes the pages from the flipper referenced by viewFlipper. It does nothing when no row
     * has been bound yet.
     */
    fun onDestoryView(){
        viewFlipper?.removeAllViews()
    }
}
