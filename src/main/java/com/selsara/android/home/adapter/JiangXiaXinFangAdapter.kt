/*
 * Shows a scrolling list with one header row at position 0, one row per entry of list, and one
 * footer row at the end. getItemViewType and getItemCount set up that layout, so every normal row
 * reads list[position-1]. The header shows only the first HomeChatBean with a flipper of its
 * content lines. Each normal row fills images, address, labels, prices, sale state, view count, a
 * small photo strip and a flipper of ranking entries. The most recently bound flippers are kept in
 * fields so onDestoryView can clear them, and dataLoadComplete decides what the footer shows.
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
import com.selsara.android.custom_view.IOSLoadingView
import com.selsara.android.custom_view.RoundImageView
import com.selsara.android.home.bean.HomeChatBean
import com.selsara.android.home.bean.HomeNewlyHouseBean
import com.selsara.android.util.NumberUtil
import com.bumptech.glide.Glide

/**
 * Both lists are read at bind time. Only the first element of listChat is ever displayed.
 */
class JiangXiaXinFangAdapter(var list: ArrayList<HomeNewlyHouseBean>,var listChat:ArrayList<HomeChatBean>): RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Set in onCreateViewHolder, so it is null until the first holder is created; the header bind
     * dereferences it with !!.
     */
    var context:Context? = null
    /**
     * The three view-type codes returned by getItemViewType; onCreateViewHolder treats any code
     * other than top or normal as the footer.
     */
    var normalType = 1
    var topType = 0
    var footType = 2
    var view:View? = null

    /**
     * A value of 1 makes the footer show the finished text and hide the spinner; any other value
     * shows the loading text and spinner.
     */
    var dataLoadComplete = 0
    /**
     * Holds only the flipper of the last normal row bound; each bind overwrites it, so earlier
     * rows' flippers are not tracked.
     */
    var viewFlipper:ViewFlipper?=null
    /**
     * Holds the header's flipper from its latest bind, for onDestoryView.
     */
    var viewFlipperNewHouse:ViewFlipper?=null

    /**
     * Rows get a click listener only if this is non-null when they are bound; setting it later
     * affects only rows bound afterwards.
     */
    var onMainClick:OnMainItemClick?=null
    /**
     * Called with !! when the join text is tapped, so it must be set before any header with chat
     * data is shown.
     */
    var onChatClick:OnChatClick?=null

    fun setOnChatClickListener(onChatClick:OnChatClick){
        this.onChatClick = onChatClick
    }

    fun setOnMainItemClickListener(onMainClick:OnMainItemClick){
        this.onMainClick = onMainClick
    }

    /**
     * Nested, not inner, so it holds no reference to the adapter; it only caches the row's child
     * views.
     */
    class MyNormalHolder(itemView:View): RecyclerView.ViewHolder(itemView) {
        var ivIcon:RoundImageView = itemView.findViewById(R.id.ivIcon)
        var tvLiuLanNum:TextView = itemView.findViewById(R.id.tvLiuLanNum)
        var ivTopLeft:RoundImageView = itemView.findViewById(R.id.ivTopLeft)
        var tvSell:TextView = itemView.findViewById(R.id.tvSell)
        var tvTitle:TextView = itemView.findViewById(R.id.tvTitle)
        var recyclerViewLabel:RecyclerView = itemView.findViewById(R.id.recyclerViewLabel)
        var tvAddress:TextView = itemView.findViewById(R.id.tvAddress)
        var tvPrice:TextView = itemView.findViewById(R.id.tvPrice)
        var tvPriceUnit:TextView = itemView.findViewById(R.id.tvPriceUnit)
        var tvTotalPrice:TextView = itemView.findViewById(R.id.tvTotalPrice)
        var recyclerViewSmallPHoto:RecyclerView = itemView.findViewById(R.id.recyclerViewSmallPHoto)
        var reTops:RelativeLayout = itemView.findViewById(R.id.reTops)
        var viewFlipper:ViewFlipper = itemView.findViewById(R.id.viewFlipper)
    }

    /**
     * Footer views whose text and spinner depend on dataLoadComplete.
     */
    inner class MyFootHolder(itemView:View): RecyclerView.ViewHolder(itemView) {
        var tvStatus:TextView = itemView.findViewById(R.id.tvStatus)
        var iOSLoadingView:IOSLoadingView = itemView.findViewById(R.id.iOSLoadingView)
    }

    /**
     * reChat is typed nullable, but the bind code uses !! on it, so the header layout must contain
     * that id.
     */
    inner class TopHolder(itemView:View): RecyclerView.ViewHolder(itemView) {
        var tvJoinGroupNewHouse:TextView = itemView.findViewById(R.id.tvJoinGroupNewHouse)
        var tvTitleNewHouse:TextView = itemView.findViewById(R.id.tvTitleNewHouse)
        var tvOnline:TextView = itemView.findViewById(R.id.tvOnline)
        var viewFlipperNewHouse:ViewFlipper = itemView.findViewById(R.id.viewFlipperNewHouse)
        var reChat:RelativeLayout? = itemView.findViewById(R.id.reChat)
        var ivHead: ImageView = itemView.findViewById(R.id.ivHead)
    }



    /**
     * Stores the parent's context for later binds and Glide loads; each layout is inflated with
     * attachToRoot false because RecyclerView attaches the view itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        context = parent.context
        if (viewType == topType){
            var view = LayoutInflater.from(context).inflate(R.layout.adapter_xinfang_top_new,parent,false)
            return TopHolder(view)
        }else if (viewType == normalType){
            var view = LayoutInflater.from(context).inflate(R.layout.adapter_my_xinfang_best,parent,false)
            return MyNormalHolder(view)
        }else {
            var view = LayoutInflater.from(context).inflate(R.layout.adapter_foot_view,parent,false)
            return MyFootHolder(view)
        }
    }

    /**
     * The two extra slots are the header and the footer, which are always present; an empty list
     * gives 2, with the footer at position 1.
     */
    override fun getItemCount(): Int {
        return list.size+2
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is TopHolder){
            // With no chat beans the whole chat block is hidden and nothing else in the header is
            // touched.
            if (listChat.size>0){
                holder.reChat!!.visibility= View.VISIBLE
                var bean = listChat[0]
                var chatIcon = bean.chatIcon
                // An empty icon URL hides the avatar instead of loading it.
                if (TextUtils.isEmpty(chatIcon)){
                    holder.ivHead.visibility = View.GONE
                }else{
                    holder.ivHead.visibility = View.VISIBLE
                    Glide.with(context!!).load(chatIcon).into(holder.ivHead)
                }
                holder.tvTitleNewHouse.text = bean.chatName
                holder.tvOnline!!.text = bean.activeCount
                viewFlipperNewHouse = holder.viewFlipperNewHouse!!
                // Clears lines from an earlier bind so rebinding does not stack duplicate entries.
                viewFlipperNewHouse!!.removeAllViews()
                var contentList = bean.contentList
                if (contentList!=null){
                    if (contentList.size>0){
                        viewFlipperNewHouse!!.visibility = View.VISIBLE
                        // Every bind adds one flipper view per content line after the old ones
                        // were cleared above.
                        for (i in 0 until contentList.size) {
                            var view = LayoutInflater.from(this@JiangXiaXinFangAdapter.context).inflate(
                                R.layout.view_flipper_group,
                                null
                            )
                            var tvTitle = view.findViewById<TextView>(R.id.tvTitle)
                            tvTitle.setTextColor(Color.parseColor("#1D2129"))
                            tvTitle.text =contentList[i]
                            viewFlipperNewHouse!!.addView(view)
                        }
                        // Starts cycling through the freshly added lines; an empty content list
                        // hides the flipper instead.
                        viewFlipperNewHouse!!.startFlipping()
                    }else{
                        viewFlipperNewHouse!!.visibility = View.GONE
                    }
                }else{
                    viewFlipperNewHouse!!.visibility = View.GONE

                }
                // The listener captures the bean from this bind, so a tap reports the chat shown
                // at that time.
                holder.tvJoinGroupNewHouse.setOnClickListener {
                    onChatClick!!.onChatClickListener(bean)
                }
            }else{
                holder.reChat!!.visibility = View.GONE
            }

        }

        if (holder is MyNormalHolder){
            // The header occupies position 0, so position 1 maps to list[0]; the footer never gets
            // here because it has its own view type.
            var bean = list[position-1]
            context?.let {
                // A fixed resize query string is appended to the logo URL before loading.
                Glide.with(it)
                    .load(bean.logo+"?x-image-process=image/resize,m_fill,h_256,w_340")
                    .into(holder.ivIcon)
            }
            holder.tvTitle.text = bean.xsmc
            var qx = bean.qx
            var plateName:String = if (TextUtils.isEmpty(bean.plateName)) "" else "　"+bean.plateName
            holder.tvAddress.text = qx+plateName+"　建面"+bean.jzmjMin+"-"+bean.jzmjMax+"㎡"
            
            var lpbq = bean.lpbq
            if (!TextUtils.isEmpty(lpbq)){
                holder.recyclerViewLabel.visibility = View.VISIBLE
                // Each comma-separated piece becomes one label in a horizontal list, and a new
                // layout manager and adapter are attached on every bind.
                var labelArray = lpbq.split(",")
                holder.recyclerViewLabel.layoutManager = LinearLayoutManager(context,LinearLayoutManager.HORIZONTAL,false)
                var adapter = HomeNewlyHouseLabelAdapter(labelArray)
                holder.recyclerViewLabel.adapter = adapter
            }else{
                holder.recyclerViewLabel.visibility = View.GONE
            }

            var xsjg = bean.xsjg

            // A price is formatted through NumberUtil only when it is non-empty and not the
            // literal "待定"; otherwise the unit is hidden and that literal is shown.
            if (!TextUtils.isEmpty(xsjg) && !xsjg.equals("待定")){
                holder.tvPriceUnit.visibility = View.VISIBLE
                    holder.tvPrice.text = NumberUtil.deleteXiaoshudian(xsjg)
            }else{
                holder.tvPriceUnit.visibility = View.GONE
                holder.tvPrice.text = "待定"
            }

            var xszdjg = bean.xszdjg

            var xszgjg = bean.xszgjg
            // Both bounds must be non-empty. Only the lower bound is compared to "待定". INVISIBLE
            // keeps the row's spacing when no total is shown.
            if (!TextUtils.isEmpty(xszdjg) && !TextUtils.isEmpty(xszgjg)){
                if (xszdjg.equals("待定")){
                    holder.tvTotalPrice.visibility = View.INVISIBLE
                }else{
                    holder.tvTotalPrice.visibility = View.VISIBLE
                    holder.tvTotalPrice.text = "总价"+ NumberUtil.deleteXiaoshudian(xszdjg)+"-"+ NumberUtil.deleteXiaoshudian(xszgjg)+"万元/套"
                }
            }else{
                holder.tvTotalPrice.visibility = View.INVISIBLE
            }

            var state = bean.state
            // The state text picks one of three styles: "在售", "售罄", or any other non-empty value.
            if (!TextUtils.isEmpty(state)){
                holder.tvSell.visibility  = View.VISIBLE
                holder.tvSell.text = state
                if (state.equals("在售")){
                    holder.tvSell.setBackgroundResource(R.drawable.onlinesell_shape)
                    holder.tvSell.setTextColor(Color.parseColor("#DA0004"))
                }else if (state.equals("售罄")){
                    holder.tvSell.setBackgroundResource(R.drawable.onlinesell_shape_other_sell_out)
                    holder.tvSell.setTextColor(Color.parseColor("#86909c"))
                }else{
                    holder.tvSell.setBackgroundResource(R.drawable.onlinesell_shape_other)
                    holder.tvSell.setTextColor(Color.parseColor("#006DCC"))
                }
            }else{
                holder.tvSell.visibility = View.GONE
            }

            //浏览数量
            var lls = bean.lls
            var switchStatus = bean.switchStatus

            // The view count appears only when lls is non-empty and switchStatus is exactly "1".
            if (TextUtils.isEmpty(lls)){
                holder.tvLiuLanNum.visibility = View.GONE
            }else{
                if (!TextUtils.isEmpty(switchStatus) && switchStatus.equals("1")) {
                    holder.tvLiuLanNum.visibility = View.VISIBLE
                    holder.tvLiuLanNum.text = lls
                }else{
                    holder.tvLiuLanNum.visibility = View.GONE
                }
            }

            //左上角图片
            context?.let {
                // couponLogo is loaded without an emptiness check.
                Glide.with(it).load(bean.couponLogo).into(holder.ivTopLeft)
            }

            //替换小图
            var recyclerViewSmallPHoto = holder.recyclerViewSmallPHoto
            var imgUrl = bean.logos
            var name = bean.topName
            // Either a name or urls enables the strip. A row with a name and a null logos shows no
            // photos.
            if (!TextUtils.isEmpty(name) || !TextUtils.isEmpty(imgUrl)){
                // A null logos becomes an empty list, so the photo adapter still receives a list
                // together with the name.
                var urls = imgUrl?.split(",") ?: emptyList<String>()
                recyclerViewSmallPHoto.visibility = View.VISIBLE
                recyclerViewSmallPHoto.layoutManager = LinearLayoutManager(context,LinearLayoutManager.HORIZONTAL,false)
                recyclerViewSmallPHoto.adapter = NewHouseBangDanSmallPhotoAdapter(urls,name)
            }else{
                recyclerViewSmallPHoto.visibility = View.GONE
            }

            //榜单
            var tops = bean.tops
            var reTops = holder.reTops
            viewFlipper = holder.viewFlipper
            // Clears entries from a previous bind of this recycled holder, even when tops is
            // empty.
            viewFlipper!!.removeAllViews()
            if (TextUtils.isEmpty(tops)){
                reTops.visibility = View.GONE
            }else{
                reTops.visibility = View.VISIBLE
                // Each comma-separated entry is read as "title-type". For "X-1,Y-hot" two views
                // are built: the first shows the first-place image and "入选X", the second hides the
                // image and shows the text "hot" with "入选Y". The types "1", "2" and "3" pick
                // images; any other type is shown as text.
                var topsList = tops.split(",")
                // Old flipper views were removed above, so rebinding a recycled holder does not
                // append the same entries again.
                for (i in 0 until topsList.size) {
                    var view = LayoutInflater.from(this@JiangXiaXinFangAdapter.context).inflate(R.layout.view_flipper_top, null)
                    var tvTitle = view.findViewById<TextView>(R.id.tvTitle)
                    var ivLabel = view.findViewById<ImageView>(R.id.ivLabel)
                    var tvLabel = view.findViewById<TextView>(R.id.tvLabel)
                    var titleSplit = topsList[i].split("-")
                    var top = titleSplit[0]
                    var type = titleSplit[1]
                    when(type){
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
                            ivLabel.visibility =  View.VISIBLE
                            tvLabel.visibility = View.GONE
                            ivLabel.setImageResource(R.mipmap.bandan_third)
                        }
                        else->{
                            ivLabel.visibility = View.GONE
                            tvLabel.visibility =  View.VISIBLE
                            tvLabel.text = type
                        }
                    }
                    tvTitle.text = "入选"+top
                    viewFlipper?.addView(view)

                }
                // Starts cycling through the ranking entries just added.
                viewFlipper?.startFlipping()

            }

            if (onMainClick!=null){
                holder.itemView.setOnClickListener {
                    // Reports the index into list, not the adapter position, using the position
                    // captured at this bind.
                    onMainClick!!.onMainClick(position-1)
                }
            }




        }else if (holder is MyFootHolder){
            // The footer state only changes when the footer is rebound after setDataLoadFinish.
            if (dataLoadComplete == 1){
                holder.tvStatus.text = "数据已加载完毕"
                holder.iOSLoadingView.visibility = View.GONE
            }else{
                holder.tvStatus.text = "加载中..."
                holder.iOSLoadingView.visibility = View.VISIBLE
            }
        }
    }

    /**
     * With list.size 3, position 0 is the header, positions 1 to 3 are rows and position 4 is the
     * footer.
     */
    override fun getItemViewType(position: Int): Int {
        if (position == 0){
            return topType
        }else if (position == list.size+1){
            return footType
        }else{
            return normalType
        }
    }

    /**
     * Only stores the value; the footer reflects it after the caller triggers a rebind.
     */
    fun setDataLoadFinish(dataLoadComplete:Int){
        this.dataLoadComplete = dataLoadComplete
    }

    /**
     * Receives the list index of the tapped row.
     */
    interface OnMainItemClick{
        fun onMainClick(position: Int)
    }

    /**
     * Receives the chat bean shown in the header when its join text is tapped.
     */
    interface OnChatClick{
        fun onChatClickListener(bean:HomeChatBean)
    }


    /**
     * Clears only the two flippers bound most recently; flippers in other recycled rows keep their
     * children.
     */
    fun onDestoryView() {
        if (viewFlipper!=null&&viewFlipper!=null){
            viewFlipper!!.removeAllViews()
        }

        if (viewFlipperNewHouse!=null&&viewFlipperNewHouse!=null){
            viewFlipperNewHouse!!.removeAllViews()
        }


    }
}
