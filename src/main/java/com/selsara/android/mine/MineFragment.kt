/*
 * Builds the "mine" tab: a collapsing header with the user's avatar, masked phone number,
 * real-name badge, level card, growth progress and points; three four-column icon grids for
 * orders, services and common functions; and a two-column staggered list of recommended shop
 * goods. onViewCreated wires the views and starts the first loads. The goods list pages through
 * getVIPShopData, which pull-to-refresh calls for page 1 and the list coming to rest calls for the
 * next page, with loadMoreComplete and isLoadingMore stopping repeat requests. getUserInfoData
 * fills the header and runs again on EventBus login, logout and profile-edit messages. Almost
 * every tap first checks login and sends a logged-out user to one-key login; otherwise it opens a
 * native screen, a web view link or a mini program page.
 */
package com.selsara.android.mine

import android.content.Intent
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.alipay.android.phone.scancode.export.ScanCallback
import com.alipay.android.phone.scancode.export.ScanRequest
import com.alipay.android.phone.scancode.export.adapter.MPScan
import com.selsara.android.R
import com.selsara.android.base_ui_manage.BaseBindingFragment
import com.selsara.android.databinding.FragmentMineBinding
import com.selsara.android.glide_manage.GlideUtil
import com.selsara.android.home.manager.SensorsDataManage
import com.selsara.android.home.manager.UrlManage
import com.selsara.android.home.ui.MapWebViewUI
import com.selsara.android.login_register.LoginManage
import com.selsara.android.login_register.OneKeyLoginManager
import com.selsara.android.mine.adapter.MineAdapter
import com.selsara.android.mine.adapter.MineServiceAdapter
import com.selsara.android.mine.bean.MineVipShopBean
import com.selsara.android.mine.bean.PageData
import com.selsara.android.mine.bean.UserInfoBean
import com.selsara.android.mine.bean.UserInfoLevelBean
import com.selsara.android.mine.bean.UserInfoPointBean
import com.selsara.android.mine.ui.AddressListUI
import com.selsara.android.mine.ui.BrowseRecordUI
import com.selsara.android.mine.ui.MyCareUI
import com.selsara.android.mine.ui.MyQrcodeUI
import com.selsara.android.mine.ui.TalentsAnJuApplyforUI
import com.selsara.android.mpaas_config.SendToken2MiniProgram
import com.selsara.android.util.NavigationBarUtil
import com.blankj.utilcode.util.ToastUtils
import com.drake.net.Get
import com.drake.net.Post
import com.drake.net.utils.scopeNetLife
import com.google.android.material.appbar.AppBarLayout
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.tencent.mmkv.MMKV
import com.xuexiang.xui.utils.DensityUtils
import io.rong.imkit.userinfo.RongUserInfoManager
import io.rong.imlib.model.UserInfo
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MineFragment : BaseBindingFragment<FragmentMineBinding>(), View.OnClickListener {

    /**
     * Read from MMKV key API_URL_STATUS in onViewCreated, defaulting to 0. Each link builder
     * branches on whether it is 0.
     */
    private var apiUrlStatus = 0
    /**
     * Page number sent to the recommend endpoint. Refresh resets it to 1, and scroll-idle paging
     * increments it just before each fetch.
     */
    var pageNum = 1
    private var adapter: MineAdapter? = null
    /**
     * Backing list shared with MineAdapter by reference. getVIPShopData clears it on page 1 and
     * appends every later page, so item click positions index straight into it.
     */
    private val list = ArrayList<PageData>()
    /**
     * Set when a page comes back empty and cleared when a page has items. While it is true,
     * scrolling requests no further pages.
     */
    private var loadMoreComplete = false
    /**
     * Set when a delayed page load is scheduled and cleared only in getVIPShopData's finally
     * block. Stops a second idle scroll from queuing another fetch while one is pending or in
     * flight.
     */
    private var isLoadingMore = false

    /**
     * Holds the new value only during a toggle in onClick. The persisted MMKV flag
     * "pointViewStatus" is what setPointView actually reads.
     */
    private var pointViewStatus = false
    /**
     * Last fetched point balance, kept so setPointView can show it again when the eye is toggled,
     * without a new request.
     */
    private var pointValue: String? = null
    /**
     * Copied from the user info response. The value "0" selects the not-yet-verified real-name
     * icon, and any other value selects the verified one.
     */
    private var standby1: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered here once per fragment instance. onDestroyView unregisters, so onViewCreated
        // must register again when the view is recreated.
        EventBus.getDefault().register(this)
    }

    override fun onCreateViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentMineBinding {
        return FragmentMineBinding.inflate(inflater, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The isRegistered check matters because EventBus throws if the same subscriber registers
        // twice, and on first creation onCreate has already registered.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
        MMKV.defaultMMKV().apply {
            apiUrlStatus = this.decodeInt("API_URL_STATUS", 0)
        }

        context?.let { NavigationBarUtil.setViewStatusHeight(binding.viewHeight, it) }
        context?.let { NavigationBarUtil.setViewStatusHeight(binding.viewHeight2, it) }

        // Header height is 255dp plus the status bar height, so the fixed header content sits
        // below the status bar area set on viewHeight and viewHeight2.
        val newHeight = DensityUtils.dp2px(context, 255f) +
                NavigationBarUtil.getStatusBarHeight(requireContext())
        val lp = binding.reParent.layoutParams
        lp.height = newHeight
        binding.reParent.layoutParams = lp

        // setRecyclerView must run before getVIPShopData, because the fetch callback updates the
        // adapter field, which setRecyclerView creates.
        setRecyclerView()
        getVIPShopData()
        mineOrderView()
        setServiceView()
        commonFunction()
        getUserInfoData()
    }

    private fun setRecyclerView() {
        // The top bar appears as soon as the app bar collapses at all (any negative offset) and
        // hides only when the bar is fully expanded at offset 0.
        binding.appBarLayout.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset -> //verticalOffset始终为负值，当其值为0时，说明完全展开
            if (verticalOffset < 0) {
                binding.llTop?.visibility = View.VISIBLE
            } else {
                binding.llTop?.visibility = View.GONE
            }
        })

        binding.ivHead.setOnClickListener(this)
        binding.tvAccount.setOnClickListener(this)
        binding.ivRealNameStatus.setOnClickListener(this)
        binding.ivSign.setOnClickListener(this)
        binding.llCard.setOnClickListener(this)
        binding.tvMyPointLabel.setOnClickListener(this)
        binding.llQrcode.setOnClickListener(this)
        binding.tvGrowth.setOnClickListener(this)
        binding.progressBar.setOnClickListener(this)
        binding.tvAllTeQuan.setOnClickListener(this)
        binding.tvLevelLabel.setOnClickListener(this)
        binding.reScan.setOnClickListener(this)
        binding.llLevel.setOnClickListener(this)
        binding.ivScan2.setOnClickListener(this)
        binding.ivPointEye.setOnClickListener(this)
        binding.tvAnjuPoint.setOnClickListener(this)
        binding.ivRealNameStatus.setOnClickListener(this)

        // Built-in load-more is turned off. Paging is driven by the scroll-state listener below.
        binding.smartRefresh.setEnableLoadMore(false)

        binding.smartRefresh.setOnRefreshListener {
            //设置下拉刷新
            it.finishRefresh()//刷新完毕后关闭刷新动画
            // Resetting to page 1 makes getVIPShopData clear the list before adding the fresh
            // results.
            pageNum = 1
            getVIPShopData()
            getUserInfoData()
        }

        // 基本设置
        val layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        // Each of the two columns gets half the screen width minus 38dp of total spacing. Example:
        // 1080 px wide at density 3 gives (1080 − 114) / 2 = 483 px per item.
        val width = (resources.displayMetrics.widthPixels - DensityUtils.dp2px(context, 38f)) / 2
        // 适配器设置
        binding.recyclerView.layoutManager = layoutManager
        // The click callback receives the tapped position. It indexes into list to build the
        // product detail path from that item's goodsId.
        adapter = MineAdapter(list, width) {
            if (!LoginManage.loginStatus()) {
                context?.let { context -> OneKeyLoginManager.manage(context,requireActivity()) }
                return@MineAdapter
            }

            val url = "/pagesShoppingMall/pages/productDetails/index?id=${list[it].goodsId}"
            val intent = Intent(context, MapWebViewUI::class.java)
            val link = if (apiUrlStatus == 0) {
                "https://map.city-portal.example/cityService/#$url"
            } else {
                "https://map.city-portal.example/cityService/#$url"
            }
            intent.putExtra("url", link)
            startActivity(intent)
        }
        binding.recyclerView.adapter = adapter

        // 添加滚动监听器
        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                Log.i("接口滚动", "onScrollStateChanged: $newState")
                // 只有当RecyclerView静止不动的时候才进行加载
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !loadMoreComplete && !isLoadingMore) {
                    // Set before the delay, so idle events that arrive during the 200 ms wait are
                    // ignored.
                    isLoadingMore = true
                    val handler = Handler(Looper.getMainLooper())
                    handler.postDelayed({
                        pageNum++
                        getVIPShopData()
                    }, 200)
                }
            }
        })
    }

    private fun getUserInfoData() {
        // Logged-out state: shows placeholders ("--"), hides the eye and the growth views, and
        // shows the level label instead of the level block. No request is made.
        if (!LoginManage.loginStatus()) {
            binding.ivHead.setImageResource(R.mipmap.head_default)
            binding.tvAccount.text = "未登录"
            binding.ivRealNameStatus.visibility = View.GONE
            binding.tvLevelLabel.visibility = View.VISIBLE
            binding.llLevel.visibility = View.GONE
            binding.tvGrowth.visibility = View.GONE
            binding.progressBar.visibility = View.GONE
            binding.tvCardNum.text = "--"
            binding.tvCardNumOverdue.text = "--"
            binding.tvAnjuPoint.text = "--"
            binding.ivPointEye.visibility = View.GONE
            binding.tvAnjuPointOverdue.text = "--"

            binding.ivLevelCard.setImageResource(R.mipmap.august_mine_vip_bg)
            return
        }

        // Each request is awaited before the next one is created, so user info, level and points
        // load one after another. An exception in any of them ends the block before any view below
        // is updated.
        scopeNetLife {
            val getUserInfo = Post<UserInfoBean>("/auth/sso/getUserInfo")
            val userInfoBean = getUserInfo.await()

            val getLevel = Get<UserInfoLevelBean>("/member-api/member-level/v1/info")
            val levelBean = getLevel.await()

            val getPoint = Get<UserInfoPointBean>("/member-api/member-point/v1/info")
            val pointBean = getPoint.await()

            val icon = userInfoBean.userInfo.custIcon
            GlideUtil.setCircleImageView(icon, binding.ivHead, context)

            // 保留手机号前三位和第八位之后的部分，中间用掩码代替
            var phone = userInfoBean.userInfo.mobile
            // Keeps characters 0–2 and everything from index 7 on. An 11-character value such as
            // "abcdefghijk" becomes "abc****hijk".
            val part1 = phone.substring(0, 3)
            val part3 = phone.substring(7, phone.length)
            // 组装成新的格式
            phone = "$part1****$part3"
            binding.tvAccount.text = phone

            standby1 = userInfoBean.userInfo.standby1

            binding.ivRealNameStatus.visibility = View.VISIBLE
            if (standby1 == "0") {
                binding.ivRealNameStatus.setImageResource(R.mipmap.august_mine_real_name_no)
            } else {
                binding.ivRealNameStatus.setImageResource(R.mipmap.august_mine_real_name)
            }
            binding.tvLevelLabel.visibility = View.GONE
            binding.llLevel.visibility = View.VISIBLE
            binding.tvLevelName.text = levelBean.currentName

            val typeface = Typeface.createFromAsset(resources.assets, "9AugyECi4O5K.woff")
            binding.tvLevelName.setTypeface(typeface, Typeface.BOLD)

            // Levels 1 to 5 each pick their own card background. Any other value falls back to the
            // level-1 background.
            when (levelBean.currentLevel) {
                1 -> binding.ivLevelCard.setImageResource(R.mipmap.august_mine_vip_bg)
                2 -> binding.ivLevelCard.setImageResource(R.mipmap.august_mine_vip_bg2)
                3 -> binding.ivLevelCard.setImageResource(R.mipmap.august_mine_vip_bg3)
                4 -> binding.ivLevelCard.setImageResource(R.mipmap.august_mine_vip_bg4)
                5 -> binding.ivLevelCard.setImageResource(R.mipmap.august_mine_vip_bg5)
                else -> binding.ivLevelCard.setImageResource(R.mipmap.august_mine_vip_bg)
            }

            val nextFlag = levelBean.nextFlag
            val currentPeriodGrowth = levelBean.currentPeriodGrowth
            val rulePeriodGrowth = levelBean.rulePeriodGrowth
            val currentUpperPeriodGrowth = levelBean.currentUpperPeriodGrowth
            val nextName = levelBean.nextName

            // When nextFlag is false, the user is treated as being at the top level: the bar is
            // pinned at 100 and an all-privileges message is shown.
            if (!nextFlag) {
                binding.tvGrowth.visibility = View.VISIBLE
                binding.tvGrowth.text = "享受最高等级，解锁全部特权"
                binding.progressBar.visibility = View.VISIBLE
                binding.progressBar.progress = 100
            } else {
                binding.tvGrowth.visibility = View.VISIBLE
                binding.tvGrowth.text = "再${currentUpperPeriodGrowth}成长值可升至${nextName}"
                if (rulePeriodGrowth > 0) {
                    // Progress is the percentage of rulePeriodGrowth already earned, truncated to
                    // an int. Example: 30 of 120 gives 25.0, shown as 25. A non-positive result or
                    // rule value hides the bar.
                    val pro = (currentPeriodGrowth.toDouble() / rulePeriodGrowth) * 100
                    if (pro > 0) {
                        binding.progressBar.visibility = View.VISIBLE
                        binding.progressBar.progress = pro.toInt()
                    } else {
                        binding.progressBar.visibility = View.GONE
                    }
                } else {
                    binding.progressBar.visibility = View.GONE
                }
            }
            // The card counts are always set to "0" here. The response fields are not used for
            // them.
            binding.tvCardNum.text = "0"
            binding.tvCardNumOverdue.text = "0"

            pointValue = pointBean.point
            // Runs after pointValue is assigned, so the current mask setting applies to the new
            // balance.
            setPointView()
            binding.ivPointEye.visibility = View.VISIBLE
            binding.tvAnjuPointOverdue.text = pointBean.aboutToExpirePoint

            // Updates the chat user cache with id, nickname and avatar only when an avatar URL is
            // present.
            if (!TextUtils.isEmpty(icon)) {
                //刷新缓存中某个userInfo对应的信息
                val userInfo = UserInfo(userInfoBean.userInfo.id, userInfoBean.userInfo.nickName, Uri.parse(icon))
                //如果需要变更融云头像
                RongUserInfoManager.getInstance().refreshUserInfoCache(userInfo)
            }
        }
    }

    private fun setPointView() {
        // The flag defaults to false, so points start masked until the user toggles the eye.
        if (MMKV.defaultMMKV().decodeBool("pointViewStatus")) {
            binding.tvAnjuPoint.text = pointValue
            binding.ivPointEye.setImageResource(R.mipmap.point_eye)
        } else {
            binding.tvAnjuPoint.text = "****"
            binding.ivPointEye.setImageResource(R.mipmap.point_eye_close)
        }
    }

    private fun getVIPShopData() {
        scopeNetLife {
            // Requests a page of 10 items. pageNum is read when the request body is built, so the
            // value set by the caller is the one sent.
            val getVipShop = Post<MineVipShopBean>("/shop-api/v1/m/home/recommend/pageList") {
                json(
                    "pageNum" to pageNum.toString(),
                    "pageSize" to "10",
                    "reasonable" to "true"
                )
            }
            val pageData = getVipShop.await().pageData
            // An empty page marks the end of paging and passes 1 to the adapter. A non-empty page
            // re-enables paging and passes 0.
            if (pageData.size == 0) {
                loadMoreComplete = true
                adapter?.setDataLoadFinish(1)
            } else {
                loadMoreComplete = false
                adapter?.setDataLoadFinish(0)
            }
            if (pageNum == 1) {
                list.clear()
            }
            list.addAll(pageData)
            // The whole list is redrawn even when only a page was appended.
            adapter?.notifyDataSetChanged()
        }.finally {
            // Runs on success and on failure, so an error does not leave paging blocked.
            isLoadingMore = false
        }
    }

    private fun mineOrderView() {
        binding.recyclerViewOrder.layoutManager = GridLayoutManager(context, 4)
        // This local list holds the order grid items and shadows the goods list field inside this
        // method and its click handler.
        val list = UrlManage.getMineOrderDataAugust()
        val adapter = MineServiceAdapter(list)
        binding.recyclerViewOrder.adapter = adapter
        adapter.setOnItemClickListener { baseAdapter, view, position ->
            if (!LoginManage.loginStatus()) {
                context?.let { context -> OneKeyLoginManager.manage(context,requireActivity()) }
                return@setOnItemClickListener
            }

            // Shop orders open in the web view. Every other order entry jumps to its mini program
            // page and records a "my_order" analytics event with the item title.
            if (list[position].title == "商城订单") {
                val intent = Intent(context, MapWebViewUI::class.java)
                val url = if (apiUrlStatus == 0) {
                    "https://map.city-portal.example/cityService/#/pagesShoppingMall/pages/order/list"
                } else {
                    "https://map.city-portal.example/cityService/#/pagesShoppingMall/pages/order/list"
                }
                intent.putExtra("url", url)
                startActivity(intent)
            } else {
                SendToken2MiniProgram.jumpMiniProgramPage(
                    list[position].page,
                    requireActivity()
                )

                SensorsDataManage.setGioTitle(
                    "my_order",
                    "button_name",
                    list[position].title,
                    "",
                )
            }
        }
    }

    private fun setServiceView() {
        val layoutManager = GridLayoutManager(context, 4)
        binding.recyclerViewService.layoutManager = layoutManager
        val list = UrlManage.getMineServiceData()

        // For custType "1", the item at index 7 is removed before the adapter is built. The click
        // handler reads the same trimmed list, so positions stay aligned.
        if (MMKV.defaultMMKV().decodeString("custType") == "1") {
            list.removeAt(7)
        }

        val adapter = MineServiceAdapter(list)
        binding.recyclerViewService.adapter = adapter
        adapter.setOnItemClickListener { baseAdapter, view, position ->
            if (!LoginManage.loginStatus()) {
                context?.let { context ->  OneKeyLoginManager.manage(context,requireActivity())}
                return@setOnItemClickListener
            }

            //我的关注
            if (list[position].title == "我的关注") {
                startActivity(Intent(context, MyCareUI::class.java))
                return@setOnItemClickListener
            }
            //浏览记录
            if (list[position].title == "浏览记录") {
                startActivity(Intent(context, BrowseRecordUI::class.java))
                return@setOnItemClickListener
            }

            SendToken2MiniProgram.jumpMiniProgramPage(
                list[position].page,
                requireActivity()
            )

            SensorsDataManage.setGioTitle(
                "my_service",
                "button_name",
                list[position].title,
                "",
            )
        }
    }

    private fun commonFunction() {
        val layoutManager = GridLayoutManager(context, 4)
        binding.recyclerViewFunction.layoutManager = layoutManager
        val list = UrlManage.getMineFunctionData()
        val adapter = MineServiceAdapter(list)
        binding.recyclerViewFunction.adapter = adapter
        adapter.setOnItemClickListener { baseAdapter, view, position ->
            if (!LoginManage.loginStatus()) {
                context?.let { context ->  OneKeyLoginManager.manage(context,requireActivity())}
                return@setOnItemClickListener
            }

            // The analytics event is sent before the title checks, so it is recorded for native
            // screens and web links as well as mini program jumps.
            SensorsDataManage.setGioTitle(
                "my_common_functions",
                "button_name",
                list[position].title,
                "",
            )

            var address = list[position].page
            if (list[position].title == "地址管理") {
                startActivity(Intent(context, AddressListUI::class.java))
                return@setOnItemClickListener
            }
            if (list[position].title == "意见反馈") {
                val mmkv = MMKV.defaultMMKV()
                // The stored login token is appended as a query parameter to the feedback page
                // link.
                val token = mmkv.decodeString("token")
                val intent = Intent(context, MapWebViewUI::class.java)
                val link = if (apiUrlStatus == 0) {
                    "https://m.city-portal.example/base/#/feedback/home?token=$token"
                } else {
                    "https://m.city-portal.example/base/#/feedback/home?token=$token"
                }
                intent.putExtra("url", link)
                startActivity(intent)
                return@setOnItemClickListener
            }
            if (list[position].title == "问题投诉") {
                val mmkv = MMKV.defaultMMKV()
                val token = mmkv.decodeString("token")
                val intent = Intent(context, MapWebViewUI::class.java)
                val link = if (apiUrlStatus == 0) {
                    "https://m.city-portal.example/base/#/complaint/index?token=$token"
                } else {
                    "https://m.city-portal.example/base/#/complaint/index?token=$token"
                }
                intent.putExtra("url", link)
                startActivity(intent)
                return@setOnItemClickListener
            }
            if (list[position].title == "系统设置") {
                // Only the settings entry gets a version query parameter added to its mini program
                // path before the jump.
                address += "?version=2.1.8.2"
            }
            SendToken2MiniProgram.jumpMiniProgramPage(
                address,
                requireActivity()
            )
        }
    }

    /**
     * Logged-out early returns call trackViewOnClick themselves before returning. Every other path
     * reaches the call at the end, so each click is tracked once.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.ivHead, R.id.tvAccount -> {
                if (!LoginManage.loginStatus()) {
                    context?.let { context ->  OneKeyLoginManager.manage(context,requireActivity())}
                    SensorsDataAutoTrackHelper.trackViewOnClick(v)
                    return
                }
                //个人信息
                SendToken2MiniProgram.jumpMiniProgramPage(
                    "/pagesMy/pages/personInfos/index",
                    requireActivity()
                )
            }

            R.id.ivSign -> {
                if (!LoginManage.loginStatus()) {
                    context?.let { context ->  OneKeyLoginManager.manage(context,requireActivity())}
                    SensorsDataAutoTrackHelper.trackViewOnClick(v)
                    return
                }
                //签到
                SendToken2MiniProgram.jumpMiniProgramPage(
                    "/pagesMy/pages/grandMember/getExp/index?sign=1",
                    requireActivity()
                )
            }

            R.id.llCard -> {
                // This card shows a short coming-soon toast whatever the login state.
                ToastUtils.showShort("敬请期待")
            }

            R.id.llQrcode -> {
                //我的二维码
                if (!LoginManage.loginStatus()) {
                    context?.let { context ->  OneKeyLoginManager.manage(context,requireActivity())}
                    SensorsDataAutoTrackHelper.trackViewOnClick(v)
                    return
                }
                startActivity(Intent(context, MyQrcodeUI::class.java))
            }

            R.id.tvLevelLabel -> {
                // When logged in, this branch does nothing beyond the click tracking at the end.
                if (!LoginManage.loginStatus()) {
                    context?.let { context ->  OneKeyLoginManager.manage(context,requireActivity())}
                    SensorsDataAutoTrackHelper.trackViewOnClick(v)
                    return
                }
            }

            // These three views open the growth page with no login check. They are shown only in
            // the logged-in state that getUserInfoData sets up.
            R.id.llLevel, R.id.tvGrowth, R.id.progressBar -> {
                //成长值
                SendToken2MiniProgram.jumpMiniProgramPage(
                    "/pagesMy/pages/grandMember/getExp/index",
                    requireActivity()
                )
            }

            R.id.tvAllTeQuan -> {
                //所有特权
                if (!LoginManage.loginStatus()) {
                    context?.let { context ->  OneKeyLoginManager.manage(context,requireActivity())}
                    SensorsDataAutoTrackHelper.trackViewOnClick(v)
                    return
                }
                SendToken2MiniProgram.jumpMiniProgramPage(
                    "/pagesMy/pages/grandMember/memberCenter/index",
                    requireActivity()
                )
            }

            R.id.tvMyPointLabel -> {
                //我的积分
                if (!LoginManage.loginStatus()) {
                    context?.let { context ->  OneKeyLoginManager.manage(context,requireActivity())}
                    SensorsDataAutoTrackHelper.trackViewOnClick(v)
                    return
                }
                SendToken2MiniProgram.jumpMiniProgramPage(
                    "/pagesMy/pages/grandMember/myPoints/index",
                    requireActivity()
                )
            }

            R.id.ivRealNameStatus -> {
                if (!LoginManage.loginStatus()) {
                    context?.let { context ->  OneKeyLoginManager.manage(context,requireActivity())}
                    SensorsDataAutoTrackHelper.trackViewOnClick(v)
                    return
                }
                //实名认证
                SendToken2MiniProgram.jumpMiniProgramPage(
                    "/pagesMy/pages/realNameAuth/index",
                    requireActivity()
                )
            }

            R.id.ivScan2, R.id.reScan -> {
                //扫码
                if (!LoginManage.loginStatus()) {
                    context?.let { context ->  OneKeyLoginManager.manage(context,requireActivity())}
                    SensorsDataAutoTrackHelper.trackViewOnClick(v)
                    return
                }
                val request = ScanRequest()
                MPScan.startMPaasScanActivity(requireActivity(), request, object : ScanCallback {
                    override fun onScanResult(isProcessed: Boolean, result: Intent?) {
                        // Scans that were not processed are ignored without any message. Only
                        // processed results reach the UI-thread handler.
                        if (!isProcessed) {
                            return
                        }
                        // 扫码后的结果处理界面需要运行在 UI 线程中，切换执行逻辑到 UI 线程
                        requireActivity().runOnUiThread(object : Runnable {
                            override fun run() {
                                // The scanned data URI is passed on as a string extra named
                                // "result". A missing URI shows a retry toast.
                                if (result?.data != null) {
                                    val msg = result.data.toString()
                                    val intent = Intent(
                                        requireContext(),
                                        TalentsAnJuApplyforUI::class.java
                                    )
                                    intent.putExtra("result", msg)
                                    startActivity(intent)
                                } else {
                                    ToastUtils.showShort("扫码失败，请重试！")
                                }
                            }
                        })
                    }
                })
            }

            R.id.ivPointEye, R.id.tvAnjuPoint -> {
                //切换积分显示或隐藏
                pointViewStatus = !MMKV.defaultMMKV().decodeBool("pointViewStatus")
                MMKV.defaultMMKV().encode("pointViewStatus", pointViewStatus)
                setPointView()
            }

            R.id.llSelsara -> {
                if (!LoginManage.loginStatus()) {
                    context?.let { context ->  OneKeyLoginManager.manage(context,requireActivity())}
                    SensorsDataAutoTrackHelper.trackViewOnClick(v)
                    return
                }
                val mmkv = MMKV.defaultMMKV()
                val token = mmkv.decodeString("token")
                val intent = Intent(context, MapWebViewUI::class.java)
                val link = if (apiUrlStatus == 0) {
                    "https://m.city-portal.example/base/#/member/ajt?token=$token"
                } else {
                    "https://m.city-portal.example/base/#/member/ajt?token=$token"
                }
                intent.putExtra("url", link)
                startActivity(intent)
            }

            else -> {}
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    /**
     * Delivered on the main thread, so the view updates below run there. The incoming message is
     * compared by equality with plain string values.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun event(msg: Any) {
        if (msg == "login_success") {
            // After login, the service grid is also rebuilt, because its content depends on the
            // custType value stored in MMKV.
            getUserInfoData()
            setServiceView()
        } else if (msg == "login_out") {
            getUserInfoData()
        } else if (msg == "edit_user_info") {
            getUserInfoData()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with the registration in onCreate and onViewCreated, so no events reach this
        // fragment while it has no view.
        EventBus.getDefault().unregister(this)
    }
}
