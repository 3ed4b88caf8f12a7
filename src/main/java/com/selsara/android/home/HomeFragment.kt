/*
 * Builds the home screen: a top bar that turns opaque once the app bar scrolls, a banner carousel,
 * three tile images, an icon grid with a seek bar that tracks its scroll, a rotating hot-word
 * strip, a brand list, a map web page and a two-tab pager. onViewCreated wires the views first and
 * then starts the network loads; each load runs in scopeNetLife and fills shared lists
 * (kingIconsList, listBranFlag, tileList) that adapters and click handlers read later. Location
 * comes from a one-shot AMap fix when both location permissions are held; with or without a fix,
 * the flow ends in setTabData and getMapUrlData, and a fix's coordinates go to the rental tab and
 * the map URL. Banner, tile and icon taps all pass through homeBannerJump, which chooses a web
 * page, a WeChat mini-program or an in-app mini-program page from linkType and a login marker.
 * City changes arrive from the city picker result or an EventBus LocationCityBean, and a picker
 * result refetches the page data for the new areaId.
 */
package com.selsara.android.home

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.widget.PopupWindow
import android.widget.TextView
import android.widget.ViewFlipper

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.selsara.android.R
import com.selsara.android.base_ui_manage.BaseBindingFragment
import com.selsara.android.base_ui_manage.TabLayoutAdapter
import com.selsara.android.databinding.FragmentHomeBinding
import com.selsara.android.dialog_manage.DialogManage
import com.selsara.android.home.adapter.HomeBannerAdapter
import com.selsara.android.home.adapter.HomeBrandFlagAdapter
import com.selsara.android.home.adapter.HomeJingGangQuAdapter
import com.selsara.android.home.bean.BrandFlagBean
import com.selsara.android.home.bean.CompanyShop
import com.selsara.android.home.bean.HomeBanner
import com.selsara.android.home.bean.HomeBannerJingGangCiPianBean
import com.selsara.android.home.bean.HomeConfigListBean
import com.selsara.android.home.bean.HomeFragmentPositionBean
import com.selsara.android.home.bean.HotWords
import com.selsara.android.home.bean.LocationCityBean
import com.selsara.android.home.fragment.HomeHouseListFragment
import com.selsara.android.home.fragment.HomeNewlyHouseFragment
import com.selsara.android.home.manager.SensorsDataManage
import com.selsara.android.home.manager.UrlManage
import com.selsara.android.home.manager.VoiceDialog
import com.selsara.android.home.manager.VoiceSearchResultDialog
import com.selsara.android.home.ui.CityChooseUI
import com.selsara.android.home.ui.MapWebViewUI
import com.selsara.android.home.ui.MyWebViewUI
import com.selsara.android.login_register.LoginManage
import com.selsara.android.login_register.OneKeyLoginManager
import com.selsara.android.mpaas_config.SendToken2MiniProgram
import com.selsara.android.recyclerview_item_decoration.MyBannerItemDecoration
import com.selsara.android.util.NavigationBarUtil
import com.selsara.android.util.PermissionUtil
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.drake.net.Get
import com.drake.net.Post
import com.drake.net.utils.scopeNetLife
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.permissionx.guolindev.PermissionX
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.tencent.mmkv.MMKV
import com.xuexiang.xui.utils.DensityUtils
import com.youth.banner.config.IndicatorConfig
import com.youth.banner.indicator.RectangleIndicator

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

import java.io.UnsupportedEncodingException
import java.net.URLEncoder

/**
 * The fragment is its own View.OnClickListener, so every header view registered in setRefreshView
 * goes to the one onClick below, which dispatches on the view id.
 */
@Suppress("DEPRECATION")
class HomeFragment : BaseBindingFragment<FragmentHomeBinding>(), View.OnClickListener {
    /**
     * Cleared and refilled by each setTabData call; index 0 holds the new-house page and index 1
     * the rental page, matching titles by position.
     */
    private val fragments = ArrayList<Fragment>()
    /**
     * Read by position in the TabLayoutMediator; its size also sets the pager's offscreen limit,
     * so both pages stay created.
     */
    private val titles = arrayOf("新房", "租房")
    /**
     * Stays an empty string until a fix with a non-empty city arrives; the rental tab, the map URL
     * and the map navigator all read these two fields as they are at call time.
     */
    private var latitude = ""
    private var longitude = ""
    /**
     * Backing list handed to kingIconAdapter; setJingGangView clears and refills it in place so
     * the adapter keeps the same reference.
     */
    private val kingIconsList = arrayListOf<HomeBanner>()
    /**
     * Backing list handed to adapterBrand; the item click handler indexes into it by adapter
     * position, so it must stay in step with what the adapter shows.
     */
    var listBranFlag = arrayListOf<CompanyShop>()
    private lateinit var kingIconAdapter: HomeJingGangQuAdapter
    lateinit var adapterBrand: HomeBrandFlagAdapter
    /**
     * Assigned from the binding in onViewCreated; hotWordScrollView adds rows to it and
     * onDestroyView clears them.
     */
    lateinit var viewFlipper: ViewFlipper
    /**
     * One fifth of the screen width in pixels, set in onViewCreated before setClassifyData hands
     * it to the icon adapter; a 1080 px wide screen gives 216.
     */
    private var kingWidth = 0

    private val PERMISSIONS_REQUIRED = arrayOf(
        Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.ACCESS_COARSE_LOCATION
    )
    /**
     * Compared in onRequestPermissionsResult; results carrying any other code are ignored there.
     */
    private val PERMISSION_REQUEST_CODE = 1

    /**
     * Updated by the page-change callback in setTabData and posted on the bus when the user pulls
     * to refresh.
     */
    private var currentPosition = 0
    /**
     * Null until the page-data request returns; the tile click handlers check its size before
     * reading entries 0, 1 or 2.
     */
    private var tileList: ArrayList<HomeBanner>? = null

    /**
     * Dismissed in onRequestPermissionsResult whether the permissions were granted or denied.
     */
    var popupWindow: PopupWindow? = null

    /**
     * Set from the first config entry in getMapUrlData before the web view loads it.
     */
    var homeMapUrl: String? = null

    /**
     * Builds a new client on the application context with a single-shot option and starts it; the
     * result reaches mLocationListener, and aMapClient is replaced on each call.
     */
    private fun locationDataView() {
        aMapClient = AMapLocationClient(requireContext().applicationContext)
        val option = AMapLocationClientOption()
        option.isOnceLocation = true
        aMapClient!!.setLocationOption(option)
        aMapClient!!.setLocationListener(mLocationListener)
        aMapClient!!.startLocation()
    }

    /**
     * A null location does nothing. A non-zero error code or an empty city loads the tabs without
     * coordinates and the plain map URL. A good fix stores the coordinates first, then loads the
     * tabs and the map URL with lat and lng appended.
     */
    var mLocationListener =
        AMapLocationListener { aMapLocation ->
            if (aMapLocation != null) {
                if (aMapLocation.errorCode == 0) {
                    val locationCity = aMapLocation.city
                    if (!TextUtils.isEmpty(locationCity)) {
                        // Must come before setTabData and getMapUrlData(1) on the following lines,
                        // since both read latitude and longitude.
                        latitude = aMapLocation.latitude.toString()
                        longitude = aMapLocation.longitude.toString()
                        binding.tvCity.text = locationCity
                        getMapUrlData(1)
                        setTabData()
                        // Persisted so the next onViewCreated can show the last known city before
                        // a new fix arrives.
                        val mmkv = MMKV.defaultMMKV()
                        mmkv.encode("location_city", locationCity)
                        mmkv.encode("latitude", aMapLocation.latitude.toString())
                        mmkv.encode("longitude", aMapLocation.longitude.toString())
                    } else {
                        setTabData()
                        getMapUrlData(0)
                    }
                } else {
                    setTabData()
                    getMapUrlData(0)
                }
            }
        }

    private var aMapClient: AMapLocationClient? = null

    /**
     * Stops a fix still in progress when the fragment leaves the foreground.
     */
    override fun onPause() {
        super.onPause()
        aMapClient?.stopLocation()
    }

    /**
     * Releases the location client and removes the hot-word rows when the view goes away, leaving
     * the flipper empty.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        if (aMapClient != null) {
            aMapClient!!.onDestroy()
        }
        if (viewFlipper != null) {
            viewFlipper.removeAllViews()
        }
        // Pairs with the register call in onViewCreated; event() writes to the binding, so the
        // subscription follows the view's lifetime rather than the fragment's.
        EventBus.getDefault().unregister(this)
    }

    /**
     * Inflates without attaching; the fragment framework adds the returned root to the container.
     */
    override fun onCreateViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ) = FragmentHomeBinding.inflate(inflater, container, false)

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        EventBus.getDefault().register(this)

        viewFlipper = binding.viewFlipper

        // The seek bar acts only as a scroll indicator for the icon grid: padding is cleared and
        // the thumb bounds are shifted by half of 50 dp.
        binding.seekBar.setPadding(0, 0, 0, 0)
        binding.seekBar.thumbOffset = 1
        binding.seekBar.thumb.setBounds(DensityUtils.dp2px(context, 50F) / 2, 0, 0, 0)

        kingWidth = resources.displayMetrics.widthPixels / 5

        // View setup must run before the loads below, because setClassifyData and setBrandFlagView
        // create the adapters that getBrandFlagData and getHomeBannerData notify when their
        // responses arrive.
        setRefreshView()
        setBasicView()
        setClassifyData()
        setBrandFlagView()
        setMapView()

        getBrandFlagData()
        hotWordScrollView()
        getHomeBannerData()
        // Shows the city saved by the last good fix; a fresh fix or a picker result replaces it
        // later.
        val mmkv = MMKV.defaultMMKV()
        val str = mmkv.decodeString("location_city")
        if (!TextUtils.isEmpty(str)) {
            binding.tvCity.text = str
        }
        SensorsDataManage.setGio("home_page")
        // Runs last, so the tabs and map page are created after the rest of the screen is wired.
        initLocationPermissionDialog()
    }

    /**
     * Asks for microphone permission through PermissionX, showing the reason dialog before the
     * system prompt; voiceSearch runs only when everything is granted, and otherwise a toast sends
     * the user to app settings.
     */
    private fun recordPermissionDialog() {
        PermissionX.init(this).permissions(
            Manifest.permission.RECORD_AUDIO
        ).explainReasonBeforeRequest()
            .onExplainRequestReason { scope, deniedList ->
                scope.showRequestReasonDialog(
                    deniedList,
                    "我们需要申请获取您手机的录音权限，以便为您提供语音搜索功能",
                    "同意",
                    "拒绝"
                )
            }.request { allGranted, grantedList, deniedList ->
                if (allGranted) {
                    voiceSearch()
                } else {
                    ToastUtils.showShort("前往示例APP-应用设置-开启录音权限")
                }
            }
    }

    /**
     * 处理识别结果
     */
    fun voiveSearchTextResult(results: String) {
        // An empty result keeps the listening dialog open and switches it to its no-result state
        // instead of opening the result dialog.
        if (TextUtils.isEmpty(results)) {
            voiceDialog.setSearchNull()
            return
        }
        // The listening dialog closes before the result dialog opens; the result dialog's callback
        // reopens it in search-again mode, but only when it is not already showing.
        voiceDialog.dismiss()
        VoiceSearchResultDialog(requireActivity(), results) {
            if (!voiceDialog.isShowing) {
                voiceDialog.show()
                voiceDialog.setSearchAgain()
            }
        }.show()
    }

    private fun hotWordScrollView() {
        // Adds one inflated row per hot word and gives each row its list index as view id, so a
        // click can find the word on screen; an empty list adds no rows and sets no click
        // listener.
        scopeNetLife {
            var hotWordData =
                Get<ArrayList<HotWords>>("/system/dict/data/type/search_good_house").await()
            if (hotWordData.size > 0) {
                for (i in hotWordData.indices) {
                    val view = LayoutInflater.from(context)
                        .inflate(R.layout.view_flipper, null)
                    val tvTitle = view.findViewById<TextView>(R.id.tvTitle)
                    tvTitle.text = hotWordData[i].dictLabel
                    // The third word gets id 2, which the click handler below uses as its index
                    // into hotWordData.
                    view.id = i
                    viewFlipper.addView(view)
                }

                viewFlipper.startFlipping()
                // One listener on the flipper itself; the word opened is whichever child is on
                // screen at the moment of the tap.
                viewFlipper.setOnClickListener {
                    // 子视图的 id 即热词下标
                    val position = viewFlipper.currentView.id
                    try {
                        val mpaasUrlBuilder = StringBuilder()
                        // URL-encoding keeps spaces and non-ASCII characters in the label valid
                        // inside the query string of the mini-program path.
                        val encode =
                            URLEncoder.encode(hotWordData[position].dictLabel, "UTF-8")
                        mpaasUrlBuilder.append(
                            "packageTmp/pages/searchPage/index?category=housingfair&hotStr=$encode"
                        )
                        SendToken2MiniProgram.jumpMiniProgramPage(
                            mpaasUrlBuilder.toString(),
                            requireActivity()
                        )
                    } catch (e: UnsupportedEncodingException) {
                        e.printStackTrace()
                    }
                }
            }
        }

    }

    /**
     * Only checks the permissions and never asks for them. With both held, the tabs and map load
     * later from the location listener; without them, they load at once with no coordinates.
     */
    private fun initLocationPermissionDialog() {
        val permissionCheck = PermissionUtil.hasPermissions(
            requireContext(),
            PERMISSIONS_REQUIRED
        )
        if (permissionCheck) {
            locationDataView()
        } else {
            setTabData()
            getMapUrlData(0)
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // A single denied entry stops the loop: the notice dialog shows, the city label is cleared
        // and the no-coordinate path runs. The fix starts only when the loop finds no denial.
        if (requestCode == PERMISSION_REQUEST_CODE) {
            for (element in grantResults) {
                if (element != PackageManager.PERMISSION_GRANTED) {
                    popupWindow?.dismiss()
                    DialogManage.locationNoticeDialog(childFragmentManager)
                    binding.tvCity.text = ""
                    setTabData()
                    getMapUrlData(0)
                    return
                }
            }
            popupWindow?.dismiss()
            locationDataView()
        }
    }

    @SuppressLint("SetTextI18n")
    private fun setRefreshView() {
        // Each of these views sends its clicks to onClick below; only the ids handled in its when
        // block do anything.
        binding.ivLeftOne.setOnClickListener(this)
        binding.ivRightTwo.setOnClickListener(this)
        binding.ivRightOne.setOnClickListener(this)
        binding.llSearch.setOnClickListener(this)
        binding.smartRefresh.setEnableLoadMore(false)
        binding.reMapView.setOnClickListener(this)
        binding.tvCity.setOnClickListener(this)
        binding.ivRecordVoice.setOnClickListener(this)
        binding.smartRefresh.setOnRefreshListener {
            // Ends the refresh animation at once instead of waiting for the requests below, which
            // finish on their own.
            it.finishRefresh()
            // Posts the selected page index on the bus; the brand and banner data held here are
            // refetched directly on the next lines.
            EventBus.getDefault().post(HomeFragmentPositionBean(currentPosition))
            getBrandFlagData()
            getHomeBannerData()
        }
    }

    /**
     * Sizes the custom top bar to status bar height plus 42 dp, so with a 63 px status bar at 3x
     * density it is 63 + 126 = 189 px; the spacer gets status bar height plus 10 px.
     */
    @SuppressLint("ResourceType")
    private fun setBasicView() {
        val statusHeight = context?.let { NavigationBarUtil.getStatusBarHeight(it) }
        val layoutHeight = DensityUtils.dp2px(context, 42F)
        val layoutParams = binding.llTop2.layoutParams
        layoutParams.height = statusHeight!! + layoutHeight
        binding.llTop2.layoutParams = layoutParams

        val layoutParams2 = binding.viewHight2.layoutParams
        layoutParams2.height = statusHeight + 10
        binding.viewHight2.layoutParams = layoutParams2

        binding.appBarLayout.addOnOffsetChangedListener(object :
            AppBarLayout.OnOffsetChangedListener {
            override fun onOffsetChanged(appBarLayout: AppBarLayout?, verticalOffset: Int) {
                // Any negative offset means the app bar has moved up, so the bar turns opaque
                // white with the red icon; at offset 0 it goes back to transparent with the white
                // icon. Glide reloads the icon on each offset change.
                if (verticalOffset < 0) {
                    binding.llTop2.setBackgroundColor(Color.parseColor("#ffffff"))
                    Glide.with(requireActivity())
                        .load("http://assets.example/upload/assets/icon/index_red_brand.png")
                        .into(binding.ivTopIcon2)
                } else {
                    binding.llTop2.setBackgroundColor(Color.parseColor("#00ffffff"))
                    Glide.with(requireActivity())
                        .load("http://assets.example/upload/assets/icon/index_white_brand.png")
                        .into(binding.ivTopIcon2)
                }
            }
        })

        // The first icon matches the transparent state the bar starts in.
        context?.let {
            Glide.with(it)
                .load("http://assets.example/upload/assets/icon/index_white_brand.png")
                .into(binding.ivTopIcon2)
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun setClassifyData() {
        // The adapter shares kingIconsList, and the click handler indexes the same list by
        // position, so both always see the same entries.
        kingIconAdapter = HomeJingGangQuAdapter(kingIconsList, kingWidth)
        binding.recyclerViewClassify.adapter = kingIconAdapter
        kingIconAdapter.setOnItemClickListener { adapter, view, position ->
            val homeBanner = kingIconsList[position]
            homeBannerJump(homeBanner)
        }
        binding.recyclerViewClassify.addOnScrollListener(object :
            RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                // Turns horizontal scroll into seek bar values: max is range minus extent and
                // progress is the offset. With range 2000, extent 1080 and offset 460, max is 920
                // and progress 460, so the thumb sits at the halfway point.
                val extent = binding.recyclerViewClassify.computeHorizontalScrollExtent()
                val range = binding.recyclerViewClassify.computeHorizontalScrollRange()
                val offset = binding.recyclerViewClassify.computeHorizontalScrollOffset()

                binding.seekBar.max = range - extent
                binding.seekBar.progress = offset
            }
        })
    }

    private fun setTabData() {
        // Called from every location outcome, each time with two new page fragments; the rental
        // page gets the coordinates current at the call, or empty strings when there is no fix.
        fragments.clear()
        val newlyHouseFragment = HomeNewlyHouseFragment()
        val newlyHouseArgs = Bundle()
        newlyHouseArgs.putInt("position", 0)
        newlyHouseFragment.arguments = newlyHouseArgs
        fragments.add(newlyHouseFragment)

        val houseListFragment = HomeHouseListFragment()
        val houseListArgs = Bundle()
        houseListArgs.putInt("position", 1)
        houseListArgs.putString("longitude", longitude)
        houseListArgs.putString("latitude", latitude)
        houseListFragment.arguments = houseListArgs
        fragments.add(houseListFragment)
        // Pages are built through childFragmentManager and this fragment's lifecycle, so they live
        // as children of this fragment.
        val adapter = TabLayoutAdapter(childFragmentManager, lifecycle, fragments)
        binding.viewPager2.adapter = adapter
        binding.viewPager2.offscreenPageLimit = titles.size
        binding.viewPager2.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                currentPosition = position
            }
        })
        TabLayoutMediator(
            binding.tabLayout, binding.viewPager2
        ) { tab: TabLayout.Tab, position: Int ->
            tab.text = titles[position]
        }.attach()
    }

    @SuppressLint("NonConstantResourceId")
    override fun onClick(v: View?) {
        // A tile tap works only if tileList has an entry at that index: ivLeftOne needs at least
        // one, ivRightOne two and ivRightTwo three; otherwise nothing happens.
        when (v!!.id) {
            R.id.ivLeftOne -> {
                tileList?.let {
                    if (it.isNotEmpty()) {
                        SensorsDataManage.setGio("home_area_part1")
                        homeBannerJump(it[0])
                    }
                }
            }
            R.id.tvCity -> {
                val intent = Intent(context, CityChooseUI::class.java)
                intent.putExtra("cityName", binding.tvCity.text.toString())
                // The picker is started with request code 100, which onActivityResult checks
                // together with result code 520.
                startActivityForResult(intent, 100)
            }
            R.id.ivRightOne -> {
                tileList?.let {
                    if (it.size > 1) {
                        SensorsDataManage.setGio("home_area_part2")
                        homeBannerJump(it[1])
                    }
                }
            }
            R.id.ivRightTwo -> {
                tileList?.let {
                    if (it.size > 2) {
                        SensorsDataManage.setGio("home_area_part3")
                        homeBannerJump(it[2])
                    }
                }
            }
            R.id.ivRecordVoice -> {
                recordPermissionDialog()
            }
            else -> {}
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun getBrandFlagData() {
        // Sends an empty JSON body. A non-empty list shows the section and replaces listBranFlag;
        // an empty one hides the title and list and leaves the old entries in place.
        scopeNetLife {
            var companyShopList = Post<BrandFlagBean>("/house-api/house/api/company/getCompanyShopList") {
                json(JSONObject())
            }.await().companyShopList
            if (companyShopList.size > 0) {
                binding.tvBrandFlag.visibility = View.VISIBLE
                binding.recyclerViewBrandFlag.visibility = View.VISIBLE
                listBranFlag.clear()
                listBranFlag.addAll(companyShopList)
                adapterBrand.notifyDataSetChanged()
            } else {
                binding.tvBrandFlag.visibility = View.GONE
                binding.recyclerViewBrandFlag.visibility = View.GONE
            }
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun setBrandFlagView() {
        // Horizontal list with 12 dp decoration between items; the click builds the brand detail
        // path from the tapped shop's companyId and xstygdbt.
        val mlayoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        binding.recyclerViewBrandFlag.layoutManager = mlayoutManager
        binding.recyclerViewBrandFlag.addItemDecoration(
            MyBannerItemDecoration(
                DensityUtils.dp2px(
                    context,
                    12F
                )
            )
        )
        adapterBrand = HomeBrandFlagAdapter(listBranFlag)
        binding.recyclerViewBrandFlag.adapter = adapterBrand
        adapterBrand.setOnItemClickListener { adapter, view, position ->
            SensorsDataManage.setGio("home_flagship")
            val mpaasUrlBuilder = StringBuilder()
            mpaasUrlBuilder.append("/pagesGoodHouse/pages/brandUltra/brandDetail/index")
            mpaasUrlBuilder.append("?companyId=${listBranFlag[position].companyId}&xstygdbt=${listBranFlag[position].xstygdbt}")
            SendToken2MiniProgram.jumpMiniProgramPage(mpaasUrlBuilder.toString(), requireActivity())
        }
    }

    /**
     * Enables JavaScript and exposes DemoJavascriptInterface to the page under the name android,
     * so the page can call indexMapNavigator.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private fun setMapView() {
        val settings = binding.webViewMap.settings
        settings.javaScriptEnabled = true
        binding.webViewMap.setInitialScale(150)
        binding.webViewMap.addJavascriptInterface(
            DemoJavascriptInterface(),
            "android"
        )
    }

    /**
     * requestType 为 0 时直接加载地图页，为 1 时附带经纬度
     */
    private fun getMapUrlData(requestType: Int) {
        // Uses the link route of the first bjnrs element of the first config entry, and an empty
        // response leaves the web view as it is. With type 1, latitude 31.2 and longitude 121.4,
        // the page loads the route followed by ?lat=31.2&lng=121.4; any other type loads nothing.
        scopeNetLife {
            var mapUrlData =
                Get<HomeConfigListBean>("/estate/v1/m/dBjljpzBjxx") {
                }.await()
            if (mapUrlData.size > 0) {
                homeMapUrl = mapUrlData[0].bjnrs[0].linkroute
                if (requestType == 0) {
                    binding.webViewMap.loadUrl(homeMapUrl!!)
                } else if (requestType == 1) {
                    binding.webViewMap.loadUrl("$homeMapUrl?lat=$latitude&lng=$longitude")
                }
            }
        }
    }

    inner class DemoJavascriptInterface {
        @JavascriptInterface
        fun indexMapNavigator(json: String) {
            requireActivity().runOnUiThread(Runnable {
                SensorsDataManage.setGio("home_find_house")

                val jsonObject = JSONObject(json)
                val pageUrl = jsonObject.optString("url")

                val intent = Intent(context, MapWebViewUI::class.java)
                intent.putExtra("url", pageUrl)
                intent.putExtra("latitude", latitude)
                intent.putExtra("longitude", longitude)
                startActivity(intent)
            })
        }
    }

    /**
     * Delivered on the main thread; only LocationCityBean changes the city label, and any other
     * message type is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun event(msg: Any) {
        when (msg) {
            is LocationCityBean -> {
                binding.tvCity.text = msg.city
            }
        }
    }

    /**
     * Sent unchanged as the areaId query parameter by getHomeBannerData; only a city picker result
     * changes it.
     */
    var areaId: String = ""
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        // 100 matches the picker request in onClick and 520 is the result code checked for a
        // chosen city; any other pair is ignored.
        if (requestCode == 100 && resultCode == 520) {
            intent?.let {
                areaId = it.getStringExtra("areaCode").toString()
                val city = it.getStringExtra("areaName")
                binding.tvCity.text = city

                // 切换城市后重新获取Banner
                getHomeBannerData()
            }
        }
    }

    private fun getHomeBannerData() {
        // A single request returns the banner, ceramic and quick lists, which fill the carousel,
        // the three tiles and the icon grid.
        scopeNetLife {
            val basicHeadLines = Get<HomeBannerJingGangCiPianBean>(
                "/lease-api/estate/v1/m/pageResource/pageData"
            ) {
                param("areaId", areaId)
            }.await()

            setBannerView(basicHeadLines.banner)
            // Must be set before setCiPianView, which reads tileList instead of taking a
            // parameter.
            tileList = basicHeadLines.ceramic
            setCiPianView()

            setJingGangView(basicHeadLines.quick)
        }
    }

    private fun setBannerView(bannerList: ArrayList<HomeBanner>) {
        // The lifecycle observer ties the auto-loop to this fragment; slides advance every 5000
        // ms, and a tap reports position + 1, so the first poster is logged as pit1 before
        // homeBannerJump opens it.
        binding.banner.addBannerLifecycleObserver(this)
            .setAdapter(HomeBannerAdapter(bannerList)).isAutoLoop(true)
            .setLoopTime(5000)
            .setOnBannerListener { _, position ->
                SensorsDataManage.setGio("home_poster_pit${position + 1}")
                homeBannerJump(bannerList[position])
            }.setIndicator(RectangleIndicator(requireContext()), true)
            .setIndicatorNormalColor(Color.parseColor("#E5E6EB"))
            .setIndicatorSelectedColor(Color.parseColor("#ffffff"))
            .setIndicatorWidth(30, 70).setIndicatorMargins(
                IndicatorConfig.Margins(
                    0,
                    0,
                    0,
                    DensityUtils.dp2px(requireContext(), 32F)
                )
            )  //设置指示器的边距
            .setIndicatorGravity(IndicatorConfig.Direction.CENTER).start()
    }

    private fun setCiPianView() {
        // Loads images only when at least three tiles arrive; with fewer, the three image views
        // keep what they showed before.
        tileList?.let {
            if (it.size >= 3) {
                context?.let { ctx -> Glide.with(ctx).load(it[0].resourceImgUri).into(binding.ivLeftOne) }
                context?.let { ctx -> Glide.with(ctx).load(it[1].resourceImgUri).into(binding.ivRightOne) }
                context?.let { ctx -> Glide.with(ctx).load(it[2].resourceImgUri).into(binding.ivRightTwo) }
            }
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun setJingGangView(quickList: ArrayList<HomeBanner>) {
        // Refills the shared list before notifying, so the adapter redraws with the new entries.
        kingIconsList.clear()
        kingIconsList.addAll(quickList)

        kingIconAdapter.notifyDataSetChanged()

        // More than ten icons gives a two-row horizontal grid with the seek bar shown; ten or
        // fewer gives a five-column grid without it. Twelve icons, for example, make two rows of
        // six that scroll sideways.
        if (kingIconsList.size > 10) {
            binding.seekBar.visibility = View.VISIBLE
        } else {
            binding.seekBar.visibility = View.GONE
        }

        if (kingIconsList.size > 10) {
            binding.recyclerViewClassify.layoutManager =
                GridLayoutManager(context, 2, GridLayoutManager.HORIZONTAL, false)
        } else {
            binding.recyclerViewClassify.layoutManager = GridLayoutManager(context, 5)
        }
    }

    private fun homeBannerJump(homeBanner: HomeBanner) {
        // The forward URL is split at "?": the first part is the target path and the second is
        // compared to the login marker. For "/pages/a/index?navigateToLoginIfNeed", the path is
        // "/pages/a/index" and the login check applies.
        val linkType = homeBanner.linkType
        val title = homeBanner.title
        val forwardUrl = homeBanner.forwardUrl
        val forwardUrlArr = forwardUrl.split("?")
        val mpaasForwardUrl = forwardUrlArr[0]
        var loginStatus = ""
        if (forwardUrlArr.size > 1) {
            loginStatus = forwardUrlArr[1]
        }
        val forwardParams = homeBanner.forwardParams
        val wechatAppId = homeBanner.wechatAppId
        // The login check blocks only when the marker matches exactly and the user is not logged
        // in; a blocked jump opens one-key login instead. An empty path builds the web URL from
        // forwardParams alone, and otherwise the path gets the click-area parameters.
        if (linkType == "OUT") {
            // 标记为 navigateToLoginIfNeed 的页面需先登录
            if (TextUtils.isEmpty(loginStatus) || loginStatus != "navigateToLoginIfNeed" || LoginManage.loginStatus()) {
                val param =
                    if (TextUtils.isEmpty(mpaasForwardUrl)) UrlManage.linkUrlConfig(forwardParams)
                    else {
                        mpaasForwardUrl + UrlManage.clickAreaStatus(forwardParams)
                    }
                startActivity(
                    Intent(
                        context,
                        MyWebViewUI::class.java
                    ).putExtra("url", param).putExtra("title", title)
                )
            } else {
                context?.let { OneKeyLoginManager.manage(it, requireActivity()) }
            }
        } else if (linkType == "WX_PROGRAM") {
            // No login check here: wxMiniOriginId is read from forwardParams as JSON, and the
            // release mini-program launch is sent only if the user confirms the dialog, while
            // cancel does nothing.
            if (title.trim() == "公积金") {
                SensorsDataManage.setGio("accumulation_fund")
            }
            val json = JSONObject(forwardParams)
            val wxMiniOriginId = json.optString("wxMiniOriginId")

            val api = WXAPIFactory.createWXAPI(requireActivity(), "YOUR_WECHAT_APP_ID", true)
            val req = WXLaunchMiniProgram.Req()
            req.userName = wxMiniOriginId
            req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE
            val fragmentManager = requireActivity().supportFragmentManager
            DialogManage.wechatJumpDialog(fragmentManager, {
                api.sendReq(req)
            }, {
            })
        } else {
            // Same login check as the OUT branch. The ad path passes reqJson along, an empty
            // wechatAppId uses the default mini-program jump, and any other wechatAppId jumps with
            // that id.
            if (TextUtils.isEmpty(loginStatus) || loginStatus != "navigateToLoginIfNeed" || LoginManage.loginStatus()) {
                if (title.trim() == "房管服务") {
                    SensorsDataManage.setGio("housekeeping_services")
                }
                if (mpaasForwardUrl == "/packageTmp/pages/ad_pick_hot/index") {
                    val param =
                        mpaasForwardUrl + UrlManage.clickAreaStatus(forwardParams)
                    SendToken2MiniProgram.jumpMiniProgramPageAdv(
                        param,
                        requireActivity(),
                        homeBanner.reqJson
                    )
                } else if (TextUtils.isEmpty(wechatAppId))  //判断wechatAppId是否为空
                {
                    val param =
                        mpaasForwardUrl + UrlManage.clickAreaStatus(forwardParams)
                    SendToken2MiniProgram.jumpMiniProgramPage(
                        param,
                        requireActivity()
                    )
                } else {
                    val param =
                        mpaasForwardUrl + UrlManage.clickAreaStatus(forwardParams)
                    SendToken2MiniProgram.jumpMiniProgramPageUsedMiniId(
                        param,
                        wechatAppId,
                        requireActivity()
                    )
                }
            } else {
                context?.let { OneKeyLoginManager.manage(it, requireActivity()) }
            }
        }
    }

    /**
     * Read in voiveSearchTextResult; it has to be assigned before a recognition result arrives.
     */
    lateinit var voiceDialog: VoiceDialog
    /**
     * LinkedHashMap keeps entries in the order they were put.
     */
    var mIatResults: HashMap<String, String> = LinkedHashMap()
    private fun initVoice() {

    }

    private fun voiceSearch() {

    }
}
