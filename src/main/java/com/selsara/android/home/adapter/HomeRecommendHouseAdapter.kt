/*
 * Shows a list of recommended house entries in a RecyclerView, followed by one extra footer row
 * that shows either a loading spinner or a finished message. getItemCount reserves one slot past
 * the list, and getItemViewType marks that slot as the footer. onCreateViewHolder inflates the
 * matching layout, so onBindViewHolder can branch on the holder class alone. The footer state
 * comes from dataLoadComplete, which callers change through setDataLoadFinish; the footer shows a
 * new value only after it is bound again. Clicking a normal row passes its bound position to
 * onItemClick.
 */
package com.selsara.android.home.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.selsara.android.R
import com.selsara.android.custom_view.IOSLoadingView
import com.selsara.android.custom_view.RoundImageView
import com.selsara.android.home.bean.HomeRecommendHouseBean
import com.bumptech.glide.Glide

class HomeRecommendHouseAdapter(
    var list: ArrayList<HomeRecommendHouseBean>,
    var onItemClick: (Int) -> Unit
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Captured from the parent in onCreateViewHolder and reused in onBindViewHolder for Glide and
     * the label layout manager; it stays null until the first holder is created, and the Glide
     * load is skipped while it is null.
     */
    private var context: Context? = null
    /**
     * These two values must differ: getItemViewType returns them, and onCreateViewHolder inflates
     * the footer for any type other than NORMAL_TYPE.
     */
    private var NORMAL_TYPE = 0
    private var FOOT_TYPE = 1 //脚布局

    /**
     * Only the value 1 counts as finished; any other value keeps the footer in its loading state.
     */
    private var dataLoadComplete = 0 //数据是否加载完成

    //创建ViewHolder   根据加载的view类型加载不同的view
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        context = parent.context
        return if (viewType == NORMAL_TYPE) {
            val view: View = LayoutInflater.from(context).inflate(
                R.layout.adapter_home_recommend_house,
                parent, false
            )
            MyNormalHolder(view)
        } else {
            val view: View = LayoutInflater.from(context).inflate(
                R.layout.adapter_foot_view, parent, false
            )
            MyFootHolder(view)
        }
    }

    override fun getItemCount(): Int {
        // The extra slot is the footer. For example, 5 entries give 6 items, with positions 0–4
        // for data and 5 for the footer; an empty list still yields the footer alone.
        return list.size + 1
    }

    @SuppressLint("CheckResult")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, @SuppressLint("RecyclerView") position: Int) {
        if (holder is MyNormalHolder) {
            // Here position is always below list.size, because only position list.size gets the
            // footer type.
            val homeRecommendHouseBean = list[position]
            val url = homeRecommendHouseBean.projectImg
            context?.let {
                Glide.with(it)
                    .load(url)
                    .into(holder.ivHead)
            }



            holder.tvTitle.text = homeRecommendHouseBean.projectName
            holder.tvTitleArea.text = homeRecommendHouseBean.area
            holder.tvVisit.text = homeRecommendHouseBean.visit

            val extra = homeRecommendHouseBean.extra
            // TextUtils.isEmpty treats null and "" alike, and both hide the label row.
            if (TextUtils.isEmpty(extra)) {
                holder.recyclerViewLabel.visibility = View.GONE
            } else {
                holder.recyclerViewLabel.visibility = View.VISIBLE
                // For example, "a,b" gives two labels. A new layout manager and adapter are set on
                // every bind because a recycled holder may still carry another row's labels.
                val extras = extra.split(",")
                holder.recyclerViewLabel.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
                val adapter = HomeNewlyHouseLabelAdapter(extras)
                holder.recyclerViewLabel.adapter = adapter
            }

            // type chooses the price format: "1" is an average per square metre, "2" is a min–max
            // monthly range, and "3" is a per-month-per-square-metre price or a negotiable text
            // when priceAvg is empty. Any other value leaves the price views as the recycled
            // holder last had them.
            when (homeRecommendHouseBean.type) {
                "1" -> {
                    holder.tvPrice.text = homeRecommendHouseBean.priceAvg
                    holder.tvPriceUnit.visibility = View.VISIBLE
                    holder.tvPriceUnit.text = "元/㎡"
                    holder.ivShopKeYi.visibility = View.GONE
                }

                "2" -> {
                    // For example, priceMin "2000" and priceMax "3500" give "2000-3500" with the
                    // unit 元/月.
                    holder.tvPrice.text = homeRecommendHouseBean.priceMin + "-" + homeRecommendHouseBean.priceMax
                    holder.tvPriceUnit.text = "元/月"
                    holder.tvPriceUnit.visibility = View.VISIBLE
                    holder.ivShopKeYi.visibility = View.GONE
                }

                "3" -> {
                    holder.ivShopKeYi.visibility = View.VISIBLE
                    val priceAvg = homeRecommendHouseBean.priceAvg
                    if (TextUtils.isEmpty(priceAvg)) {
                        holder.tvPriceUnit.visibility = View.GONE
                        holder.tvPrice.text = "面议(优价)"
                    } else {
                        holder.tvPrice.text = priceAvg
                        holder.tvPriceUnit.visibility = View.VISIBLE
                        holder.tvPriceUnit.text = "元/月/㎡"
                    }
                }
            }

            holder.itemView.setOnClickListener {
                // The position captured at bind time is passed to the callback as it is.
                onItemClick(position)
            }
        } else if (holder is MyFootHolder) {
            //当加载项是GridLayout时  占满一整行
            //瀑布流加载顶布局时另起一行只占一行的问题
            //新建StaggeredGridLayoutManager.LayoutParams设置给holder.itemView
            //调用setFullSpan()方法 占满一整行
            val layoutParams = StaggeredGridLayoutManager.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            // Full span makes the footer cover every column when the list uses
            // StaggeredGridLayoutManager; new params are set on each bind.
            layoutParams.isFullSpan = true
            holder.itemView.layoutParams = layoutParams

            //如果数据已经加载完毕  你需要将加载进度条设置为隐藏  加载的文字改变
            //反之   加载进度条正常展示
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
     * Only position list.size, one past the last entry, is the footer, which keeps it in step with
     * the extra slot added in getItemCount.
     */
    override fun getItemViewType(position: Int): Int {
        /*如果到底了  添加新的布局
         那么  你就先添加新的布局  然后判断当前的位置是不是新添加的位置
        是  就加载新的布局  反之  加载原来的布局
        注意：dataLoadComplete  为0代表没有完成加载  有数据   1代表完成加载  没有数据了*/
        return if (position == list.size) {
            FOOT_TYPE//记载脚布局
        } else {
            NORMAL_TYPE//加载正常布局
        }
    }

    //外部调用该方法判断是否继续加载数据  1代表加载完毕  0代表正常
    fun setDataLoadFinish(finishDataLoad: Int) {
        dataLoadComplete = finishDataLoad
    }


    /**
     * Views are looked up once when the holder is created, so each bind reuses the same
     * references.
     */
    @SuppressLint("ResourceAsColor")
    inner class MyNormalHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var ivHead: RoundImageView = itemView.findViewById(R.id.ivHead)
        var tvTitle: TextView = itemView.findViewById(R.id.tvTitle)
        var recyclerViewLabel: RecyclerView = itemView.findViewById(R.id.recyclerViewLabel)
        var tvPrice: TextView = itemView.findViewById(R.id.tvPrice)
        var tvPriceUnit: TextView = itemView.findViewById(R.id.tvPriceUnit)
        var ivShopKeYi: ImageView = itemView.findViewById(R.id.ivShopKeYi)
        var tvTitleArea: TextView = itemView.findViewById(R.id.tvTitleArea)
        var tvVisit: TextView = itemView.findViewById(R.id.tvVisit)
    }


    /**
     * Holds the status text and spinner, which onBindViewHolder switches based on
     * dataLoadComplete.
     */
    inner class MyFootHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tvStatus: TextView = itemView.findViewById(R.id.tvStatus)
        var iOSLoadingView: IOSLoadingView = itemView.findViewById(R.id.iOSLoadingView)
    }
}
