/*
 * Builds the "mine" profile screen: a header sized below the status bar, a user card filled from
 * two network calls, a four-column grid of up to four privilege items, and three four-column grids
 * of order, service and common-function entries. Each grid entry and most header views first check
 * login; logged-out taps open one-key login, and logged-in taps open a native screen, an in-app
 * web page carrying the stored MMKV token, or a mini-program page. EventBus events for login,
 * logout, profile edits and city changes re-run the user-card load and rebuild the service grid.
 * Registration happens in onViewCreated and is undone in onDestroyView.
 */
package com.selsara.android.mine

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import com.alipay.android.phone.scancode.export.ScanCallback
import com.alipay.android.phone.scancode.export.ScanRequest
import com.alipay.android.phone.scancode.export.adapter.MPScan
import com.selsara.android.R
import com.selsara.android.base_ui_manage.BaseBindingFragment
import com.selsara.android.databinding.FragmentNewMineBinding
import com.selsara.android.glide_manage.GlideUtil
import com.selsara.android.home.manager.SensorsDataManage
import com.selsara.android.home.manager.UrlManage
import com.selsara.android.home.ui.MapWebViewUI
import com.selsara.android.login_register.LoginManage
import com.selsara.android.login_register.OneKeyLoginManager
import com.selsara.android.mine.adapter.MineServiceAdapter
import com.selsara.android.mine.adapter.MineTeQuanAdapter
import com.selsara.android.mine.bean.NewUserInfoBean
import com.selsara.android.mine.bean.RightInfo
import com.selsara.android.mine.bean.UserInfoBean
import com.selsara.android.mine.ui.AddressListUI
import com.selsara.android.mine.ui.BrowseRecordUI
import com.selsara.android.mine.ui.MyCareUI
import com.selsara.android.mine.ui.MyQrcodeUI
import com.selsara.android.mine.ui.TalentsAnJuApplyforUI
import com.selsara.android.mpaas_config.SendToken2MiniProgram
import com.selsara.android.order_pay.bean.GongjijinQueryBean
import com.selsara.android.util.NavigationBarUtil
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.drake.net.Get
import com.drake.net.Post
import com.drake.net.utils.scopeDialog
import com.drake.net.utils.scopeNetLife
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.tencent.mmkv.MMKV
import com.xuexiang.xui.utils.DensityUtils
import io.rong.imkit.userinfo.RongUserInfoManager
import io.rong.imlib.model.UserInfo
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class NewMineFragment : BaseBindingFragment<FragmentNewMineBinding>(), View.OnClickListener {

    companion object {
        /**
         * Puts the city name into the fragment arguments under "cityName" so that onCreate can
         * read it back, including when the system recreates the fragment.
         */
        fun newInstance(cityName: String): NewMineFragment {
            val frag = NewMineFragment()
            val bundle = Bundle()
            bundle.putString("cityName", cityName)
            frag.setArguments(bundle)
            return frag
        }
    }

    /**
     * Set up in mineTeQuanView; getUserInfoData can run before that, so its logged-out branch
     * checks isInitialized before using it.
     */
    lateinit var adapterTeQuan: MineTeQuanAdapter
    /**
     * Backing list shared with adapterTeQuan; getUserInfoData clears and refills it in place so
     * the adapter keeps the same list object.
     */
    var listTeQuan = arrayListOf<RightInfo>()
    private var apiUrlStatus: Int = 0
    /**
     * Decides in setServiceView whether the city-specific service entry stays; replaced from MMKV
     * on a "home_city_change" event.
     */
    private var cityName = ""


    override fun onCreateViewBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentNewMineBinding {
        return FragmentNewMineBinding.inflate(inflater, container, false)
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Reads the value stored by newInstance, falling back to an empty string when the key is
        // absent.
        cityName = arguments?.getString("cityName", "").toString()

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val mmkv = MMKV.defaultMMKV()!!
        apiUrlStatus = mmkv.decodeInt("API_URL_STATUS", 0)

        // Paired with the unregister in onDestroyView, so events reach event() only while this
        // view exists.
        EventBus.getDefault().register(this)

        val statusBarHeight = context?.let { NavigationBarUtil.getStatusBarHeight(it) }
        val dp2px = DensityUtils.dp2px(context, 95f)
        val layoutParamsParent = binding.llParentTop.layoutParams
        // The header is the status bar height plus 95dp in pixels; for example, a 72px status bar
        // at density 3 gives 72 + 285 = 357px.
        layoutParamsParent.height = statusBarHeight!! + dp2px
        binding.llParentTop.layoutParams = layoutParamsParent

        context?.let { NavigationBarUtil.setViewStatusHeight(binding.viewHight, it) }

        // setServiceView needs cityName from onCreate. getUserInfoData runs before mineTeQuanView
        // creates adapterTeQuan, which is why that method guards the adapter in its logged-out
        // branch.
        setRefreshView()
        setServiceView()
        commonFunction()
        getUserInfoData()
        mineTeQuanView()
        mineOrderView()
    }

    private fun setRefreshView() {
        binding.swipeRefresh.setOnRefreshListener {
            // After a one-second pause this restarts the user-info load; getUserInfoData only
            // launches its requests, so the spinner is cleared without waiting for them to finish.
            lifecycleScope.launch {
                delay(1000)
                getUserInfoData()
                binding.swipeRefresh.isRefreshing = false
            }
        }
        // All of these go to onClick, which switches on the view id.
        binding.reHead.setOnClickListener(this)
        binding.tvGrowth.setOnClickListener(this)
        binding.tvSign.setOnClickListener(this)
        binding.llSelsara.setOnClickListener(this)
        binding.ivQrcode.setOnClickListener(this)
        binding.reTequan.setOnClickListener(this)
        binding.llOnline.setOnClickListener(this)
        binding.llSelsaraDouNumber.setOnClickListener(this)
        binding.reScan.setOnClickListener(this)
    }

    private fun mineTeQuanView() {
        // Four columns; getUserInfoData never puts more than four privilege items into this list,
        // so they fit on one row.
        binding.recyclerViewTeQuan.layoutManager = GridLayoutManager(context, 4)
        adapterTeQuan = MineTeQuanAdapter(listTeQuan)
        binding.recyclerViewTeQuan.adapter = adapterTeQuan
    }

    private fun mineOrderView() {
        binding.recyclerViewOrder.layoutManager = GridLayoutManager(context, 4)
        val items = UrlManage.getMineOrderData()
        val adapter = MineServiceAdapter(items)
        binding.recyclerViewOrder.adapter = adapter
        adapter.setOnItemClickListener { adapter, view, position ->
            if (!LoginManage.loginStatus()) {
                context?.let { OneKeyLoginManager.manage(it, requireActivity()) }
                return@setOnItemClickListener
            }
            // Positions map straight onto items because the adapter was built from that same list.
            val item = items.get(position)
            SendToken2MiniProgram.jumpMiniProgramPage(item.page, requireActivity())
            // Logs the tapped entry's title under the "my_order" event for analytics.
            SensorsDataManage.setGioTitle("my_order", "button_name", items.get(position).title, "")
        }
    }

    private fun setServiceView() {
        binding.recyclerViewService.layoutManager = GridLayoutManager(context, 4)
        val items = UrlManage.getMineServiceData()
        // Drops the entry at index 4 unless cityName equals this exact city. For example, with 8
        // entries and any other city, the list shrinks to 7.
        if (TextUtils.isEmpty(cityName) || cityName != "天门市") {
            items.removeAt(4)
        }
        val mmkv = MMKV.defaultMMKV()!!
        // When the stored custType is "1", the last entry is also removed. This runs after the
        // index-4 removal, so with 8 entries the two steps leave 6.
        if (mmkv.decodeString("custType") == "1") {
            items.removeAt(items.size - 1)
        }
        val adapter = MineServiceAdapter(items)
        binding.recyclerViewService.adapter = adapter
        // items is the list handed to the adapter, so position indexes it directly.
        adapter.setOnItemClickListener { adapter, view, position ->
            if (!LoginManage.loginStatus()) {
                context?.let { OneKeyLoginManager.manage(it, requireActivity()) }
                return@setOnItemClickListener
            }
            val item = items.get(position)
            // Two entries are matched by title and open native activities; every other entry opens
            // its mini-program page and is logged under "my_service".
            if(item.title == "我的关注"){
                startActivity(Intent(context, MyCareUI::class.java))
            }else if(item.title=="浏览记录"){
                startActivity(Intent(context, BrowseRecordUI::class.java))
            }else{
                SendToken2MiniProgram.jumpMiniProgramPage(item.page, requireActivity())
                SensorsDataManage.setGioTitle("my_service", "button_name", items.get(position).title, "")
            }

        }

    }

    private fun commonFunction() {
        binding.recyclerViewFunction.layoutManager = GridLayoutManager(context, 4)
        val items = UrlManage.getMineFunctionData()
        val adapter = MineServiceAdapter(items)
        binding.recyclerViewFunction.adapter = adapter
        adapter.setOnItemClickListener { adapter, view, position ->
            if (!LoginManage.loginStatus()) {
                context?.let { OneKeyLoginManager.manage(it, requireActivity()) }
                return@setOnItemClickListener
            }
            // Unlike the service grid, every logged-in tap here is logged before the title decides
            // where it goes.
            SensorsDataManage.setGioTitle(
                "my_common_functions",
                "button_name",
                items.get(position).title,
                ""
            )

            val item = items.get(position)
            if (item.title == "地址管理") {
                startActivity(Intent(context, AddressListUI::class.java))
            } else if (item.title == "意见反馈") {
                // Feedback and complaint each open the in-app web view, with the stored token
                // appended to the page URL as a query value.
                val mmkv = MMKV.defaultMMKV()!!
                val token = mmkv.decodeString("token")
                val intent = Intent(context, MapWebViewUI::class.java)
                val pageUrl = "https://m.homeservice.example/base/#/feedback/home?token="
                intent.putExtra("url", "$pageUrl$token")
                startActivity(intent)
            } else if (item.title == "问题投诉") {
                val mmkv = MMKV.defaultMMKV()!!
                val token = mmkv.decodeString("token")
                val intent = Intent(context, MapWebViewUI::class.java)
                val pageUrl = "https://m.homeservice.example/base/#/complaint/index?token="
                intent.putExtra("url", "$pageUrl$token")
                startActivity(intent)
            }  else if (item.title == "公积金直付") {
                // This entry only opens when the server reports an open record; see
                // queryGongjijinData.
                queryGongjijinData(item.page)
            }else {
                var page = item.page
                if(item.title == "系统设置"){
                    // The settings page gets a version query parameter appended before the jump.
                    page+="?version=2.1.8.2"
                }
                SendToken2MiniProgram.jumpMiniProgramPage(page, requireActivity())
            }
        }
    }

    private fun queryGongjijinData(page: String) {
        // Net's scopeDialog shows a loading dialog while the request is awaited.
        scopeDialog {
            val record = Get<GongjijinQueryBean?>("/lease-api/estate/provident/fund/apply/get").await()
            // A record with a non-empty id, including a non-null response whose id is blank,
            // decides the outcome: an id opens the page in the main mini program, and anything
            // else shows a toast.
            if (!TextUtils.isEmpty(record?.id)) {//公积金记录
                SendToken2MiniProgram.jumpMainMiniProgramPage(page, requireActivity(), "")
            } else {
                ToastUtils.showShort("您当前不存在未完结公积金直付流程,可在支付租金时点击授权直付")
            }
        }
    }

    fun getUserInfoData() {
        if (LoginManage.loginStatus()) {
            scopeNetLife {
                // The two requests run one after the other; the member info drives the card, and
                // the SSO user info only chooses the chat display name.
                val memberInfo = Get<NewUserInfoBean>("/ajt-api/member/info").await()

                val userInfoBean = Post<UserInfoBean>("/auth/sso/getUserInfo").await()

                GlideUtil.setCircleImageView(memberInfo.avatar, binding.ivHead, context)
                val phone = memberInfo.mobile
                // Keeps the first three and the last four characters of an 11-digit number and
                // masks the rest. For example, "12345678901" becomes "123****8901".
                val prefix = phone.substring(0, 3)
                val suffix = phone.substring(7, phone.length)
                binding.tvPhone.text = "$prefix****$suffix"

                binding.ivLevel.visibility = View.VISIBLE
                context?.let { Glide.with(it).load(memberInfo.levelIcon).into(binding.ivLevel) }

                val growth = memberInfo.growth
                val nextLevelGrowth = memberInfo.nextLevelGrowth
                binding.tvGrowth.visibility = View.VISIBLE
                binding.tvGrowth.text = "成长值${growth}/${nextLevelGrowth}"
                // Integer percentage of the next level. For example, growth 30 of 120 gives 25.
                // Growth 1 of 200 gives 0, which hides the bar, as does a non-positive target.
                if (nextLevelGrowth > 0) {
                    val percent = growth * 100 / nextLevelGrowth
                    if (percent > 0) {
                        binding.progressBar.visibility = View.VISIBLE
                        binding.progressBar.progress = percent
                    } else {
                        binding.progressBar.visibility = View.GONE
                    }
                } else {
                    binding.progressBar.visibility = View.GONE
                }

                binding.tvSign.visibility = View.VISIBLE

                val pointAmount = memberInfo.point
                binding.tvAnjuPoint.text = "$pointAmount"
                binding.tvAnjuPointLabel.text = "明细"


                // A blank avatar is normalized to an empty string before it is parsed into the
                // chat profile Uri below.
                var avatar = memberInfo.avatar
                if (TextUtils.isEmpty(avatar)) {
                    avatar = ""
                }
                val rightInfos = memberInfo.rightInfos
                var sub = rightInfos
                // Caps the privilege grid at four items. For example, six rights show only the
                // first four, and three show all three.
                if (rightInfos.size > 4) {
                    sub = rightInfos.subList(0, 4)
                }
                listTeQuan.clear()
                listTeQuan.addAll(sub)
                adapterTeQuan.notifyDataSetChanged()

                val standby1 = userInfoBean.userInfo.standby1
                val custName = userInfoBean.userInfo.custName
                var name = userInfoBean.userInfo.nickName
                // The customer name replaces the nickname only when standby1 is "1" and the name
                // is non-empty.
                if (standby1 == "1" && !TextUtils.isEmpty(custName)) {
                    name = custName
                }
                // Pushes the user id, chosen name and avatar into the RongIM user cache so that
                // chat screens show the current profile.
                val userInfo = UserInfo(memberInfo.userId.toString(), name, Uri.parse(avatar))
                RongUserInfoManager.getInstance().refreshUserInfoCache(userInfo)
            }

        } else {
            // Logged-out state: shows the default head and a login prompt, hides level, growth,
            // progress and sign-in views, and empties the privilege grid.
            binding.ivHead.setImageResource(R.mipmap.head_default)
            binding.tvPhone.text = "登录/注册"
            binding.ivLevel.visibility = View.GONE
            binding.tvGrowth.visibility = View.GONE
            binding.progressBar.visibility = View.GONE
            binding.tvSign.visibility = View.GONE
            binding.tvAnjuPoint.text = ""
            binding.tvAnjuPointLabel.text = "登录后查看安居豆余额"
            listTeQuan.clear()
            // Needed because onViewCreated calls this method before mineTeQuanView assigns the
            // adapter.
            if (::adapterTeQuan.isInitialized) {
                adapterTeQuan.notifyDataSetChanged()
            }
        }

    }

    override fun onClick(v: View?) {//  跳转页面  签到，点击成长值
        // Each branch ends by falling through to the single tracking call at the end of the
        // method.
        when (v!!.id) {
            R.id.tvGrowth -> {
                SendToken2MiniProgram.jumpMiniProgramPage(
                    "pagesMy/pages/ajt/expDetail/index",
                    requireActivity()
                )
            }

            R.id.reHead -> {
                if (!LoginManage.loginStatus()) {
                    context?.let { OneKeyLoginManager.manage(it, requireActivity()) }
                    // Early returns skip the tracking call at the end, so each login-gated branch
                    // tracks the click itself before returning.
                    SensorsDataAutoTrackHelper.trackViewOnClick(v)
                    return
                }
                SendToken2MiniProgram.jumpMiniProgramPage(
                    "/pagesMy/pages/personInfos/index",
                    requireActivity()
                )
            }

            R.id.tvSign -> {
                SendToken2MiniProgram.jumpMiniProgramPage(
                    "pagesMy/pages/ajt/dailyCheckin/index",
                    requireActivity()
                )
            }

            R.id.llSelsara -> {
                if (!LoginManage.loginStatus()) {
                    context?.let { OneKeyLoginManager.manage(it, requireActivity()) }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v)
                    return
                }
                val mmkv = MMKV.defaultMMKV()!!
                val token = mmkv.decodeString("token")
                val intent = Intent(context, MapWebViewUI::class.java)
                val pageUrl = "https://m.homeservice.example/base/#/member/ajt?token="
                intent.putExtra("url", "$pageUrl$token")
                startActivity(intent)
            }

            R.id.llSelsaraDouNumber -> {
                if (!LoginManage.loginStatus()) {
                    context?.let { OneKeyLoginManager.manage(it, requireActivity()) }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v)
                    return
                }
                SendToken2MiniProgram.jumpMiniProgramPage(
                    "pagesMy/pages/ajt/scoreDetail/index",
                    requireActivity()
                )
            }

            R.id.ivQrcode -> {
                if (!LoginManage.loginStatus()) {
                    context?.let { OneKeyLoginManager.manage(it, requireActivity()) }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v)
                    return
                }
                startActivity(Intent(context, MyQrcodeUI::class.java))
            }

            R.id.reScan -> {
                if (!LoginManage.loginStatus()) {
                    context?.let { OneKeyLoginManager.manage(it, requireActivity()) }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v)
                    return
                }
                // Opens the mPaaS scanner with a default request; only results flagged as
                // processed are handled.
                val request = ScanRequest()
                MPScan.startMPaasScanActivity(
                    requireActivity(),
                    request,
                    object : ScanCallback {
                        override fun onScanResult(isProcessed: Boolean, intent: Intent?) {
                            if (isProcessed) {
                                // Moves to the UI thread before starting an activity or showing a
                                // toast. The scanned data Uri is passed as text under "result",
                                // and a missing intent or Uri shows a retry toast.
                                requireActivity().runOnUiThread {
                                    if (intent != null && intent.getData() != null) {
                                        val scanResult = intent.getData().toString()
                                        val intent = Intent(requireContext(), TalentsAnJuApplyforUI::class.java)
                                        intent.putExtra("result", scanResult)
                                        startActivity(intent)
                                    }else{
                                        ToastUtils.showShort("扫码失败，请重试！")
                                    }
                                }

                            }
                        }
                    })
            }
            R.id.reTequan -> {
                if (!LoginManage.loginStatus()) {
                    context?.let { OneKeyLoginManager.manage(it, requireActivity()) }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v)
                    return
                }
                val mmkv = MMKV.defaultMMKV()!!
                val token = mmkv.decodeString("token")
                val intent = Intent(context, MapWebViewUI::class.java)
                val pageUrl = "https://m.homeservice.example/base/#/member/center?token="
                intent.putExtra("url", "$pageUrl$token")
                startActivity(intent)
            }

        }

        // Records the click for analytics on every path that does not return early.
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    /**
     * Receives any posted object on the main thread; only the four string keys below do anything.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun event(msg: Any) {
        when (msg) {
            "login_success" -> {
                getUserInfoData()
                // The service grid is rebuilt after login as well as the user card.
                setServiceView()
            }

            "login_out" -> {//注销成功
                getUserInfoData()
            }

            "edit_user_info" -> {//修改头像昵称
                getUserInfoData()
            }
            "home_city_change" -> {
                // Takes the new city from MMKV, not from the event, and then rebuilds the service
                // grid so the city-specific entry is re-evaluated.
                var mmkv = MMKV.defaultMMKV()
                cityName = mmkv.decodeString("cityName", "").toString()
                setServiceView()
            }
        }
    }


    override fun onDestroyView() {
        super.onDestroyView()
        // Undoes the registration from onViewCreated, so a later onViewCreated can register again.
        EventBus.getDefault().unregister(this)
    }

}
