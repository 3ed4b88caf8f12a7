/*
 * Binds HomeNewlyHouseBean entries into banner pages, one inflated adapter_cooperation_brands card
 * per item. onCreateHolder inflates the card and stores the parent's context in a field.
 * onBindView reuses that context for Glide loads, the horizontal layout managers and the flipper
 * pages, so a holder must be created before any bind. Each bind turns the bean's string fields
 * into text, visibility, colours and two nested horizontal lists, and fills the holder's
 * ViewFlipper with one page per comma-separated tops entry. The viewFlipper field is overwritten
 * on every bind, so onDestoryView acts only on the flipper of the last bound holder.
 */
package com.selsara.android.home.adapter

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.ViewFlipper

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.selsara.android.R
import com.selsara.android.custom_view.RoundImageView
import com.selsara.android.home.bean.HomeNewlyHouseBean
import com.selsara.android.util.NumberUtil
import com.bumptech.glide.Glide
import com.youth.banner.adapter.BannerAdapter

class HomeCoopercationBrandsAdapter(list: ArrayList<HomeNewlyHouseBean>) : BannerAdapter<HomeNewlyHouseBean, HomeCoopercationBrandsAdapter.MyBannerHolder>(list) {

    private var context: Context?=null
    private var viewFlipper:ViewFlipper?=null

    override fun onCreateHolder(parent: ViewGroup?, viewType: Int): MyBannerHolder {
        // parent!! requires the banner to pass a parent; the context stored here is what every
        // later bind uses.
        context = parent!!.context
        val view = LayoutInflater.from(context).inflate(R.layout.adapter_cooperation_brands, parent, false)
        return MyBannerHolder(view)
    }

    override fun onBindView(holder: MyBannerHolder, item: HomeNewlyHouseBean, position: Int, size: Int) {
        context?.let {
            // A fixed query suffix is appended to the logo URL before loading; while context is
            // null no request is made and the image view is left as it was.
            Glide.with(it).load(item.logo+"?x-image-process=image/resize,m_fill,h_256,w_340").into(holder.ivIcon)
        }
        holder.tvTitle.setText(item.xsmc)
        var qx=item.qx
        // Names longer than three characters are cut and suffixed: "ABCDE" becomes "ABC...", while
        // three or fewer characters are kept as they are.
        if (!TextUtils.isEmpty(qx)&&qx.length>3){
            qx=qx.substring(0,3)+"..."
        }
        var shi=item.shi
        // A comma list becomes a slash list with 居 appended ("2,3" gives "2/3居"), a single value
        // "3" gives "3居", and empty or null gives "" so nothing trails the address.
        if (!TextUtils.isEmpty(shi)&&shi.contains(",")){
            shi=shi.replace(",","/")+"居"
        }else if(!TextUtils.isEmpty(shi)){
            shi="${shi}居"
        }else{
            shi=""
        }

        // With qx "ABC", jzmjMin 80, jzmjMax 120 and shi "2/3居" the text reads "ABC 建面80-120㎡
        // 2/3居".
        holder.tvAddress.setText(qx+" 建面"+item.jzmjMin+"-"+item.jzmjMax+"㎡ "+shi)
        val lpbq= item.lpbq
        if (!TextUtils.isEmpty(lpbq)){
            holder.recyclerViewLabel.visibility=View.VISIBLE
            val list=lpbq.split(",")
            // A new layout manager and label adapter are attached on every bind, so a recycled
            // holder never keeps the previous item's labels.
            holder.recyclerViewLabel.layoutManager =LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL,false)
            val adapter= HomeNewlyHouseLabelAdapter(list)
            holder.recyclerViewLabel.adapter=adapter
        }else{
            holder.recyclerViewLabel.visibility=View.GONE
        }
        val xsjg=item.xsjg

        // The literal "待定" is handled like an empty price: the unit is hidden and "待定" itself is
        // shown as the price.
        if (!TextUtils.isEmpty(xsjg)&& xsjg != "待定"){
            holder.tvPriceUnit.visibility=View.VISIBLE
            holder.tvPrice.text=NumberUtil.deleteXiaoshudian(xsjg)
        }else{
            holder.tvPriceUnit.visibility=View.GONE
            holder.tvPrice.text="待定"
        }
        val xszdjg=item.xszdjg
        val xszgjg=item.xszgjg
        // Total price appears only when both bounds are non-empty and the lower one is not "待定".
        // INVISIBLE rather than GONE keeps its space in the card. Both bounds pass through
        // NumberUtil.deleteXiaoshudian and are joined by "-".
        if (!TextUtils.isEmpty(xszdjg)&&!TextUtils.isEmpty(xszgjg)){
            if(xszdjg == "待定"){
                holder.tvTotalPrice.visibility=View.INVISIBLE
            }else{
                holder.tvTotalPrice.visibility=View.VISIBLE
                holder.tvTotalPrice.text="总价"+
                        NumberUtil.deleteXiaoshudian(xszdjg) +"-"+NumberUtil.deleteXiaoshudian(xszgjg)+"万元/套"
            }
        }else{
            holder.tvTotalPrice.visibility=View.INVISIBLE
        }
        val tvSell=holder.tvSell
        val state= item.state
        if (!TextUtils.isEmpty(state)){
            tvSell.visibility=View.VISIBLE
            tvSell.setText(state)
            // "在售" and "售罄" each get their own background and text colour; any other non-empty
            // state takes the third style.
            if (state == "在售"){
                tvSell.setBackgroundResource(R.drawable.onlinesell_shape)
                tvSell.setTextColor(Color.parseColor("#DA0004"))
            }else if(state == "售罄"){
                tvSell.setBackgroundResource(R.drawable.onlinesell_shape_other_sell_out)
                tvSell.setTextColor(Color.parseColor("#86909c"))
            }else{
                tvSell.setBackgroundResource(R.drawable.onlinesell_shape_other)
                tvSell.setTextColor(Color.parseColor("#006DCC"))
            }
        }else{
            tvSell.visibility=View.GONE
        }
        //浏览量
        val tvLiuLanNum=holder.tvLiuLanNum
        var lls= item.lls
        val switchStatus=item.switchStatus
        if (TextUtils.isEmpty(lls)) {
            tvLiuLanNum.visibility=View.GONE
        }else{
            // The count is shown only when lls is non-empty and switchStatus is exactly "1"; any
            // other switchStatus, null included, hides it.
            if (!TextUtils.isEmpty(switchStatus)&&switchStatus=="1"){
                tvLiuLanNum.visibility=View.VISIBLE
                tvLiuLanNum.setText(lls)
            }else{
                tvLiuLanNum.visibility=View.GONE
            }
        }
        context?.let {
            //特卖图片
            Glide.with(it).load(item.couponLogo).into(holder.ivTopLeft)
        }

        //线上展位
        val recyclerViewSmallPHoto=holder.recyclerViewSmallPHoto
        val logos=item.logos
        val topName=item.topName
        // A null logos gives an empty list; an empty string
        // splits into one empty entry.
        val list=logos?.split(",") ?: emptyList<String>()
        // The strip is hidden only when topName and logos are both empty; otherwise a new adapter
        // receives the split list and topName, even if one of the two is empty.
        if(TextUtils.isEmpty(topName)  && TextUtils.isEmpty(logos)) {
            recyclerViewSmallPHoto.visibility=View.GONE
        }else{
            recyclerViewSmallPHoto.visibility=View.VISIBLE
            recyclerViewSmallPHoto.layoutManager=
                LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL,false)
            val adapter= NewHouseBangDanSmallPhotoAdapter(list,topName)
            recyclerViewSmallPHoto.adapter=adapter
        }
        //热销榜
        val tops=item.tops
        val reTops=holder.reTops
        // Overwritten on each bind; onDestoryView later clears whichever flipper was stored last.
        viewFlipper=holder.viewFlipper
        if (TextUtils.isEmpty(tops)){
            reTops.visibility=View.GONE
        }else {
            reTops.visibility=View.VISIBLE
            val topsList=tops.split(",")
            val size=topsList.size
            viewFlipper?.removeAllViews()
            for (i in 0 until size){
                // Old pages are cleared before this loop, so rebinding the same
                // holder does not append further pages to the flipper.
                val flipperView = LayoutInflater.from(context).inflate(R.layout.view_flipper_top, null)
                val tvTitle:TextView=flipperView.findViewById(R.id.tvTitle)
                val ivLabel:ImageView=flipperView.findViewById(R.id.ivLabel)
                val tvLabel:TextView=flipperView.findViewById(R.id.tvLabel)
                val topItem=topsList[i]
                // Each tops entry is read as title-rank: "X-1,Y-5" makes two pages, the first with
                // the first-place image and the second with the text label "5".
                val split=topItem.split("-")
                val title=split[0]
                val rank=split[1]
                // Ranks "1" to "3" show an image badge and hide the text label; any other rank
                // string is shown as text instead.
                when(rank){
                    "1"->{
                        ivLabel.visibility=View.VISIBLE
                        tvLabel.visibility=View.GONE
                        ivLabel.setImageResource(R.mipmap.bangdan_first)
                    }
                    "2"->{
                        ivLabel.visibility=View.VISIBLE
                        tvLabel.visibility=View.GONE
                        ivLabel.setImageResource(R.mipmap.bangdan_second)
                    }
                    "3"->{
                        ivLabel.visibility=View.VISIBLE
                        tvLabel.visibility=View.GONE
                        ivLabel.setImageResource(R.mipmap.bandan_third)
                    }
                    else->{
                        ivLabel.visibility=View.GONE
                        tvLabel.visibility=View.VISIBLE
                        tvLabel.setText(rank)
                    }
                }
                tvTitle.setText("入选$title")
                viewFlipper?.addView(flipperView)
            }
            // Flipping starts only after all pages are added, and only on the branch where tops is
            // non-empty.
            viewFlipper?.startFlipping()
        }
    }

    /**
     * Does nothing before the first bind, while viewFlipper is still null; it removes pages but
     * does not call stopFlipping.
     */
    fun onDestoryView() {
        if(viewFlipper != null && viewFlipper != null){
            viewFlipper?.removeAllViews()
        }
    }

    /**
     * Looks up each card view once per holder, so binds only assign values.
     */
    inner class MyBannerHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var ivIcon: RoundImageView = itemView.findViewById(R.id.ivIcon)
        var tvLiuLanNum: TextView = itemView.findViewById(R.id.tvLiuLanNum)
        var ivTopLeft: RoundImageView = itemView.findViewById(R.id.ivTopLeft)
        var tvSell: TextView = itemView.findViewById(R.id.tvSell)
        var tvTitle: TextView = itemView.findViewById(R.id.tvTitle)
        var recyclerViewLabel: RecyclerView = itemView.findViewById(R.id.recyclerViewLabel)
        var tvAddress: TextView = itemView.findViewById(R.id.tvAddress)
        var tvPrice: TextView = itemView.findViewById(R.id.tvPrice)
        var tvPriceUnit: TextView = itemView.findViewById(R.id.tvPriceUnit)
        var tvTotalPrice: TextView = itemView.findViewById(R.id.tvTotalPrice)
        var recyclerViewSmallPHoto: RecyclerView = itemView.findViewById(R.id.recyclerViewSmallPHoto)
        var reTops: RelativeLayout = itemView.findViewById(R.id.reTops)
        var viewFlipper: ViewFlipper = itemView.findViewById(R.id.viewFlipper)
    }
}
