/*
 * Binds followed new-house listings into cards: a resized logo, title, district and floor-area
 * line, label chips, unit and total price, sale state, view count, small photos and a flipping
 * strip of ranking entries. Each bind rebuilds the nested label and photo lists and the flipper
 * pages from comma-separated strings on HomeNewlyHouseBean. The viewFlipper field is reassigned on
 * each bind to the bound holder's flipper. onDestoryView clears the pages of whichever flipper
 * that field last pointed to.
 */
package com.selsara.android.mine.adapter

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
import com.selsara.android.databinding.AdapterCareXinfangBinding
import com.selsara.android.home.adapter.HomeNewlyHouseLabelAdapter
import com.selsara.android.home.adapter.NewHouseBangDanSmallPhotoAdapter
import com.selsara.android.home.bean.HomeNewlyHouseBean
import com.selsara.android.util.NumberUtil
import com.bumptech.glide.Glide
import com.chad.library.adapter4.BaseQuickAdapter

class CareXinFangAdapter(list: ArrayList<HomeNewlyHouseBean>): BaseQuickAdapter<HomeNewlyHouseBean,CareXinFangAdapter.MyViewHolder>(list) {
    /**
     * Holds the flipper of the row bound most recently, since onBindViewHolder overwrites it every
     * time.
     */
    var viewFlipper: ViewFlipper? = null
    override fun onBindViewHolder(holder: MyViewHolder, position: Int, item: HomeNewlyHouseBean?) {

        // item!! throws if the library passes a null item. The query suffix asks for the logo
        // resized to height 256 and width 340 in m_fill mode.
        Glide.with(context).load("${item!!.logo}?x-image-process=image/resize,m_fill,h_${256},w_${340}").into(holder.binding.ivIcon)
        holder.binding.tvTitle.text = item.xsmc
        val qx = item.qx
        var plateName = ""
        if(!TextUtils.isEmpty(item.plateName)){
            // The leading full-width space separates the plate name from the district only when a
            // plate name exists.
            plateName = "　${item.plateName}"
        }
        holder.binding.tvAddress.text = qx +plateName+ "　建面"+item.jzmjMin + "-" + item.jzmjMax + "㎡"
        var lpbq = item.lpbq
        if(!TextUtils.isEmpty(lpbq)){
            holder.binding.recyclerViewLabel.visibility = View.VISIBLE
            // Labels are comma-separated, so "a,b" yields two chips. A new layout manager and
            // adapter are set on every bind.
            var splitLpbq = lpbq.split(",")
            holder.binding.recyclerViewLabel.layoutManager = LinearLayoutManager(context,LinearLayoutManager.HORIZONTAL,false)
            val homeNewlyHouseLabelAdapter = HomeNewlyHouseLabelAdapter(splitLpbq)
            holder.binding.recyclerViewLabel.adapter = homeNewlyHouseLabelAdapter
        }else{
            holder.binding.recyclerViewLabel.visibility = View.GONE
        }

        val xsjg = item.xsjg
        // The unit label is shown only for a real price; an empty price or "待定" shows the text
        // "待定" with no unit.
        if(!TextUtils.isEmpty(xsjg) && xsjg != "待定")
        {
            holder.binding.tvPriceUnit.visibility = View.VISIBLE
            holder.binding.tvPrice.text = NumberUtil.deleteXiaoshudian(xsjg)
        }else {
            holder.binding.tvPriceUnit.visibility = View.GONE
            holder.binding.tvPrice.text = "待定"
        }
        val xszdjg = item.xszdjg
        val xszgjg = item.xszgjg
        val tvTotalPrice = holder.binding.tvTotalPrice
        // The range needs both bounds non-empty, but only the lower bound is compared with "待定".
        // INVISIBLE, unlike GONE, keeps the row's space.
        if(!TextUtils.isEmpty(xszdjg) && !TextUtils.isEmpty(xszgjg)){
            if(xszdjg == "待定"){
                tvTotalPrice.visibility = View.INVISIBLE
            }else{
                tvTotalPrice.visibility = View.VISIBLE
                // Example: bounds "150" and "300" give "总价150-300万元/套" after
                // NumberUtil.deleteXiaoshudian formats each bound.
                holder.binding.tvTotalPrice.text = "总价"+ NumberUtil.deleteXiaoshudian(xszdjg)+"-"+ NumberUtil.deleteXiaoshudian(xszgjg)+"万元/套"
            }
        }else {
            tvTotalPrice.visibility = View.INVISIBLE
        }
        //状态
        val tvSell = holder.binding.tvSell
        val state = item.state
        if(!TextUtils.isEmpty(state)){
            tvSell.visibility = View.VISIBLE
            tvSell.text = state
            // "在售" and "售罄" each get their own background and colour. Every other non-empty state
            // gets the third style.
            if(state == "在售"){
                tvSell.setBackgroundResource(R.drawable.onlinesell_shape)
                tvSell.setTextColor(Color.parseColor("#DA0004"))
            }else if(state == "售罄"){
                tvSell.setBackgroundResource(R.drawable.onlinesell_shape_other_sell_out)
                tvSell.setTextColor(Color.parseColor("#86909c"))
            }else{
                tvSell.setBackgroundResource(R.drawable.onlinesell_shape_other)
                tvSell.setTextColor(Color.parseColor("#006DCC"))
            }
        }else {
            tvSell.visibility = View.GONE
        }
        val tvLiuLanNum = holder.binding.tvLiuLanNum
        val lls = item.lls
        val switchStatus = item.switchStatus
        if(TextUtils.isEmpty(lls)){
            tvLiuLanNum.visibility = View.GONE
        }else{
            // The view count appears only when lls is non-empty and switchStatus is exactly "1";
            // otherwise it stays hidden.
            if(!TextUtils.isEmpty(switchStatus) && switchStatus == "1"){
                tvLiuLanNum.visibility = View.VISIBLE
                tvLiuLanNum.text = lls
            }else{
                tvLiuLanNum.visibility = View.GONE
            }
        }

        Glide.with(context).load(item.couponLogo).into(holder.binding.ivTopLeft)
        // 新房小图片
        var recyclerViewSmallPHoto = holder.binding.recyclerViewSmallPHoto
        val logos = item.logos
        val topName = item.topName
        // A null logos gives an empty list.
        var splitLogos = logos?.split(",") ?: emptyList<String>()
        // The photo strip hides only when both topName and logos are empty. With a topName but
        // null logos, the adapter receives an empty list.
        if(TextUtils.isEmpty(topName) && TextUtils.isEmpty(logos)){
            recyclerViewSmallPHoto.visibility = View.GONE
        }else{
            recyclerViewSmallPHoto.visibility = View.VISIBLE
            recyclerViewSmallPHoto.layoutManager = LinearLayoutManager(context,LinearLayoutManager.HORIZONTAL,false)
            recyclerViewSmallPHoto.adapter =  NewHouseBangDanSmallPhotoAdapter(splitLogos,topName)
        }
        //房地产金奖提示
        val tops = item.tops
        var reTops = holder.binding.reTops
        this.viewFlipper = holder.binding.viewFlipper
        // The flipper is cleared on every bind before its pages are added, so a recycled
        // holder shows only the current item's pages.
        viewFlipper!!.removeAllViews()
        if(TextUtils.isEmpty(tops)){
            reTops.visibility = View.GONE
        }else{
            reTops.visibility = View.VISIBLE
            // This local shadows the tops string with its comma-split parts, so each part becomes
            // one flipper page.
            var tops = tops.split(",")
            val size = tops.size
            for (i in 0 until size) {
                // Inflated with a null parent, so the page gets no layout params from the flipper
                // until addView.
                var flipperItem = LayoutInflater.from(context).inflate(R.layout.view_flipper_top, null)
                var tvTitle = flipperItem.findViewById<TextView>(R.id.tvTitle)
                var ivLabel = flipperItem.findViewById<ImageView>(R.id.ivLabel)
                var tvLabel = flipperItem.findViewById<TextView>(R.id.tvLabel)
                // Each tops entry is read as "name-rank", e.g. "榜单A-2" gives name "榜单A" and rank
                // "2"; an entry without "-" makes parts[1] throw.
                var parts = tops[i].split("-")
                var name = parts[0]
                var rank = parts[1]
                // Ranks "1" to "3" show an image badge. Any other rank, such as "7", hides the
                // image and shows the raw text.
                when(rank){
                    "1"->{
                        ivLabel.visibility = View.VISIBLE
                        tvLabel.visibility = View.GONE
                        ivLabel.setImageResource(R.mipmap.bangdan_first)
                    }
                    "2"->{
                        ivLabel.visibility = View.VISIBLE
                        tvLabel.visibility = View.GONE
                        ivLabel.setImageResource(R.mipmap.bangdan_second)
                    }
                    "3"->{
                        ivLabel.visibility = View.VISIBLE
                        tvLabel.visibility = View.GONE
                        ivLabel.setImageResource(R.mipmap.bandan_third)
                    }
                    else->{
                        ivLabel.visibility = View.GONE
                        tvLabel.visibility = View.VISIBLE
                        tvLabel.text = rank
                    }
                }
                tvTitle.text = "入选"+name

                viewFlipper!!.addView(flipperItem)
            }
            // Flipping starts only when at least one page was added.
            viewFlipper!!.startFlipping()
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
     * The binding defaults to inflating from the parent's context without attaching, so
     * RecyclerView can attach the root itself.
     */
    class MyViewHolder(parent: ViewGroup, val binding: AdapterCareXinfangBinding = AdapterCareXinfangBinding.inflate(
        LayoutInflater.from(parent.context), parent, false
    )
    ) : RecyclerView.ViewHolder(binding.root)
    /**
     * Only the flipper held in viewFlipper is cleared; nothing happens if no row was ever bound.
     */
    fun onDestoryView(){
        viewFlipper?.removeAllViews()
    }
}
