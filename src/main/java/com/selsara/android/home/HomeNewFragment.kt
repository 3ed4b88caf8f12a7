/*
 * Drives a home screen that fetches one layout-resource response and spreads it over a quick-icon
 * grid, an auto-looping banner, a direct-purchase section, a rental section, a service grid and
 * rotating hot-search words, alongside separate news and business-recommendation requests. The
 * shared fields areaId, city, longitude and latitude feed getMainData, which runs on first
 * display, on pull-to-refresh, after a city is picked and after a location fix. Adapters and
 * layout managers are built in onViewCreated before any request is sent, because the loaders only
 * refill backing lists and notify adapters. Taps go through homeBannerJump or straight to a
 * mini-program page, and taps and exposures are reported through GioManage. Voice search asks for
 * the microphone permission, records through a recognizer created in onViewCreated and hands the
 * recognized text from one dialog to a result dialog.
 */
package com.selsara.android.home

import android.Manifest
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.ViewFlipper
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.selsara.android.R
import com.selsara.android.base_ui_manage.BaseBindingFragment
import com.selsara.android.databinding.FragmentHomeNewBinding
import com.selsara.android.home.adapter.GFTongDataAdapter
import com.selsara.android.home.adapter.HomeBannerAdapter
import com.selsara.android.home.adapter.HomeBusinessRecommendAdapter
import com.selsara.android.home.adapter.HomeJingGangQuAdapter
import com.selsara.android.home.adapter.HomeTSServiceAdapter
import com.selsara.android.home.adapter.JKZuFangAdapter
import com.selsara.android.home.adapter.LabeJingGangAdapter
import com.selsara.android.home.bean.AnJuNewsBean
import com.selsara.android.home.bean.CheckInNow
import com.selsara.android.home.bean.DirectPurchase
import com.selsara.android.home.bean.HomeBanner
import com.selsara.android.home.bean.HomeBusinessRecommendList
import com.selsara.android.home.bean.HomeBuyHouseBean
import com.selsara.android.home.bean.HomeHouseListBean
import com.selsara.android.home.bean.HomeNewlyHouseBean
import com.selsara.android.home.bean.HotWord
import com.selsara.android.home.bean.LocationCityBean
import com.selsara.android.home.bean.NewHomeMainBean
import com.selsara.android.home.bean.Row
import com.selsara.android.home.manager.GioManage
import com.selsara.android.home.manager.UrlManage
import com.selsara.android.home.manager.VoiceDialog
import com.selsara.android.home.manager.VoiceSearchResultDialog
import com.selsara.android.home.ui.CityChooseUI
import com.selsara.android.home.ui.MapWebViewUI
import com.selsara.android.login_register.LoginManage
import com.selsara.android.login_register.OneKeyLoginManager
import com.selsara.android.mpaas_config.SendToken2MiniProgram
import com.selsara.android.recyclerview_item_decoration.GFItemDecoration
import com.selsara.android.util.JsonParser
import com.selsara.android.util.NavigationBarUtil
import com.selsara.android.util.PermissionUtil
import com.blankj.utilcode.util.ToastUtils
import com.drake.net.Get
import com.drake.net.Post
import com.drake.net.utils.scopeNetLife
import com.iflytek.cloud.ErrorCode
import com.iflytek.cloud.InitListener
import com.iflytek.cloud.RecognizerListener
import com.iflytek.cloud.RecognizerResult
import com.iflytek.cloud.SpeechConstant
import com.iflytek.cloud.SpeechError
import com.iflytek.cloud.SpeechRecognizer
import com.permissionx.guolindev.PermissionX
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.tencent.mmkv.MMKV
import com.xuexiang.xui.utils.DensityUtils
import com.youth.banner.config.IndicatorConfig
import com.youth.banner.indicator.RectangleIndicator
import com.youth.banner.listener.OnPageChangeListener
import java.net.URLEncoder
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONArray
import org.json.JSONObject

/**
 * Fragment for the home tab; it also listens for its own click ids (city labels, microphone icons,
 * search bars, business header) through onClick and receives LocationCityBean posts on the
 * EventBus.
 */
class HomeNewFragment : BaseBindingFragment<FragmentHomeNewBinding>(), View.OnClickListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered here and unregistered in onDestroyView; a rebuilt view registers again in
        // onViewCreated.
        EventBus.getDefault().register(this)
    }

    override fun onCreateViewBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentHomeNewBinding {
        return FragmentHomeNewBinding.inflate(inflater, container, false)
    }

    /**
     * The three flippers rotate one inflated child per hot word or news title; each child's id is
     * set to its list index, so currentView.id maps the shown child back to its entry.
     */
    private lateinit var viewFlipper: ViewFlipper
    private lateinit var viewFlipper2: ViewFlipper
    private lateinit var viewFlipperNews: ViewFlipper
    private lateinit var kingIconAdapter: HomeJingGangQuAdapter
    /**
     * Backing lists are owned by the fragment and handed to the adapters once; loaders clear and
     * refill them in place so the same adapter instance keeps working.
     */
    private val kingIconsList = ArrayList<HomeBanner>()
    private val directQuickList = ArrayList<HomeBanner>()
    private val gfDataList = ArrayList<HomeNewlyHouseBean>()
    private val jkQuickList = ArrayList<HomeBanner>()
    private val jkDataList = ArrayList<Row>()
    private val serviceList = ArrayList<HomeBanner>()
    /**
     * Cell width in pixels for the quick-icon grid, computed in onViewCreated before the adapter
     * is built from it.
     */
    private var kingWidth = 0
    /**
     * Cell width for the label rows; both setGFDirectDataShow and setJKData overwrite it before
     * passing it to their own adapter.
     */
    private var kingWidth2 = 0
    private var gfDataAdapter: GFTongDataAdapter? = null
    private var jkDataAdapter: JKZuFangAdapter? = null
    private var directJingGangAdapter: LabeJingGangAdapter? = null
    private var jkJingGangAdapter: LabeJingGangAdapter? = null
    private var serviceAdapter: HomeTSServiceAdapter? = null
    var businessAdapter: HomeBusinessRecommendAdapter? = null
    val businessList = ArrayList<HomeBusinessRecommendList>()

    /**
     * The order below matters: kingWidth is computed before setClassifyData builds the adapter
     * from it, and every adapter exists before getMainData and the other loaders return and notify
     * them.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
        // Both spacer views get the status bar height plus 20 pixels, so the scrolling content and
        // the sticky top bar start below the status bar.
        val statusBarHeight = NavigationBarUtil.getStatusBarHeight(requireContext())
        val layoutParams = binding.viewHeight.layoutParams
        layoutParams.height = statusBarHeight + 20
        binding.viewHeight.layoutParams = layoutParams
        val layoutParams2 = binding.viewHeight2.layoutParams
        layoutParams2.height = layoutParams.height
        binding.viewHeight2.layoutParams = layoutParams2

        // Five icons fit across the screen after subtracting dp2px(24); for example, with a
        // 1080-pixel width and dp2px(24) returning 72, each cell is (1080 - 72) / 5 = 201 pixels.
        kingWidth = (resources.displayMetrics.widthPixels - DensityUtils.dp2px(
            context,
            24f
        )) / 5

        viewFlipper = binding.viewFlipper
        viewFlipper2 = binding.viewFlipper2
        viewFlipperNews = binding.viewFlipperNews

        setLocationView()
        setClassifyData()
        setGFDataView()
        setZhuDataView()
        setSeekBarView()
        setRefreshView()
        serviceView()
        setBusinessRecommendView()
        getMainData()
        getBusinessRecommendListData()
        anjuNewsData()
        GioManage.setGio("home_page")

        // The recognizer is created here so that mIat is set before onDestroyView cancels and
        // destroys it.
        initVoice()
    }

    /**
     * The same setup is applied to the three seek bars that mirror horizontal scrolling of the
     * quick-icon grid and the two label rows; their max and progress are set only by the scroll
     * listeners.
     */
    private fun setSeekBarView() {
        binding.seekBar.setPadding(0, 0, 0, 0)
        binding.seekBar.thumbOffset = 1
        binding.seekBar.thumb.setBounds(
            DensityUtils.dp2px(
                context,
                50f
            ) / 2, 0, 0, 0
        )
        binding.seekBarGF.setPadding(0, 0, 0, 0)
        binding.seekBarGF.thumbOffset = 1
        binding.seekBarGF.thumb.setBounds(
            DensityUtils.dp2px(
                context,
                50f
            ) / 2, 0, 0, 0
        )
        binding.seekBarJK.setPadding(0, 0, 0, 0)
        binding.seekBarJK.thumbOffset = 1
        binding.seekBarJK.thumb.setBounds(
            DensityUtils.dp2px(
                context,
                50f
            ) / 2, 0, 0, 0
        )
    }

    /**
     * All clickable headers and search bars route to onClick; the scroll listener toggles the
     * sticky top bar.
     */
    private fun setRefreshView() {
        binding.tvCity.setOnClickListener(this)
        binding.ivRecordVoice.setOnClickListener(this)
        binding.tvCity2.setOnClickListener(this)
        binding.ivRecordVoice2.setOnClickListener(this)
        binding.reBusinessRecommend.setOnClickListener(this)
        binding.llSearch.setOnClickListener(this)
        binding.llSearch2.setOnClickListener(this)
        binding.swipeRefresh.setOnRefreshListener {
            // The reload runs 1500 ms after the pull, on the main looper; the spinner is turned
            // off first and the three loaders then run without waiting for each other.
            Handler(Looper.getMainLooper()).postDelayed({
                binding.swipeRefresh.let {
                    it.isRefreshing = false
                    getMainData()
                    getBusinessRecommendListData()
                    anjuNewsData()
                }
            }, 1500)
        }
        binding.scrollView.setOnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
            Log.i("接口滑动", "setRefreshView: $scrollY\n$oldScrollY")
            // Any vertical offset above zero shows llTop; scrolling back to the very top hides it
            // again.
            if (scrollY > 0) {
                binding.llTop.visibility = View.VISIBLE
            } else {
                binding.llTop.visibility = View.GONE
            }
        }
    }

    /**
     * Loads the news headlines with an empty JSON body and, when there is at least one record,
     * rebuilds the news flipper and its click handler; with no records the previous children and
     * handler stay as they are.
     */
    private fun anjuNewsData() {
        scopeNetLife {
            val entranceListData = Post<AnJuNewsBean>("/xf-api/house/news/entrance/list") {
                json(JSONObject())
            }.await()
            if (entranceListData.records.size > 0) {
                val newsRecords = entranceListData.records
                // Old children are removed first so a refresh does not append a second copy of
                // every headline.
                viewFlipperNews.removeAllViews()
                for (i in 0 until newsRecords.size) {
                    val flipperView = LayoutInflater.from(context)
                        .inflate(R.layout.view_flipper, null)
                    val title = flipperView.findViewById<TextView>(R.id.tvTitle)
                    title.text = newsRecords[i].newsTitle
                    title.setTextColor(Color.parseColor("#4E5969"))
                    // The index stored as the view id lets the click handler below find the
                    // headline currently on screen.
                    flipperView.id = i
                    viewFlipperNews.addView(flipperView)
                }
                viewFlipperNews.startFlipping()

                // The handler is replaced on every successful load and captures that load's
                // newsRecords, so the index read from currentView.id always refers to the list
                // that built the children.
                binding.reAnJuMsg.setOnClickListener {
                    val index = viewFlipperNews.currentView.id
                    SendToken2MiniProgram.jumpMiniProgramPage(
                        "/pagesNewHouse/pages/anJuMessage/index",
                        requireActivity()
                    )
                    GioManage.setGioTitle(
                        page = "anju_news_flash",
                        titleKey = "news_flash_title",
                        titleValue = newsRecords[index].newsTitle,
                        city = city
                    )
                }
            }
        }
    }

    /**
     * Sends the shared location and area fields, which are empty strings until a location fix or a
     * city choice fills them, and distributes each part of the response to its section.
     */
    private fun getMainData() {
        scopeNetLife {
            val mainBean = Post<NewHomeMainBean>(
                "/lease-api/estate/v1/m/pageResource/layoutResource"
            ) {
                json(
                    "areaId" to areaId,
                    "city" to city,
                    "longitude" to longitude,
                    "latitude" to latitude
                )
            }.await()
            // Each setter only refills a list and refreshes its adapter; setGFDirectDataShow and
            // setJKData also start their own follow-up requests for the house lists.
            setJingGangView(mainBean.quick)
            setBannerView(mainBean.banner)
            setGFDirectDataShow(mainBean.directPurchase)
            setJKData(mainBean.checkInNow)
            serviceData(mainBean.ceramic)
            // hotWord must be replaced before hotWordData runs, since that method reads the field
            // rather than taking a parameter.
            hotWord = mainBean.hotWord
            hotWordData()
        }
    }

    /**
     * Shared with onClick, which reads the same list to encode the word shown on the search bar.
     */
    private var hotWord = ArrayList<HotWord>()
    /**
     * Fills both search-bar flippers with identical children, one per hot word; with an empty list
     * the flippers are hidden and the static labels tvLabelOne and tvLabelTwo are shown instead,
     * and any earlier children stay hidden.
     */
    private fun hotWordData() {
        val wordSize = hotWord.size
        if (wordSize > 0) {
            viewFlipper.visibility = View.VISIBLE
            viewFlipper2.visibility = View.VISIBLE
            binding.tvLabelOne.visibility = View.GONE
            binding.tvLabelTwo.visibility = View.GONE
            viewFlipper.removeAllViews()
            viewFlipper2.removeAllViews()

            for (i in 0 until wordSize) {
                val flipperView =
                    LayoutInflater.from(context).inflate(R.layout.view_flipper, null)
                val title = flipperView.findViewById<TextView>(R.id.tvTitle)
                title.text = hotWord[i].hotWord
                // The id equals the index into hotWord, which onClick uses to pick the word for
                // the search page.
                flipperView.id = i
                viewFlipper.addView(flipperView)

                val flipperView2 =
                    LayoutInflater.from(context).inflate(R.layout.view_flipper, null)
                val title2 = flipperView2.findViewById<TextView>(R.id.tvTitle)
                title2.text = hotWord[i].hotWord
                flipperView2.id = i
                viewFlipper2.addView(flipperView2)
            }
            viewFlipper.startFlipping()
            viewFlipper2.startFlipping()
        } else {
            viewFlipper.visibility = View.GONE
            viewFlipper2.visibility = View.GONE
            binding.tvLabelOne.visibility = View.VISIBLE
            binding.tvLabelTwo.visibility = View.VISIBLE
        }
    }

    /**
     * Unlike the other loaders this posts to an absolute address with no body, then replaces
     * businessList and refreshes the business adapter.
     */
    private fun getBusinessRecommendListData() {
        val url = "https://shop.example/api/jc/web/notice/getPage"
        scopeNetLife {
            val list = Post<ArrayList<HomeBusinessRecommendList>>(url).await()
            businessList.clear()
            businessList.addAll(list)
            businessAdapter?.notifyDataSetChanged()
        }
    }

    /**
     * The grid adapter is built with kingWidth, so this must run after kingWidth is computed; the
     * layout manager is chosen later in setJingGangView once the icon count is known.
     */
    private fun setClassifyData() {
        kingIconAdapter = HomeJingGangQuAdapter(kingIconsList, kingWidth)
        binding.recyclerViewClassify.adapter = kingIconAdapter
        kingIconAdapter.setOnItemClickListener { adapter, view, position ->
            homeBannerJump(kingIconsList[position])
            GioManage.setGioTitle(
                page = "home_main_area",
                titleKey = "button_name",
                titleValue = kingIconsList[position].title,
                city = city
            )
        }
        // Keeps seekBar in step with horizontal scrolling of the icon grid.
        binding.recyclerViewClassify.addOnScrollListener(object : RecyclerView.OnScrollListener() {   //联动进度条
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val mHorizontalScrollExtent =
                    binding.recyclerViewClassify.computeHorizontalScrollExtent()
                val mHorizontalScrollRange =
                    binding.recyclerViewClassify.computeHorizontalScrollRange()
                val mHorizontalScrollOffset =
                    binding.recyclerViewClassify.computeHorizontalScrollOffset()
                // The scrollable length is the full content width minus the visible width; with a
                // range of 2000 and an extent of 1000, max becomes 1000, and an offset of 250 puts
                // the thumb a quarter of the way along.
                val srcollLength = mHorizontalScrollRange - mHorizontalScrollExtent
                binding.seekBar.max = srcollLength
                binding.seekBar.progress = mHorizontalScrollOffset
            }
        })
    }

    //    金刚区数据
    private fun setJingGangView(quick: ArrayList<HomeBanner>) {
        // Replaces the icons and chooses the layout by count: more than 10 icons use a two-row
        // grid that scrolls sideways with the seek bar shown, otherwise a five-column vertical
        // grid with no seek bar.
        kingIconsList.clear()
        kingIconsList.addAll(quick)

        kingIconAdapter.notifyDataSetChanged()
        if (kingIconsList.size > 10) {
            binding.seekBar.visibility = View.VISIBLE
        } else {
            binding.seekBar.visibility = View.GONE
        }

        // For example 12 icons lay out as two rows of six that scroll horizontally, while 8 icons
        // fill a first row of five and a second row of three.
        if (kingIconsList.size > 10) {
            binding.recyclerViewClassify.layoutManager = GridLayoutManager(
                context, 2,
                RecyclerView.HORIZONTAL, false
            )
        } else {
            binding.recyclerViewClassify.layoutManager = GridLayoutManager(context, 5)
        }
    }

    //    banner数据
    private fun setBannerView(banner: ArrayList<HomeBanner>) {
        // Called on every getMainData result, so the banner is reconfigured with a fresh adapter
        // each time; pages loop automatically every 5000 ms.
        binding.banner.addBannerLifecycleObserver(this)
            .setAdapter(HomeBannerAdapter(banner))
            .isAutoLoop(true)
            .setLoopTime(5000)
            .setOnBannerListener { data, position ->
                GioManage.setGioBanner(
                    page = "home_advertisement",
                    title = banner[position].title,
                    position = (position + 1).toString(),
                    city = city
                )
                homeBannerJump(banner[position])
            }
            .setIndicator(RectangleIndicator(requireContext()), true)
            .setIndicatorNormalColor(Color.parseColor("#E5E6EB"))
            .setIndicatorSelectedColor(Color.parseColor("#ffffff"))
            .setIndicatorWidth(30, 70)
            .setIndicatorMargins(
                IndicatorConfig.Margins(
                    0,
                    0,
                    0,
                    DensityUtils.dp2px(requireContext(), 12.0f)
                )
            )
            .setIndicatorGravity(IndicatorConfig.Direction.CENTER)
            .addOnPageChangeListener(
                object : OnPageChangeListener {
                    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                    }

                    override fun onPageSelected(position: Int) {
                    }

                    override fun onPageScrollStateChanged(state: Int) {
                    }
                }
            )
            .start()
    }

    //    按链接类型跳转：外链网页、微信小程序或小程序页面，需要时先登录
    private fun homeBannerJump(banner: HomeBanner?) {
        // All fields are read through safe calls, so a null banner has an empty url and login flag
        // and falls through to the final else branch.
        val linkType = banner?.linkType
        val title = banner?.title
        val forwardUrl = banner?.forwardUrl
        var url = ""
        var loginStatus = ""
        if (!TextUtils.isEmpty(forwardUrl)) {
            // Only the part before the first '?' is kept as the target, and the part after it is
            // treated as a login flag rather than as query parameters; for example
            // "/pages/a/index?navigateToLoginIfNeed" gives url "/pages/a/index" and loginStatus
            // "navigateToLoginIfNeed".
            val split = forwardUrl?.split('?')
            url = split?.get(0).toString()
            if (split != null && split.size > 1) {
                loginStatus = split?.get(1).toString()
            }
        }

        val params = banner?.forwardParams
        val miniId = banner?.wechatAppId
        // OUT links open inside MapWebViewUI, WX_PROGRAM links launch another mini program through
        // the WeChat SDK, and every other link type, including null, opens a mini-program page
        // through SendToken2MiniProgram.
        if (linkType == "OUT") {
            // Only the exact flag "navigateToLoginIfNeed" combined with a logged-out user starts
            // one-key login; in that case no page is opened.
            if (!TextUtils.isEmpty(loginStatus) && loginStatus == "navigateToLoginIfNeed"
                && !LoginManage.loginStatus()
            ) {
                context?.let { OneKeyLoginManager.manage(it, requireActivity()) }
            } else {
                startActivity(
                    Intent(
                        context,
                        MapWebViewUI::class.java
                    ).putExtra("url", url + UrlManage.clickAreaStatus(params)).putExtra("title", title)
                        .putExtra("isShowNav", banner!!.isShowTitle)
                )
            }
        } else if (linkType == "WX_PROGRAM") {
            // optString returns an empty string when wxMiniOriginId is missing from forwardParams,
            // and that value is sent as the target userName.
            JSONObject(params).optString("wxMiniOriginId").let {
                val wxapi: IWXAPI =
                    WXAPIFactory.createWXAPI(
                        requireActivity(),
                        "YOUR_WECHAT_APP_ID",
                        true
                    )
                val req: WXLaunchMiniProgram.Req = WXLaunchMiniProgram.Req()
                req.userName = it
                // Always launches the released build of the target mini program.
                req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE
                wxapi.sendReq(req)
            }
        } else {
            // Same login rule as the OUT branch before opening a mini-program page.
            if (!TextUtils.isEmpty(loginStatus) && loginStatus == "navigateToLoginIfNeed"
                && !LoginManage.loginStatus()
            ) {
                context?.let { OneKeyLoginManager.manage(it, requireActivity()) }
            } else {
                // This one page is opened through the advertising entry point, which also receives
                // the banner's reqJson.
                if (url == "/packageTmp/pages/ad_pick_hot/index") {
                    SendToken2MiniProgram.jumpMiniProgramPageAdv(
                        url + UrlManage.clickAreaStatus(params),
                        requireActivity(), banner?.reqJson
                    )
                } else {
                    // Without a WeChat app id on the banner the default mini program is used;
                    // otherwise that app id chooses which mini program opens the path.
                    if (TextUtils.isEmpty(miniId)) {
                        SendToken2MiniProgram.jumpMiniProgramPage(
                            url + UrlManage.clickAreaStatus(params), requireActivity()
                        )
                    } else {
                        SendToken2MiniProgram.jumpMiniProgramPageUsedMiniId(
                            url + UrlManage.clickAreaStatus(params),
                            miniId!!, requireActivity()
                        )
                    }
                }
            }
        }
    }

    /**
     * Sets up the direct-purchase section: a one-row horizontal label strip with its seek bar, and
     * a horizontal list of projects whose taps and visible items are reported.
     */
    private fun setGFDataView() {
        binding.recyclerViewGFLabel.layoutManager =
            GridLayoutManager(context, 1, RecyclerView.HORIZONTAL, false)
        directJingGangAdapter = LabeJingGangAdapter(directQuickList)
        binding.recyclerViewGFLabel.adapter = directJingGangAdapter
        directJingGangAdapter!!.setOnItemClickListener { adapter, view, position ->
            homeBannerJump(directQuickList[position])
            //            GIO
            GioManage.setGioTitle(
                page = "buy_house_direct",
                titleKey = "button_name",
                titleValue = directQuickList[position].title,
                city = city
            )
        }
        binding.recyclerViewGFLabel.addOnScrollListener(object : RecyclerView.OnScrollListener() {   //联动进度条
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val mHorizontalScrollExtent =
                    binding.recyclerViewGFLabel.computeHorizontalScrollExtent()
                val mHorizontalScrollRange =
                    binding.recyclerViewGFLabel.computeHorizontalScrollRange()
                val mHorizontalScrollOffset =
                    binding.recyclerViewGFLabel.computeHorizontalScrollOffset()
                val srcollLength = mHorizontalScrollRange - mHorizontalScrollExtent
                binding.seekBarGF.max = srcollLength
                binding.seekBarGF.progress = mHorizontalScrollOffset
            }
        })

        // Adds a 12 dp item decoration through GFItemDecoration between the project cards.
        binding.recyclerViewGFData.addItemDecoration(
            GFItemDecoration(
                DensityUtils.dp2px(
                    context,
                    12f
                )
            )
        )
        binding.recyclerViewGFData.layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        gfDataAdapter = GFTongDataAdapter(gfDataList)
        binding.recyclerViewGFData.adapter = gfDataAdapter
        // Reports the tap with a one-based position, then opens the project detail page with the
        // project's xmdjh and activityId=1.
        gfDataAdapter!!.setOnItemClickListener { adapter, view, position ->
            GioManage.setGioHouse(
                page = "home_buy_house_list",
                idKey = "project_id",
                idValue = gfDataList[position].xmdjh,
                position = (position + 1).toString(),
                city = city
            )
            SendToken2MiniProgram.jumpMiniProgramPageUsedMiniId(
                "/pagesGoodHouse/pages/projectDetails/index?xmdjh=${gfDataList[position].xmdjh}&activityId=1",
                "YOUR_HOUSE_MINI_APP_ID", requireActivity()
            )
        }
        // Exposure tracking: every scroll callback reports each item from the first to the last
        // visible position, so an item that stays on screen is reported again on each callback.
        binding.recyclerViewGFData.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
                val lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition()
                for (i in firstVisibleItemPosition..lastVisibleItemPosition) {
                    GioManage.setGioHouse(
                        page = "home_buy_house_list_exposure",
                        idKey = "project_id",
                        idValue = if (TextUtils.isEmpty(gfDataList[i].xmdjh)) "" else gfDataList[i].xmdjh,
                        position = (i + 1).toString(),
                        city = city
                    )
                }
            }
        })
    }

    //    直购房源直购数据
    private fun setGFDirectDataShow(directPurchase: DirectPurchase) {
//       直购商品id
        getBuyHouseData(directPurchase.commodity)

        // Label widths follow the count: more than five labels use a fifth of the screen each and
        // show the seek bar; fewer share the whole width, for example 3 labels on a 1080-pixel
        // screen get 360 pixels each.
        val quick = directPurchase.quick
        // An empty quick list leaves directQuickList and the width as they were; the size check
        // also keeps the division below from using zero.
        if (quick.size > 0) {
            directQuickList.clear()
            directQuickList.addAll(quick)

            if (directQuickList.size > 5) {
                kingWidth2 = (resources.displayMetrics.widthPixels) / 5
                binding.seekBarGF.visibility = View.VISIBLE
            } else {
                binding.seekBarGF.visibility = View.GONE
                kingWidth2 = (resources.displayMetrics.widthPixels) / directQuickList.size
            }
            directJingGangAdapter?.setWidth(kingWidth2)
        }
    }

    /**
     * Mirrors setGFDataView for the rental section: a one-row label strip with seekBarJK and a
     * horizontal list of rental listings whose taps and visible items are reported.
     */
    private fun setZhuDataView() {
        binding.recyclerViewJKLabel.layoutManager =
            GridLayoutManager(context, 1, RecyclerView.HORIZONTAL, false)
        jkJingGangAdapter = LabeJingGangAdapter(jkQuickList)
        binding.recyclerViewJKLabel.adapter = jkJingGangAdapter
        jkJingGangAdapter?.setOnItemClickListener { adapter, view, position ->
            homeBannerJump(jkQuickList[position])
            GioManage.setGioTitle(
                page = "rent_huode_dircet",
                titleKey = "button_name",
                titleValue = jkQuickList[position].title,
                city = city
            )
        }
        binding.recyclerViewJKLabel.addOnScrollListener(object :
            RecyclerView.OnScrollListener() {   //联动进度条
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val mHorizontalScrollExtent =
                    binding.recyclerViewJKLabel.computeHorizontalScrollExtent()
                val mHorizontalScrollRange =
                    binding.recyclerViewJKLabel.computeHorizontalScrollRange()
                val mHorizontalScrollOffset =
                    binding.recyclerViewJKLabel.computeHorizontalScrollOffset()
                val srcollLength = mHorizontalScrollRange - mHorizontalScrollExtent
                binding.seekBarJK.max = srcollLength
                binding.seekBarJK.progress = mHorizontalScrollOffset
            }
        })
        binding.recyclerViewJKData.addItemDecoration(
            GFItemDecoration(
                DensityUtils.dp2px(
                    context,
                    12f
                )
            )
        )
        binding.recyclerViewJKData.layoutManager =
            LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        jkDataAdapter = JKZuFangAdapter(jkDataList)
        binding.recyclerViewJKData.adapter = jkDataAdapter
        // Reports the tap with a one-based position and opens the rental detail page for that
        // listing's id.
        jkDataAdapter?.setOnItemClickListener { adapter, view, position ->
            GioManage.setGioHouse(
                page = "home_rent_house_list",
                idKey = "rent_huose_id",
                idValue = jkDataList[position].id,
                position = (position + 1).toString(),
                city = city
            )
            SendToken2MiniProgram.jumpMiniProgramPage(
                "/packageTmp/pages/houseScreenList/houseDetail/index?id=${jkDataList[position].id}",
                requireActivity()
            )
        }
        // Reports each visible rental listing on every scroll callback, with positions counted
        // from 1.
        binding.recyclerViewJKData!!.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
                val lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition()
                for (i in firstVisibleItemPosition..lastVisibleItemPosition) {
                    GioManage.setGioHouse(
                        page = "home_rent_house_list_exposure",
                        idKey = "rent_huose_id",
                        idValue = jkDataList[i].id,
                        position = (i + 1).toString(),
                        city = city
                    )
                }
            }
        })
    }

    //    租房优选数据
    private fun setJKData(now: CheckInNow) {
        // Same width rule as setGFDirectDataShow for the rental labels; the house list request
        // below is sent even when the quick list is empty.
        val quick = now.quick
        if (quick.size > 0) {
            jkQuickList.clear()
            jkQuickList.addAll(quick)

            if (jkQuickList.size > 5) {
                binding.seekBarJK.visibility = View.VISIBLE
                kingWidth2 = (resources.displayMetrics.widthPixels) / 5
            } else {
                binding.seekBarJK.visibility = View.GONE
                kingWidth2 = (resources.displayMetrics.widthPixels) / jkQuickList.size
            }
            jkJingGangAdapter?.setWidth(kingWidth2)
        }
//        直租房源直租数据
        getJKHouseData(now.commodity)
    }

    //   直租列表数据
    private fun getJKHouseData(commodity: ArrayList<String>) {
        // Joins the ids into one comma-separated query value, for example ["a","b","c"] becomes
        // "a,b,c"; with no ids the parameter is sent as an empty string.
        var projectIds = ""
        if (commodity.size > 0) {
            val builder = StringBuilder()
            for (i in 0 until commodity.size) {
                builder.append(commodity[i] + ",")
            }
            // Drops the trailing comma that the loop adds after the last id.
            projectIds = builder.substring(0, builder.length - 1)
        }

        scopeNetLife {
            // A GET request; its rows replace jkDataList in full before the adapter is notified.
            val list = Get<HomeHouseListBean>(
                "/lease-api/estate/v1/m/goods/search"
            ) {
                param("projectIds", projectIds)
            }.await()
            val dataList = list.rows
            jkDataList.clear()
            jkDataList.addAll(dataList)
            jkDataAdapter?.notifyDataSetChanged()
        }
    }

    //   新盘直购列表数据
    private fun getBuyHouseData(commodity: ArrayList<String>) {
        // Builds the JSON body for the first page of up to 10 projects; pageNum and pageSize are
        // sent as strings, and region_area_id is always empty.
        val projectIdsArray = JSONArray()
        for (i in 0 until commodity.size) {
            projectIdsArray.put(commodity[i])
        }

        val jsObj = JSONObject()
        jsObj.put("pageNum", "1")
        jsObj.put("pageSize", "10")
        jsObj.put("other", "home")       //other填充的数据表示来源 home表示首页
        jsObj.put("region_area_id", "")
        // The projectIds filter is only added when there is at least one id, so an empty commodity
        // list sends the request without it.
        if (projectIdsArray.length() > 0) {
            jsObj.put("projectIds", projectIdsArray)
        }

        scopeNetLife {
            val houseData = Post<HomeBuyHouseBean>(
                "/xf-api/house/api/house/getEsHouseList"
            ) {
                json(jsObj)
            }.await()
            val recordList = houseData.records
            gfDataList.clear()
            gfDataList.addAll(recordList)
            gfDataAdapter?.notifyDataSetChanged()
        }
    }

    // +++++++++++++安居服务数据+++++++++++++++++
    private fun serviceView() {
        // Two-column grid whose taps go through homeBannerJump like the quick icons.
        binding.recyclerViewService.layoutManager = GridLayoutManager(context, 2)
        serviceAdapter = HomeTSServiceAdapter(serviceList)
        binding.recyclerViewService.adapter = serviceAdapter

        serviceAdapter?.setOnItemClickListener { adapter, view, position ->
            homeBannerJump(serviceList[position])
            //            GIO
            GioManage.setGioTitle(
                page = "featured_services",
                titleKey = "button_name",
                titleValue = serviceList[position].title,
                city = city
            )
        }
    }

    /**
     * Replaces the service entries with the ceramic part of the layout response.
     */
    private fun serviceData(ceramic: ArrayList<HomeBanner>) {
        serviceList.clear()
        serviceList.addAll(ceramic)
        serviceAdapter?.notifyDataSetChanged()
    }

    //   +++++++++++++++商机推荐++++++++++++++++++
    private fun setBusinessRecommendView() {
        // The adapter reports taps through its own OnItemClick interface, and the tapped business
        // id is put into the detail path.
        businessAdapter = HomeBusinessRecommendAdapter(businessList)
        binding.recyclerView.adapter = businessAdapter
        businessAdapter?.setOnClickListener(object : HomeBusinessRecommendAdapter.OnItemClick {
            override fun onItemClick(position: Int) {
                SendToken2MiniProgram.jumpMiniProgramPageUsedMiniId(
                    "/pagesHome/purchaseInfo/purchDetails/index?id=${businessList[position].id}",
                    "YOUR_BUSINESS_MINI_APP_ID", requireActivity()
                )
                GioManage.setGio("business_opportunity")
            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The flipper children are removed with the view; the recognizer is cancelled before being
        // destroyed.
        viewFlipper.removeAllViews()
        viewFlipper2.removeAllViews()
        viewFlipperNews.removeAllViews()
        // aMapClient is only set when location permission was already granted, hence the safe
        // call.
        aMapClient?.onDestroy()
        EventBus.getDefault().unregister(this)
        mIat.cancel()
        mIat.destroy()
    }

    /**
     * Stops a location request that may still be running when the fragment leaves the screen; the
     * client is configured for a single fix anyway.
     */
    override fun onPause() {
        super.onPause()
        aMapClient?.stopLocation()
    }

    /**
     * The two search bars and the two microphone icons belong to the in-page header and the sticky
     * top bar, and each pair behaves the same.
     */
    override fun onClick(v: View?) {
        when (v!!.id) {
//            录音
            R.id.ivRecordVoice, R.id.ivRecordVoice2 -> recordPermissionDialog()
            R.id.llSearch -> {
                if (hotWord.size > 0) {
                    // The id of the visible child is the index into hotWord, so the search opens
                    // with the word on screen at the moment of the tap.
                    val index = viewFlipper.currentView.id
                    // URL encoding as UTF-8 keeps spaces and non-ASCII characters valid in the
                    // query, for example a space becomes "+".
                    val encodedWord = URLEncoder.encode(hotWord[index].hotWord, "UTF-8")
                    SendToken2MiniProgram.jumpMiniProgramPage(
                        "packageTmp/pages/searchPage/index?category=housingfair&hotStr=$encodedWord",
                        requireActivity()
                    )
                    GioManage.setGioTitle(
                        page = "home_site_search",
                        titleKey = "site_search_content",
                        titleValue = hotWord[index].hotWord,
                        city = city
                    )
                } else {
                    // With no hot words the search page opens with an empty hotStr and an empty
                    // word is reported.
                    SendToken2MiniProgram.jumpMiniProgramPage(
                        "packageTmp/pages/searchPage/index?category=housingfair&hotStr=",
                        requireActivity()
                    )
                    GioManage.setGioTitle(
                        page = "home_site_search",
                        titleKey = "site_search_content",
                        titleValue = "",
                        city = city
                    )
                }
            }
            R.id.llSearch2 -> {
                if (hotWord.size > 0) {
                    // viewFlipper2 rotates on its own timing, so this bar may pass a different
                    // word than llSearch at the same moment.
                    val index2 = viewFlipper2.currentView.id
                    val hotWord2 = URLEncoder.encode(hotWord[index2].hotWord, "UTF-8")
                    SendToken2MiniProgram.jumpMiniProgramPage(
                        "packageTmp/pages/searchPage/index?category=housingfair&hotStr=$hotWord2",
                        requireActivity()
                    )
                    GioManage.setGioTitle(
                        page = "home_site_search",
                        titleKey = "site_search_content",
                        titleValue = hotWord[index2].hotWord,
                        city = city
                    )
                } else {
                    SendToken2MiniProgram.jumpMiniProgramPage(
                        "packageTmp/pages/searchPage/index?category=housingfair&hotStr=",
                        requireActivity()
                    )
                    GioManage.setGioTitle(
                        page = "home_site_search",
                        titleKey = "site_search_content",
                        titleValue = "",
                        city = city
                    )
                }
            }
            R.id.reBusinessRecommend -> {
                SendToken2MiniProgram.jumpMiniProgramPageUsedMiniId(
                    "/pagesHome/purchaseInfo/index",
                    "YOUR_BUSINESS_MINI_APP_ID", requireActivity()
                )
            }
//             所在区域
            R.id.tvCity, R.id.tvCity2 -> {
                // The current city label is passed to CityChooseUI, and request code 100 is
                // matched in onActivityResult.
                startActivityForResult(
                    Intent(
                        context,
                        CityChooseUI::class.java
                    ).putExtra("cityName", binding.tvCity.text.toString()), 100
                )
            }
        }
    }

    /**
     * Sent with every getMainData request; empty until a city is chosen or located.
     */
    var areaId = ""
    var city = ""
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a city chosen in CityChooseUI (request code 100, result code 520) updates the city
        // and reloads the home data.
        if (requestCode == 100 && resultCode == 520) {
            if (data != null) {
                // Only the main layout data is reloaded for the new city; news and business
                // recommendations are left as they were.
                areaId = data.getStringExtra("areaCode").toString()
                city = data.getStringExtra("areaName").toString()
                binding.tvCity.text = city
                binding.tvCity2.text = city

                getMainData()
            }
        }
    }


    //    EventBus
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun event(msg: Any) {
        // Runs on the main thread; only LocationCityBean is handled, and it changes the two labels
        // without touching the city field or reloading data, while other message types are
        // ignored.
        when (msg) {
            is LocationCityBean -> {
                binding.tvCity2.text = msg.city
                binding.tvCity.text = msg.city
            }
        }

    }


    // ++++++++++++++++地址定位+++++++++++++++++Start++++++++++++++++++++++++++
    var longitude = ""
    /**
     * Coordinates are kept as strings because they are sent as they are in the getMainData body.
     */
    var latitude = ""
    /**
     * Stays null when location permission was missing at view creation; every later use goes
     * through a safe call.
     */
    private var aMapClient: AMapLocationClient? = null

    /**
     * Location is only started when both permissions are already granted; this method never asks
     * for them.
     */
    private fun setLocationView() {
        if (PermissionUtil.hasPermissions(
                requireContext(),
                PERMISSIONS_REQUIRED
            )
        ) {
            aMapClient = AMapLocationClient(requireContext().applicationContext)
            val option = AMapLocationClientOption()
            // A single fix is requested, so the listener normally runs once per view creation.
            option.isOnceLocation = true
            aMapClient!!.setLocationOption(option)
            aMapClient!!.setLocationListener(mLocationListener)
            aMapClient!!.startLocation()
        }
    }

    /**
     * Property initializers run when the fragment is constructed, so this array is ready before
     * onViewCreated calls setLocationView even though it is declared further down.
     */
    private val PERMISSIONS_REQUIRED = arrayOf(
        // 获取精确位置:GPS,网络定位
        Manifest.permission.ACCESS_FINE_LOCATION,
        // 获取粗略位置:网络定位
        Manifest.permission.ACCESS_COARSE_LOCATION
    )
    var mLocationListener =
        AMapLocationListener { location ->
            if (null != location) {
                // An errorCode of 0 is success; any other code, or a null location, leaves the
                // fields untouched.
                if (location.errorCode == 0) {
                    // 定位成功
                    city = location.city
                    longitude = location.longitude.toString()
                    latitude = location.latitude.toString()
                    // The reload happens even when the located city is empty, using the new
                    // coordinates.
                    getMainData()
                    if (!TextUtils.isEmpty(city)) {
//                            当前区域
                        binding.tvCity.text = city
                        binding.tvCity2.text = city
                        // Only a non-empty city is shown and stored in MMKV together with its
                        // coordinates.
                        MMKV.defaultMMKV().encode("location_city", city)
                        MMKV.defaultMMKV().encode("latitude", location.latitude.toString())
                        MMKV.defaultMMKV().encode("longitude", location.longitude.toString())
                    }
                }
            }
        }
    // ++++++++++++++++地址定位+++++++++++++++++End++++++++++++++++++++++++++

    //    ------------------------语音搜索-----------START----------------------
    lateinit var mIat: SpeechRecognizer

    /**
     * Configures cloud dictation in Mandarin with JSON results and saves each recording as iat.wav
     * in the app's external files folder under msc.
     */
    private fun initVoice() {
        mIat = SpeechRecognizer.createRecognizer(requireActivity(), mInitListener)
        mIat.setParameter(SpeechConstant.PARAMS, null)
        mIat.setParameter(SpeechConstant.CLOUD_GRAMMAR, null)
        mIat.setParameter(SpeechConstant.SUBJECT, null)
        // 设置返回结果格式
        mIat.setParameter(SpeechConstant.RESULT_TYPE, "json")
        // 设置听写引擎
        mIat.setParameter(SpeechConstant.ENGINE_TYPE, SpeechConstant.TYPE_CLOUD)
        // 设置语言
        mIat.setParameter(SpeechConstant.LANGUAGE, "zh_cn")
        // 设置语言区域
        mIat.setParameter(SpeechConstant.ACCENT, "mandarin")
        // VAD_BOS and VAD_EOS are the leading and trailing silence limits in milliseconds: 4000 ms
        // of silence before speech starts, or 1000 ms after it ends, closes the session.
        mIat.setParameter(SpeechConstant.VAD_BOS, "4000")
        mIat.setParameter(SpeechConstant.VAD_EOS, "1000")
        // 设置听写结果是否结果动态修正，为“1”则在听写过程中动态递增地返回结果，否则只在听写结束之后返回最终结果
        mIat.setParameter(SpeechConstant.ASR_PTT, "0")
        // 设置音频保存格式和路径
        mIat.setParameter(
            SpeechConstant.AUDIO_FORMAT,
            "wav"
        )
        mIat.setParameter(
            SpeechConstant.ASR_AUDIO_PATH,
            requireActivity().getExternalFilesDir("msc")!!.absolutePath + "/iat.wav"
        )
    }

    /**
     * Only a successful init is logged; a failure code is ignored here.
     */
    private val mInitListener =
        InitListener { code ->
            if (code == ErrorCode.SUCCESS) {
                Log.i("接口语音初始化", ": $code")
            }
        }

    /**
     * Shows an explanation dialog before the system prompt; voice search starts only when
     * RECORD_AUDIO is granted, otherwise a toast points the user to the app settings.
     */
    private fun recordPermissionDialog() {
        PermissionX.init(this)
            .permissions(Manifest.permission.RECORD_AUDIO)
            .explainReasonBeforeRequest()
            .onExplainRequestReason { scope, deniedList ->
                scope.showRequestReasonDialog(deniedList, "我们需要申请获取您手机的录音权限，以便为您提供语音搜索功能", "同意", "拒绝")
            }
            .request { allGranted, grantedList, deniedList ->
                if (allGranted) {
                    voiceSearch()
                } else {
                    ToastUtils.showShort("前往安居链APP-应用设置-开启录音权限")
                }
            }
    }

    lateinit var voiceDialog: VoiceDialog

    //语音搜索
    private fun voiceSearch() {
        // The first callback clears earlier segments and starts listening with
        // mRecognizerListener; the second stops listening so the recognizer can deliver its final
        // result.
        voiceDialog =
            VoiceDialog(requireActivity(), {
                mIatResults.clear()
                mIat.startListening(mRecognizerListener)
            }) {
                mIat.stopListening()
            }
        // A new dialog is built on every search; cancelling it stops recording as well.
        voiceDialog.show()
        // 取消后暂停录音和识别
        voiceDialog.setOnCancelListener {
            mIat.stopListening()
        }
    }

    // 用HashMap存储听写结果
    var mIatResults: HashMap<String, String> = LinkedHashMap()

    /**
     * Collects result segments and passes the joined text on only when the last segment arrives.
     */
    val mRecognizerListener: RecognizerListener = object : RecognizerListener {
        override fun onVolumeChanged(i: Int, bytes: ByteArray) {

        }

        override fun onBeginOfSpeech() {

        }

        override fun onEndOfSpeech() {

        }

        // Each segment is stored under its "sn" value and the whole text is rebuilt from all
        // stored segments, so a repeated sn overwrites its earlier text instead of duplicating it.
        override fun onResult(results: RecognizerResult, isLast: Boolean) {
            Log.i("接口语音听写", "onResult: ${results.resultString}" + "\n" + isLast)
            val text = JsonParser.parseIatResult(results.resultString)
            val sn: String = JSONObject(results.resultString).optString("sn")
            mIatResults[sn] = text
            // LinkedHashMap keeps insertion order, so segments join in the order they first
            // arrived; for example sn 1 → "new" and sn 2 → "homes" give "newhomes".
            val resultBuffer = StringBuffer()
            for (key in mIatResults.keys) {
                resultBuffer.append(mIatResults[key])
            }
            //上面是听写结果数据组合

            if (isLast) {
                // A result that arrives after the dialog was closed is dropped.
                if (voiceDialog.isShowing) {
                    voiveSearchTextResult(resultBuffer.toString())
                }
            }
        }

        // Any recognition error puts the voice dialog into its "no result" state rather than
        // closing it.
        override fun onError(error: SpeechError) {
            Log.i("接口语音听写", "onError: ${error.errorDescription}")
            voiceDialog.setSearchNull()
        }

        override fun onEvent(eventType: Int, arg1: Int, arg2: Int, obj: Bundle?) {

        }
    }

    public fun voiveSearchTextResult(results: String) {
//        根据上一个dialog搜索结果搜索
        if (TextUtils.isEmpty(results)) {
            // Empty text keeps the voice dialog open in its "no result" state so the user can try
            // again.
            voiceDialog.setSearchNull()
            return
        } else {
            voiceDialog.dismiss()
        }
        // The result dialog's callback reopens the voice dialog in its "search again" state,
        // unless it is already showing.
        val voiceSearchResultDialog =
            VoiceSearchResultDialog(requireActivity(), results) {
                if (!voiceDialog.isShowing) {
                    voiceDialog.show()
                    voiceDialog.setSearchAgain()
                }

            }

        voiceSearchResultDialog.show()
    }
//    ------------------------语音搜索-----------END----------------------
}
