/*
 * Shows a scrolling list of apartment rows framed by one chat-room header at position 0 and one
 * loading-status footer after the last row. getItemViewType maps each position to one of three
 * view types, onCreateViewHolder inflates the layout and holder for that type, and
 * onBindViewHolder fills the holder, shifting row positions down by one to skip the header. The
 * header binds only the first chat bean and keeps its ViewFlipper in a field so onDestoryView can
 * later clear it. The footer text follows dataLoadComplete, which setDataLoadFinish changes
 * without triggering a rebind. Clicks are forwarded to the listeners set through the two setter
 * methods.
 */
package com.selsara.android.home.ui_august_version.adapter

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
import com.selsara.android.custom_view.IOSLoadingView
import com.selsara.android.custom_view.RoundImageView
import com.selsara.android.home.adapter.HomeNewlyHouseLabelAdapter
import com.selsara.android.home.bean.HomeChatBean
import com.selsara.android.home.bean.Row
import com.selsara.android.util.NumberUtil
import com.bumptech.glide.Glide
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

/**
 * Both lists are stored as the same references the caller passes in, so the caller can change them
 * and then notify the adapter.
 */
class JiangXiaTalentApartmentAdapter(listChat: ArrayList<HomeChatBean>, list: ArrayList<Row>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var list: kotlin.collections.ArrayList<Row>
    var listChat: kotlin.collections.ArrayList<HomeChatBean>
    /**
     * These three values are the view types returned by getItemViewType and checked in
     * onCreateViewHolder.
     */
    var topType = 0
    var normalType = 1
    var footType = 2
    /**
     * Stays null until the first call to onCreateViewHolder, which overwrites it with the parent's
     * context on every call; the Glide calls are skipped while it is null.
     */
    var context: Context? = null
    /**
     * Points to the flipper of whichever header holder was bound most recently, so onDestoryView
     * can reach it.
     */
    var viewFlipperNewHouse: ViewFlipper? = null
    var dataLoadComplete = 0// 判断数据是否全加载完毕. 0：加载中 ;1 : 已完成

    var onChatClick: OnChatClick? = null
    /**
     * Must be set before the header's join button can be tapped, because the click handler
     * dereferences the listener with !!.
     */
    fun setOnChatClickListener(onChatClick: OnChatClick) {
        this.onChatClick = onChatClick
    }

    interface OnChatClick {
        fun onChatClickListener(bean: HomeChatBean)
    }

    var onMainClick: OnMainItemClick? = null
    /**
     * Must be set before rows are bound, because onBindViewHolder attaches a row click handler
     * only when this listener is non-null at bind time.
     */
    fun setOnMainItemClickListener(onMainClick: OnMainItemClick) {
        this.onMainClick = onMainClick
    }

    interface OnMainItemClick {
        fun onMainClick(position: Int)
    }

    init {
        this.listChat = listChat
        this.list = list
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        context = parent.context
        return if (viewType == topType) {
            val v: View = LayoutInflater.from(context).inflate(R.layout.jiangxia_renting_top_item_new, parent, false)
            RentingTopHolder(v)
        } else if (viewType == normalType) {
            val v: View = LayoutInflater.from(context).inflate(R.layout.adapter_home_house, parent, false)
            RentingMainHolder(v)
        } else {
            val v: View = LayoutInflater.from(context).inflate(R.layout.adapter_foot_view, parent, false)
            MyFootHolder(v)
        }
    }

    /**
     * Adds one item for the header and one for the footer. For example, 10 rows give 12 items with
     * the footer at position 11, and an empty list still shows both.
     */
    override fun getItemCount(): Int {
        return list.size + 2
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is RentingTopHolder) {
            // Only listChat[0] is shown; any further chat beans are ignored.
            if (listChat.size > 0) { //有聊天室信息才展示
                holder.reChat!!.setVisibility(View.VISIBLE)
                val bean = listChat[0]
                if (TextUtils.isEmpty(bean.chatIcon)) {
                    holder.ivHead.setVisibility(View.GONE)
                } else {
                    holder.ivHead.setVisibility(View.VISIBLE)
                    if (context != null) {
                        Glide.with(context!!).load(bean.chatIcon).into(holder.ivHead)
                    }
                }
                holder.tvTitleNewHouse.setText(bean.chatName)
                holder.tvOnline.setText(bean.activeCount)
                viewFlipperNewHouse = holder.viewFlipperNewHouse
                val contentList = bean.contentList
                if (contentList != null) {
                    if (contentList.size > 0) {
                        viewFlipperNewHouse!!.setVisibility(View.VISIBLE)
                        // Clears the children from an earlier bind first, so rebinding the header
                        // does not add the same lines twice.
                        viewFlipperNewHouse!!.removeAllViews()
                        for (i in contentList.indices) {
                            // Inflates one line per content string with no parent, and each line
                            // becomes one page of the flipper.
                            val view = LayoutInflater.from(context).inflate(R.layout.view_flipper_group, null)
                            val textView = view.findViewById<TextView>(R.id.tvTitle)
                            textView.setTextColor(Color.parseColor("#1D2129"))
                            textView.setText(contentList[i])
                            viewFlipperNewHouse!!.addView(view)
                        }
                        viewFlipperNewHouse!!.startFlipping()
                    } else {
                        viewFlipperNewHouse!!.setVisibility(View.GONE)
                    }
                } else {
                    viewFlipperNewHouse!!.setVisibility(View.GONE)
                }
                // The listener captures this bind's bean, so a tap reports the chat that was shown
                // when the header was bound.
                holder.tvJoinGroupNewHouse.setOnClickListener(View.OnClickListener {
                    onChatClick!!.onChatClickListener(bean)
                    SensorsDataAutoTrackHelper.trackViewOnClick(it)
                })
            } else {
                holder.reChat!!.setVisibility(View.GONE)
            }
        } else if (holder is RentingMainHolder) {
            // Subtracts one because the header holds position 0, so position 1 maps to list[0].
            val row = list[position - 1] //实际数据集合
            if (context != null) {
                Glide.with(context!!).load(row.mainImgUrl).into(holder.ivIcon)
            }
            val title = row.goodsName
            holder.tvTitle.text = if (TextUtils.isEmpty(title)) "暂无数据" else title

            //户型
            val goodsModelTypeName = row.goodsModelTypeName
            //面积
            val goodsMinArea: String = NumberUtil.deleteLastZero(NumberUtil.areaNumberUtil2(row.goodsMinArea))
            val goodsMaxArea: String = NumberUtil.deleteLastZero(NumberUtil.areaNumberUtil2(row.goodsMaxArea))
            //朝向
            val goodsToward = row.goodsToward
            // Joins room type, area and orientation into one line, such as "2室1厅 | 50-80㎡ | 南".
            val roomTypeName: String = if (TextUtils.isEmpty(goodsModelTypeName)) "暂无数据 |" else goodsModelTypeName + " | "
            val area: String
            // Shows a single area such as "50㎡ | " when the maximum is empty or equal to the
            // minimum, and otherwise shows a range such as "50-80㎡ | ".
            area = if (TextUtils.isEmpty(goodsMaxArea) || goodsMinArea == goodsMaxArea) {
                goodsMinArea + "㎡ | "
            } else {
                goodsMinArea + "-" + goodsMaxArea + "㎡ | "
            }
            holder.tvHouseDetail.text = roomTypeName + area + goodsToward

            //小区直线距离
            val distance = row.distance
            // Hides the label only for the exact strings "0" and "0.0"; any other value, such as
            // "1.2", is shown as "1.2km".
            if (distance == "0" || distance == "0.0") {
                holder.tvHouseDistance.setVisibility(View.GONE)
            } else {
                holder.tvHouseDistance.setVisibility(View.VISIBLE)
                holder.tvHouseDistance.text = distance + "km"
            }

            //商圈
            val address = row.address
            holder.tvAddress.text = if (TextUtils.isEmpty(address)) "暂无数据" else address

            //价格
            val goodsMinRent = row.goodsMinRent
            val goodsMaxRent = row.goodsMaxRent
            // Always prints both ends of the rent range joined by "-", even when the minimum and
            // maximum are equal.
            holder.tvPrice.setText(NumberUtil.formatSaveInter(goodsMinRent) + "-" + NumberUtil.formatSaveInter(goodsMaxRent))

            //房间数量
            val unRoomNum = row.unRoomNum
            val talentZoneShowStatus = row.talentZoneShowStatus
            // One or more unrented rooms shows "可租" in its own style. Zero or fewer uses white
            // text, with "满租" for status 3 or 5 and "满租可预约" for any other status.
            if (unRoomNum >= 1) {
                holder.tvHouseNum.setText("可租")
                holder.tvHouseNum.setBackgroundResource(R.drawable.house_num_shape_kezu)
                holder.tvHouseNum.setTextColor(Color.parseColor("#6E3D09"))
            } else {
                holder.tvHouseNum.setTextColor(Color.WHITE)
                if (talentZoneShowStatus == 3 || talentZoneShowStatus == 5) {
                    holder.tvHouseNum.setText("满租")
                } else {
                    holder.tvHouseNum.setText("满租可预约")
                }
                holder.tvHouseNum.setBackgroundResource(R.drawable.house_num_shape)
            }
            val attr = row.attr
            val hezlxId = row.hezlxId

            //判断是否是入才公寓或自引房屋
            if (talentZoneShowStatus == 3 || talentZoneShowStatus == 5) {
                holder.ivRencai.setVisibility(View.VISIBLE)
            } else {
                holder.ivRencai.setVisibility(View.GONE)
            }
            // With no attr, ivBaozu is hidden and the self-sourced icon uses the yellow image.
            // With an attr, the black image is used, and ivBaozu shows whenever attr contains the
            // character "1", so "12" also matches.
            if (TextUtils.isEmpty(attr)) {
                holder.ivBaozu.setVisibility(View.GONE)
                // The ziyin badge needs hezlxId to be exactly "1".
                if (!TextUtils.isEmpty(hezlxId) && hezlxId == "1") {
                    holder.ivZiYin.setVisibility(View.VISIBLE)
                    holder.ivZiYin.setImageResource(R.mipmap.ziyin_yellow)
                } else {
                    holder.ivZiYin.setVisibility(View.GONE)
                }
            } else {
                if (attr!!.contains("1")) {
                    holder.ivBaozu.setVisibility(View.VISIBLE)
                } else {
                    holder.ivBaozu.setVisibility(View.GONE)
                }
                if (!TextUtils.isEmpty(hezlxId) && hezlxId == "1") {
                    holder.ivZiYin.setVisibility(View.VISIBLE)
                    holder.ivZiYin.setImageResource(R.mipmap.ziyin_black)
                } else {
                    holder.ivZiYin.setVisibility(View.GONE)
                }
            }

            //标签
            val charactersNames = row.charactersNames
            // A null label list becomes an empty one. A new layout manager and label adapter are
            // created on every bind.
            val labelList: kotlin.collections.ArrayList<String> = charactersNames ?: ArrayList()
            holder.recyclerViewLabel.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            val houseLabelAdapter = HomeNewlyHouseLabelAdapter(labelList)
            holder.recyclerViewLabel.adapter = houseLabelAdapter

            //优惠政策
            val policySaleName = row.policySaleName
            if (TextUtils.isEmpty(policySaleName)) {
                holder.tvPolicy.setVisibility(View.GONE)
            } else {
                holder.tvPolicy.setVisibility(View.VISIBLE)
                holder.tvPolicy.text = policySaleName
            }
            // The captured position minus one is the index into list passed to the listener; for
            // example, row position 3 reports index 2.
            if (onMainClick != null) {
                holder.itemView.setOnClickListener(View.OnClickListener {
                    onMainClick!!.onMainClick(position - 1)
                    SensorsDataAutoTrackHelper.trackViewOnClick(it)
                })
            }
        } else if (holder is MyFootHolder) {
            // Any value other than 1 is treated as still loading.
            if (dataLoadComplete == 1) {
                holder.tvStatus.setText("数据已加载完毕")
                holder.iOSLoadingView.setVisibility(View.GONE)
            } else {
                holder.tvStatus.setText("加载中...")
                holder.iOSLoadingView.setVisibility(View.VISIBLE)
            }
        }
    }

    /**
     * Holder for the header layout; its fields are looked up once, when the holder is created.
     */
    inner class RentingTopHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tvJoinGroupNewHouse: TextView
        var tvTitleNewHouse: TextView
        var tvOnline: TextView
        var viewFlipperNewHouse: ViewFlipper
        /**
         * Declared nullable, and the binding code dereferences it with !!.
         */
        var reChat: RelativeLayout?
        var ivHead: ImageView

        init {
            tvJoinGroupNewHouse = itemView.findViewById(R.id.tvJoinGroupNewHouse)
            tvTitleNewHouse = itemView.findViewById(R.id.tvTitleNewHouse)
            tvOnline = itemView.findViewById(R.id.tvOnline)
            viewFlipperNewHouse = itemView.findViewById(R.id.viewFlipperNewHouse)
            reChat = itemView.findViewById(R.id.reChat)
            ivHead = itemView.findViewById(R.id.ivHead)
        }
    }

    /**
     * Holder for one apartment row; each view is looked up once here so binding does not search
     * the layout again.
     */
    inner class RentingMainHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var ivIcon: RoundImageView
        var tvHouseDetail: TextView
        var tvTitle: TextView
        var tvHouseDistance: TextView
        var tvAddress: TextView
        var tvPrice: TextView
        var tvHouseNum: TextView
        var reIvParent: RelativeLayout
        var recyclerViewLabel: RecyclerView
        var tvPolicy: TextView
        var ivBaozu: ImageView //包租
        var ivRencai: ImageView //入才公寓
        var ivZiYin: ImageView //自引房屋

        init {
            ivIcon = itemView.findViewById(R.id.ivIcon)
            tvHouseDetail = itemView.findViewById(R.id.tvHouseDetail)
            tvTitle = itemView.findViewById(R.id.tvTitle)
            tvHouseDistance = itemView.findViewById(R.id.tvHouseDistance)
            tvAddress = itemView.findViewById(R.id.tvAddress)
            tvPrice = itemView.findViewById(R.id.tvPrice)
            tvHouseNum = itemView.findViewById(R.id.tvHouseNum)
            reIvParent = itemView.findViewById(R.id.reIvParent)
            recyclerViewLabel = itemView.findViewById(R.id.recyclerViewLabel)
            tvPolicy = itemView.findViewById(R.id.tvPolicy)
            ivBaozu = itemView.findViewById(R.id.ivBaozu)
            ivRencai = itemView.findViewById(R.id.ivRencai)
            ivZiYin = itemView.findViewById(R.id.ivZiYin)
        }
    }

    /**
     * Holder for the footer that shows the loading text and spinner.
     */
    inner class MyFootHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tvStatus: TextView
        var iOSLoadingView: IOSLoadingView

        init {
            tvStatus = itemView.findViewById(R.id.tvStatus)
            iOSLoadingView = itemView.findViewById(R.id.iOSLoadingView)
        }
    }

    /**
     * Uses the same offsets as getItemCount. For 3 rows, position 0 is the header, positions 1 to
     * 3 are rows, and position 4 is the footer.
     */
    override fun getItemViewType(position: Int): Int {
        return if (position == 0) {
            topType
        } else if (position == list.size + 1) {
            footType
        } else {
            normalType
        }
    }

    /**
     * 设置是否全部加载完毕
     *
     * @param : 0：加载中 ;1 : 已完成
     */
    public fun setDataLoadFinish(dataLoadComplete: Int) {
        // Only stores the flag; the footer shows the new text after it is bound again, for example
        // after the adapter is notified of a change.
        this.dataLoadComplete = dataLoadComplete
    }

    /**
     * Removes the child views from the most recently bound header flipper, and does nothing if no
     * header has been bound yet.
     */
    public fun onDestoryView() {
        if (viewFlipperNewHouse != null) {
            if (viewFlipperNewHouse != null) {
                viewFlipperNewHouse!!.removeAllViews()
            }
        }
    }
}
