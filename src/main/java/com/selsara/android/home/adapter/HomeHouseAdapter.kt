/*
 * Feeds a home-screen list in which adapter position 0 is a header, each middle position shows one
 * house from list, and the last position is a loading footer. getItemViewType maps each position
 * to a view type, onCreateViewHolder inflates the matching layout and holder, and onBindViewHolder
 * fills that holder by checking its class. The header builds child lists from listQuick, num4List
 * and listChat, and reuses two adapter-owned buffers to split num4List. Taps are passed to the
 * listener interfaces with indices into the source lists, not adapter positions. setDataLoadFinish
 * only changes what the footer shows on its next bind, and onDestoryView clears the last flipper
 * the header bound.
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

import androidx.appcompat.widget.AppCompatSeekBar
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
import com.xuexiang.xui.utils.DensityUtils

/**
 * The four lists are stored as the same ArrayList objects the caller passes in, so changes the
 * caller makes show up on the next bind; widthPixels is the total width that the header's quick
 * entries share.
 */
class HomeHouseAdapter(
    var list: ArrayList<Row>,
    var listQuick: ArrayList<HomeBanner>,
    var num4List: ArrayList<Row>,
    var listChat: ArrayList<HomeChatBean>, var widthPixels: Int
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Only this listener is private and set only through setOnClickListener; the other three are
     * public vars that can also be assigned directly.
     */
    private var onItemClick: OnItemClick? = null
    var onJiangGangClick: OnJiangGangClick? = null
    var onNum4Click: OnNum4Click? = null
    var onChatClick: OnChatClick? = null
    /**
     * Captured in onCreateViewHolder from the parent, so it stays null until the first holder is
     * created; binding and inflation of header children use it.
     */
    private var context: Context? = null
    /**
     * These are the values getItemViewType returns; onCreateViewHolder treats any value other than
     * NORMAL_TYPE or TOP_TYPE as the footer.
     */
    private var TOP_TYPE = 0
    private var NORMAL_TYPE = 1
    private var FOOT_TYPE = 2
    /**
     * 1 makes the footer show the finished text and hide the spinner; any other value shows the
     * loading text and spinner.
     */
    private var dataLoadComplete = 0
    /**
     * Recomputed on each header bind: with widthPixels 1080, more than five quick entries gives
     * 216 per entry, otherwise 270.
     */
    private var itemWidth = 0
    /**
     * Both buffers are cleared and refilled from num4List on each header bind: listTopSingle keeps
     * only element 0, and list3Data keeps the rest.
     */
    private var listTopSingle: ArrayList<Row> = ArrayList()
    private var list3Data: ArrayList<Row> = ArrayList()
    /**
     * Holds the flipper from the most recent header bind that had chat data, so onDestoryView can
     * clear it.
     */
    private var viewFlipperRenting: ViewFlipper? = null

    fun setOnClickListener(listener: OnItemClick) {
        onItemClick = listener
    }

    fun setOnJingGangClickListener(listener: OnJiangGangClick) {
        onJiangGangClick = listener
    }

    fun setOnNum4ClickListener(listener: OnNum4Click) {
        onNum4Click = listener
    }

    fun setOnChatClickListener(listener: OnChatClick) {
        onChatClick = listener
    }

    /**
     * The position passed is the index inside the quick-entry list.
     */
    interface OnItemClick {
        fun onItemClick(position: Int)
    }

    interface OnJiangGangClick {
        fun onJiangGangClick(position: Int)
    }

    /**
     * Receives an index into num4List: 0 for the single top card, and 1 or more for the grid
     * cards.
     */
    interface OnNum4Click {
        fun onNum4Click(position: Int)
    }

    /**
     * Receives the first listChat entry that was bound when the join text was tapped.
     */
    interface OnChatClick {
        fun onChatClickListener(clickBean: HomeChatBean)
    }

    /**
     * Stores the parent's context before inflating, because binding later needs it for Glide,
     * layout managers and inflation.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        context = parent.context
        return if (viewType == NORMAL_TYPE) {
            val view =
                LayoutInflater.from(context).inflate(R.layout.adapter_home_house, parent, false)
            MyHolder(view)
        } else if (viewType == TOP_TYPE) {
            val view = LayoutInflater.from(context)
                .inflate(R.layout.adapter_wuhan_renting_top_view, parent, false)
            MyTopHolder(view)
        } else {
            val view =
                LayoutInflater.from(context).inflate(R.layout.adapter_foot_view, parent, false)
            MyFootHolder(view)
        }
    }

    /**
     * Two extra slots hold the header and the footer: 10 rows give 12 items, with 0 as the header,
     * 1 to 10 as rows and 11 as the footer; an empty list still gives 2.
     */
    override fun getItemCount(): Int {
        return list.size + 2
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        if (holder is MyTopHolder) {
            // A one-span horizontal grid places every quick entry in a single scrolling row.
            holder.recyclerViewJKLabel.layoutManager =
                GridLayoutManager(context, 1, RecyclerView.HORIZONTAL, false)
            // With more than five entries, each entry is narrower and the seek bar appears to show
            // scroll position; with five or fewer, four widths fit and the bar is hidden.
            if (listQuick.size > 5) {
                itemWidth = widthPixels / 5
                holder.seekBarJK.visibility = View.VISIBLE
                holder.seekBarJK
                    .setPadding(0, 0, 0, 0)
                holder.seekBarJK.setThumbOffset(1)
                // Moves the thumb's left bound to half of 25dp, converted to pixels.
                holder.seekBarJK.thumb.setBounds(
                    DensityUtils.dp2px(context, 25f) / 2,
                    0,
                    0,
                    0
                )
            } else {
                itemWidth = widthPixels / 4
                holder.seekBarJK.visibility = View.GONE
            }
            val labelJinGangAdapter =
                LabeJingGangAdapter(
                    listQuick,
                    itemWidth
                )
            holder.recyclerViewJKLabel.adapter = labelJinGangAdapter
            holder.recyclerViewJKLabel.addOnScrollListener(object :
                RecyclerView.OnScrollListener() {
                // The bar's max is the scrollable distance and its progress is the current offset:
                // range 1296 and extent 1080 give max 216, so an offset of 108 puts the thumb
                // halfway.
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    val extent = holder.recyclerViewJKLabel.computeHorizontalScrollExtent()
                    val range = holder.recyclerViewJKLabel.computeHorizontalScrollRange()
                    val offset =
                        holder.recyclerViewJKLabel.computeHorizontalScrollOffset()
                    holder.seekBarJK.max = range - extent
                    holder.seekBarJK.progress = offset
                }
            })
            // The index is passed on unchanged because this child adapter's items are listQuick
            // itself.
            labelJinGangAdapter.setOnItemClickListener { adapter, view, positions ->
                onJiangGangClick?.onJiangGangClick(positions)
            }
            // Clearing first stops rebinding from adding duplicates; subList(0, 1) adds only the
            // first num4List element, and an empty num4List leaves the buffer empty.
            listTopSingle.clear()
            if (num4List.size > 0) {
                listTopSingle.addAll(num4List.subList(0, 1))
            }

            // 第一个独占一行
             val adapperHomeRentingTopOne = HomeRentingTopOneAdapter(listTopSingle)
             holder.recyclerViewRentingTopOne.adapter = adapperHomeRentingTopOne
             // The buffer holds at most one item, so the forwarded position is 0, which is also
             // num4List's index for that card.
             adapperHomeRentingTopOne.setOnItemClickListener { adapter, view, positions ->
                 onNum4Click!!.onNum4Click(positions)
             }
            // 剩余三块
            if (num4List.size > 0) {
                // Copying and then removing index 0 leaves num4List untouched, and the remaining
                // cards fill a three-column grid.
                list3Data.clear()
                list3Data.addAll(num4List)
                list3Data.removeAt(0)
                holder.recyclerViewJKData.layoutManager = GridLayoutManager(context, 3)
                val jkZuFangAdapter = JKZuFangAdapter(list3Data)
                holder.recyclerViewJKData.adapter = jkZuFangAdapter
                // Adding 1 turns the grid index back into a num4List index: tapping the first grid
                // card reports 1.
                jkZuFangAdapter.setOnItemClickListener { adapter, view, positions ->
                    onNum4Click!!.onNum4Click(positions + 1)
                }
            }

            // 组群
            if (listChat.size > 0) {
                holder.reChatGroupRenting!!.visibility = View.VISIBLE
                // Only the first chat entry is shown, whatever the size of listChat.
                val bean = listChat[0]
                holder.tvTitleRenting!!.text = bean.chatName
                holder.tvOnlineRenting!!.text = bean.activeCount
                val contentList = bean.contentList
                // Kept in the adapter field so onDestoryView can reach this flipper after binding
                // ends.
                viewFlipperRenting = holder.viewFlipperRenting
                if (contentList != null) {
                    if (contentList.size > 0) {
                        viewFlipperRenting?.visibility = View.VISIBLE
                        // 复用的 holder 仍保留上次添加的条目
                        viewFlipperRenting?.removeAllViews()
                        // One inflated line per content string, so the flipper cycles through
                        // every string in order; an empty or null list hides the flipper instead.
                        for (i in contentList.indices) {
                            val chatView =
                                LayoutInflater.from(context).inflate(R.layout.view_flipper_group, null)
                            val tvTitle = chatView.findViewById<TextView>(R.id.tvTitle)
                            tvTitle.setTextColor(Color.parseColor("#1D2129"))
                            tvTitle.text = contentList[i]
                            viewFlipperRenting?.addView(chatView)
                        }
                        viewFlipperRenting?.startFlipping()
                    } else {
                        viewFlipperRenting?.visibility = View.GONE
                    }
                } else {
                    viewFlipperRenting?.visibility = View.GONE
                }

                // 加入组群
                holder.tvJoinGroupRenting.setOnClickListener {
                    // The lambda keeps the bean from this bind, so a tap reports the entry that
                    // was on screen when the header was last bound.
                    onChatClick!!.onChatClickListener(bean)
                }
            } else {
                holder.reChatGroupRenting!!.visibility = View.GONE
            }

        } else if (holder is MyHolder) {
            // Subtracting 1 skips the header: adapter position 1 shows list[0].
            val rowsBean = list[position - 1]
            if (context != null) {
                // The image loads only when a context has been captured; otherwise ivIcon keeps
                // whatever it last showed.
                Glide.with(context!!).load(rowsBean.mainImgUrl).into(holder.ivIcon)
            }
            val houseName = rowsBean.goodsName
            holder.tvTitle.text =
                if (TextUtils.isEmpty(houseName)) "暂无数据" else houseName
            val type = rowsBean.goodsModelTypeName
            val areaMin = NumberUtil.deleteLastZero(NumberUtil.areaNumberUtil2(rowsBean.goodsMinArea))
            val areaMax = NumberUtil.deleteLastZero(NumberUtil.areaNumberUtil2(rowsBean.goodsMaxArea))
            val toward = rowsBean.goodsToward
            // The detail line reads type, area and orientation joined by bars; type "2室" with
            // areas 30 and 45 gives "2室 | 30-45㎡ | " plus the orientation.
            var topDetail = if (TextUtils.isEmpty(type)) "暂无数据 |" else "$type | "
            // A single area is shown when the formatted maximum is empty or equals the formatted
            // minimum; the strings are compared after formatting, not the raw values.
            topDetail += (if (TextUtils.isEmpty(areaMax) || areaMin == areaMax) "$areaMin㎡ | " else "$areaMin-$areaMax㎡ | ")
            topDetail += toward
            holder.tvHouseDetail.text = topDetail
            // 距离
            val distance = rowsBean.distance
            // Only the exact strings "0" and "0.0" hide the distance; any other value, such as
            // "0.00", is shown with "km" appended.
            if (distance == "0" || distance == "0.0") {
                holder.tvHouseDistance.visibility = View.GONE
            } else {
                holder.tvHouseDistance.visibility = View.VISIBLE
                holder.tvHouseDistance.text = "${distance}km"
            }
            // 地址
            val address = rowsBean.address
            holder.tvAddress.text = if (TextUtils.isEmpty(address)) "暂无数据" else address
            // 租金区间
            val minTenRate = rowsBean.goodsMinRent
            val maxTenRate = rowsBean.goodsMaxRent
            // The rent is always shown as a "min-max" pair, even when both formatted values are
            // equal.
            val realPrice =
                "${NumberUtil.formatSaveInter(minTenRate)}-${
                    NumberUtil.formatSaveInter(
                        maxTenRate
                    )
                }"
            holder.tvPrice.text = realPrice

            // 可租 / 满租状态
            val roomNum = rowsBean.unRoomNum
            val talentZoneShowStatus = rowsBean.talentZoneShowStatus
            // One or more free rooms shows 可租 with the light style; otherwise white text on the
            // other background, and status 3 or 5 picks 满租 over 满租可预约.
            if (roomNum >= 1) {
                holder.tvHouseNum.text = "可租"
                holder.tvHouseNum.setBackgroundResource(R.drawable.house_num_shape_kezu)
                holder.tvHouseNum.setTextColor(Color.parseColor("#6E3D09"))
            } else {
                holder.tvHouseNum.setTextColor(Color.WHITE)
                if (talentZoneShowStatus == 3 || talentZoneShowStatus == 5) {
                    holder.tvHouseNum.text = "满租"
                } else {
                    holder.tvHouseNum.text = "满租可预约"
                }
                holder.tvHouseNum.setBackgroundResource(R.drawable.house_num_shape)
            }
            // 人才专区
            val attr = rowsBean.attr
            val hezlxId = rowsBean.hezlxId
            // The same status values 3 and 5 that pick 满租 also show ivRencai.
            if (talentZoneShowStatus == 3 || talentZoneShowStatus == 5) {
                holder.ivRencai.visibility = View.VISIBLE
            } else {
                holder.ivRencai.visibility = View.GONE
            }

            // The attr string decides two things: whether ivBaozu can appear, and which colour of
            // ivZiYin is used when hezlxId is "1" (yellow without attr, black with it).
            if (TextUtils.isEmpty(attr)) {
                holder.ivBaozu.visibility = View.GONE

                // 自营
                if (!TextUtils.isEmpty(hezlxId) && hezlxId == "1") {
                    holder.ivZiYin.visibility = View.VISIBLE
                    holder.ivZiYin.setImageResource(R.mipmap.ziyin_yellow)
                } else {
                    holder.ivZiYin.visibility = View.GONE
                }
            } else {
                // 是否包租
                if (attr!!.contains("1")) {
                    holder.ivBaozu.visibility = View.VISIBLE
                } else {
                    holder.ivBaozu.visibility = View.GONE
                }

                // 自营
                if (!TextUtils.isEmpty(hezlxId) && hezlxId == "1") {
                    holder.ivZiYin.visibility = View.VISIBLE
                    holder.ivZiYin.setImageResource(R.mipmap.ziyin_black)
                } else {
                    holder.ivZiYin.visibility = View.GONE
                }
            }

            // 标签配置
            val characters = rowsBean.charactersNames
            val listCharater: ArrayList<String>
            // A null label list becomes an empty one, so the label adapter always gets a list.
            listCharater = if (characters == null) {
                ArrayList()
            } else {
                characters
            }
            // 设置布局管理器
            holder.recyclerViewLabel.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            val labelAdapter = HomeNewlyHouseLabelAdapter(listCharater)
            holder.recyclerViewLabel.adapter = labelAdapter

            // 政策
            val policyName = rowsBean.policySaleName
            if (TextUtils.isEmpty(policyName)) {
                holder.tvPolicy.visibility = View.GONE
            } else {
                holder.tvPolicy.visibility = View.VISIBLE
                holder.tvPolicy.text = policyName
            }
            // 添加点击事件
            if (onItemClick != null) {
                holder.itemView.setOnClickListener {
                    onItemClick!!.onItemClick(position - 1)
                }
            }
        } else if (holder is MyFootHolder) {
            // The footer text is read only when the footer is bound, so a new status shows only
            // after the footer is notified or rebound.
            if (dataLoadComplete == 1) {
                holder.tvStatus.text = "数据已加载完"
                holder.iOSLoadingView.visibility = View.GONE
            } else {
                holder.tvStatus.text = "加载中..."
                holder.iOSLoadingView.visibility = View.VISIBLE
            }
        }
    }

    /**
     * The views are looked up once when the holder is created and reused on every later bind.
     */
    inner class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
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
        var ivBaozu: ImageView
        var ivRencai: ImageView
        var ivZiYin: ImageView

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

    inner class MyFootHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tvStatus: TextView
        var iOSLoadingView: IOSLoadingView

        init {
            tvStatus = itemView.findViewById(R.id.tvStatus)
            iOSLoadingView = itemView.findViewById(R.id.iOSLoadingView)
        }
    }

    /**
     * Holds the header's child lists, seek bar, chat group panel and flipper, looked up once when
     * the holder is created.
     */
    inner class MyTopHolder(view: View) : RecyclerView.ViewHolder(view) {
        var recyclerViewJKLabel: RecyclerView
        var seekBarJK: AppCompatSeekBar
        var recyclerViewRentingTopOne: RecyclerView
        var recyclerViewJKData: RecyclerView
        var reChatGroupRenting: RelativeLayout
        var tvJoinGroupRenting: TextView
        var tvTitleRenting: TextView
        var tvOnlineRenting: TextView
        var viewFlipperRenting: ViewFlipper

        init {
            recyclerViewJKLabel = view.findViewById(R.id.recyclerViewJKLabel)
            seekBarJK = view.findViewById(R.id.seekBarJK)
            recyclerViewRentingTopOne = view.findViewById(R.id.recyclerViewRentingTopOne)
            recyclerViewJKData = view.findViewById(R.id.recyclerViewJKData)
            reChatGroupRenting = view.findViewById(R.id.reChatGroupRenting)
            tvJoinGroupRenting = view.findViewById(R.id.tvJoinGroupRenting)
            tvTitleRenting = view.findViewById(R.id.tvTitleRenting)
            tvOnlineRenting = view.findViewById(R.id.tvOnlineRenting)
            viewFlipperRenting = view.findViewById(R.id.viewFlipperRenting)
        }
    }

    /**
     * With three rows, position 0 is TOP_TYPE, 4 is FOOT_TYPE, and 1 to 3 are NORMAL_TYPE; an
     * empty list makes position 1 the footer.
     */
    override fun getItemViewType(position: Int): Int {
        return if (position == 0) {
            TOP_TYPE
        } else if (position == list.size + 1) {
            FOOT_TYPE
        } else {
            NORMAL_TYPE
        }
    }

    /**
     * Only stores the value; the caller must notify the adapter so the footer is bound again and
     * shows the new state.
     */
    fun setDataLoadFinish(loadType: Int) {
        dataLoadComplete = loadType
    }

    fun onDestoryView() {
        // Does nothing if no header with chat data was ever bound; otherwise it removes every line
        // from the last stored flipper.
        if (viewFlipperRenting != null) {
            viewFlipperRenting?.removeAllViews()
        }
    }
}
