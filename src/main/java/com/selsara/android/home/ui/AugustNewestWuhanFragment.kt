/*
 * Builds a home page for one area and city from the values passed in its arguments. onViewCreated
 * sizes the banner, starts three POST requests (banner, quick icons and hot words; a news list; a
 * floating button) and builds a six-tab ViewPager2 below them. Each response is handed to a
 * view-setup method: an auto-looping banner, icons split between a fixed grid and a horizontal
 * strip that snaps by pages of five and drives a seek bar, and ViewFlippers that rotate search
 * hints and news titles. Click handlers turn a flipper's current child id back into an index of
 * hotWord or the news records, so child ids must stay equal to list indices. The fragment
 * registers on EventBus in onViewCreated and unregisters in onDestroyView; pull-to-refresh reruns
 * the three requests and posts the selected tab index.
 */
package com.selsara.android.home.ui

import android.Manifest
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.ViewFlipper

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.OrientationHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import com.selsara.android.R
import com.selsara.android.base_ui_manage.BaseBindingFragment
import com.selsara.android.base_ui_manage.TabLayoutAdapter
import com.selsara.android.databinding.FragmentAugustWuhanBinding
import com.selsara.android.dialog_manage.DialogManage
import com.selsara.android.home.adapter.BigIconJingGangAdapter
import com.selsara.android.home.adapter.HomeBannerAdapter
import com.selsara.android.home.adapter.HomeJingGangQuAdapter
import com.selsara.android.home.bean.AnJuNewsBean
import com.selsara.android.home.bean.HomeBanner
import com.selsara.android.home.bean.HotWord
import com.selsara.android.home.bean.NewHomeMainBean
import com.selsara.android.home.bean.WuHanHomeFragmentPositionBean
import com.selsara.android.home.fragment.HomeHouseListFragment
import com.selsara.android.home.fragment.MyXinFangBestFragment
import com.selsara.android.home.fragment.WHHomeShopFragment
import com.selsara.android.home.manager.SensorsDataManage
import com.selsara.android.home.manager.UrlManage
import com.selsara.android.mpaas_config.SendToken2MiniProgram
import com.selsara.android.util.PermissionUtil
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.drake.net.Post
import com.drake.net.utils.scopeNetLife
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.permissionx.guolindev.PermissionX
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.tencent.mmkv.MMKV
import com.xuexiang.xui.utils.DensityUtils
import com.youth.banner.config.IndicatorConfig
import com.youth.banner.indicator.RectangleIndicator
import com.youth.banner.listener.OnPageChangeListener

import java.net.URLEncoder
import java.util.ArrayList

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Acts as its own View.OnClickListener, so the search bar, the floating button and the map icon
 * all go through one onClick that switches on the view id.
 */
class AugustNewestWuhanFragment : BaseBindingFragment<FragmentAugustWuhanBinding>(),
    View.OnClickListener {

    /**
     * Read from arguments in onCreate; areaCode is sent with both layout-resource requests and
     * decides pTagEn, and areaName is the area label passed to analytics and to the first two
     * tabs.
     */
    internal var areaName: String? = null
    internal var areaCode: String? = null
    private var cityName: String? = null
    private var cityCode: String? = null
    /**
     * 70dp in pixels, set in onViewCreated.
     */
    internal var dp2px_70: Int = 0
    private var indicatorBottomMargin: Int = 0
    private var firstFragmentCreatStatus = false
    /**
     * Display width minus 30dp, the base for the banner height and icon cell widths; e.g. 1080px
     * at density 3 gives 1080 - 90 = 990.
     */
    private var screenWidth: Int = 0
    private var viewFlipperNews: ViewFlipper? = null
    private var viewFlipperSearch: ViewFlipper? = null
    /**
     * Replaced by each main-data response; hotWordData gives each flipper child the id of its
     * index here, which onClick reads back.
     */
    private var hotWord: ArrayList<HotWord> = arrayListOf()
    /**
     * Both icon lists are cleared and refilled by setJingGangView; the adapters are built on these
     * same list instances, so click positions index straight into them.
     */
    private var bigIconList: ArrayList<HomeBanner> = arrayListOf()
    private var kingIconsList: ArrayList<HomeBanner> = arrayListOf()
    private var kingIconAdapter: HomeJingGangQuAdapter? = null
    private var bigIconAdapter: BigIconJingGangAdapter? = null
    /**
     * Cell width given to both icon adapters: screenWidth split by the big grid's column count (3,
     * 4 or 5).
     */
    private var kingWidth = 0
    private val smallJingGangPageSize = 5
    /**
     * Makes the horizontal icon strip settle on item positions that are multiples of
     * smallJingGangPageSize.
     */
    private val smallJingGangSnapHelper = PageSnapHelper(smallJingGangPageSize)
    /**
     * Keeps the seek bar in step with the icon strip: max is the distance left to scroll (range -
     * extent) and progress is the offset; e.g. range 1386 and extent 990 give max 396, reached
     * when the strip is fully scrolled.
     */
    private val smallJingGangScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            val extent = recyclerView.computeHorizontalScrollExtent()
            val range = recyclerView.computeHorizontalScrollRange()
            val offset = recyclerView.computeHorizontalScrollOffset()
            binding.seekBar.max = range - extent
            binding.seekBar.progress = offset
        }
    }
    /**
     * "home" or "home:<areaCode>" (decided in onCreate), passed to the first two tabs.
     */
    internal var pTagEn: String = "home"
    private var fragments: ArrayList<Fragment> = arrayListOf()
    /**
     * titles and assetTypeId are index-aligned; entries 0 and 1 use their own fragments, so only
     * assetTypeId[2..5] are passed on, to the WHHomeShopFragment tabs.
     */
    private val titles = arrayOf("新房", "租房", "商铺", "写字楼", "产业园", "土地")
    private var assetTypeId = arrayOf("", "", "2000", "2001", "2002", "2003")
    /**
     * Set by the ViewPager2 page callback and posted over EventBus on pull-to-refresh.
     */
    private var currentPosition: Int = 0
    /**
     * getInt returns 0 when the key is absent, so this is null only if the fragment has no
     * arguments; setTabData unwraps it with !!, so arguments must be set, as newInstance does.
     */
    private var cityLevel: Int? = 0
    private val locationPermissions = arrayOf(
        Manifest.permission.ACCESS_COARSE_LOCATION,
        Manifest.permission.ACCESS_FINE_LOCATION
    )
    /**
     * Replaced by each float-window response; only the first entry is used, for both the button
     * image and its click.
     */
    private var floatWindowBanner=ArrayList<HomeBanner>()
    /**
     * Arguments are read here, before any view exists, so every later request and jump uses them;
     * pTagEn gets the area suffix only when areaCode is non-empty and not "0", e.g. areaCode "123"
     * gives "home:123", while "" or "0" give "home".
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        areaCode = arguments?.getString("areaCode")
        areaName = arguments?.getString("areaName")
        cityCode = arguments?.getString("cityCode")
        cityName = arguments?.getString("cityName")
        cityLevel = arguments?.getInt("cityLevel")
        pTagEn = if (!TextUtils.isEmpty(areaCode) && areaCode != "0") {
            "home:$areaCode"
        } else {
            "home"
        }
        Log.i("接口专区编码武汉主城区", "$areaName\n$areaCode\n$cityName\n$cityCode")
    }

    override fun onCreateViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentAugustWuhanBinding {
        return FragmentAugustWuhanBinding.inflate(inflater, container, false)
    }

    /**
     * The flipper references and screenWidth are set before the requests start, because the
     * response handlers read them when they finish. The banner height is fixed at 35% of
     * screenWidth, e.g. 990 * 0.35 = 346.5, truncated to 346px.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        EventBus.getDefault().register(this)
        // 12dp, used as the banner indicator's bottom margin.
        indicatorBottomMargin = DensityUtils.dp2px(requireContext(), 12f)
        dp2px_70 = DensityUtils.dp2px(requireContext(), 70f)
        screenWidth = resources.displayMetrics.widthPixels - DensityUtils.dp2px(context, 30f)
        viewFlipperNews = binding.viewFlipperNews
        viewFlipperSearch = binding.viewFlipperSearch
        val bannerHeight = screenWidth * 0.35
        val layoutParams = binding.banner.layoutParams
        layoutParams.height = bannerHeight.toInt()
        binding.banner.layoutParams = layoutParams
        setSeekBarView()
        getMainData()
        anjuNewsData()
        setTabData()
        setListenerView()
        getFloatwindowData()
    }

    /**
     * Load-more is turned off, so the list only refreshes. The refresh indicator is closed at once
     * instead of after the requests finish. The tabs are not rebuilt on refresh, only the data
     * blocks above them.
     */
    private fun setListenerView() {
        binding.smartRefresh.setEnableLoadMore(false)
        binding.smartRefresh.setOnRefreshListener {
            it.finishRefresh()
            EventBus.getDefault().post(WuHanHomeFragmentPositionBean(currentPosition))
            getMainData()
            anjuNewsData()
            getFloatwindowData()
        }
        binding.llSearch.setOnClickListener(this)
        binding.ivGoldBuy.setOnClickListener(this)
        binding.ivMap.setOnClickListener(this)
    }

    /**
     * Removing the padding lets the track span the full view width, so the progress set by
     * smallJingGangScrollListener maps onto the whole bar; the thumb's left bound is half of 25dp.
     */
    private fun setSeekBarView() {
        binding.seekBar.setPadding(0, 0, 0, 0)
        binding.seekBar.thumbOffset = 1
        binding.seekBar.thumb.setBounds(DensityUtils.dp2px(context, 25f) / 2, 0, 0, 0)
    }

    /**
     * Uses the same layout-resource endpoint as getMainData but asks only for the "floatWindow"
     * element. A null response, a missing floatWindow or an empty banner list hides the button;
     * otherwise the first banner's image is loaded as a bitmap. Glide.with(this) ties the load to
     * this fragment's lifecycle. The empty onLoadCleared leaves the last bitmap on the view.
     */
    private fun getFloatwindowData() {
        scopeNetLife {
            val response = Post<NewHomeMainBean?>("/lease-api/estate/v1/m/pageResource/layoutResource") {
                param("applyLevel", 5)
                param("element[]", "floatWindow")
                param("assetTypeId", "")
                param("areaCode", areaCode)
                param("opType", "list")
                param("oldCity", "false")
            }.await()
            val floatWindowBean = response?.floatWindow
            if (floatWindowBean == null) {
                binding.ivGoldBuy.visibility=View.GONE
                return@scopeNetLife
            }
            floatWindowBanner=floatWindowBean.banner
            if (floatWindowBanner.size>0){
                binding.ivGoldBuy.visibility=View.VISIBLE
                val icon = floatWindowBean.banner[0].appImgUri
                Glide.with(this@AugustNewestWuhanFragment)
                    .asBitmap()
                    .load(icon)
                    .into(object : CustomTarget<Bitmap>() {
                        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                            binding.ivGoldBuy.setImageBitmap(resource)
                        }

                        override fun onLoadCleared(placeholder: Drawable?) {
                        }
                    })
            }else{
                binding.ivGoldBuy.visibility=View.GONE
            }

        }
    }

    /**
     * One request fetches three elements by repeating the "element[]" parameter. The result is
     * used in order: the banner, then the icon split, then hotWord, which must be replaced before
     * hotWordData reads it. Each refresh rebuilds all three blocks from the new response.
     */
    private fun getMainData() {
        scopeNetLife {
            val response = Post<NewHomeMainBean?>("/lease-api/estate/v1/m/pageResource/layoutResource") {
                param("applyLevel", 5)
                param("element[]", "banner")
                param("element[]", "quick")
                param("element[]", "hotWord")
                param("assetTypeId", "")
                param("areaCode", areaCode)
                param("opType", "list")
                param("oldCity", "false")
            }.await()
            val mainBean = response!!
            setBannerView(mainBean.banner)
            setJingGangView(mainBean.quick)
            hotWord = mainBean.hotWord
            hotWordData()
        }
    }

    /**
     * Called on every main-data response, so each call installs a fresh adapter on the same
     * banner. It loops every 5000 ms. A click reports a 1-based position to analytics (position 0
     * is sent as "1") and opens the banner's target with the city name, code and level as a query
     * string. The page-change listener's callbacks are all empty.
     */
    private fun setBannerView(banner: ArrayList<HomeBanner>) {
        binding.banner.setIntercept(false)
        binding.banner.addBannerLifecycleObserver(this).setAdapter(HomeBannerAdapter(banner))
            .isAutoLoop(true).setLoopTime(5000)
            .setOnBannerListener { _, position ->
                SensorsDataManage.setGioBannerNew(
                    "home_advertisement",
                    banner[position].title,
                    (position + 1).toString(),
                    "顶部",
                    cityName
                )
                SendToken2MiniProgram.homeCommonJump(requireActivity(), banner[position]
                ,"cityName=$cityName&cityCode=$cityCode&cityLevel=$cityLevel")
            }.setIndicator(RectangleIndicator(requireContext()), true)
            .setIndicatorNormalColor(Color.parseColor("#E5E6EB"))
            .setIndicatorSelectedColor(Color.parseColor("#ffffff"))
            .setIndicatorWidth(30, 70).setIndicatorMargins(IndicatorConfig.Margins(0, 0, 0, indicatorBottomMargin))
            .setIndicatorGravity(IndicatorConfig.Direction.CENTER)
            .addOnPageChangeListener(object : OnPageChangeListener {
                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                }

                override fun onPageSelected(position: Int) {
                }

                override fun onPageScrollStateChanged(state: Int) {
                }
            }).start()
    }

    /**
     * The flipper is emptied before children are added, so a refresh replaces the words instead of
     * appending to them. Each child's id is its index in hotWord, which onClick uses to find the
     * word that is showing. With no words the flipper is hidden and the static label tvLabelOne is
     * shown instead.
     */
    private fun hotWordData() {
        if (hotWord.size > 0) {
            viewFlipperSearch?.visibility = View.VISIBLE
            binding.tvLabelOne.visibility = View.GONE
            viewFlipperSearch?.removeAllViews()
            for (i in 0 until hotWord.size) {
                val view = LayoutInflater.from(context).inflate(R.layout.view_flipper, null)
                val tvTitle = view.findViewById<TextView>(R.id.tvTitle)
                tvTitle.text = hotWord[i].hotWord
                view.id = i
                viewFlipperSearch?.addView(view)
            }
            viewFlipperSearch?.startFlipping()
        } else {
            viewFlipperSearch?.visibility = View.GONE
            binding.tvLabelOne.visibility = View.VISIBLE
        }
    }

    /**
     * Splits quick into a big grid and the strip. With fewer than 9 items: 4 to 8 put the first
     * four in a 4-column grid and the rest in the strip (e.g. 7 gives 4 + 3); exactly 4 fill the
     * grid and hide the strip; 0 to 3 go into a 3-column grid. With 9 or more, the first five go
     * into a 5-column grid and the rest into the strip, and the seek bar shows only when the strip
     * has more than one page of five (e.g. 12 gives 5 + 7, seek bar shown).
     */
    private fun setJingGangView(quick: ArrayList<HomeBanner>) {
        bigIconList.clear()
        kingIconsList.clear()
        if (quick.size < 9) {
            if (quick.size > 3) {
                bigIconList.addAll(quick.subList(0, 4))
                binding.recyclerViewBigJingGang.layoutManager = GridLayoutManager(context, 4)
                kingWidth = screenWidth / 4
            } else {
                bigIconList.addAll(quick)
                binding.recyclerViewBigJingGang.layoutManager = GridLayoutManager(context, 3)
                kingWidth = screenWidth / 3
            }
            if (quick.size > 4) {
                binding.recyclerViewSamllJingGang.visibility = View.VISIBLE
                kingIconsList.addAll(quick.subList(4, quick.size))
                if (kingIconsList.size > 4) {
                    binding.seekBar.visibility = View.VISIBLE
                } else {
                    binding.seekBar.visibility = View.GONE
                }
            } else {
                binding.recyclerViewSamllJingGang.visibility = View.GONE
            }
        } else {
            binding.recyclerViewBigJingGang.layoutManager = GridLayoutManager(context, 5)
            kingWidth = screenWidth / 5
            if (quick.size > 4) {
                bigIconList.addAll(quick.subList(0, 5))
            } else {
                bigIconList.addAll(quick)
            }
            if (quick.size > 5) {
                binding.recyclerViewSamllJingGang.visibility = View.VISIBLE
                kingIconsList.addAll(quick.subList(5, quick.size))
                if (kingIconsList.size > smallJingGangPageSize) {
                    binding.seekBar.visibility = View.VISIBLE
                } else {
                    binding.seekBar.visibility = View.GONE
                }
            } else {
                binding.recyclerViewSamllJingGang.visibility = View.GONE
            }
        }
        setClassifyData()
    }

    /**
     * Builds new adapters each time, over the same lists. Before adding the scroll listener,
     * earlier ones are cleared, so refreshes don't stack duplicate seek-bar updates. The snap
     * helper is attached only while the strip has no fling listener, since SnapHelper refuses to
     * attach where one is already set and this helper is reused across refreshes. A new
     * LinearLayoutManager is set on every call, which is why PageSnapHelper checks its cached
     * OrientationHelper against the current layout manager.
     */
    private fun setClassifyData() {
        bigIconAdapter = BigIconJingGangAdapter(bigIconList, kingWidth)
        binding.recyclerViewBigJingGang.adapter = bigIconAdapter
        bigIconAdapter!!.setOnItemClickListener { adapter, view, position ->
            SendToken2MiniProgram.homeCommonJump(requireActivity(),bigIconList[position],
                 "cityName=$cityName&cityCode=$cityCode&cityLevel=$cityLevel")
            SensorsDataManage.setGioTitle(
                "home_main_area", "button_name",
                bigIconList[position].title, cityName
            )
        }

        binding.recyclerViewSamllJingGang.layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        binding.recyclerViewSamllJingGang.clearOnScrollListeners()
        binding.recyclerViewSamllJingGang.addOnScrollListener(smallJingGangScrollListener)
        if (binding.recyclerViewSamllJingGang.onFlingListener == null) {
            smallJingGangSnapHelper.attachToRecyclerView(binding.recyclerViewSamllJingGang)
        }
        kingIconAdapter = HomeJingGangQuAdapter(kingIconsList, kingWidth)
        binding.recyclerViewSamllJingGang.adapter = kingIconAdapter
        kingIconAdapter!!.setOnItemClickListener { adapter, view, position ->
            SendToken2MiniProgram.homeCommonJump(requireActivity(),kingIconsList[position],
                "cityName=$cityName&cityCode=$cityCode&cityLevel=$cityLevel")
            SensorsDataManage.setGioTitle(
                "home_main_area", "button_name",
                kingIconsList[position].title, cityName
            )
        }
    }

    /**
     * Fetches the first page of up to 10 news records; a null response leaves the news block as it
     * was. With records, the block is shown and the flipper is rebuilt; with an empty list the
     * block is hidden.
     */
    private fun anjuNewsData() {
        scopeNetLife {
            val response =
                Post<AnJuNewsBean?>("/xf-api/house/news/entrance/list") {
                    param("pageNumber", 1)
                    param("pageSize", 10)
                }.await()
            val anJuNewsBean = response ?: return@scopeNetLife
            val records = anJuNewsBean.records
            if (records!!.size > 0) {
                binding.reAnJuMsg.visibility = View.VISIBLE
                viewFlipperNews?.removeAllViews()
                // A single record gets one page with the second title row hidden; this loop runs
                // exactly once.
                if (records.size == 1) {
                    for (i in 0 until records.size) {
                        val itemView = LayoutInflater.from(context).inflate(R.layout.view_flipper_may_wuhan, null)
                        val tvTitleOne = itemView.findViewById<TextView>(R.id.tvTitleOne)
                        val llTitleTwo = itemView.findViewById<LinearLayout>(R.id.llTitleTwo)
                        llTitleTwo.visibility = View.GONE
                        val newsTitle= records[i].newsTitle
                        tvTitleOne.text = newsTitle
                        tvTitleOne.setOnClickListener {
                            textNewsClickView(records[i].id,  newsTitle
                                , records[i].originalFlag,records[i].urlAddress)
                            SensorsDataAutoTrackHelper.trackViewOnClick(it)
                        }
                        // The view id is set to the index of the page's first record, so the click
                        // handler can map the current flipper page back to a record.
                        itemView.id = i
                        viewFlipperNews?.addView(itemView)
                    }
                } else {
                    // Each flipper page shows two titles; with an odd count the last page shows one.
                    for (i in 0 until (records.size + 1) / 2) {
                        val itemView = LayoutInflater.from(context).inflate(R.layout.view_flipper_may_wuhan, null)
                        val tvTitleOne = itemView.findViewById<TextView>(R.id.tvTitleOne)
                        val tvTitleTwo = itemView.findViewById<TextView>(R.id.tvTitleTwo)
                        val llTitleTwo = itemView.findViewById<LinearLayout>(R.id.llTitleTwo)
                        // The second row shows only when a partner record exists, e.g. with 5
                        // records page 2 (records 4 and 5) has none and shows one title.
                        llTitleTwo.visibility = if (i * 2 + 1 < records.size) View.VISIBLE else View.GONE
                        val newsTitleOne = records[i * 2].newsTitle
                        val newsTitleTwo = records.getOrNull(i * 2 + 1)?.newsTitle
                        tvTitleOne.text = newsTitleOne
                        tvTitleTwo.text = newsTitleTwo
                        tvTitleOne.setOnClickListener {
                            textNewsClickView(records[i * 2].id, newsTitleOne
                                , records[i * 2].originalFlag,records[i * 2].urlAddress)
                            SensorsDataAutoTrackHelper.trackViewOnClick(it)
                        }
                        tvTitleTwo.setOnClickListener {
                            textNewsClickView(records[i * 2 + 1].id, newsTitleTwo
                                , records[i * 2 + 1].originalFlag,records[i * 2 + 1].urlAddress)
                            SensorsDataAutoTrackHelper.trackViewOnClick(it)
                        }
                        itemView.id = i * 2
                        viewFlipperNews?.addView(itemView)
                    }
                }
                viewFlipperNews?.startFlipping()
                // This listener is replaced on every response. Clicking the block opens the news
                // list page, not a single article, and reports the first title of the page being
                // shown: the current child's id is the record index of that title.
                binding.reAnJuMsg.setOnClickListener {
                    val currentView = viewFlipperNews?.currentView
                    val id = currentView?.id
                    SendToken2MiniProgram.jumpMiniProgramPageUsedMiniId("/pagesNewHouse/pages/anJuMessage/index", "MINI_PROGRAM_APP_ID",requireActivity())
                    SensorsDataManage.setGioTitle(
                        "anju_news_flash", "news_flash_title",
                        records[id!!].newsTitle, areaName
                    )
                    SensorsDataAutoTrackHelper.trackViewOnClick(it)
                }
            } else {
                binding.reAnJuMsg.visibility = View.GONE
            }
        }
    }

    /**
     * originalFlag "0" opens the article's urlAddress in MapWebViewUI with the nav bar on and the
     * title passed. Any other value, null included, opens the mini program detail page with the id
     * appended and the area and city values as a query string. Analytics get the title in both
     * cases.
     */
    private fun textNewsClickView(id: String?,newsTitle: String?,originalFlag:String?,urlAddress:String?) {
        if (originalFlag=="0"){
            val intent = Intent(context, MapWebViewUI::class.java)
            intent.putExtra("url",urlAddress )
            intent.putExtra("isShowNav","1")
            intent.putExtra("title",newsTitle)
            startActivity(intent)
        }else{
            SendToken2MiniProgram.jumpNewMiniProgramPage("/pagesNewHouse/pages/anJuMessage/messageDetail/index?id="+id,"MINI_PROGRAM_APP_ID",requireActivity(),
                "areaName=$areaName&areaCode=$areaCode&cityName=$cityName&cityCode=$cityCode&cityLevel=$cityLevel")
        }
        SensorsDataManage.setGioTitle(
            "anju_news_flash", "news_flash_title",
            newsTitle, areaName
        )
    }

    /**
     * Stops the news flipper only when it is flipping; onResume clears any leftover animation and
     * starts it again.
     */
    override fun onPause() {
        super.onPause()
        viewFlipperNews?.let {
            if (it.isFlipping) it.stopFlipping()
        }
    }

    override fun onResume() {
        super.onResume()
        viewFlipperNews?.let {
            it.clearAnimation()
            it.startFlipping()
        }
    }

    /**
     * Unregistering here pairs with the register call in onViewCreated. Both flippers' children
     * are removed.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
        viewFlipperNews?.let {
            it.removeAllViews()
        }
        viewFlipperSearch?.let {
            it.removeAllViews()
        }
    }

    /**
     * Search: with hot words, the id of the showing flipper child is the index of the word, which
     * is URL-encoded as UTF-8 into hotStr. With none, the search page opens with an empty hotStr
     * and analytics get "". The floating button acts only while floatWindowBanner has entries, and
     * it uses the first one with an empty query string.
     */
    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.llSearch -> {
                if (hotWord.size > 0) {
                    val id = viewFlipperSearch?.currentView?.id
                    val text = URLEncoder.encode(
                        hotWord[id!!].hotWord, "UTF-8"
                    )
                    SendToken2MiniProgram.jumpMiniProgramPage(
                        "packageTmp/pages/searchPage/index?category=housingfair&hotStr=$text",requireActivity())
                    SensorsDataManage.setGioTitle(
                        "home_site_search", "site_search_content",
                        hotWord[id].hotWord, areaName
                    )
                }else{
                    SendToken2MiniProgram.jumpMiniProgramPage(
                        "packageTmp/pages/searchPage/index?category=housingfair&hotStr=",
                        requireActivity()
                    )

                    SensorsDataManage.setGioTitle(
                        "home_site_search", "site_search_content", "",
                        areaName
                    )
                }
            }
            R.id.ivMap -> {
                openMapView()
            }
            R.id.ivGoldBuy -> {
                if (floatWindowBanner.size>0){
                    SensorsDataManage.setGio( "home_floating_button")
                    SendToken2MiniProgram.homeCommonJump(requireActivity(),floatWindowBanner[0],"")
                }
            }
        }
    }
   /**
    * The map page URL is built from areaCode and cityCode via UrlManage and opened in
    * MapWebViewUI. If the location permission is already held, the map opens at once. If an
    * earlier denial is stored in MMKV under "location_permission_rejected", a dialog offers this
    * app's settings page or the map without permission. Otherwise PermissionX shows a reason
    * dialog before asking.
    */
   private fun openMapView() {
       fun openMap() {
           val mmkv = MMKV.defaultMMKV()
           mmkv!!.decodeInt("API_URL_STATUS", 0)
           val url = UrlManage.clickAreaStatusJiangXia("", areaCode, cityCode)
           val intent = Intent(context, MapWebViewUI::class.java)
           intent.putExtra("url", "https://map.example/h5Map/#/pages/goods/index$url")
           startActivity(intent)
       }

        // Location permission is not required to open the map. openMap() runs whether permission is
        // granted, denied or refused earlier.
        if (PermissionUtil.hasPermissions(requireContext(), locationPermissions)) {
            openMap()
        } else {
            if (MMKV.defaultMMKV().decodeBool("location_permission_rejected", false)) {
                DialogManage.locationPermissionDeniedDialog(
                    childFragmentManager,
                    {
                        // 打开应用设置页面
                        val intent = Intent()
                        intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                        val uri = Uri.fromParts("package", "com.selsara.android", null)
                        intent.data = uri
                        startActivity(intent)
                    },
                    { openMap() }
                )
            } else {
                PermissionX.init(this)
                    .permissions(*locationPermissions)
                    .explainReasonBeforeRequest()
                    .onExplainRequestReason { scope, deniedList ->
                        scope.showRequestReasonDialog(
                            deniedList,
                            "我们需要申请获取您手机的定位权限，以便为您提供更精准的地图服务",
                            "同意",
                            "拒绝"
                        )
                    }
                    .request { allGranted, _, deniedList ->
                        if (deniedList.isNotEmpty()) {
                            // Any denied entry sets the flag, so granting coarse but denying fine
                            // location also sends later taps down the settings-dialog path.
                            MMKV.defaultMMKV().encode("location_permission_rejected", true)
                        }
                        openMap()
                    }
            }
        }
    }


    /**
     * Builds six pages: a new-house page and a house list page with the area values and pTagEn,
     * then four WHHomeShopFragment pages. The loop runs i = 0..3 (titles.size - 3 = 3), giving
     * positions 2..5 with the matching assetTypeId and title. offscreenPageLimit equals the page
     * count, so all six pages are kept alive once created. The page callback keeps currentPosition
     * current and reports the tab title.
     */
    private fun setTabData() {
        fragments.clear()
        fragments.add(MyXinFangBestFragment().apply {
            arguments = Bundle().apply {
                putInt("position", 0)
                putString("city", areaName)
                putString("areaId", areaCode)
                putString("pTagEn", pTagEn)
                putInt("cityLevel", cityLevel!!)
            }
        })
        fragments.add(HomeHouseListFragment().apply {
            arguments = Bundle().apply {
                putInt("position", 1)
                putString("areaId", areaCode)
                putString("city", areaName)
                putString("pTagEn", pTagEn)
                putInt("cityLevel", cityLevel!!)
            }
        })

        for (i in 0..titles.size - 3){
            fragments.add(WHHomeShopFragment().apply {
                arguments = Bundle().apply {
                    putInt("position", i + 2)
                    putString("assetTypeId", this@AugustNewestWuhanFragment.assetTypeId[i + 2])
                    putString("tabTitle", titles[i + 2])
                }
            })
        }
        val mAdapter = TabLayoutAdapter(childFragmentManager, lifecycle, fragments)
        binding.viewPager2.adapter = mAdapter
        binding.viewPager2.offscreenPageLimit = titles.size
        binding.viewPager2.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                currentPosition =position
                SensorsDataManage.setGioTitle(
                    "home_list_select","button_name",
                    titles[position],areaName
                )
            }
        })
        TabLayoutMediator(binding.tabLayout, binding.viewPager2) { tab, position ->
            tab.text = titles[position]
            // Consuming the long click and also marking the tab view not long-clickable keeps the
            // tab from reacting to long presses.
            tab.view.setOnLongClickListener {
                //关闭长按弹框
                true
            }
            tab.view.isLongClickable = false
        }.attach()
    }

    /**
     * Paging snap for a horizontal LinearLayoutManager: every settle aligns the start of an item
     * whose position is a multiple of pageSize with the start padding. The page math assumes all
     * items have the width of the first visible one, which holds while the adapter gets a single
     * kingWidth.
     */
    private class PageSnapHelper(private val pageSize: Int) : LinearSnapHelper() {
        private var horizontalHelper: OrientationHelper? = null
        /**
         * Only the horizontal distance is set; the vertical entry stays 0, so snapping never
         * scrolls vertically.
         */
        override fun calculateDistanceToFinalSnap(
            layoutManager: RecyclerView.LayoutManager,
            targetView: View
        ): IntArray {
            val result = IntArray(2)
            if (layoutManager.canScrollHorizontally()) {
                val helper = getHorizontalHelper(layoutManager)
                val distance = helper.getDecoratedStart(targetView) - helper.startAfterPadding
                result[0] = distance
            }
            return result
        }

        /**
         * Returns null when the page-start item is not laid out, in which case no snap scroll
         * happens after a drag.
         */
        override fun findSnapView(layoutManager: RecyclerView.LayoutManager): View? {
            return if (layoutManager is LinearLayoutManager) {
                if (layoutManager.itemCount == 0) return null
                val targetPosition =
                    getNearestPageStartPosition(layoutManager)
                layoutManager.findViewByPosition(targetPosition)
            } else null
        }

        /**
         * Any horizontal fling moves exactly one page, whatever its speed, and the result is kept
         * within the page range. E.g. 12 items with pageSize 5 give pageCount (12 + 4) / 5 = 3; a
         * rightward fling from page 2 targets 3, is clamped to 2, and returns position 10.
         */
        override fun findTargetSnapPosition(
            layoutManager: RecyclerView.LayoutManager,
            velocityX: Int,
            velocityY: Int
        ): Int {
            if (layoutManager !is LinearLayoutManager) return RecyclerView.NO_POSITION
            if (layoutManager.itemCount == 0) return RecyclerView.NO_POSITION
            val currentPage = getCurrentPage(layoutManager)
            val pageCount = (layoutManager.itemCount + pageSize - 1) / pageSize
            val targetPage: Int = if (velocityX > 0) currentPage + 1 else if (velocityX < 0) {
                currentPage - 1
            } else {
                currentPage
            }
            val safePage = targetPage.coerceIn(0, pageCount - 1)
            return safePage * pageSize
        }

        /**
         * Caps the result at the start of the last page, e.g. 12 items give last position 11 and a
         * cap of (11 / 5) * 5 = 10.
         */
        private fun getNearestPageStartPosition(layoutManager: LinearLayoutManager): Int {
            val currentPage = getCurrentPage(layoutManager)
            val lastPosition = layoutManager.itemCount - 1
            val calculated = currentPage * pageSize
            return calculated.coerceIn(0, (lastPosition / pageSize) * pageSize)
        }

        /**
         * Estimates the scrolled distance as the first visible position times the item width plus
         * how far that item sits before the padding start, then rounds to the nearest page by
         * adding half a page. E.g. width 198 (page 990), first visible 3 starting at -50 relative
         * to the padding start: 594 + 50 = 644, and (644 + 495) / 990 = 1, so page 1. An
         * unmeasured or missing view gives page 0.
         */
        private fun getCurrentPage(layoutManager: LinearLayoutManager): Int {
            val firstVisiblePosition = layoutManager.findFirstVisibleItemPosition()
            if (firstVisiblePosition == RecyclerView.NO_POSITION) return 0
            val view = layoutManager.findViewByPosition(firstVisiblePosition) ?: return 0
            val helper = getHorizontalHelper(layoutManager)
            val itemWidth = helper.getDecoratedMeasurement(view)
            if (itemWidth <= 0) return 0
            val pageWidth = itemWidth * pageSize
            val offset = firstVisiblePosition * itemWidth
            val visibleStart = helper.startAfterPadding
            val visibleOffset = offset + visibleStart - helper.getDecoratedStart(view)
            return (visibleOffset + pageWidth / 2) / pageWidth
        }

        /**
         * The cached helper is reused only while it belongs to the same layout manager;
         * setClassifyData installs a new one on each refresh, so a stale helper would measure a
         * detached layout.
         */
        private fun getHorizontalHelper(layoutManager: RecyclerView.LayoutManager) =
            horizontalHelper?.takeIf { it.layoutManager === layoutManager }
                ?: OrientationHelper.createHorizontalHelper(layoutManager).also {
                    horizontalHelper = it
                }
    }

    /**
     * Subscribes to Any, so it receives every event posted on the default bus, including this
     * fragment's own position bean from refresh; only the string "homeScrollTop" is handled. It
     * resets the AppBarLayout behavior's offset to 0 and then expands the bar with animation,
     * which brings the header back to the top.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun event(msg: Any) {
        when (msg) {
            "homeScrollTop" -> { // 滚动到顶部
                val coordinatorLayoutParams = binding.appBarLayout
                    .layoutParams as CoordinatorLayout.LayoutParams
                val behavior = coordinatorLayoutParams.behavior
                if (behavior is AppBarLayout.Behavior) {
                    behavior.topAndBottomOffset = 0
                    binding.appBarLayout.setExpanded(true, true)
                }
            }
        }
    }

    companion object {
        /**
         * Stores the five values under the keys onCreate reads; cityLevel goes in with putInt so
         * that getInt in onCreate finds it.
         */
        fun newInstance(areaName: String, areaCode: String, cityName: String, cityCode: String,cityLevel:Int) =
            AugustNewestWuhanFragment().apply {
                arguments = Bundle().apply {
                    putString("areaName", areaName)
                    putString("areaCode", areaCode)
                    putString("cityName", cityName)
                    putString("cityCode", cityCode)
                    putInt("cityLevel", cityLevel)
                }
            }
    }
}
