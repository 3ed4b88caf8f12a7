/*
 * Backs a home-feed RecyclerView with one header row, one row per entry of list, and one footer
 * row. getItemCount adds two to list.size, getItemViewType sorts positions into header, normal and
 * footer types, onCreateViewHolder inflates the matching layout, and onBindViewHolder fills it.
 * The header hosts nested adapters for listQuick, masterList and slaveList plus a flipping chat
 * panel fed by listChat. Taps are forwarded to listener interfaces registered through the setters.
 * The footer's text follows the flag set by setDataLoadFinish, and onDestoryView clears the
 * flippers the adapter has remembered in its fields.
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
import com.selsara.android.home.bean.HomeNewlyHouseBean
import com.selsara.android.util.NumberUtil
import com.bumptech.glide.Glide
import com.xuexiang.xui.utils.DensityUtils

/**
 * Only list decides the number of normal rows; listQuick, listChat, masterList and slaveList are
 * read only while binding the header, and widthPixels sizes the quick-entry cells.
 */
class MyXinFangBestAdapter(
    var list: ArrayList<HomeNewlyHouseBean>,
    var listQuick: ArrayList<HomeBanner>, //快速通道
    var listChat: ArrayList<HomeChatBean>, //麦话
    var masterList: ArrayList<HomeNewlyHouseBean>, //主队列
    var slaveList: ArrayList<HomeNewlyHouseBean>, //次队列
    var widthPixels: Int //手机宽度
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Captured from the parent in onCreateViewHolder and used afterwards for inflating and for
     * Glide, so it stays null until the first holder has been created.
     */
    private var context: Context? = null
    /**
     * Recomputed on every header bind from widthPixels and the size of listQuick, then passed to
     * the quick-entry adapter.
     */
    private var itemWidth: Int = 0 //label宽度
    /**
     * Kept in a field so that onDestoryView can forward its own cleanup to the headline adapter.
     */
    private var newHouseTopOneAdapter: HomeTabXinHouseAdapter? = null
    private val NORMAL_TYPE = 1 //正常item
    private var TOP_TYPE = 0 //顶部
    private val FOOT_TYPE = 2 //底部

    private var onItemClick: OnItemClick? = null
    private var onChatClick: OnChatClick? = null
    private var onJiangGangClick: OnJiangGangClick? = null
    private var onMasterClick: OnMasterClick? = null
    private var onSlaveClick: OnSalveClick? = null
    /**
     * Reassigned on each normal-row bind, so it refers to the flipper of the most recently bound
     * row only.
     */
    private var viewFlipper: ViewFlipper? = null //顶部信息
    private var viewFlipperNewHouse: ViewFlipper? = null //顶部新房麦话
    /**
     * The footer treats 1 as "all loaded"; every other value, including the initial 0, shows the
     * loading state.
     */
    private var dataLoadComplete = 0

    fun setOnChatClickListener(onChatClick: OnChatClick) {
        this.onChatClick = onChatClick
    }

    interface OnChatClick {
        fun onChatClickListener(bean: HomeChatBean)
    }

    fun setOnClickListener(onItemClick: OnItemClick) {
        this.onItemClick = onItemClick
    }

    interface OnItemClick {
        fun onItemClick(position: Int)
    }
    interface OnJiangGangClick {
        fun onJiangGangClick(position: Int)
    }
    interface OnMasterClick {
        fun onMasterClick(position: Int)
    }
    interface OnSalveClick {
        fun onSlaveveClick(position: Int)
    }

    fun setOnJingGangClickListener(onJiangGangClick: OnJiangGangClick) {
        this.onJiangGangClick = onJiangGangClick
    }
    fun setOnMasterClickListener(onMasterClick: OnMasterClick) {
        this.onMasterClick = onMasterClick
    }
    fun setOnSalveClickListener(onSlaveClick: OnSalveClick) {
        this.onSlaveClick = onSlaveClick
    }


    /**
     * Context is refreshed here from the parent, before any bind that needs it.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        context = parent.context

        if (viewType == NORMAL_TYPE) {

            val view: View =
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.adapter_my_xinfang_best, parent, false)
            return MyNormalHolder(view)

        } else if (viewType == TOP_TYPE) {
            val view: View =
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.adapter_wuhan_top_view, parent, false)
            return MyTopHolder(view)

        } else {
            val view: View =
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.adapter_foot_view, parent, false)
            return MyFootHolder(view)
        }
    }

    /**
     * One extra slot each for the header and the footer. With three houses the count is 5, and an
     * empty list still gives 2, the header and the footer.
     */
    override fun getItemCount(): Int {

        return list.size + 2
    }

    /**
     * Position 0 is checked first, so with an empty list, position 1 (list.size + 1) is the
     * footer. With three houses, positions 1 to 3 are normal rows and 4 is the footer.
     */
    override fun getItemViewType(position: Int): Int {

        if (position == 0) {
            return TOP_TYPE
        }
        return if (position == list.size + 1) {
            FOOT_TYPE
        } else NORMAL_TYPE
    }

    /**
     * Only stores the flag and does not notify the adapter; the footer changes once it is rebound.
     */
    fun setDataLoadFinish(dataLoadComplete: Int) {
        this.dataLoadComplete = dataLoadComplete
    }

    /**
     * Removing the pages empties both remembered flippers, and the headline adapter is asked to do
     * its own cleanup.
     */
    fun onDestoryView() {
        //清空顶部栈
        viewFlipper?.removeAllViews()
        viewFlipperNewHouse?.removeAllViews()
        newHouseTopOneAdapter?.onDestoryView()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        if (holder is MyTopHolder) {
            // A grid with one span in horizontal orientation lays the quick entries out as a
            // single horizontally scrolling row.
            holder.recyclerViewGFLabel.layoutManager = GridLayoutManager(context, 1, LinearLayoutManager.HORIZONTAL, false)
            //顶部快速通道
            if (listQuick.size > 5) {
                itemWidth = widthPixels / 5
                holder.seekBarGF.visibility = View.VISIBLE
                holder.seekBarGF.setPadding(0, 0, 0, 0)
                holder.seekBarGF.thumbOffset = 1
                // The thumb's left bound is set to half of 25 dp converted to pixels.
                holder.seekBarGF.thumb.setBounds(DensityUtils.dp2px(this.context,25f)/2,0,0,0)
            } else {
                itemWidth = widthPixels / 4
                holder.seekBarGF.visibility = View.GONE
            }

            val labeJingGangAdapter = LabeJingGangAdapter(listQuick, itemWidth)
            holder.recyclerViewGFLabel.adapter = labeJingGangAdapter

           labeJingGangAdapter.setOnItemClickListener { adapter, view, position ->
               if (onJiangGangClick!=null)
               {
                   onJiangGangClick!!.onJiangGangClick(position)
               }
           }
            // Maps the list's scroll position onto the seek bar. With a content range of 1000, a
            // visible extent of 800 and an offset of 100, max becomes 200 and progress 100, so the
            // thumb sits halfway.
            holder.recyclerViewGFLabel.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    //滚动进度同步到seekBar

                    val exent: Int = holder.recyclerViewGFLabel.computeHorizontalScrollExtent()
                    val range: Int = holder.recyclerViewGFLabel.computeHorizontalScrollRange()
                    val offset: Int = holder.recyclerViewGFLabel.computeHorizontalScrollOffset()
                    holder.seekBarGF.max = range - exent
                    holder.seekBarGF.progress = offset
                }
            })

            //头条
           newHouseTopOneAdapter = HomeTabXinHouseAdapter(masterList)
            holder.recyclerViewNewHouseTopOne.adapter = newHouseTopOneAdapter
            // onMasterClick is dereferenced with !!, so it must be registered before the user taps
            // a headline item.
            newHouseTopOneAdapter?.setOnItemClickListener { adapter, view, position ->
                onMasterClick!!.onMasterClick(position)
            }


            //第二条数据线
            holder.recyclerViewGFData.layoutManager = GridLayoutManager(context, 3)
            val homeGFTongDataAdapter = GFTongDataAdapter(slaveList)
            holder.recyclerViewGFData.adapter = homeGFTongDataAdapter

            // As with the headline list, onSlaveClick must be set before a tap, because it is
            // dereferenced with !!.
            homeGFTongDataAdapter.setOnItemClickListener { adapter, view, position ->
                onSlaveClick!!.onSlaveveClick(position)
            }

            //顶部麦话
            if (listChat.size > 0) {
                holder.reChatGroup.visibility = View.VISIBLE
                val homeChatBean = listChat[0]
                holder.tvTitleNewHouse.text = homeChatBean.chatName
                holder.tvOnline.text = homeChatBean.activeCount
                val contentList: List<String>? = homeChatBean.contentList
                // Remembered in the field so that onDestoryView can clear this flipper later.
                viewFlipperNewHouse = holder.viewFlipperNewHouse
                viewFlipperNewHouse?.removeAllViews()
                if (contentList != null) {
                    if (contentList.size > 0) {
                        viewFlipperNewHouse?.visibility = View.VISIBLE
                        // As with the ranking flipper, old pages were removed above, so rebinding
                        // the header does not repeat the chat lines.
                        for (i in 0 until contentList.size) {
                            // Inflated without a parent, then added to the flipper as one page per
                            // content line.
                            val view: View = LayoutInflater.from(context).inflate(R.layout.view_flipper_group, null)
                            var tvTitle = view.findViewById<TextView>(R.id.tvTitle)
                            tvTitle.setTextColor(Color.parseColor("#1D2129"))
                            tvTitle.text = contentList[i]
                            viewFlipperNewHouse?.addView(view)
                        }
                        viewFlipperNewHouse?.startFlipping()
                    } else {
                        viewFlipperNewHouse?.visibility = View.GONE
                    }
                } else {
                    viewFlipperNewHouse?.visibility = View.GONE
                }

                // The click listener captures this chat bean, so a tap reports the entry that was
                // bound, and onChatClick must already be set.
                holder.tvJoinGroupNewHouse.setOnClickListener {
                    onChatClick!!.onChatClickListener(homeChatBean)
                }
            }else
            {
                holder.reChatGroup.visibility = View.GONE
            }

        } else if (holder is MyNormalHolder) {
            //顶部之外的
            val homeNewlyHouseBean: HomeNewlyHouseBean = list[position - 1]

            if (context != null) {
                Glide.with(context!!).load(homeNewlyHouseBean.logo+"?x-image-process=image/resize,m_fill,h_256,w_340")
                    .into(holder.ivIcon)
            }
            holder.tvTitle.text = homeNewlyHouseBean.xsmc

            var address: String

            address = homeNewlyHouseBean.qx;
            val plateName: String=if(TextUtils.isEmpty(homeNewlyHouseBean.plateName)) "" else "　" + homeNewlyHouseBean.plateName
             address = address + plateName +
                    "　建面" + homeNewlyHouseBean.jzmjMin + "-" + homeNewlyHouseBean.jzmjMax + "㎡"
            holder.tvAddress.text = address
            val lablels: String = homeNewlyHouseBean.lpbq
            if (!TextUtils.isEmpty(lablels)) {
                holder.recyclerViewLabel.visibility = View.VISIBLE
                // Tags are comma-separated; "a,b" yields two chips in a horizontal list. An empty
                // string never reaches the split because of the isEmpty check.
                val labels = lablels.split(",")
                holder.recyclerViewLabel.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
                val homeNewHouseLabelAdapter = HomeNewlyHouseLabelAdapter(labels)
                holder.recyclerViewLabel.adapter = homeNewHouseLabelAdapter
            } else {
                holder.recyclerViewLabel.visibility = View.GONE
            }

            //价格
            val xsjg: String = homeNewlyHouseBean.xsjg
            // A real price is shown through NumberUtil.deleteXiaoshudian with its unit label. An
            // empty value or "待定" hides the unit and shows "待定" instead.
            if (!TextUtils.isEmpty(xsjg) && xsjg != "待定") {
                holder.tvPriceUnit.visibility = View.VISIBLE
                holder.tvPrice.text = NumberUtil.deleteXiaoshudian(xsjg)
            } else {
                holder.tvPriceUnit.visibility = View.GONE
                holder.tvPrice.text = "待定"
            }

            val mini: String = homeNewlyHouseBean.xszdjg
            val max: String = homeNewlyHouseBean.xszgjg
            val total:String
            val tvTotalPrice: TextView = holder.tvTotalPrice


            // The total-price range needs both bounds. Only the lower bound is compared with "待定",
            // and the upper bound is printed as it comes.
            if (!TextUtils.isEmpty(mini) && !TextUtils.isEmpty(max)) {
                if (mini == "待定") {
                    // INVISIBLE, unlike GONE, keeps the line's space so the row height does not
                    // change.
                    tvTotalPrice.visibility = View.INVISIBLE
                } else {
                    tvTotalPrice.visibility = View.VISIBLE
                    total = "总价" + NumberUtil.deleteXiaoshudian(mini) + "-" +
                            NumberUtil.deleteXiaoshudian(max) + "万元/套"
                    holder.tvTotalPrice.text = total
                }
            }  else {
                tvTotalPrice.visibility = View.INVISIBLE
            }


            val tvSell = holder.tvSell
            val sellState: String = homeNewlyHouseBean.state
            // Background and text colour depend on the state text: one style for "在售", one for
            // "售罄", and a third for any other non-empty state.
            if (!TextUtils.isEmpty(sellState)) {
                tvSell.visibility = View.VISIBLE
                tvSell.text = sellState
                if (sellState == "在售") {
                    tvSell.setBackgroundResource(R.drawable.onlinesell_shape)
                    tvSell.setTextColor(Color.parseColor("#DA0004"))
                } else if (sellState == "售罄") {
                    tvSell.setBackgroundResource(R.drawable.onlinesell_shape_other_sell_out)
                    tvSell.setTextColor(Color.parseColor("#86909c"))
                } else {
                    tvSell.setBackgroundResource(R.drawable.onlinesell_shape_other)
                    tvSell.setTextColor(Color.parseColor("#006DCC"))
                }
            } else {
                tvSell.visibility = View.GONE
            }

            //浏览量，开关为1时显示
            val tvLiuLanNum = holder.tvLiuLanNum
            val flowNum: String = homeNewlyHouseBean.lls
            val switchStatus: String = homeNewlyHouseBean.switchStatus
            // The view count appears only when it is non-empty and switchStatus is exactly "1";
            // any other switch value hides it.
            if (TextUtils.isEmpty(flowNum)) {
                tvLiuLanNum.visibility = View.GONE
            } else {
                if (!TextUtils.isEmpty(switchStatus) && switchStatus == "1") {
                    tvLiuLanNum.visibility = View.VISIBLE
                    tvLiuLanNum.text = flowNum
                } else {
                    tvLiuLanNum.visibility = View.GONE
                }
            }


            //左侧角标
            if (context != null) {
                Glide.with(context!!).load(homeNewlyHouseBean.couponLogo).into(holder.ivTopLeft)
            }

            //缩略图描述
           val logos = homeNewlyHouseBean.logos
            val topName = homeNewlyHouseBean.topName
            val recyclerViewSmallPHoto = holder.recyclerViewSmallPHoto
            
            // The row is hidden only when both topName and logos are empty. If topName is present
            // but logos is null, the row shows no photos.
            if (TextUtils.isEmpty(topName)&& TextUtils.isEmpty(logos)){
                recyclerViewSmallPHoto.visibility = View.GONE
            }else
            {  
                // A null logos string becomes an empty list, so the adapter still receives a list
                // when only topName is present.
                val imgs = logos?.split(",") ?: emptyList<String>()
                recyclerViewSmallPHoto.visibility = View.VISIBLE
                recyclerViewSmallPHoto.layoutManager = LinearLayoutManager(context,LinearLayoutManager.HORIZONTAL,false)
                recyclerViewSmallPHoto.adapter=NewHouseBangDanSmallPhotoAdapter(imgs,topName)
            }




            //排行
            val tops: String = homeNewlyHouseBean.tops
            val reTops = holder.reTops
            // Cleared before the new pages are added, and kept in the field for onDestoryView.
            viewFlipper = holder.viewFlipper
            viewFlipper?.removeAllViews()

            if (TextUtils.isEmpty(tops)) {
                reTops.visibility = View.GONE
            } else {
                reTops.visibility = View.VISIBLE
                val topList = tops.split(",")
                // Pages are appended after the flipper was cleared above, so a recycled holder
                // shows only the current row's pages.
                for (i in topList.indices) {
                    val view: View = LayoutInflater.from(context).inflate(R.layout.view_flipper_top, null)
                    val tvTitle = view.findViewById<TextView>(R.id.tvTitle)
                    val ivTop = view.findViewById<ImageView>(R.id.ivLabel)
                    val tvTop = view.findViewById<TextView>(R.id.tvLabel)
                    // Each entry must contain a "-" separating list name and rank; with no "-",
                    // the split has one element and reading index 1 throws. For example "热销榜-2"
                    // gives rank "热销榜" and level "2".
                    val split = topList[i].split("-")
                    val rank = split[0] //入选的榜单
                    val level = split[1] //名次，1、2、3显示图标
                    // Levels "1", "2" and "3" show a medal image and hide the text; any other
                    // level, such as "12", hides the image and shows the level as text.
                    when (level) {
                        "1" -> {
                            ivTop.visibility = View.VISIBLE
                            tvTop.visibility = View.GONE
                            ivTop.setImageResource(R.mipmap.bangdan_first)
                        }
                        "2" -> {
                            ivTop.visibility = View.VISIBLE
                            tvTop.visibility = View.GONE
                            ivTop.setImageResource(R.mipmap.bangdan_second)
                        }
                        "3" -> {
                            ivTop.visibility = View.VISIBLE
                            tvTop.visibility = View.GONE
                            ivTop.setImageResource(R.mipmap.bandan_third)
                        }
                        else -> {
                            ivTop.visibility = View.GONE
                            tvTop.visibility = View.VISIBLE
                            tvTop.text = level
                        }
                    }
                    // The page title is the list name prefixed with "入选".
                    tvTitle.text = "入选$rank"
                    viewFlipper?.addView(view)
                }
                viewFlipper?.startFlipping()
            }


            // The listener is attached only if onItemClick was set before this bind. It captures
            // position - 1, which is the index into list.
            if (onItemClick != null) {
                holder.itemView.setOnClickListener {
                    onItemClick!!.onItemClick(position - 1)
                }
            }
        } else if (holder is MyFootHolder) {
            // Only the value 1 switches the footer to the finished text and hides the spinner.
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
     * Footer views: a status text and a loading spinner.
     */
    inner class MyFootHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tvStatus: TextView = itemView.findViewById(R.id.tvStatus)
        var iOSLoadingView: IOSLoadingView = itemView.findViewById(R.id.iOSLoadingView)
    }

    /**
     * Looks up the header's nested lists, the seek bar and the chat panel once, when the holder is
     * created.
     */
    inner class MyTopHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var recyclerViewGFLabel: RecyclerView = itemView.findViewById(R.id.recyclerViewGFLabel)
        var seekBarGF: AppCompatSeekBar = itemView.findViewById(R.id.seekBarGF)

        var recyclerViewNewHouseTopOne: RecyclerView = itemView.findViewById(R.id.recyclerViewNewHouseTopOne)
        var recyclerViewGFData: RecyclerView = itemView.findViewById(R.id.recyclerViewGFData)

        var reChatGroup: RelativeLayout = itemView.findViewById(R.id.reChatGroup)
        var tvJoinGroupNewHouse: TextView = itemView.findViewById(R.id.tvJoinGroupNewHouse)
        var tvTitleNewHouse: TextView = itemView.findViewById(R.id.tvTitleNewHouse)
        var tvOnline: TextView = itemView.findViewById(R.id.tvOnline)
        var viewFlipperNewHouse: ViewFlipper = itemView.findViewById(R.id.viewFlipperNewHouse)
    }

    /**
     * Declared as a nested class rather than inner, so it holds no reference to the adapter and
     * only caches the row's views.
     */
    class MyNormalHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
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

        /**
         * Container for the ranking flipper, hidden when the house has no tops value.
         */
        var reTops: RelativeLayout = itemView.findViewById(R.id.reTops) //顶部
        var viewFlipper: ViewFlipper = itemView.findViewById(R.id.viewFlipper)
    }
}
