/*
 * Binds each HomeNewlyHouseBean into a new-house listing card: Glide loads images, title and
 * address text are built, comma-separated strings (lpbq, logos, tops) are split into nested
 * horizontal lists or flipper pages, and price, sale state and view-count views are switched by
 * their values. The adapter keeps the ViewFlipper of the most recently bound holder in
 * viewFlipper, which onBindViewHolder refills and onDestoryView empties. Since holders are
 * recycled, each optional view gets an explicit visibility in every branch.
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
import com.selsara.android.databinding.AdapterJiangxiaNum4Binding
import com.selsara.android.home.bean.HomeNewlyHouseBean
import com.selsara.android.util.NumberUtil
import com.bumptech.glide.Glide
import com.chad.library.adapter4.BaseQuickAdapter

class JiangXiaNum4Adapter(list: ArrayList<HomeNewlyHouseBean>) :
    BaseQuickAdapter<HomeNewlyHouseBean, JiangXiaNum4Adapter.MyViewHolder>(list) {
    /**
     * Overwritten on every bind, so it refers only to the flipper of the last holder bound;
     * earlier holders' flippers are not kept here.
     */
    var viewFlipper: ViewFlipper? = null

    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup,
        viewType: Int
    ): MyViewHolder {
        return MyViewHolder(parent)
    }

    override fun onBindViewHolder(
        holder: MyViewHolder,
        position: Int,
        item: HomeNewlyHouseBean?
    ) {
        item!!.let {
            // A fixed image-processing query string is appended to logo before Glide loads it.
            Glide.with(context)
                .load(it.logo + "?x-image-process=image/resize,m_fill,h_256,w_340")
                .into(holder.binding.ivIcon)

            holder.binding.tvTitle.text = it.xsmc

            val qx = it.qx
            val plateName = if (TextUtils.isEmpty(it.plateName)) {
                ""
            } else {
                "　" + it.plateName
            }
            holder.binding.tvAddress.text =
                qx + plateName + "　建面" + it.jzmjMin + "-" + it.jzmjMax + "㎡"

            val lpbq = it.lpbq
            if (!TextUtils.isEmpty(lpbq)) {
                holder.binding.recyclerViewLabel.visibility = View.VISIBLE
                // Each comma-separated lpbq entry becomes one label, e.g. "a,b" gives two; a new
                // layout manager and adapter are set on each bind so a recycled holder shows this
                // item's labels.
                val splitList = lpbq.split(",")
                holder.binding.recyclerViewLabel.layoutManager =
                    LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
                val adapter = HomeNewlyHouseLabelAdapter(splitList)
                holder.binding.recyclerViewLabel.adapter = adapter
            } else {
                holder.binding.recyclerViewLabel.visibility = View.GONE
            }

            val xsjg = it.xsjg
            // The unit shows only with a real price; an empty xsjg or the literal "待定" hides the
            // unit and puts "待定" in tvPrice instead.
            if (!TextUtils.isEmpty(xsjg) && xsjg != "待定") {
                holder.binding.tvPriceUnit.visibility = View.VISIBLE
                holder.binding.tvPrice.text = NumberUtil.deleteXiaoshudian(xsjg)
            } else {
                holder.binding.tvPriceUnit.visibility = View.GONE
                holder.binding.tvPrice.text = "待定"
            }

            val xszdjg = it.xszdjg
            val xszgjg = it.xszgjg
            val tvTotalPrice = holder.binding.tvTotalPrice
            // The total needs both bounds non-empty, and only the lower bound is checked for "待定".
            // INVISIBLE rather than GONE keeps the view's space in the layout when no total is
            // shown.
            if (!TextUtils.isEmpty(xszdjg) && !TextUtils.isEmpty(xszgjg)) {
                if (xszdjg == "待定") {
                    tvTotalPrice.visibility = View.INVISIBLE
                } else {
                    tvTotalPrice.visibility = View.VISIBLE
                    holder.binding.tvTotalPrice.text = "总价" + NumberUtil.deleteXiaoshudian(
                        xszdjg
                    ) + "-" + NumberUtil.deleteXiaoshudian(xszgjg) + "万元/套"
                }
            } else {
                tvTotalPrice.visibility = View.INVISIBLE
            }

            val tvSell = holder.binding.tvSell
            val state = it.state
            if (!TextUtils.isEmpty(state)) {
                tvSell.visibility = View.VISIBLE
                tvSell.text = state
                // Colour and background follow state: "在售" and "售罄" each get their own pair, and
                // any other non-empty state gets the third style.
                if (state == "在售") {
                    tvSell.setBackgroundResource(R.drawable.onlinesell_shape)
                    tvSell.setTextColor(Color.parseColor("#DA0004"))
                } else if (state == "售罄") {
                    tvSell.setBackgroundResource(R.drawable.onlinesell_shape_other_sell_out)
                    tvSell.setTextColor(Color.parseColor("#86909c"))
                } else {
                    tvSell.setBackgroundResource(R.drawable.onlinesell_shape_other)
                    tvSell.setTextColor(Color.parseColor("#006DCC"))
                }
            } else {
                tvSell.visibility = View.GONE
            }

            val tvLiuLanNum = holder.binding.tvLiuLanNum
            val lls = it.lls
            val switchStatus = it.switchStatus
            // The view count shows only when lls is non-empty and switchStatus equals "1"; every
            // other combination hides it.
            if (TextUtils.isEmpty(lls)) {
                tvLiuLanNum.visibility = View.GONE
            } else {
                if (!TextUtils.isEmpty(switchStatus) && switchStatus == "1") {
                    tvLiuLanNum.visibility = View.VISIBLE
                    tvLiuLanNum.text = lls
                } else {
                    tvLiuLanNum.visibility = View.GONE
                }
            }

            Glide.with(context).load(it.couponLogo).into(holder.binding.ivTopLeft)

            val recyclerViewSmallPHoto = holder.binding.recyclerViewSmallPHoto
            val logos = it.logos
            val topName = it.topName
            // Hidden only when both are empty; if topName is set while logos is empty, no logos
            // are shown.
            if (TextUtils.isEmpty(topName) && TextUtils.isEmpty(logos)) {
                recyclerViewSmallPHoto.visibility = View.GONE
            } else {
                val splitLogos = if (TextUtils.isEmpty(logos)) emptyList<String>() else logos!!.split(",")
                recyclerViewSmallPHoto.visibility = View.VISIBLE
                recyclerViewSmallPHoto.layoutManager =
                    LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
                // The adapter receives both the split logos and topName, e.g. logos "u1,u2" gives
                // a list of two.
                recyclerViewSmallPHoto.adapter =
                    NewHouseBangDanSmallPhotoAdapter(splitLogos, topName)
            }

            val tops = it.tops
            val reTops = holder.binding.reTops
            viewFlipper = holder.binding.viewFlipper
            // Old views are removed first, so rebinding the same holder starts from an empty
            // flipper.
            viewFlipper!!.removeAllViews()
            if (TextUtils.isEmpty(tops)) {
                reTops.visibility = View.GONE
            } else {
                reTops.visibility = View.VISIBLE
                // Entries are comma-separated, each as "title-rank"
                val splitTops = tops.split(",")
                for (i in 0 until splitTops.size) {
                    // Each entry inflates its own view_flipper_top page with no parent, so the
                    // page is attached only when addView puts it into the flipper.
                    val view = LayoutInflater.from(context)
                        .inflate(R.layout.view_flipper_top, null)
                    val tvTitle = view.findViewById<TextView>(R.id.tvTitle);
                    val ivLabel = view.findViewById<ImageView>(R.id.ivLabel);
                    val tvLabel = view.findViewById<TextView>(R.id.tvLabel);

                    val splitStr = splitTops[i].split("-")
                    val strTitle = splitStr[0]
                    val rank = splitStr[1]
                    // Ranks 1 to 3 show a medal image and hide the text; any other rank is shown
                    // as text, e.g. "X-7" gives a page with tvLabel 7 and no image.
                    when (rank) {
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
                            tvLabel.text = rank
                        }
                    }
                    tvTitle.text = "入选$strTitle"
                    viewFlipper!!.addView(view)
                }
                // Flipping starts only after every page has been added; when tops is empty no
                // pages are added, the flipper is not started and reTops is hidden.
                viewFlipper!!.startFlipping()
            }
        }
    }

    /**
     * Clears the pages of the flipper stored in viewFlipper, the one from the latest bind; does
     * nothing if no item has been bound yet.
     */
    fun onDestoryView() {
        viewFlipper?.removeAllViews()
    }

    class MyViewHolder(parent: ViewGroup, val binding: AdapterJiangxiaNum4Binding) :
        RecyclerView.ViewHolder(binding.root) {
        /**
         * attachToRoot is false because RecyclerView adds the item view to its parent itself.
         */
        constructor(parent: ViewGroup) : this(
            parent,
            AdapterJiangxiaNum4Binding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }
}
