/*
 * Adapter that feeds a RecyclerView with one header row, one row per entry of list, and a trailing
 * footer row. getItemViewType maps positions to the three view types, onCreateViewHolder inflates
 * the matching layout, and onBindViewHolder fills the holder by its class. The header builds
 * nested adapters for listQuick and num4List and shows the first listChat entry with a flipping
 * set of text pages. Normal rows turn list[position - 1] into image, price, state, label, photo
 * and ranking views. The footer shows a loading or finished state from dataLoadComplete, which
 * setDataLoadFinish writes; the last bound flippers and num4Adapter are kept so onDestoryView can
 * clear them.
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
import com.selsara.android.home.bean.HomeNewlyHouseBean
import com.selsara.android.util.NumberUtil
import com.bumptech.glide.Glide
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

/**
 * 同行版，新房模块，adapter
 */
class CoopercationXinFangAdapter(
    var listQuick: ArrayList<HomeBanner>,//banner
    var num4List: ArrayList<HomeNewlyHouseBean>,
    var list: ArrayList<HomeNewlyHouseBean>,
    var listChat: ArrayList<HomeChatBean>//实时入会
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * View type codes returned by getItemViewType. They must stay distinct, because
     * onCreateViewHolder checks topType, then normalType, and sends any other value to the footer
     * layout.
     */
    var topType = 0
    var normalType = 1
    var footType = 2
    /**
     * Only the value 1 switches the footer to its finished text and hides the spinner. Any other
     * value, including the default 0, shows the loading state.
     */
    var dataLoadComplete = 0
    /**
     * Taken from the parent in onCreateViewHolder, so it is null until the first holder is
     * created. Binds use it for inflating and for Glide.
     */
    var context: Context? = null
    var onNum4Click: OnNum4Click? = null
    var onJiangGangClick: OnJiangGangClick? = null
    /**
     * Refers only to the flipper of the normal row bound most recently. Each bind overwrites it,
     * so onDestoryView reaches just that one row's flipper.
     */
    var viewFlipper: ViewFlipper? = null
    /**
     * Set only when the header is bound while listChat has entries.
     */
    var viewFlipperNewHouse: ViewFlipper? = null
    var onMainClick: OnMainItemClick? = null
    var view: View? = null
    /**
     * Replaced by a new instance on every header bind. The reference is kept so onDestoryView can
     * forward to the current one.
     */
    var num4Adapter: JiangXiaNum4Adapter? = null
    var onChatClick: OnChatClick? = null

    /**
     * Receives listChat[0], the only chat entry the header displays.
     */
    interface OnChatClick {
        fun onChatClickListener(bean: HomeChatBean)
    }

    fun setOnChatClickListener(onChatClick: OnChatClick) {
        this.onChatClick = onChatClick
    }

    /**
     * Receives the item position reported by the JiangXiaNum4Adapter click, which is an index into
     * num4List.
     */
    interface OnNum4Click {
        fun onNum4Click(position: Int)
    }

    /**
     * Receives the clicked position inside the two-column listQuick grid.
     */
    interface OnJiangGangClick {
        fun onJiangGangClick(position: Int)
    }

    fun setOnNum4ClickListener(onNum4Click: OnNum4Click) {
        this.onNum4Click = onNum4Click
    }

    fun setOnJingGangClickListener(onJiangGangClick: OnJiangGangClick) {
        this.onJiangGangClick = onJiangGangClick
    }

    fun setOnMainItemClickListener(onMainClick: OnMainItemClick) {
        this.onMainClick = onMainClick
    }

    /**
     * Receives the data index, which is the adapter position minus one for the header. The host
     * can use it directly on list.
     */
    interface OnMainItemClick {
        fun onMainClick(position: Int)
    }

    /**
     * Relies on viewType coming from getItemViewType. It also refreshes context from the parent
     * each time a holder is created.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        context = parent.context
        if (viewType == topType) {
            val view = LayoutInflater.from(context)
                .inflate(R.layout.adapter_xinfang_top, parent, false)
            return TopHolder(view)
        } else if (viewType == normalType) {
            val view = LayoutInflater.from(context)
                .inflate(R.layout.adapter_my_xinfang_best, parent, false)
            return MyNormalHolder(view)
        } else {
            val view = LayoutInflater.from(context)
                .inflate(R.layout.adapter_foot_view, parent, false)
            return MyFootHolder(view)
        }
    }

    /**
     * One header plus one footer around the data. An empty list still gives 2 rows: the header at
     * 0 and the footer at 1.
     */
    override fun getItemCount(): Int {
        return list.size + 2
    }

    /**
     * Branches on the holder's class rather than on position. A holder therefore always gets the
     * binding that matches the layout it was inflated with.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is TopHolder) {
            val topHolder = holder

            /**banner
             * 快速筛选 */
            topHolder.recyclerViewQuick!!.layoutManager = GridLayoutManager(context, 2)
            // A new grid adapter and click listener are built on every header bind, so the latest
            // listQuick contents are shown.
            val adapter = JiangXiaJingGangAdapter(listQuick)
            topHolder.recyclerViewQuick!!.adapter = adapter
            adapter.setOnItemClickListener { adapter, view, position ->
                onJiangGangClick!!.onJiangGangClick(position)
            }
            num4Adapter = JiangXiaNum4Adapter(num4List)
            topHolder.recyclerViewNum4!!.adapter = num4Adapter
            num4Adapter!!.setOnItemClickListener { adapter, view, position ->
                onNum4Click!!.onNum4Click(position)
            }
            // Only the first chat entry is shown. With no entries, the whole chat block is hidden.
            if (listChat.size > 0) {
                topHolder.reChat!!.visibility = View.VISIBLE
                val bean = listChat[0]
                val chatIcon = bean.chatIcon
                // An empty or null icon hides the avatar, so a recycled header never keeps an
                // earlier image.
                if (TextUtils.isEmpty(chatIcon)) {
                    topHolder.ivHead.visibility = View.GONE
                } else {
                    topHolder.ivHead.visibility = View.VISIBLE
                    Glide.with(context!!).load(chatIcon).into(topHolder.ivHead)
                }
                topHolder.tvTitleNewHouse.text = bean.chatName
                topHolder.tvOnline.text = bean.activeCount
                viewFlipperNewHouse = topHolder.viewFlipperNewHouse
                // Clearing before adding keeps pages from piling up each time the header is
                // rebound.
                viewFlipperNewHouse!!.removeAllViews()
                val contentList = bean.contentList
                // A null list and an empty list both hide the flipper.
                if (contentList != null) {
                    if (contentList.size > 0) {
                        viewFlipperNewHouse!!.visibility = View.VISIBLE
                        // Pages are added to the flipper on each bind of the top row, after the
                        // earlier pages were removed above.
                        for (i in contentList.indices) {
                            val item = LayoutInflater.from(context)
                                .inflate(R.layout.view_flipper_group, null)
                            val tvTitle = item.findViewById<TextView>(R.id.tvTitle)
                            tvTitle.setTextColor(Color.parseColor("#1D2129"))
                            val content = contentList[i]
                            tvTitle.text = content
                            viewFlipperNewHouse!!.addView(item)
                        }
                        viewFlipperNewHouse!!.startFlipping()
                    } else {
                        viewFlipperNewHouse!!.visibility = View.GONE
                    }
                } else {
                    viewFlipperNewHouse!!.visibility = View.GONE
                }
                // The listener captures this bind's bean, so a later bind replaces it with the
                // current first entry.
                topHolder.tvJoinGroupNewHouse.setOnClickListener {
                    onChatClick!!.onChatClickListener(bean)
                    SensorsDataAutoTrackHelper.trackViewOnClick(it)
                }
            } else {
                topHolder.reChat!!.visibility = View.GONE
            }
        } else if (holder is MyNormalHolder) {
            // Position 0 is the header, so adapter position 1 binds list[0].
            val bean = list[position - 1]
            if (context != null) {
                // Appends an image resize query to the logo URL. The load is skipped while context
                // is still null.
                Glide.with(context!!)
                    .load(bean.logo+"?x-image-process=image/resize,m_fill,h_256,w_340").into(
                        holder.ivIcon
                    )
            }
            holder.tvTitle.text = bean.xsmc
            val qx = bean.qx
            val plateName: String = if (TextUtils.isEmpty(bean.plateName)) {
                ""
            } else {
                "　" + bean.plateName //前面插入全角空格
            }
            val jzmjMin = bean.jzmjMin
            val jzmjMax = bean.jzmjMax
            holder.tvAddress.text = qx + plateName + "　" + "建面" + jzmjMin + "-" + jzmjMax + "㎡"
            val lpbq: String? = bean.lpbq
            if (!TextUtils.isEmpty(lpbq)) {
                holder.recyclerViewLabel.visibility = View.VISIBLE
                // lpbq is a comma-separated list, so "x,y" produces two labels. A fresh horizontal
                // layout manager and adapter are set on every bind.
                val list: List<String> = lpbq!!.split(",")
                holder.recyclerViewLabel.layoutManager =
                    LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
                val labelAdapter = HomeNewlyHouseLabelAdapter(list)
                holder.recyclerViewLabel.adapter = labelAdapter
            } else {
                holder.recyclerViewLabel.visibility = View.GONE
            }
            val xsjg = bean.xsjg
            // The unit is shown and the price formatted only when xsjg is non-empty and not "待定".
            // Otherwise the text becomes "待定" and the unit is hidden.
            if (!TextUtils.isEmpty(xsjg) && xsjg != "待定") {
                /**
                 * xsjg均价
                 */
                holder.tvPriceUnit.visibility = View.VISIBLE
                holder.tvPrice.text = NumberUtil.deleteXiaoshudian(xsjg)
            } else {
                holder.tvPriceUnit.visibility = View.GONE
                holder.tvPrice.text = "待定"
            }
            /**
             * 总价
             */
            val min = bean.xszdjg //xszdjg总价最小
            val max = bean.xszgjg //xszgjg
            // INVISIBLE keeps the layout space. The range is hidden when either bound is empty or
            // min is "待定". Otherwise each bound goes through NumberUtil.deleteXiaoshudian and is
            // wrapped as 总价<min>-<max>万元/套.
            if (TextUtils.isEmpty(min) || TextUtils.isEmpty(max)) {
                holder.tvTotalPrice.visibility = View.INVISIBLE
            } else {
                if (min == "待定") {
                    holder.tvTotalPrice.visibility = View.INVISIBLE
                } else {
                    holder.tvTotalPrice.visibility = View.VISIBLE
                    holder.tvTotalPrice.text =
                        "总价" + NumberUtil.deleteXiaoshudian(min) + "-" + NumberUtil.deleteXiaoshudian(
                            max
                        ) + "万元/套"
                }
            }
            /**销售状态 */
            val state: String? = bean.state
            // Three styles are used: one for "在售", one for "售罄", and one for any other non-empty
            // state. An empty or null state hides the badge.
            if (!TextUtils.isEmpty(state)) {
                holder.tvSell.visibility = View.VISIBLE
                holder.tvSell.text = state
                if (state == "在售") {  //红色
                    holder.tvSell.setBackgroundResource(R.drawable.onlinesell_shape)
                    holder.tvSell.setTextColor(Color.parseColor("#DA0004"))
                } else if (state == "售罄") {  //灰色
                    holder.tvSell.setBackgroundResource(R.drawable.onlinesell_shape_other_sell_out)
                    holder.tvSell.setTextColor(Color.parseColor("#86909c"))
                } else {
                    holder.tvSell.setBackgroundResource(R.drawable.onlinesell_shape_other)
                    holder.tvSell.setTextColor(Color.parseColor("#006DCC"))
                }
            } else {
                holder.tvSell.visibility = View.GONE
            }
            /**
             * 流量
             */
            val lls: String? = bean.lls
            val switch = bean.switchStatus
            // The count is shown only when lls is non-empty and switchStatus is exactly "1". Every
            // other combination hides it.
            if (!TextUtils.isEmpty(lls)) {
                if (!TextUtils.isEmpty(switch) && switch == "1") {
                    holder.tvLiuLanNum.visibility = View.VISIBLE
                    holder.tvLiuLanNum.text = lls
                } else {
                    holder.tvLiuLanNum.visibility = View.GONE
                }
            } else {
                holder.tvLiuLanNum.visibility = View.GONE
            }
            val couponLogo = bean.couponLogo
            // couponLogo is passed to Glide as it is, with no emptiness check, unlike the other
            // fields in this row.
            if (context != null) {
                Glide.with(
                    context!!
                ).load(couponLogo).into(holder.ivTopLeft)
            }
            //户型相册小图标
            val recyclerViewPhoto = holder.recyclerViewSmallPHoto
            val logos: String? = bean.logos
            val topName = bean.topName
            // Enters when either value is present. A row that has topName but a null logos shows
            // no photos.
            if (!TextUtils.isEmpty(topName) || !TextUtils.isEmpty(logos)) {
                // A null logos becomes an empty list, so the photo adapter can be built with only
                // topName.
                val split: List<String> = logos?.split(",") ?: emptyList()
                recyclerViewPhoto.visibility = View.VISIBLE
                recyclerViewPhoto.layoutManager =
                    LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
                val smallPhotoAdapter = NewHouseBangDanSmallPhotoAdapter(split, topName)
                recyclerViewPhoto.adapter = smallPhotoAdapter
            } else {
                recyclerViewPhoto.visibility = View.GONE
            }

            //tops榜单
            val tops: String? = bean.tops
            val reTops = holder.reTops
            viewFlipper = holder.viewFlipper
            // Cleared on every bind, including when tops is empty. A recycled row therefore never
            // shows a previous row's rankings.
            viewFlipper!!.removeAllViews()
            if (TextUtils.isEmpty(tops)) {
                reTops.visibility = View.GONE
            } else {
                reTops.visibility = View.VISIBLE
                // tops holds comma-separated "rank-label" pairs. For example, "A-1,B-7" gives two
                // pages. The first shows the bangdan_first image with title 入选A; the second hides
                // the image and shows the text "7" with title 入选B.
                val topList = tops!!.split(",")
                for (i in topList.indices) {
                    val item = LayoutInflater.from(context).inflate(R.layout.view_flipper_top, null)
                    val tvTitle = item.findViewById<TextView>(R.id.tvTitle)
                    val ivLabel = item.findViewById<ImageView>(R.id.ivLabel)
                    val tvLabel = item.findViewById<TextView>(R.id.tvLabel)
                    val split = topList[i].split("-")
                    val rank = split[0]
                    val label = split[1]
                    // Labels "1" to "3" map to image resources. Any other label is shown as text
                    // instead.
                    when (label) {
                        "1" -> {
                            ivLabel.visibility = View.VISIBLE
                            tvLabel.visibility = View.GONE
                            ivLabel.setImageResource(R.mipmap.bangdan_first)
                        }
                        "2" -> {
                            ivLabel.visibility = View.VISIBLE
                            tvLabel.visibility = View.GONE
                            ivLabel.setImageResource(R.mipmap.bangdan_second)
                        }
                        "3" -> {
                            ivLabel.visibility = View.VISIBLE
                            tvLabel.visibility = View.GONE
                            ivLabel.setImageResource(R.mipmap.bandan_third)
                        }
                        else -> {
                            ivLabel.visibility = View.GONE
                            tvLabel.visibility = View.VISIBLE
                            tvLabel.text = label
                        }
                    }
                    tvTitle.text = "入选$rank"
                    // The flipper was cleared above, so a recycled row shows only this bind's
                    // pages.
                    viewFlipper?.addView(item)
                }
                viewFlipper?.startFlipping()
            }
            // A listener is attached only if onMainClick was already set when this row was bound.
            // The index passed is this bind's position minus one.
            if (onMainClick != null) {
                holder.itemView.setOnClickListener {
                    onMainClick!!.onMainClick(position - 1)
                    SensorsDataAutoTrackHelper.trackViewOnClick(it)
                }
            }
        } else if (holder is MyFootHolder) {
            //底部staus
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
     * Example: with list.size 3, position 0 is the header, 1 to 3 are normal rows, and 4 is the
     * footer, matching getItemCount of 5.
     */
    override fun getItemViewType(position: Int): Int {
        if (position == 0) {
            return topType
        } else if (position == list.size + 1) {
            return footType
        } else {
            return normalType
        }
    }

    /**
     * Only stores the value and does not notify the adapter. The caller has to refresh the footer
     * row to show the change.
     */
    fun setDataLoadFinish(loadComplete: Int) {
        dataLoadComplete = loadComplete
    }

    /**
     * Fields that can be null are dereferenced with !! during binding, so the header layout has to
     * contain these ids.
     */
    inner class TopHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var recyclerViewQuick: RecyclerView? =
            itemView.findViewById(R.id.recyclerViewQuick)
        var recyclerViewNum4: RecyclerView? =
            itemView.findViewById(R.id.recyclerViewNum4)
        var reChat: RelativeLayout? = itemView.findViewById(R.id.reChat)
        var tvJoinGroupNewHouse: TextView = itemView.findViewById(R.id.tvJoinGroupNewHouse)
        var tvTitleNewHouse: TextView = itemView.findViewById(R.id.tvTitleNewHouse)
        var tvOnline: TextView = itemView.findViewById(R.id.tvOnline)
        var viewFlipperNewHouse: ViewFlipper = itemView.findViewById(R.id.viewFlipperNewHouse)
        var ivHead: ImageView = itemView.findViewById(R.id.ivHead)
    }

    inner class MyFootHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tvStatus: TextView = itemView.findViewById(R.id.tvStatus)
        var iOSLoadingView: IOSLoadingView = itemView.findViewById(R.id.iOSLoadingView)
    }

    /**
     * A nested class that keeps no reference to the adapter. Each view is looked up once, when the
     * holder is created.
     */
    class MyNormalHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var ivIcon: RoundImageView =
            itemView.findViewById(R.id.ivIcon)
        var tvLiuLanNum: TextView =
            itemView.findViewById(R.id.tvLiuLanNum)
        var ivTopLeft: RoundImageView =
            itemView.findViewById(R.id.ivTopLeft)

        var tvSell: TextView = itemView.findViewById(R.id.tvSell)
        var tvTitle: TextView =
            itemView.findViewById(R.id.tvTitle)
        var recyclerViewLabel: RecyclerView =
            itemView.findViewById(R.id.recyclerViewLabel)
        var tvAddress: TextView =
            itemView.findViewById(R.id.tvAddress)
        var tvPrice: TextView = itemView.findViewById(R.id.tvPrice)
        var tvPriceUnit: TextView =
            itemView.findViewById(R.id.tvPriceUnit)
        var tvTotalPrice: TextView =
            itemView.findViewById(R.id.tvTotalPrice)
        var recyclerViewSmallPHoto: RecyclerView =
            itemView.findViewById(R.id.recyclerViewSmallPHoto)
        var reTops: RelativeLayout =
            itemView.findViewById(R.id.reTops)
        var viewFlipper: ViewFlipper =
            itemView.findViewById(R.id.viewFlipper)

    }

    /**
     * Removes the pages from the two flipper references kept by the adapter and forwards the call
     * to the current num4Adapter. Flippers of other rows that are still attached keep their pages.
     */
    fun onDestoryView() {
        if (viewFlipper != null) {
            if (viewFlipper != null) {
                viewFlipper!!.removeAllViews()
            }
        }
        if (viewFlipperNewHouse != null) {
            if (viewFlipperNewHouse != null) {
                viewFlipperNewHouse!!.removeAllViews()
            }
        }
        if (num4Adapter != null) {
            num4Adapter!!.onDestoryView()
        }
    }
}
