/*
 * Runs the home screen: a city label, an area-management button, a TabLayout of areas, and a
 * container that holds one child fragment per tab. The selected area is loaded from MMKV in
 * onCreate. When the city picker returns result code 520, the area is written back to MMKV and
 * "home_city_change" is posted through EventBus, which makes event() reload it and rebuild the
 * tabs and child fragments. Every tab rebuild must be followed by setTabLayoutMargins and
 * bindTabTouchInterceptor, because both work on the tab views that currently exist. Selecting or
 * touching a tab whose text contains 硚口 opens a confirm dialog for a WeChat mini program instead
 * of switching content. In sign-task mode a countdown and progress bar run, and the task
 * completion is posted when the timer finishes.
 */
package com.selsara.android.home.ui_august_version

import android.Manifest
import android.animation.ValueAnimator
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.CountDownTimer
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment

import com.selsara.android.R
import com.selsara.android.base_ui_manage.BaseBindingFragment
import com.selsara.android.databinding.FragmentHomeEntryBinding
import com.selsara.android.dialog_manage.DialogManage
import com.selsara.android.home.manager.SensorsDataManage
import com.selsara.android.home.ui.AugustNewestWuhanFragment
import com.selsara.android.home.ui.CityChooseUI
import com.selsara.android.home.ui_august_version.bean.CoopersationAreaBottomBean
import com.selsara.android.home.ui_august_version.bean.HomeAreaChooseAbove
import com.selsara.android.home.ui_august_version.ui.AreaManagerUI
import com.selsara.android.mine.bean.SignShareResultBean
import com.selsara.android.util.AreaDataSaveManager
import com.selsara.android.util.CellPoneUtil
import com.selsara.android.util.DateUtils
import com.selsara.android.util.NavigationBarUtil
import com.blankj.utilcode.util.ToastUtils
import com.drake.net.Get
import com.drake.net.Post
import com.drake.net.utils.scopeNetLife
import com.google.android.material.tabs.TabLayout
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.tencent.mmkv.MMKV
import com.xuexiang.xui.utils.DensityUtils

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

/**
 * 首页
 */
class HomeEntryFragment : BaseBindingFragment<FragmentHomeEntryBinding>(), View.OnClickListener {

    /**
     * Seconds for the sign-task countdown, taken from the arguments; setTaskView multiplies it by
     * 1000 for both durations, and only values above zero start anything.
     */
    private var countTime: Int = 0
    /**
     * Sent as memberTaskAcceptanceId by taskData; an empty or null value keeps the task bar
     * hidden.
     */
    private var taskId: String? = null
    private var pageBizKey: String? = null
    /**
     * Both the timer and the animator are kept so onDestroyView can cancel them.
     */
    private var countDownTimer: TimeCount? = null
    private var progressAnimator: ValueAnimator? = null
    private var tabLayoutCity: TabLayout? = null

    private var areaName = "" //当前选中地区名称
    private var areaCode = "" //当前地区编码
    private var cityName = "" //当前地区对应城市名称
    private var cityCode = "" //当前地区对应城市编码
    private var cityLevel = 0 //城市等级

    private var currentFragment: Fragment? = null //当前展示的Fragment

    /**
     * Position of the selected tab; it doubles as the child fragment tag ("$index") and, when list
     * is not empty, as the index into list.
     */
    private var index = 0 //当前展示的Fragment的下标

    private var launcher: ActivityResultLauncher<Intent>? = null

    var reChange: RelativeLayout? = null

    /**
     * Tab data for 武汉市: position i in list matches tab i, and entry 0 is the 首页 entry. For other
     * cities it stays empty and the single tab is 首页.
     */
    private var list = ArrayList<HomeAreaChooseAbove>()

    private var TAG = "接口专区"

    /**
     * Pixel value of the right margin between tabs, computed in onViewCreated.
     */
    private var tabMargin = 0

    // 上一个有效Tab（非"硚口"的Tab）的下标
    private var lastValidTabIndex = 0 // 初始值为0（首页）

    // 标记Tab是否正在回退选中（防止回退时再次触发硚口逻辑）
    private var isRollingBackTab: Boolean = false

    companion object {
        /**
         * The arguments are read back in onCreate; index becomes homeIndex, and the sign task
         * shows only when it is 0 with a non-empty taskId and countTime above 0.
         */
        fun newInstance(index: Int, countTime: Int, taskId: String?, pageBizKey: String?): HomeEntryFragment {
            val fragment = HomeEntryFragment()
            val bundle = Bundle()
            bundle.putInt("index", index)
            bundle.putInt("countTime", countTime)
            bundle.putString("taskId", taskId)
            bundle.putString("pageBizKey", pageBizKey)
            fragment.arguments = bundle
            return fragment
        }
    }


    override fun onCreateViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentHomeEntryBinding {
        return FragmentHomeEntryBinding.inflate(inflater, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Uses the -1 default when "index" is absent, so a missing value can never match the
        // homeIndex == 0 test in setTaskView.
        homeIndex = arguments?.getInt("index", -1)!!
        //底部倒计时
        countTime = arguments?.getInt("countTime", 0)!!
        taskId = arguments?.getString("taskId", null)
        pageBizKey = arguments?.getString("pageBizKey", null)
        // Empty strings and level 0 are the fallbacks when no area has been stored yet.
        areaName = MMKV.defaultMMKV().decodeString("areaName", "")!!
        areaCode = MMKV.defaultMMKV().decodeString("areaCode", "")!!
        cityName = MMKV.defaultMMKV().decodeString("cityName", "")!!
        cityCode = MMKV.defaultMMKV().decodeString("cityCode", "")!!
        cityLevel = MMKV.defaultMMKV().decodeInt("cityLevel", 0)
        Log.i(TAG, "onCreate: $areaCode  $areaName  $cityCode  $cityName  $cityLevel")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Paired with the unregister in onDestroyView, so events arrive only while the view
        // exists.
        EventBus.getDefault().register(this)

        // 15dp converted to px: the right margin placed between tabs.
        tabMargin = DensityUtils.dp2px(context, 15f)

        context?.let { NavigationBarUtil.setViewStatusHeight(binding.viewHeight, it) }

        tabLayoutCity = binding.tabLayout
        val tvCity = binding.tvCity
        reChange = binding.reChange
        // An empty areaName displays 武汉市 and shows the management button, but setTablayoutView
        // treats it as a non-Wuhan city and builds only the 首页 tab.
        if (TextUtils.isEmpty(areaName)) {
            tvCity.text = "武汉市"
        } else {
            tvCity.text = areaName
        }
        if (areaName == "武汉市" || TextUtils.isEmpty(areaName)) {
            reChange?.visibility = View.VISIBLE
        } else {
            reChange?.visibility = View.INVISIBLE
        }

        tvCity.setOnClickListener(this)
        reChange?.setOnClickListener(this)

        // 禁用长按事件（兜底拦截所有长按，包括可能的长按拖拽）
        for (i in 0 until tabLayoutCity!!.tabCount) {
            tabLayoutCity?.getTabAt(i)?.view?.setOnLongClickListener {
                true // 拦截长按事件（禁用所有长按操作）
            }
        }

        // The listener is attached before tabs are added, so the first addTab, which TabLayout
        // selects automatically, fires onTabSelected and shows the first child fragment.
        tabLayoutCity?.addOnTabSelectedListener(tabListener())
        setTablayoutView()
        // 监听 tvCity 布局完成
        tvCity.viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // 当 tvCity 布局渲染完成后，获取其实际宽度（单位：px）
                val tvCityWidth = tvCity.width
                // 给 reChange 设置相同宽度
                val layoutParams = reChange?.layoutParams
                layoutParams?.width = tvCityWidth
                reChange?.layoutParams = layoutParams
                // 移除监听，避免重复执行
                tvCity.viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        })

        // Registers the result launcher here, before the fragment is started, as
        // registerForActivityResult requires; both click handlers rely on it.
        getResultData()

        setTaskView()

        if (DateUtils.isNewYear()) {
            binding.ivNewYearLeft.visibility = View.VISIBLE
            binding.ivNewYearRight.visibility = View.VISIBLE
        }
    }

    /**
     * For 武汉市 the tab list is loaded from saved interests. If an entry containing 硚口 sits past
     * position 0, the show_zone dictionary is fetched first, and a null or empty answer drops that
     * entry and saves the list again. Example: [首页, A, 硚口X] gives index 2; an empty response saves
     * [首页, A] and builds two tabs.
     */
    private fun setTablayoutView() {
        if (areaName == "武汉市") {
            list = AreaDataSaveManager.getMyInterest()
            if (list.isEmpty()) {
                tabLayoutCity?.addTab(tabLayoutCity?.newTab()!!.setText("首页"))
                return
            }
            // show_zone 配置为空时移除硚口专区
            val index = list.indexOfFirst { it.areaName.contains("硚口") }
            // index > 0 skips both "not found" (-1) and the 首页 entry at position 0.
            if (index > 0) {
                scopeNetLife {
                    val collect = Get<ArrayList<CoopersationAreaBottomBean>?>(
                        "/system/dict/data/type/show_zone",
                    ).await()

                    if (collect.isNullOrEmpty()) {
                        list.removeAt(index)
                        AreaDataSaveManager.saveMyInterest(list)
                    }
                    // Tabs are built only after the response, so a removed entry never gets a tab;
                    // a failed request still builds the full list.
                    updateTabLayout()

                }.catch {
                    updateTabLayout()
                }
            } else {
                updateTabLayout()
            }
        } else {
            // In this branch list stays empty, so onTabSelected colors the bar from cityName and
            // replaceFragment uses this fragment's own area.
            tabLayoutCity?.addTab(tabLayoutCity?.newTab()!!.setText("首页"))
            setTabLayoutMargins()
            // 拦截硚口Tab的触摸事件
            bindTabTouchInterceptor()
        }

    }

    /**
     * Adds one tab per entry in list order, keeping tab position equal to list position, which
     * onTabSelected and replaceFragment index by.
     */
    private fun updateTabLayout() {
        for (item in list) {
            tabLayoutCity?.addTab(tabLayoutCity!!.newTab().setText(item.areaName))
        }
        setTabLayoutMargins()
        // 拦截硚口Tab的触摸事件
        bindTabTouchInterceptor()
    }

    // 禁用Tab长按；硚口Tab消费所有触摸事件，抬起时打开小程序
    private fun bindTabTouchInterceptor() {
        // The touch listener reads the tab text when each event arrives. Returning true for 硚口
        // tabs keeps the touch from reaching TabLayout, so a tap opens the dialog without
        // selecting the tab. New tab views have no listeners, so every rebuild calls this again.
        tabLayoutCity?.let { tabLayout ->
            for (i in 0 until tabLayout.tabCount) {
                val tab = tabLayout.getTabAt(i)
                if (tab != null) {
                    tab.view.setOnLongClickListener {
                        true // 拦截长按事件（禁用所有长按操作）
                    }
                    tab.view.setOnTouchListener { _, event ->
                        val tabText = tab.text?.toString()
                        if (tabText?.contains("硚口") == true) {
                            // 抬起时触发小程序跳转
                            if (event.action == MotionEvent.ACTION_UP) {
                                jumpWeChatMiniProgram()
                            }
                            true // 消费事件，阻止滑动
                        } else {
                            false // 非硚口Tab，不拦截，正常响应所有事件
                        }
                    }
                }
            }
        }
    }

    // 确认后跳转微信小程序
    private fun jumpWeChatMiniProgram() {
        // The launch steps sit in the lambda handed to DialogManage.deleteDialog. Inside it, the
        // WeChat install check comes first and stops with a toast when the check fails. After that
        // come the analytics event and the launch request.
        DialogManage.deleteDialog(
            requireActivity().supportFragmentManager,
            "即将打开\"硚帮住\"小程序"
        ) {
            if (!CellPoneUtil.isWeChatInstalled(requireContext())) {
                ToastUtils.showShort("请检查手机是否安装微信客户端")
                return@deleteDialog
            }
            SensorsDataManage.setSeptemberGio("select_special_section", "", "speci_section", "硚帮住")

            // 启动小程序
            val api = WXAPIFactory.createWXAPI(activity, "YOUR_WECHAT_APP_ID")
            val req = WXLaunchMiniProgram.Req()
            req.userName = "YOUR_MINI_PROGRAM_ID" //小程序的原始ID
            req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE // 正式版小程序
            api.sendReq(req)
        }
    }

    private fun setTabLayoutMargins() {
        // The first child of TabLayout is the strip that holds the tab views, so its children are
        // the tabs themselves.
        val tabStrip = tabLayoutCity?.getChildAt(0) as LinearLayout
        // A single tab gets no trailing margin; with several tabs, every tab, the last included,
        // gets tabMargin on its right.
        val margin = if (tabStrip.childCount == 1) 0 else tabMargin

        // 设置所有Tab之间的Margin
        for (i in 0 until tabStrip.childCount) {
            val tabView = tabStrip.getChildAt(i)
            val params =
                (tabView.layoutParams as ViewGroup.MarginLayoutParams).apply {
                    setMargins(0, 0, margin, 0)
                }
            tabView.layoutParams = params
        }
    }

    /**
     * Hides the current child fragment, then looks one up by the tag of index. A found fragment is
     * shown as it is. A missing one is created: position 0 uses this fragment's own area
     * (AugustPrefectureFragment for 天门市, otherwise AugustNewestWuhanFragment), and other positions
     * use list[index]. The new fragment is added under that tag so later selections reuse it.
     */
    private fun replaceFragment() {
        if (currentFragment != null) {
            childFragmentManager.beginTransaction().hide(currentFragment!!)
                .commitAllowingStateLoss()
            Log.i(TAG, "隐藏")
        }
        currentFragment = childFragmentManager.findFragmentByTag("$index")
        if (currentFragment == null) {
            if (index == 0) {
                currentFragment = if (areaName == "天门市") {
                    AugustPrefectureFragment.newInstance(
                        areaName,
                        areaCode,
                        cityName,
                        cityCode,
                        cityLevel
                    )
                } else {
                    AugustNewestWuhanFragment.newInstance(
                        areaName,
                        areaCode,
                        cityName,
                        cityCode,
                        cityLevel
                    )
                }
            } else {
                currentFragment = AugustPrefectureFragment.newInstance(
                    list[index].areaName,
                    list[index].areaCode,
                    list[index].cityName,
                    list[index].cityCode,
                    list[index].cityLevel
                )
            }

            childFragmentManager.beginTransaction()
                .add(R.id.frameLayout, currentFragment!!, index.toString())
                .commitAllowingStateLoss()
            Log.i(TAG, "创建")
        } else {
            childFragmentManager.beginTransaction().show(currentFragment!!)
                .commitAllowingStateLoss()
            Log.i(TAG, "显示")
        }
    }

    /**
     * Both screens are started through the same launcher, so their results can be told apart only
     * by the result codes handled in getResultData.
     */
    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.reChange -> {
                val intent = Intent(context, AreaManagerUI::class.java)
                // Sends the current tab position so the management screen can report a position
                // back.
                intent.putExtra("selectIndex", index)
                launcher!!.launch(intent)
            }

            R.id.tvCity -> {
                openCityChoose()

            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    /**
     * 切换城市
     */
    private fun openCityChoose() {

        val cityChooseIntent = Intent(requireContext(), CityChooseUI::class.java).apply {
            // The label's trimmed text tells the picker which city is current.
            putExtra("cityName", binding.tvCity.text.trim().toString())
        }
        launcher?.launch(cityChooseIntent)

    }

    /**
     * 使用 ActivityResultLauncher 来获取返回结果
     */

    private fun getResultData() {
        // Results with null data are ignored. Code 1 rebuilds the tabs and selects 0. Code 2
        // rebuilds them and selects the returned selectIndex. Code 520 takes in a new city. Code 0
        // only selects the returned tab.
        launcher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            if (result.data != null) {
                when (result.resultCode) {
                    1 -> {
                        tabAndFragmentChangeData(0)
                    }

                    2 -> {
                        tabAndFragmentChangeData(result.data!!.getIntExtra("selectIndex", 0))
                    }

                    520 -> {
                        areaName = result.data!!.getStringExtra("areaName").toString()
                        areaCode = result.data!!.getStringExtra("areaCode").toString()
                        cityName = result.data!!.getStringExtra("cityName").toString()
                        cityCode = result.data!!.getStringExtra("cityCode").toString()
                        cityLevel = result.data!!.getIntExtra("cityLevel", 0)

                        // The fields are replaced either way, but MMKV is written and the event
                        // posted only when the new name differs from the label; choosing the
                        // displayed city again does nothing more.
                        if (areaName != binding.tvCity.text) {
                            Log.i(
                                TAG,
                                "城市选择 $areaName $areaCode $cityName $cityCode $cityLevel"
                            )
                            MMKV.defaultMMKV().encode("areaCode", areaCode)
                            MMKV.defaultMMKV().encode("areaName", areaName)
                            MMKV.defaultMMKV().encode("cityCode", cityCode)
                            MMKV.defaultMMKV().encode("cityName", cityName)
                            MMKV.defaultMMKV().encode("cityLevel", cityLevel)
                            // This fragment is registered too, so event() receives this string and
                            // rebuilds the tabs from the values just saved.
                            EventBus.getDefault().post("home_city_change")
                        }
                    }


                    0 -> {
                        val selectIndex = result.data!!.getIntExtra("selectIndex", 0)
                        // The returned position is expected to be below the current tab count,
                        // because getTabAt returns null otherwise.
                        tabLayoutCity?.getTabAt(selectIndex)!!.select()
                    }
                }
            }
        }
    }

    /**
     * Removes the child fragments tagged 1 through the old list size minus one and keeps the 首页
     * fragment (tag 0). It then reloads the saved list and rebuilds the tabs. The first addTab
     * selects tab 0, then selectIndex is selected. Example: selectIndex 2 creates a fresh fragment
     * under tag "2" for the reloaded entry.
     */
    private fun tabAndFragmentChangeData(selectIndex: Int) {
        childFragmentManager.beginTransaction().apply {
            //删除除首页外的fragment
            for (i in 1 until list.size) {
                currentFragment = childFragmentManager.findFragmentByTag(i.toString())
                if (currentFragment != null) {
                    remove(currentFragment!!)
                }
            }

        }.commit()
        // After the rebuild, the tab at selectIndex is selected.
        list = AreaDataSaveManager.getMyInterest()
        tabLayoutCity?.removeAllTabs()
        for (item in list) {
            tabLayoutCity?.addTab(tabLayoutCity!!.newTab().setText(item.areaName))
        }
        setTabLayoutMargins()
        // 重新绑定TouchListener（Tab集合已刷新）
        bindTabTouchInterceptor()
        tabLayoutCity?.getTabAt(selectIndex)?.select()
    }

    /**
     * Removes every tagged child fragment, including the one tagged 0. commitNow ensures they are
     * gone before the new tabs fire onTabSelected, so replaceFragment creates fresh fragments for
     * the new area.
     */
    private fun resetTabAndFragmengData() {
        //删除所有fragment
        childFragmentManager.beginTransaction().apply {
            // Runs over the tab count before removeAllTabs, which matches the tags that
            // replaceFragment could have created.
            for (i in 0 until tabLayoutCity!!.tabCount) {
                currentFragment = childFragmentManager.findFragmentByTag(i.toString())
                if (currentFragment != null) {
                    remove(currentFragment!!)
                }
            }
        }.commitNow()
        //删除所有Tab
        tabLayoutCity?.removeAllTabs()
        // Mirrors setTablayoutView but without the show_zone check; other cities also get list
        // cleared so positions no longer point into stale data.
        if (areaName == "武汉市") {
            list = AreaDataSaveManager.getMyInterest()
            if (list.isEmpty()) {
                tabLayoutCity?.addTab(tabLayoutCity?.newTab()!!.setText("首页"))
            } else {
                for (item in list) {
                    tabLayoutCity?.addTab(tabLayoutCity!!.newTab().setText(item.areaName))
                }
            }
        } else {
            list = ArrayList()
            tabLayoutCity?.addTab(tabLayoutCity?.newTab()!!.setText("首页"))
        }
        setTabLayoutMargins()
        // 重新绑定TouchListener（Tab集合已刷新）
        bindTabTouchInterceptor()
    }

    /**
     * Tab切换监听
     */
    inner class tabListener : TabLayout.OnTabSelectedListener {
        /**
         * Runs for every newly selected tab. A selection made by rollback is passed through with
         * analytics only. A 硚口 tab opens the dialog and moves the selection back. Any other tab
         * updates index, the bar color and the stored district, shows its fragment, and records
         * the position.
         */
        override fun onTabSelected(tab: TabLayout.Tab) {

            // 回退选中时不再处理，防止递归/逻辑错乱
            if (isRollingBackTab) {
                isRollingBackTab = false
                SensorsDataAutoTrackHelper.trackTabLayoutSelected(this, tab)
                return
            }

            val tabPosition = tab.position // 获取 Tab 的下标
            val tabText = tab.text.toString() // 获取 Tab 的文字

            Log.i(TAG, "onTabSelected: $tabPosition\n$tabText")
            SensorsDataManage.setSeptemberGio("select_special_section", "", "speci_section", tabText)

            // 硚口Tab：打开小程序并回退到上一个有效Tab
            if (list.isNotEmpty()) {
                // getOrNull guards positions past the end of list; such tabs count as not 硚口.
                val targetTabInfo = list.getOrNull(tabPosition)
                if (targetTabInfo?.areaName?.contains("硚口") == true) {
                    // 先打开微信小程序
                    jumpWeChatMiniProgram()

                    // 回退索引：上次有效Tab索引超出当前列表范围时限制在范围内
                    val tabCount = tabLayoutCity?.tabCount ?: 0
                    if (tabCount > 0) {
                        // Example: lastValidTabIndex 5 with only 3 tabs rolls back to 2.
                        val safeRollbackIndex = lastValidTabIndex.coerceIn(0, tabCount - 1)

                        // 防递归标记：防止选中回退Tab再次触发硚口逻辑
                        isRollingBackTab = true
                        tabLayoutCity?.getTabAt(safeRollbackIndex)?.select()
                    }

                    SensorsDataAutoTrackHelper.trackTabLayoutSelected(this, tab)
                    return
                }
            }
            // 保存当前选中的下标
            index = tabPosition

            if (list.size > 0) {
                // Three specific area codes each get their own bar color; every other entry, 首页
                // included, gets the default red.
                if (list[index].areaCode == "420115000000") {
                    binding.rlNav.setBackgroundColor(Color.parseColor("#1772CE"))
                } else if (list[index].areaCode == "420116000000") {
                    binding.rlNav.setBackgroundColor(Color.parseColor("#13B98A"))
                } else if (list[index].areaCode == "420102000000") {
                    binding.rlNav.setBackgroundColor(Color.parseColor("#8F29FE"))
                } else {
                    binding.rlNav.setBackgroundColor(Color.parseColor("#F61116"))
                }
                if (index == 0) {
                    // Position 0 is stored as 武汉市 rather than the entry's name.
                    MMKV.defaultMMKV().encode("home_select_district", "武汉市")
                } else {
                    MMKV.defaultMMKV().encode("home_select_district", list[index].areaName)
                }
            } else {
                // Without a list, 天门市 gets the blue bar and any other city gets red.
                if (cityName == "天门市") {
                    binding.rlNav.setBackgroundColor(Color.parseColor("#1772CE"))
                } else {
                    binding.rlNav.setBackgroundColor(Color.parseColor("#F61116"))
                }
            }
            // 更新界面内容
            replaceFragment()
            // 保存
            MMKV.defaultMMKV().encode(
                "user_current_index", index
            )

            // 更新有效Tab的索引记录
            lastValidTabIndex = index
            SensorsDataAutoTrackHelper.trackTabLayoutSelected(this, tab)
        }

        override fun onTabReselected(tab: TabLayout.Tab) {}
        override fun onTabUnselected(tab: TabLayout.Tab) {}
    }


    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
        // Cancelling both keeps their callbacks from writing to the binding after the view is
        // gone.
        countDownTimer?.cancel()
        progressAnimator?.cancel()
    }

    /**
     * Set from the arguments in onCreate; the -1 default here is overwritten there.
     */
    private var homeIndex = -1 // 默认值，用于判断是否成功获取

    /**
     * Example: countTime 15 gives a 15000 ms timer ticking every 1000 ms and a progress animation
     * from 0 to 100 over 15 seconds.
     */
    private fun setTaskView() {
        if (homeIndex == 0 && !TextUtils.isEmpty(taskId) && countTime > 0) {
            binding.llSignTask.visibility = View.VISIBLE
            countDownTimer = TimeCount(((countTime * 1000).toLong()), 1000)
            countDownTimer!!.start()
            //进度
            val animator = ValueAnimator.ofInt(0, 100)
            animator.setDuration((countTime * 1000).toLong());
            animator.addUpdateListener { animation: ValueAnimator ->
                val value = animation.animatedValue as Int
                binding.progressBar.setProgress(value)
            }
            animator.start()
            progressAnimator = animator
        }
    }

    /**
     * Posts taskId with a JSON object that carries pageBizKey; after a successful response it
     * shows a toast and hides the task bar.
     */
    private fun taskData() {
        val jsonObject = JSONObject()
        jsonObject.put("pageBizKey", pageBizKey)
        scopeNetLife {
            Post<SignShareResultBean>("/member-api/member-task/v1/exec") {
                json("memberTaskAcceptanceId" to taskId, "eventParams" to jsonObject)
            }.await()
            ToastUtils.showShort("任务已完成")
            binding.llSignTask.visibility = View.GONE
        }
    }

    /**
     * An inner class, so its callbacks can reach the binding and taskData. onTick shows whole
     * seconds left through integer division (14999 ms shows 14), and onFinish marks the task done
     * and posts completion.
     */
    inner class TimeCount(millisInFuture: Long, countDownInterval: Long) :
        CountDownTimer(millisInFuture, countDownInterval) {
        override fun onFinish() {
            binding.tvSignTime.text = "已完成"
            taskData()
        }

        override fun onTick(millisUntilFinished: Long) {
            binding.tvSignTime.text = "滑动浏览\n剩余" + millisUntilFinished / 1000 + "s"
        }
    }

    private val locationPermissions = arrayOf(
        Manifest.permission.ACCESS_COARSE_LOCATION,
        Manifest.permission.ACCESS_FINE_LOCATION
    )

    /**
     * EventBus接受函数
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun event(msg: Any) {
        // Called on the main thread for every object posted to the default bus. "home_city_change"
        // reloads all five area values from MMKV, refreshes the label and button, and rebuilds the
        // tabs and fragments. A HomeAreaChooseAbove appends that area as a new tab and selects it.
        when (msg) {
            // 城市选择或切换合作商后：按新城市刷新城市名和专区Tab
            "home_city_change" -> {
                areaName = MMKV.defaultMMKV().decodeString("areaName", "")!!
                areaCode = MMKV.defaultMMKV().decodeString("areaCode", "")!!
                cityName = MMKV.defaultMMKV().decodeString("cityName", "")!!
                cityCode = MMKV.defaultMMKV().decodeString("cityCode", "")!!
                cityLevel = MMKV.defaultMMKV().decodeInt("cityLevel", 0)
                binding.tvCity.text = areaName
                reChange?.visibility = if (areaName == "武汉市") View.VISIBLE else View.INVISIBLE
                resetTabAndFragmengData()
            }

            is HomeAreaChooseAbove -> {
                // An empty list means the only tab is 首页, so a placeholder 首页 entry is inserted
                // first to keep list positions aligned with tab positions.
                if (list.size == 0) {
                    val item = HomeAreaChooseAbove("", "首页", "", "", 0, false, false)
                    list.add(item)
                }
                list.add(msg)
                for (item in list) {
                    Log.i(TAG, "我的专区数据: ${item.areaName}")
                }
                AreaDataSaveManager.saveMyInterest(list)
                tabLayoutCity?.let {
                    val tab = it.newTab()
                    it.addTab(tab.setText(msg.areaName))
                }
                tabLayoutCity?.let {
                    // list.size - 1 is the position of the tab just added. Example: from an empty
                    // list, list becomes [首页, X] and tab 1 is selected.
                    val tabAt: TabLayout.Tab? = it.getTabAt(list.size-1)
                    if (tabAt != null) {
                        tabAt.select()
                    }
                }
                setTabLayoutMargins()
                // 重新绑定TouchListener（Tab集合已刷新）
                bindTabTouchInterceptor()
            }
        }
    }
}
