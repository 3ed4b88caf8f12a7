/*
 * Drives the home-and-community screen: a header for the user's community, a row of four service
 * tools, a horizontally scrolling city-service list with a seek bar that mirrors its scroll, two
 * property-announcement lines, a grid of activities, a location-based map page with weather, and
 * an optional timed browsing task. onViewCreated builds the adapters first, then
 * queryProjectDetail checks login, loads the profile to fix communityId and projectAuthStatus, and
 * from those fans out to the announcement, tool-status, activity and community-detail requests.
 * The tool and announcement code reads that shared state, so the profile must load before them.
 * Pull-to-refresh and the EventBus messages for login, logout and project switch all rerun
 * queryProjectDetail, and a granted location permission starts a single location fix that feeds
 * the map and weather.
 */
package com.selsara.android.house

import android.Manifest
import android.animation.ValueAnimator
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface

import androidx.appcompat.widget.AppCompatSeekBar
import androidx.palette.graphics.Palette
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.selsara.android.R
import com.selsara.android.base_ui_manage.BaseBindingFragment
import com.selsara.android.databinding.FragmentLoveHouseBinding
import com.selsara.android.dialog_manage.HouseAuthDialog
import com.selsara.android.glide_manage.GlideUtil
import com.selsara.android.home.bean.HomeBanner
import com.selsara.android.home.bean.NewHomeMainBean
import com.selsara.android.home.manager.SensorsDataManage
import com.selsara.android.home.ui.MapWebViewUI
import com.selsara.android.house.adapter.HouseActivityAdapter
import com.selsara.android.house.adapter.HouseCityServiceAdapter
import com.selsara.android.house.adapter.HouseToolAdapter
import com.selsara.android.house.adapter.ProjectUserAuthBean
import com.selsara.android.house.bean.HouseActivityBean
import com.selsara.android.house.bean.HouseOpendoorBean
import com.selsara.android.house.bean.HouseToolBean
import com.selsara.android.house.bean.HouseWuyeBean1
import com.selsara.android.house.bean.HouseWuyeBean2
import com.selsara.android.house.bean.HouseWuyeBean3
import com.selsara.android.house.bean.ProjectDetailBean
import com.selsara.android.house.bean.RecordHouseActivity
import com.selsara.android.house.bean.WeatherBean1
import com.selsara.android.house.bean.WeatherBean2
import com.selsara.android.login_register.LoginManage
import com.selsara.android.login_register.OneKeyLoginManager
import com.selsara.android.mine.bean.SignShareResultBean
import com.selsara.android.mpaas_config.SendToken2MiniProgram
import com.selsara.android.net_manage.SerializationConverter
import com.selsara.android.util.NavigationBarUtil
import com.selsara.android.util.PermissionUtil
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.drake.net.Get
import com.drake.net.Post
import com.drake.net.utils.scopeNetLife
import com.google.gson.Gson
import com.permissionx.guolindev.PermissionX
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop
import com.tencent.mmkv.MMKV
import com.xuexiang.xui.utils.DensityUtils

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

/**
 * @Description: 我家
 */
class LoveHouseFragment : BaseBindingFragment<FragmentLoveHouseBinding>(), View.OnClickListener {
    /**
     * Created in setToolView. queryOpendoorData and queryOpendoorDataLoginout dereference it with
     * !!, so setToolView must run before any profile query.
     */
    private var adapterTool: HouseToolAdapter? = null
    private var adapterCity: HouseCityServiceAdapter? = null
    private var adapterActivity: HouseActivityAdapter? = null
    /**
     * city, areaId and taskId are copied from the arguments in onCreate; taskId gates the browsing
     * task in setTaskView.
     */
    var city: String? = null
    var areaId: String? = null
    var taskId: String? = null
    /**
     * Sent as the only field of eventParams when taskData reports the finished task.
     */
    private var pageBizKey: String? = null

    /**
     * 30dp in pixels, subtracted from the screen width before it is shared out among the
     * city-service items in getMainData.
     */
    private var dp2px30 = 0
    /**
     * Length of the browsing task in seconds. Zero, the default when the argument is absent, keeps
     * the task panel hidden.
     */
    private var countTime = 0
    /**
     * The task panel only shows when this equals 1; -1 is the value used when the argument is
     * missing.
     */
    private var index = -1

    //api url环境状态
    private var apiUrlStatus = 0

    //签到任务
    private var countDownTimer: TimeCount? = null
    /**
     * Display-only scroll indicator. Its max and progress are rewritten on every scroll of
     * recyclerViewCity and it is hidden when there are five or fewer city services.
     */
    private var seekBar: AppCompatSeekBar? = null

    /**
     * Screen width in pixels, read once in onViewCreated.
     */
    private var widthPixels = 0
    /**
     * Width handed to the city adapter. For example, with a 1080px screen and 30dp = 90px: six or
     * more services give (1080 − 90) / 5 = 198px each, and four services give 990 / 4 = 247px.
     */
    private var cityItemWidth: Int = 0


    companion object {

        /**
         * The bundle keys written here must match the ones onCreate reads. onCreate relies on
         * arguments being present, so the fragment should be built through this factory.
         */
        fun newInstance(
            city: String,
            areaId: String,
            countTime: Int,
            taskId: String?,
            pageBizKey: String?,
            index: Int
        ) =
            LoveHouseFragment().apply {
                arguments = Bundle().apply {
                    putString("city", city)
                    putString("areaId", areaId)
                    putInt("countTime", countTime)
                    putString("taskId", taskId)
                    putString("pageBizKey", pageBizKey)
                    putInt("index", index)
                }
            }
    }

    //一键开门、物业缴费、报事报修、更多服务
    private val listIcon: ArrayList<Int> =
        arrayListOf(
            R.mipmap.yijiankaimen,
            R.mipmap.wuyejiaofei,
            R.mipmap.baoshibaoxiu,
            R.mipmap.gengduofuwu
        )
    /**
     * Kept parallel to listIcon. Entry 0 of both is swapped in queryOpendoorData, and the index of
     * each entry is the position the tool click handler switches on.
     */
    private val listTitle: ArrayList<String> =
        arrayListOf("一键开门", "物业缴费", "报事报修", "更多服务")

    /**
     * Shared with adapterTool by reference, so the query methods clear and refill this same list
     * and then call notifyDataSetChanged instead of replacing it.
     */
    private val listTool: ArrayList<HouseToolBean> = ArrayList()

    /**
     * Filled by getMainData; the city adapter's click callback indexes into it by position.
     */
    private val listCity: ArrayList<HomeBanner> = ArrayList()

    /**
     * Empty until the profile request resolves. toolJump refuses to navigate while it is empty,
     * and every mini-program jump passes it as the communityId query parameter.
     */
    var communityId: String = ""
    private var communityName: String? = null

    /**
     * Shared by reference with adapterActivity and refilled in queryActivityData.
     */
    private val listActivity: ArrayList<RecordHouseActivity> = ArrayList()

    override fun onCreateViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentLoveHouseBinding {
        // attachToParent is false because the fragment framework attaches the returned root
        // itself.
        return FragmentLoveHouseBinding.inflate(inflater, container, false)
    }

    /**
     * Reads the factory arguments. The !! on the two getInt calls throws if the fragment has no
     * arguments bundle at all.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        city = arguments?.getString("city")
        areaId = arguments?.getString("areaId")
        countTime = arguments?.getInt("countTime", 0)!!
        taskId = arguments?.getString("taskId", null)
        pageBizKey = arguments?.getString("pageBizKey", null)
        index = arguments?.getInt("index", -1)!!
    }

    /**
     * Order matters here: the adapters and listeners are built before queryProjectDetail and
     * getMainData, because those fill the adapters. EventBus registration is undone in
     * onDestroyView.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        EventBus.getDefault().register(this)
        apiUrlStatus = MMKV.defaultMMKV()!!.decodeInt("API_URL_STATUS", 0)

        // Sizes the top spacer view to the status-bar height so the header starts below it.
        context?.apply { NavigationBarUtil.setViewStatusHeight(binding.viewHight, this) }
        widthPixels = resources.displayMetrics.widthPixels
        //城市服务条目宽度计算时扣除的边距
        dp2px30 = DensityUtils.dp2px(context, 30f)
        seekBar = binding.seekBar

        setToolView()
        setCityServiceView()
        setListenerView()

        queryProjectDetail()

        getMainData()

        locationOpenNoticeDialog()

        setTaskView()
    }

    /**
     * Routes every header, announcement and activity control to onClick, where the view id selects
     * the action.
     */
    private fun setListenerView() {
        binding.tvTitleOne.setOnClickListener(this)
        binding.tvTitleTwo.setOnClickListener(this)
        binding.ivMoreWuye.setOnClickListener(this)
        binding.tvProjectName.setOnClickListener(this)
        binding.ivFind.setOnClickListener(this)
        binding.ivFeedback.setOnClickListener(this)
        binding.ivActivityMore.setOnClickListener(this)
        binding.ivYunchengLabel.setOnClickListener(this)
        //刷新事件
        binding.swipeRefresh.setOnRefreshListener {
            Handler(Looper.getMainLooper()).postDelayed(
                {
                    binding.swipeRefresh.isRefreshing = false
                    queryProjectDetail()
                    getMainData()
                    aMapClient?.startLocation()
                }, 1000
            )
        }

        // JavaScript is enabled so the map page loaded into this WebView can call back through the
        // object registered under the name "android".
        val webSettings = binding.webView.settings
        //支持js
        webSettings.javaScriptEnabled = true

        //添加js监听 这样html就能调用客户端
        binding.webView.addJavascriptInterface(DemoJavascriptInterface(), "android")
    }

    /**
     * Sets up the city-service list. The adapter starts empty and getMainData supplies the data
     * and the item width.
     */
    private fun setCityServiceView() {
        // With no padding the seek bar track matches the list width, so progress values map
        // straight to scroll pixels.
        seekBar?.apply {
            setPadding(0, 0, 0, 0)
            thumbOffset = 1
            thumb?.setBounds(DensityUtils.dp2px(this@LoveHouseFragment.context, 50f) / 2, 0, 0, 0)
        }

        binding.recyclerViewCity.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        //数据后面初始化
        adapterCity = HouseCityServiceAdapter { position ->
            SendToken2MiniProgram.homeCommonJump(requireActivity(), listCity[position], "")
            SensorsDataManage.setLoveHouseGio(
                "myhouse_city_services",
                listCity[position].title,
                ""
            )
        }
        binding.recyclerViewCity.adapter = adapterCity

        // Keeps the seek bar in step with the list. For example, content 1600px wide with 1000px
        // visible gives max 600, and after scrolling 300px the progress is 300, so the thumb sits
        // halfway. The max is recomputed on each scroll because the content width is only known
        // after layout.
        binding.recyclerViewCity.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                //recyclerView 布局总宽度
                val scrollExtent = binding.recyclerViewCity.computeHorizontalScrollExtent()
                //recyclerView 内容总宽度
                val scrollRange = binding.recyclerViewCity.computeHorizontalScrollRange()
                //recyclerView 滑动的距离
                val offsetX = binding.recyclerViewCity.computeHorizontalScrollOffset()
                //设置SeekBar最大值
                seekBar?.max = (scrollRange - scrollExtent)
                //设置SeekBar当前位置
                seekBar?.progress = offsetX
            }
        })

    }

    /**
     * Posts the page-layout request with a body built by MainDataBeanBuilder, then uses its quick
     * list as the city services.
     */
    private fun getMainData() {
        scopeNetLife {
            val mainBean =
                Post<NewHomeMainBean>("/lease-api/estate/v1/m/pageResource/layoutResource") {
                    MainDataBeanBuilder(this@LoveHouseFragment)(this)
                }.await()

            listCity.clear()
            val quick = mainBean?.quick
            // A null quick list makes the !! throw here, so listCity stays cleared and the adapter
            // is not updated.
            if (quick?.size!! > 5) {
                //大于5个城市服务才显示
                seekBar!!.visibility = View.VISIBLE
                // More than five services: each item gets a fifth of the usable width, so the
                // extra items scroll off-screen and the seek bar is shown.
                cityItemWidth = (widthPixels - dp2px30) / 5
            } else {
                seekBar!!.visibility = View.GONE
                // With zero services, cityItemWidth keeps whatever value it had before, and
                // setData receives an empty list.
                if (quick!!.size > 0) {
                    cityItemWidth = (widthPixels - dp2px30) / quick.size
                }
            }
            listCity.addAll(quick!!)
            adapterCity!!.setData(listCity, cityItemWidth)
        }
    }

    /**
     * Builds the four-tool row, with each item taking a quarter of the screen width less 24dp, and
     * the activity grid, whose layout manager is set later in queryActivityData.
     */
    private fun setToolView() {
        binding.recyclerViewTool.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        val itemWidth: Int = (resources.displayMetrics.widthPixels - DensityUtils.dp2px(context, 24f)) / 4
        adapterTool = HouseToolAdapter(listTool, itemWidth)
        binding.recyclerViewTool.adapter = adapterTool
        //设置item点击事件
        adapterTool?.setOnItemClickListener { _, _, position ->
            if (!LoginManage.loginStatus()) {
                OneKeyLoginManager.manage(requireContext(), requireActivity())
                return@setOnItemClickListener
            }

            if (!projectAuthStatus && position != 3) {
                val houseAuthDialog = HouseAuthDialog()
                houseAuthDialog.show(childFragmentManager, "")
                return@setOnItemClickListener
            }
            when (position) {
                //一键开门、物业缴费、报事报修、更多服务
                0 -> {
                    // Position 0 holds one of two tools, depending on what queryOpendoorData put
                    // there, so the title chooses the destination page.
                    val title = listTool[position].title
                    if (title == "管家团队")
                        toolJump(position, "/pagesYunClub/pages/housekeeper/index")
                    else
                        //一键开门
                        toolJump(position, "/pagesCityService/pages/openingDoor/index")
                }
                1 -> {
                    //物业缴费
                    toolJump(position, "/pagesCityService/pages/propertyPayment/index")
                }
                2 -> {
                    //报事报修
                    toolJump(position, "/pagesCityService/pages/cityRepair/index")
                }
                3 -> {
                    //更多服务
                    toolJump(position, "/pagesCityService/pages/applicationCenter/indexNew")
                }
            }
        }
        //activity
        adapterActivity = HouseActivityAdapter(listActivity)
        // Same list instance as listActivity, so queryActivityData only has to notify the adapter.
        binding.recyclerViewActivty.adapter = adapterActivity
        //设置item点击事件
        adapterActivity?.setOnItemClickListener { baseQuickAdapter, _, i ->
            if (!LoginManage.loginStatus()) {
                OneKeyLoginManager.manage(requireContext(), requireActivity())
                return@setOnItemClickListener
            }
            SendToken2MiniProgram.jumpMainMiniProgramPage(
                "/pagesCityService/pages/activity/detail",
                requireActivity(),
                "activityId=" + listActivity[i].id + "&communityId=" + communityId
            )
            SensorsDataManage.setLoveHouseGio(
                "myhouse_recommended_activities",
                listActivity[i].activityName,
                ""
            )

        }
    }

    /**
     * Navigates to a tool's mini-program page. A tool whose status is false shows a coming-soon
     * toast, and an empty communityId means the profile has not loaded yet, so the user is asked
     * to refresh. Only then does it jump and track the tool title together with communityName.
     */
    private fun toolJump(position: Int, page: String) {
        if (!listTool[position].status) {
            ToastUtils.showShort("敬请期待")
            return
        }
        if (TextUtils.isEmpty(communityId)) {
            ToastUtils.showShort("数据暂未获取，请刷新再试")
            return
        }

        SendToken2MiniProgram.jumpMainMiniProgramPage(
            page,
            requireActivity(),
            "communityId=" + communityId
        )

        SensorsDataManage.setLoveHouseGio(
            "myhouse_property_services",
            listTool[position].title,
            communityName
        )
    }

    /**
     * Shows the placeholder view when there are no records. Otherwise it picks two columns for two
     * or more records and one column for a single record, tells the adapter the column count, and
     * swaps in the records.
     */
    private fun queryActivityData(communityId: String?) {
        scopeNetLife {
            val activityBean = Post<HouseActivityBean>("/property/activity/v1/m/page-list") {
                param("communityId", communityId)
            }.await()
            val dataList = activityBean.records
            if (dataList.size == 0) {
                binding.llActivityView.visibility = View.VISIBLE
                binding.recyclerViewActivty.visibility = View.GONE
            } else {
                binding.llActivityView.visibility = View.GONE
                binding.recyclerViewActivty.visibility = View.VISIBLE
                // For example, 3 records give spanCount 2 and a single record gives 1.
                val spanCount = if (dataList.size >= 2) 2 else 1
                val gridLayoutManager = GridLayoutManager(context, spanCount)
                binding.recyclerViewActivty.layoutManager = gridLayoutManager
                adapterActivity?.setType(spanCount)
                listActivity.clear()
                listActivity.addAll(dataList)
                adapterActivity?.notifyDataSetChanged()
            }

        }
    }

    /**
     * Rebuilds the tool list for a community. Entry 0 switches between the two tools by community
     * id. Each entry's status starts as !projectAuthStatus, so for an unauthorised user every tool
     * is enabled (the click handler stops them with the auth dialog anyway). For an authorised
     * user every tool starts disabled and only the ones the server lists are switched on.
     * projectAuthStatus must already be set by queryProjectDetail.
     */
    private fun queryOpendoorData(communityId: String?) {
        if (communityId == "13371142") {
            listIcon[0] = R.mipmap.love_house_yuncheng_icon
            listTitle[0] = "管家团队"
        } else {
            listIcon[0] = R.mipmap.yijiankaimen
            listTitle[0] = "一键开门"
        }

        listTool.clear()
        for (i in 0 until listIcon.size) {
            val houseToolBean = HouseToolBean(listIcon[i], listTitle[i], !projectAuthStatus)
            listTool.add(houseToolBean)
        }

        // Unauthorised users skip the door-list request and keep the all-enabled list.
        if (!projectAuthStatus) {
            adapterTool!!.notifyDataSetChanged()
            return
        }
        // "More services" is always enabled for authorised users, whatever the server returns.
        listTool[3].status = true

        scopeNetLife {
            // Each returned title enables the tool at the matching fixed position. Titles that
            // match nothing are ignored, and tools whose title never appears stay disabled.
            val doorList = Get<ArrayList<HouseOpendoorBean>>("/property/v1/m/Info/selectWhcfByPage") {
                param("communityId", communityId)
            }.await()
            for (i in 0 until doorList.size) {
                val title = doorList[i].title
                if (title == "一键开门" || title == "管家团队") {
                    listTool[0].status = true
                }
                if (title == "物业缴费") {
                    listTool[1].status = true
                }
                if (title == "报事报修") {
                    listTool[2].status = true
                }
            }
            adapterTool!!.notifyDataSetChanged()
        }
    }

    /**
     * Used when logged out or when no community is chosen: every tool is enabled, and the login
     * check in the click handler intercepts the taps.
     */
    private fun queryOpendoorDataLoginout() {
        listTool.clear()
        for (i in 0 until listIcon.size) {
            val houseToolBean = HouseToolBean(listIcon[i], listTitle[i], true)
            listTool.add(houseToolBean)
        }
        adapterTool!!.notifyDataSetChanged()
    }

    /**
     * Fills the two announcement lines. Exactly two property-info entries are shown as they are.
     * With fewer, it looks up the label matching both names, fetches its news and mixes them: one
     * info entry plus the first news item, or, with none, up to two news items. With more than two
     * entries neither branch runs and the lines keep their previous content.
     */
    private fun queryWuyeData(communityId: String?) {
        scopeNetLife {
            var wuyeBean1 = Get<HouseWuyeBean1>("/property/v1/m/Info/queryWXInfoPage") {
                param("proId", communityId)
            }.await()
            val list = wuyeBean1.data.infoList

            if (list.size == 2) {
                setWuyeView()
                binding.tvTitleOne.text = list[0].title
                binding.tvTitleTwo.text = list[1].title
                // Type "2" marks an id taken from the property-info list and "1" marks one taken
                // from a news record.
                wuyeItemId1 = list[0].infoId
                wuyeItemType1 = "2"
                wuyeItemId2 = list[1].infoId
                wuyeItemType2 = "2"
            } else if (list.size < 2) {
                val labelList =
                    Get<ArrayList<HouseWuyeBean2>>("/xf-api/house/house/label/enableList") {
                    }.await()
                // An empty label list shows the grey no-announcement state and ends the coroutine.
                if (labelList.size > 0) {
                    for (i in labelList.indices) {
                        if (labelList[i].labelName == "物业资讯"
                            && labelList[i].classifyName == "城市服务"
                        ) {
                            classifyId = labelList[i].classifyId
                            labelId = labelList[i].id
                            val wuyeBean3 = Post<HouseWuyeBean3>("/xf-api/house/house/news/list") {
                                param("classifyId", classifyId)
                                param("labelId", labelId)
                            }.await()

                            val records = wuyeBean3.records
                            // No news for the matched label means the grey state;
                            // return@scopeNetLife ends the whole request block, not just the loop.
                            if (records.isEmpty()) {
                                setNoWuyeView()
                                return@scopeNetLife
                            }
                            //有一条公告就加上历史资讯总标题
                            if (list.size == 1) {
                                binding.tvTitleOne.text = list[0].title
                                binding.tvTitleTwo.text = records[0].newsTitle
                                wuyeItemId1 = list[0].infoId
                                wuyeItemType1 = "2"
                                wuyeItemId2 = records[0].id
                                wuyeItemType2 = "1"
                            } else {
                                binding.tvTitleOne.text = records[0].newsTitle
                                // With only one news record, the second line falls back to the
                                // no-announcement text and its id to an empty string.
                                binding.tvTitleTwo.text = records.getOrNull(1)?.newsTitle ?: "暂无公告"
                                wuyeItemId1 = records[0].id
                                wuyeItemType1 = "1"
                                wuyeItemId2 = records.getOrNull(1)?.id ?: ""
                                wuyeItemType2 = "1"
                            }

                            setWuyeView()
                            // Stops after the first label matching both names, so only one news
                            // request is made.
                            break
                        }
                    }

                } else {
                    setNoWuyeView()
                    return@scopeNetLife
                }
                // classifyId and labelId are fields and are never cleared, so once a match has
                // happened on an earlier run they stay non-empty and this fallback no longer
                // fires.
                if (TextUtils.isEmpty(classifyId) && TextUtils.isEmpty(labelId)) {
                    setNoWuyeView()
                }
            }
        }
    }

    /**
     * Grey dots and grey placeholder text on both lines. setWuyeView reverses the colours but not
     * the text, so callers set the titles themselves.
     */
    private fun setNoWuyeView() {
        binding.ivOne.setBackgroundResource(R.drawable.gray_circle_wuye)
        binding.ivTwo.setBackgroundResource(R.drawable.gray_circle_wuye)

        binding.tvTitleOne.text = "暂无公告"
        //设置灰色 #86909C
        binding.tvTitleOne.setTextColor(Color.parseColor("#86909C"))

        binding.tvTitleTwo.text = "暂无公告"
        binding.tvTitleTwo.setTextColor(Color.parseColor("#86909C"))

    }

    /**
     * Red dots and dark text. It only changes colours, so callers set both titles before or after
     * calling it.
     */
    private fun setWuyeView() {
        binding.ivOne.setBackgroundResource(R.drawable.red_circle_wuye)
        binding.ivTwo.setBackgroundResource(R.drawable.red_circle_wuye)
        binding.tvTitleOne.setTextColor(Color.parseColor("#1D2129"))
        binding.tvTitleTwo.setTextColor(Color.parseColor("#1D2129"))
    }

    /**
     * Discovery page path from the community detail. An empty value hides the find icon, and
     * onClick refuses to jump while it is empty.
     */
    private var findLink: String = ""
    /**
     * wuyeItemId1 through wuyeItemType2 record the id and source type of each announcement line;
     * queryWuyeData writes them.
     */
    private var wuyeItemId1: String = ""
    private var wuyeItemType1: String = ""
    private var wuyeItemId2: String = ""
    private var wuyeItemType2: String = ""

    /**
     * False until the profile shows at least one house. The tool click handler and
     * queryOpendoorData both branch on it.
     */
    private var projectAuthStatus = false
    /**
     * Resets the header to a login prompt when logged out. Otherwise it loads the profile, settles
     * communityId and projectAuthStatus, then starts the announcement, tool and activity requests
     * and finally loads the community detail for the header.
     */
    private fun queryProjectDetail() {
        if (!LoginManage.loginStatus()) {
            binding.ivFind.visibility = View.INVISIBLE
            binding.ivHead.visibility = View.GONE
            binding.tvProjectName.text = "点击登录"
            binding.tvProjectName.setTextColor(Color.parseColor("#1D2129"))
            binding.tvLabel.visibility = View.VISIBLE
            binding.ivProjectBg.setImageResource(R.mipmap.house_top_bg)
            binding.ivJiantou.setImageResource(R.mipmap.lovehouse_black_down)
            binding.ivYunchengLabel.visibility = View.GONE
            binding.viewHeightYuncheng.visibility = View.GONE

            queryOpendoorDataLoginout()
            setNoWuyeView()
            queryActivityData("")
            return
        }
        binding.ivHead.visibility = View.VISIBLE
        binding.tvLabel.visibility = View.GONE
        scopeNetLife {
            val projectBean = Get<ProjectUserAuthBean>("/property/v1/m/authHouse/queryProfile").await()
            // With no houses, the auth dialog is shown but loading still continues, so the header
            // and public sections fill in.
            if (projectBean?.data?.houseList == null || projectBean.data?.houseList?.size == 0) {
                projectAuthStatus = false
                val houseAuthDialog = HouseAuthDialog()
                houseAuthDialog.show(childFragmentManager, "")
            } else {
                projectAuthStatus = true
            }

            communityName = projectBean?.data?.communityName
            val community = projectBean?.data?.communityId
            val jobCommunity = projectBean?.data?.jobCommunity
            // communityId is used when non-empty, otherwise jobCommunity. If that is also null,
            // the !! throws and nothing below runs.
            communityId = if (!TextUtils.isEmpty(community)) {
                community!!
            } else {
                jobCommunity!!
            }
            // This particular id gets the same header as the logged-out state, except that the
            // label asks the user to choose a project; the tools, announcements and activities
            // fall back as well.
            if (communityId == "13301312") {
                //前端写死请选择
                binding.ivFind.visibility = View.INVISIBLE
                binding.ivHead.visibility = View.GONE
                binding.tvProjectName.text = "请选择"
                binding.tvProjectName.setTextColor(Color.parseColor("#1D2129"))
                binding.tvLabel.visibility = View.VISIBLE
                binding.ivProjectBg.setImageResource(R.mipmap.house_top_bg)
                binding.ivJiantou.setImageResource(R.mipmap.lovehouse_black_down)
                binding.ivYunchengLabel.visibility = View.GONE
                binding.viewHeightYuncheng.visibility = View.GONE

                queryOpendoorDataLoginout()
                setNoWuyeView()
                queryActivityData("")
                return@scopeNetLife
            }
            // These three start their own requests without waiting. queryOpendoorData runs after
            // projectAuthStatus is set above, which its status logic depends on.
            queryWuyeData(communityId)
            queryOpendoorData(communityId)
            queryActivityData(communityId)

            val projectDetailBean = Get<ProjectDetailBean>("/property/v1/m/authHouse/queryCommunity") {
                param("communityId", communityId)
            }.await()
            // The background image goes into the header, and its dominant colour picks the text
            // and arrow colours.
            Glide.with(requireContext())
                .asBitmap()
                .load(projectDetailBean.backImg)
                .into(ProjectBackgroundTarget(this@LoveHouseFragment))
            binding.tvProjectName.text = projectDetailBean.communityName
            GlideUtil.setCircleImageView(
                projectDetailBean.headImg,
                binding.ivHead,
                context
            )
            // Stored for the find and label clicks in onClick.
            findLink = projectDetailBean.link
            if (!TextUtils.isEmpty(findLink)) {
                binding.ivFind.visibility = View.VISIBLE
            } else {
                binding.ivFind.visibility = View.INVISIBLE

            }
            // The same id that swaps tool 0 in queryOpendoorData also replaces the find icon with
            // the label and its spacer.
            if (communityId == "13371142") {
                binding.ivFind.visibility = View.INVISIBLE
                binding.ivYunchengLabel.visibility = View.VISIBLE
                binding.viewHeightYuncheng.visibility = View.VISIBLE
            } else {
                binding.ivYunchengLabel.visibility = View.GONE
                binding.viewHeightYuncheng.visibility = View.GONE
            }
        }
    }

    /**
     * classifyId and labelId are written by queryWuyeData when a matching label is found and are
     * then sent as news-list parameters.
     */
    var classifyId: String = ""
    var labelId: String = ""
    /**
     * Every branch first sends a logged-out user to one-key login. trackViewOnClick is called
     * before each early return and once at the end, so each click is reported exactly once.
     */
    override fun onClick(v: View?) {
        val id = v!!.id
        when (id) {
            //物业资讯
            R.id.tvTitleOne,
            R.id.tvTitleTwo,
            R.id.ivMoreWuye -> {
                if (!LoginManage.loginStatus()) {
                    OneKeyLoginManager.manage(requireContext(), requireActivity())
                    SensorsDataAutoTrackHelper.trackViewOnClick(v)
                    return
                }
                SendToken2MiniProgram.jumpMainMiniProgramPage(
                    "/pagesCityService/pages/propertyInfo/list",
                    requireActivity(),
                    "communityId=" + communityId
                )
                SensorsDataManage.setLoveHouseGio(
                    "myhouse_property_announcement",
                    "物业公告",
                    ""
                )
            }
            //选择
            R.id.tvProjectName -> {
                if (!LoginManage.loginStatus()) {
                    OneKeyLoginManager.manage(requireContext(), requireActivity())
                    SensorsDataAutoTrackHelper.trackViewOnClick(v)
                    return
                }
                startActivity(Intent(context, HouseChooseProjectUI::class.java))
            }
            //发现
            R.id.ivFind, R.id.ivYunchengLabel -> {
                if (!LoginManage.loginStatus()) {
                    OneKeyLoginManager.manage(requireContext(), requireActivity())
                    SensorsDataAutoTrackHelper.trackViewOnClick(v)
                    return
                } else {
                    if (TextUtils.isEmpty(findLink)) {
                        ToastUtils.showShort("数据暂未获取，请刷新再试")
                        SensorsDataAutoTrackHelper.trackViewOnClick(v)
                        return
                    }
                    SendToken2MiniProgram.jumpMainMiniProgramPage(
                        findLink,
                        requireActivity(),
                        "communityId=" + communityId
                    )
                    SensorsDataManage.setLoveHouseGio(
                        "myhouse_discovery",
                        "我家-发现",
                        ""
                    )
                }
            }
            //更多活动
            R.id.ivActivityMore -> {
                if (!LoginManage.loginStatus()) {
                    OneKeyLoginManager.manage(requireContext(), requireActivity())
                    SensorsDataAutoTrackHelper.trackViewOnClick(v)
                    return
                }
                SendToken2MiniProgram.jumpMainMiniProgramPage(
                    "/pagesCityService/pages/activity/list",
                    requireActivity(), "communityId=" + communityId
                )
            }
            R.id.ivFeedback -> {
                if (!LoginManage.loginStatus()) {
                    OneKeyLoginManager.manage(requireContext(), requireActivity())
                    SensorsDataAutoTrackHelper.trackViewOnClick(v)
                    return
                }
                // The stored login token travels as a query parameter of the feedback page opened
                // in MapWebViewUI.
                val token = MMKV.defaultMMKV()!!.decodeString("token")
                val intent = Intent(context, MapWebViewUI::class.java)
                intent.putExtra("url", "https://m.app.example/base/#/feedback/home?token=$token")
                startActivity(intent)
                SensorsDataManage.setLoveHouseGio(
                    "myhouse_submit_feedback",
                    "我家-提交反馈",
                    ""
                )
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)

    }

    /**
     * Stops a running location request when the fragment leaves the screen; pull-to-refresh
     * restarts it.
     */
    override fun onStop() {
        super.onStop()
        aMapClient?.stopLocation()
    }

    /**
     * Undoes the EventBus registration made in onViewCreated, releases the location client if one
     * was created, and stops the task countdown so onFinish cannot post the task after the views
     * are gone.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
        //销毁定位客户端，同时销毁本地定位服务。
        aMapClient?.onDestroy()

        countDownTimer?.cancel()
    }

    //EventBus
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun event(msg: Any) {
        // All three recognised messages reload the profile; any other message is ignored. The MAIN
        // thread mode lets these calls touch views directly.
        if (msg == "houseProjectSwitchRefresh") {
            queryProjectDetail()
            return
        }

        //登录、退出登录后刷新
        if (msg == "login_success") {
            queryProjectDetail()
            return
        }
        if (msg == "login_out") {
            queryProjectDetail()
            return
        }
    }

    //定位权限
    private val locationPermissions = arrayOf(
        Manifest.permission.ACCESS_COARSE_LOCATION,
        Manifest.permission.ACCESS_FINE_LOCATION
    )

    //用户之前拒绝过且当前没有权限时不再提示
    private fun locationOpenNoticeDialog() {
        // Skips the request only when the user refused before and the permission is still missing.
        // If it was granted later in settings, the request below goes ahead and its callback sees
        // it granted.
        if (MMKV.defaultMMKV().decodeBool("location_permission_rejected", false)
            && !PermissionUtil.hasPermissions(requireContext(), locationPermissions)
        ) {
            return
        }

        // Shows the reason dialog before the system prompt. If both permissions are granted it
        // starts locating; any denial stores the rejected flag that short-circuits future visits.
        PermissionX.init(this)
            .permissions(
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION
            )
            .explainReasonBeforeRequest()
            .onExplainRequestReason { scope, deniedList ->
                scope.showRequestReasonDialog(
                    deniedList,
                    "我们需要申请获取您手机的定位权限，以便为您提供当前城市便民服务",
                    "同意",
                    "拒绝"
                )
            }
            .request { allGranted, grantedList, deniedList ->
                if (allGranted) {
                    //获取权限后获取位置信息，只获取一次，然后绘制地图和显示天气预报
                    locationDataView()
                } else {
                    MMKV.defaultMMKV()
                        .encode("location_permission_rejected", true)
                }
            }
    }

    //获取定位
    /*激活定位*/
    private var aMapClient: AMapLocationClient? = null

    //周边地图H5页面地址
    private val mapPageUrl = "https://map.app.example/h5Map/#/pages/periphery/peripheryMin/index"

    /*配置定位参数*/
    private fun locationDataView() {
        // Configures a single high-accuracy fix with address lookup; the client stops itself after
        // one result.
        aMapClient = AMapLocationClient(context)
        //初始化定位参数
        val aMapLocationClientOption = AMapLocationClientOption()
        aMapLocationClientOption.isOnceLocation = true
        aMapLocationClientOption.isNeedAddress = true
        aMapLocationClientOption.locationMode = AMapLocationClientOption.AMapLocationMode.Hight_Accuracy
        //允许模拟位置
        aMapLocationClientOption.isMockEnable = true
        aMapClient!!.setLocationOption(aMapLocationClientOption)
        //设置定位监听
        aMapClient!!.setLocationListener(mLocationListener)
        aMapClient!!.startLocation()
    }
    //定位监听
    var mLocationListener =
        AMapLocationListener { amapLocation ->
            if (null != amapLocation) {
                //定位返回码，amapLocation.getErrorCode() = 0定位成功
                if (amapLocation.errorCode == 0) {
                    val address = amapLocation.address
                    val latitude = amapLocation.latitude.toString()
                    val longitude = amapLocation.longitude.toString()
                    Log.i("接口经纬度",address + "\n" + latitude + "\n" + longitude)
                    val urlMap = "$mapPageUrl?lng=${longitude}&lat=${latitude}"
                    JSHookAop.loadUrl(binding.webView, urlMap)
                    binding.webView.loadUrl(urlMap)
                    queryWeatherData(latitude, longitude)
                }
            }
        }

    //调用高德接口获取城市编码，再根据城市编码获取天气
    private fun queryWeatherData(lat: String, lng: String) {
        scopeNetLife {
            val jsonWeather1 = Get<String>("https://restapi.amap.com/v3/geocode/regeo") {
                param("key", "YOUR_AMAP_WEB_KEY")
                param("location", "$lng,$lat")
                converter = SerializationConverter()
            }.await()
            val weatherBean1 = Gson().fromJson(jsonWeather1, WeatherBean1::class.java)
            val info = weatherBean1.info
            val cityCode = weatherBean1.regeocode.addressComponent.adcode

            if (info == "OK") {
                val jsonWeather2 = Get<String>("https://restapi.amap.com/v3/weather/weatherInfo") {
                    param("key", "YOUR_AMAP_WEB_KEY")
                    param("city", cityCode)
                    converter = SerializationConverter()
                }.await()

                val weatherBean2 = Gson().fromJson(jsonWeather2, WeatherBean2::class.java)
                if (weatherBean2.info == "OK") {
                    val lives = weatherBean2.lives
                    if (lives.size > 0) {
                        val temperature = weatherBean2.lives[0].temperature
                        val weather = weatherBean2.lives[0].weather
                        binding.tvTemperature.text = "$temperature°"
                        //判断天气
                        if (weather.contains("晴")) {
                            binding.ivWeatherIcon.setImageResource(R.mipmap.w_qing)
                        } else if (weather.contains("晴云")) {
                            binding.ivWeatherIcon.setImageResource(R.mipmap.w_qingyun)
                        } else if (weather.contains("云") || weather.contains("阴")) {
                            binding.ivWeatherIcon.setImageResource(R.mipmap.w_yun)

                        } else if (weather.contains("雨")) {
                            binding.ivWeatherIcon.setImageResource(R.mipmap.w_yu)

                        } else if (weather.contains("雪")) {
                            binding.ivWeatherIcon.setImageResource(R.mipmap.w_xue)

                        } else if (weather.contains("雾")
                            || weather.contains("霾")
                            || weather.contains("沙")
                            || weather.contains("尘")
                        ) {
                            binding.ivWeatherIcon.setImageResource(R.mipmap.w_wu)
                        } else if (weather.contains("风")) {
                            binding.ivWeatherIcon.setImageResource(R.mipmap.w_fen)

                        }
                    }
                }
            }
        }.catch {
            //天气获取失败时不做处理
        }
    }


    /**
     * Starts the task only when index is 1, taskId is non-empty and countTime is positive. The
     * timer and the animator share the same duration, so for countTime 15 both run 15000 ms while
     * the bar climbs from 0 to 100.
     */
    private fun setTaskView() {
        if (index == 1 && !TextUtils.isEmpty(taskId) && countTime > 0) {
            binding.llSignTask.visibility = View.VISIBLE
            countDownTimer = TimeCount((countTime * 1000).toLong(), 1000)
            countDownTimer!!.start()
            val valueAnimator = ValueAnimator.ofInt(0, 100)
            valueAnimator.duration = (countTime * 1000).toLong()
            valueAnimator.addUpdateListener { value ->
                //获取进度条当前的进度
                val jinDu = value.animatedValue as Int
                binding.progressBar.progress = jinDu
            }
            valueAnimator.start()
        }
    }

    /**
     * Ticks every second, showing the seconds left by integer division (14999 ms shows 14s).
     * onFinish marks the task done and reports it through taskData.
     */
    inner class TimeCount(millisInFuture: Long, countDownInterval: Long) :
        CountDownTimer(millisInFuture, countDownInterval) {

        //计时完毕
        override fun onFinish() {
            binding.tvSignTime.text = "已完成"
            taskData()
        }

        //计时过程
        override fun onTick(millisUntilFinished: Long) {
            binding.tvSignTime.text = "滑动浏览\n" + "剩余" + millisUntilFinished / 1000 + "s"
        }
    }

    /**
     * The task is identified by taskId, with pageBizKey in eventParams. A null key is still put
     * into the JSON body.
     */
    private fun taskData() {
        val json = JSONObject()
        json.put("pageBizKey", pageBizKey)
        // The body is built by TaskBeanPost from the fragment and this JSON. Only a successful
        // response shows the toast and hides the task panel.
        scopeNetLife {
            val signShareResultBean =
                Post<SignShareResultBean>("/member-api/member-task/v1/exec") {
                    TaskBeanPost(this@LoveHouseFragment, json)(this)
                }.await()
            ToastUtils.showShort("任务已完成")
            binding.llSignTask.visibility = View.GONE
        }
    }

    /**
     * Methods called from JavaScript run off the main thread, so the work is posted to the UI
     * thread before reading the WebView URL or starting an activity.
     */
    inner class DemoJavascriptInterface {
        @JavascriptInterface
        fun openBrowser(url: String) {
            requireActivity().runOnUiThread {
                // Ignores the call unless the WebView is currently showing a page on the map
                // page's scheme and host.
                if (!isMapPage(binding.webView.url)) {
                    return@runOnUiThread
                }
                val intent = Intent(requireContext(), MapWebViewUI::class.java)
                intent.putExtra("url", url)
                startActivity(intent)
            }

        }
    }

    /**
     * Compares only scheme and host, so any path or query on the map host passes. A null URL or a
     * missing host returns false.
     */
    private fun isMapPage(pageUrl: String?): Boolean {
        if (pageUrl == null) return false
        val page = Uri.parse(pageUrl)
        val map = Uri.parse(mapPageUrl)
        return page.scheme == map.scheme && page.host != null && page.host == map.host
    }

    /**
     * 获取图片的主色调
     *
     * @param bitmap 图片
     * @return 主色调，取不到时为黑色
     */
    fun getDominantColor(bitmap: Bitmap): Int {
        // generate runs synchronously on the calling thread and considers at most 25 colours.
        val paletteBuilder: Palette.Builder =
            Palette.Builder(bitmap).maximumColorCount(25)
        val palette = paletteBuilder.generate()
        return palette.getDominantColor(Color.BLACK)
    }
}
