/*
 * A RecyclerView adapter for a rental home page with three kinds of rows. Position 0 is a header
 * holding two nested lists (listQuick and num4List) and a group chat card with a scrolling text
 * ticker. Positions 1 to list.size show one listing each from list, offset by one. The last
 * position is a footer that shows the load status. Click callbacks are stored through the
 * set…Listener methods and called from the nested adapters and the item views. onDestoryView
 * clears the ticker that was kept from the last header bind.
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

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.selsara.android.R
import com.selsara.android.custom_view.IOSLoadingView
import com.selsara.android.custom_view.RoundImageView
import com.selsara.android.home.bean.HomeBanner
import com.selsara.android.home.bean.HomeChatBean
import com.selsara.android.home.bean.Row
import com.selsara.android.util.NumberUtil
import com.bumptech.glide.Glide

class CoopercationRentingMainAdapter(
    var listQuick: java.util.ArrayList<HomeBanner>,
    var num4List: java.util.ArrayList<Row>, var listChat: java.util.ArrayList<HomeChatBean>,
    var list: ArrayList<Row>
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
/**
 * normalType, footType and topType are the view-type codes that getItemViewType returns and
 * onCreateViewHolder matches; they must stay distinct, because any code that matches no branch of
 * the when is inflated as the footer.
 */
var normalType =1
var footType = 2
    /**
     * 类型
     */
    var topType = 0
    /**
     * Taken from the parent in onCreateViewHolder, so it stays null until the first holder is
     * created; the Glide calls check it before loading.
     */
    var context: Context? = null
    /**
     * Holds the flipper from the most recent header bind so that onDestoryView can reach it later.
     */
    var viewFlipperNewHouse: ViewFlipper? = null

     var onNum4Click : OnNum4Click? = null
     var onJingGangClick : OnJingGangClick? = null
     var onMainClick : OnMainItemClick? = null
     var onChatClick : OnChatClick ?= null

    /**
     * When this is 1 the footer shows the finished text and hides the spinner; any other value
     * shows the loading state.
     */
    var dataLoadComplete = 0 //加载更多


    fun setOnChatClickListener(onChatClick: OnChatClick){
        this.onChatClick = onChatClick
    }

    fun setOnNum4ClickListener(onNum4Click: OnNum4Click){
        this.onNum4Click = onNum4Click
    }

    fun setOnJingGangClickListener(onJingGangClick: OnJingGangClick){
        this.onJingGangClick = onJingGangClick
    }

    fun setOnMainItemClickListener(onMainClick: OnMainItemClick){
        this.onMainClick = onMainClick
    }



    /**
     * The when picks the first branch whose code equals viewType, so topType (0) gives the header,
     * normalType (1) gives a listing row, and everything else gives the footer.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        context = parent.context
        return when (viewType) {
            //头布局
            topType -> {
                val rootView = LayoutInflater.from(context)
                    .inflate(R.layout.jiangxia_renting_top_item, parent, false)
                RentingTopHolder(rootView)
            }
            //正常布局
            normalType -> {
                val rootView =
                    LayoutInflater.from(context).inflate(R.layout.adapter_home_house, parent, false)
                RentingMainHolder(rootView)
            }
            else -> {
                val rootView =
                    LayoutInflater.from(context).inflate(R.layout.adapter_foot_view, parent, false)
                MyFootHolder(rootView)
            }
        }
    }



    /**
     * The two extra slots are the header and the footer: 10 rows give 12 items (0 header, 1–10
     * rows, 11 footer), and an empty list still gives a header and a footer.
     */
    override fun getItemCount(): Int {
        return list.size + 2
    }



    /**
     * Dispatches on the holder's class rather than on the view type, so each branch only touches
     * the views its own holder found.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is RentingTopHolder) {
            // Every header bind builds a new layout manager and new adapters, so changes to
            // listQuick or num4List appear once the header is bound again.
            holder.recyclerViewQuick!!.layoutManager = GridLayoutManager(context, 2)
            val adapter = JiangXiaJingGangAdapter(listQuick)
            holder.recyclerViewQuick!!.adapter = adapter
            // The lambda's position is the index inside the nested quick list; onJingGangClick is
            // force-unwrapped, so setOnJingGangClickListener must be called before any tap.
            adapter.setOnItemClickListener { adapter, view, position ->
               onJingGangClick!!.onJingGangClick(position)
            }

            val num4Adapter = JiangXiaRentingNum4Adapter(num4List)
            holder.recyclerViewNum4!!.adapter = num4Adapter
            // As above, the position is the index in num4List, and onNum4Click must be set before
            // a tap.
            num4Adapter.setOnItemClickListener { adapter, view, position ->
                onNum4Click!!.onNum4Click(position)
            }

            //群聊
            if (listChat.size>0){
                holder.reChat!!.visibility = View.VISIBLE
                val bean = listChat[0]
                var icon = bean.chatIcon
                if (TextUtils.isEmpty(icon)){
                    holder.ivHead.visibility =View.GONE
                }else{
                    holder.ivHead.visibility =View.VISIBLE
                    if (context != null){
                        Glide.with(context!!).load(icon).into(holder.ivHead)
                    }
                }
                holder.tvTitleNewHouse.text = bean.chatName
                holder.tvOnline.text = bean.activeCount
                viewFlipperNewHouse = holder.viewFlipperNewHouse
                val contentList = bean.contentList
                if (contentList != null){
                    if (contentList.size>0){
                        viewFlipperNewHouse!!.visibility =View.VISIBLE
                        val count =contentList.size
                        // Clears the old ticker lines first, so binding the header again does not
                        // add the same texts twice.
                        viewFlipperNewHouse!!.removeAllViews()
                        for (i in 0 until count){
                            val view = LayoutInflater.from(context).inflate(R.layout.view_flipper_group,null)
                            val textView = view.findViewById<TextView>(R.id.tvTitle)
                            textView.setTextColor(Color.parseColor("#1D2129"))
                            textView.text = contentList[i]
                            viewFlipperNewHouse!!.addView(view)
                        }
                        viewFlipperNewHouse!!.startFlipping()
                    }else{
                        viewFlipperNewHouse!!.visibility =View.GONE
                    }
                }else{
                    viewFlipperNewHouse!!.visibility =View.GONE
                }

                holder.tvJoinGroupNewHouse.setOnClickListener {
                    onChatClick!!.onChatClickListener(bean)
                }
            }else{
                holder.reChat!!.visibility = View.GONE
            }

        } else if (holder is RentingMainHolder) {
            // Subtract one for the header: adapter position 1 reads list[0].
            val bean = list[position -1]

            if (context != null) {
                Glide.with(context!!).load(bean.mainImgUrl).into(holder.ivIcon)
            }

            var houseName = bean.goodsName
            holder.tvTitle.text = if(TextUtils.isEmpty(houseName))"暂无数据" else houseName
            //户型|平米|朝向
            var type = bean.goodsModelTypeName
            // Both areas are formatted and stripped the same way; if they give "50" and "80" the
            // text is "50-80㎡ | ", and if both give "50" it is "50㎡ | ".
            val areaMin = NumberUtil.areaNumberUtil2(bean.goodsMinArea)
            var area = NumberUtil.deleteLastZero(areaMin)

            val areaMax = NumberUtil.areaNumberUtil2(bean.goodsMaxArea)
            var areaMax2 = NumberUtil.deleteLastZero(areaMax)

            var chaoxiang = bean.goodsToward
            var typeText = if (TextUtils.isEmpty(type)) "暂无数据 |" else "$type | "
            var areaText = if (!TextUtils.isEmpty(areaMax2) && area != areaMax2) "$area-$areaMax2㎡ | " else "$area㎡ | "
            holder.tvHouseDetail.text = typeText + areaText + chaoxiang

            //距离
            val distance = bean.distance
            // distance is compared as a string, so only the exact texts "0" and "0.0" hide the
            // view; "1.2" is shown as "1.2km".
            if (distance != "0" && distance != "0.0") {
                holder.tvHouseDistance.visibility = View.VISIBLE
                holder.tvHouseDistance.text = "${distance}km"
            } else {
                holder.tvHouseDistance.visibility = View.GONE
            }

            var address = bean.address
            holder.tvAddress.text = if (TextUtils.isEmpty(address)) "暂无数据" else address

            var priceMin = bean.goodsMinRent
            var priceMax = bean.goodsMaxRent


            // The price is always shown as a min-max range, even when both ends format to the same
            // value.
            var price = NumberUtil.formatSaveInter(priceMin) + "-" + NumberUtil.formatSaveInter(priceMax)
            holder.tvPrice.text = price

            val roomNum = bean.unRoomNum
            val showStatus = bean.talentZoneShowStatus

            // One or more unrented rooms show the available badge; otherwise the full badge
            // appears, and its text depends on whether talentZoneShowStatus is 3 or 5.
            if (roomNum >= 1) {
                holder.tvHouseNum.text = "可租"
                holder.tvHouseNum.setBackgroundResource(R.drawable.house_num_shape_kezu)
                holder.tvHouseNum.setTextColor(Color.parseColor("#6E3D09"))
            } else {
                holder.tvHouseNum.setTextColor(Color.WHITE)
                if (showStatus == 3 || showStatus == 5) {
                    holder.tvHouseNum.text = "满租"
                } else {
                    holder.tvHouseNum.text = "满租可预约"
                }
                holder.tvHouseNum.setBackgroundResource(R.drawable.house_num_shape)
            }

            val attr = bean.attr
            val hezlxId = bean.hezlxId


            // The same status values, 3 and 5, that choose the shorter full text also show
            // ivRencai.
            if (showStatus == 3 || showStatus == 5) {
                holder.ivRencai.visibility = View.VISIBLE
            } else {
                holder.ivRencai.visibility = View.GONE
            }

            // ivZiYin appears only when hezlxId is "1". It uses the yellow image when attr is
            // empty and the black one otherwise. ivBaozu appears when attr contains the character
            // "1" anywhere, so "2,10" also shows it.
            if (TextUtils.isEmpty(attr)) {
                holder.ivBaozu.visibility = View.GONE
                if (!TextUtils.isEmpty(hezlxId) && hezlxId == "1") {
                    holder.ivZiYin.visibility = View.VISIBLE
                    holder.ivZiYin.setImageResource(R.mipmap.ziyin_yellow)
                } else {
                    holder.ivZiYin.visibility = View.GONE
                }
            } else {
                if (attr!!.contains("1")){
                    holder.ivBaozu.visibility = View.VISIBLE
                }else{
                    holder.ivBaozu.visibility = View.GONE
                }

                if (!TextUtils.isEmpty(hezlxId) && hezlxId == "1") {
                    holder.ivZiYin.visibility = View.VISIBLE
                    holder.ivZiYin.setImageResource(R.mipmap.ziyin_black)
                } else {
                    holder.ivZiYin.visibility = View.GONE
                }
            }

            //标签
            var nameList = bean.charactersNames
            // A null name list is replaced with an empty one, so the label adapter always gets a
            // list.
            if (nameList == null) {
                nameList = java.util.ArrayList()
            }
            holder.recyclerViewLabel.layoutManager =
                LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            val labelAdapter =
                HomeNewlyHouseLabelAdapter(
                    nameList)
            holder.recyclerViewLabel.adapter = labelAdapter

            //政策
            val policy = bean.policySaleName
            if (TextUtils.isEmpty(policy)){
                holder.tvPolicy.visibility = View.GONE
            }else{
                holder.tvPolicy.visibility = View.VISIBLE
                holder.tvPolicy.text = policy
            }

            // The listener is attached only if onMainClick is already set at bind time. It reports
            // position - 1, the index into list.
            if (onMainClick != null) {
                holder.itemView.setOnClickListener {
                    onMainClick!!.onMainClick(position - 1)
                }
            }
        } else if (holder is MyFootHolder) {
                // The footer reads dataLoadComplete only when it is bound.
                if (dataLoadComplete == 1) {
                    holder.tvStatus.text = "数据已加载完毕"
                    holder.iOSLoadingView.visibility = View.GONE
                } else {
                    holder.tvStatus.text = "加载中..."
                    holder.iOSLoadingView.visibility = View.VISIBLE
                }
        }
    }


    /**
     * With 10 rows, position 0 gives topType, position 11 gives footType, and positions 1–10 give
     * normalType.
     */
    override fun getItemViewType(position: Int): Int {
        if (position == 0) return topType
        return if (position == list.size + 1) {
            return footType
        } else {
            normalType
        }
    }

    /**
     * 通过该方法动态改变底布局显示的文字
     */
    fun setDataLoadFinish(dataLoadComplete: Int) {
        // This only stores the flag; the footer text changes when the footer row is bound again,
        // for example after the adapter is notified.
        this.dataLoadComplete = dataLoadComplete
    }

    /**
     * 页面销毁时调用
     */
    fun onDestoryView() {
        // Removes the ticker's child views from the header kept at the last bind; does nothing if
        // no header with chat content was bound.
        if (viewFlipperNewHouse != null) {
            viewFlipperNewHouse!!.removeAllViews()
        }
    }


    /**
     * The callback receives the index within num4List.
     */
    interface  OnNum4Click{
        fun onNum4Click(position: Int)
    }

    /**
     * The callback receives the index within listQuick.
     */
    interface OnJingGangClick{
        fun onJingGangClick(position: Int)
    }

    /**
     * The callback receives the index into list, already adjusted for the header.
     */
    interface  OnMainItemClick{
        fun onMainClick(position: Int)
    }

    /**
     * The callback receives the first chat entry, the one shown in the card.
     */
    interface OnChatClick{
        fun onChatClickListener(bean:HomeChatBean)
    }



    /**
     * Looks up the header's views once per holder; onBindViewHolder fills them on each bind.
     */
    inner class RentingTopHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        var recyclerViewQuick: RecyclerView? = itemView.findViewById(R.id.recyclerViewQuick)
        var recyclerViewNum4: RecyclerView? = itemView.findViewById(R.id.recyclerViewNum4)

        var tvJoinGroupNewHouse :TextView  = itemView.findViewById(R.id.tvJoinGroupNewHouse)
        var tvTitleNewHouse: TextView = itemView.findViewById(R.id.tvTitleNewHouse)
        var tvOnline: TextView = itemView.findViewById(R.id.tvOnline)
        var viewFlipperNewHouse: ViewFlipper = itemView.findViewById(R.id.viewFlipperNewHouse)
        /**
         * reChat is the container that is hidden when there is no chat entry.
         */
        var reChat :RelativeLayout? = itemView.findViewById(R.id.reChat)
        var ivHead: ImageView = itemView.findViewById(R.id.ivHead)

    }


    /**
     * Looks up the listing row's views once; badges, tags and labels are shown or hidden on each
     * bind.
     */
    inner class RentingMainHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var ivIcon: RoundImageView = itemView.findViewById(R.id.ivIcon)
        var tvHouseDetail: TextView = itemView.findViewById(R.id.tvHouseDetail)
        var tvTitle: TextView = itemView.findViewById(R.id.tvTitle)
        var tvHouseDistance: TextView = itemView.findViewById(R.id.tvHouseDistance)
        var tvAddress: TextView = itemView.findViewById(R.id.tvAddress)
        var tvPrice: TextView = itemView.findViewById(R.id.tvPrice)
        var tvHouseNum: TextView = itemView.findViewById(R.id.tvHouseNum)
        var reIvParent: RelativeLayout = itemView.findViewById(R.id.reIvParent)
        var recyclerViewLabel: RecyclerView = itemView.findViewById(R.id.recyclerViewLabel)
        var tvPolicy : TextView = itemView.findViewById(R.id.tvPolicy)

        var ivBaozu :ImageView = itemView.findViewById(R.id.ivBaozu)
        var ivRencai:ImageView = itemView.findViewById(R.id.ivRencai)
        var ivZiYin :ImageView = itemView.findViewById(R.id.ivZiYin)
    }


    /**
     * The footer holder carries the status text and the spinner that onBindViewHolder switches on
     * dataLoadComplete.
     */
    inner class MyFootHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tvStatus: TextView = itemView.findViewById(R.id.tvStatus)
        var iOSLoadingView :IOSLoadingView = itemView.findViewById(R.id.iOSLoadingView)

    }

}
