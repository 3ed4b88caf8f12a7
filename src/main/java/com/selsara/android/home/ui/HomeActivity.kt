package com.selsara.android.home.ui

import android.Manifest
import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.KeyEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import com.alipay.android.phone.scancode.export.ScanCallback
import com.alipay.android.phone.scancode.export.ScanRequest
import com.alipay.android.phone.scancode.export.adapter.MPScan
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.azhon.appupdate.util.ApkUtil
import com.blankj.utilcode.util.ToastUtils
import com.drake.net.Get
import com.drake.net.component.Progress
import com.drake.net.interfaces.ProgressListener
import com.drake.net.utils.scopeNetLife
import com.permissionx.guolindev.PermissionX
import com.selsara.android.R
import com.selsara.android.base_config.AppManager
import com.selsara.android.base_ui_manage.BaseViewBindingActivity
import com.selsara.android.databinding.HomeActivityBinding
import com.selsara.android.databinding.VersionUpgradeNewDialogBinding
import com.selsara.android.dialog_manage.CheckoutCooperationDialog
import com.selsara.android.dialog_manage.DialogManage
import com.selsara.android.home.bean.ChangeCityBean
import com.selsara.android.home.bean.CheckoutCooperationBean
import com.selsara.android.home.bean.CityChooseBean
import com.selsara.android.home.bean.HomeBanner
import com.selsara.android.home.bean.VersionInfoBean
import com.selsara.android.home.ui_august_version.HomeEntryFragment
import com.selsara.android.home.ui_august_version.bean.HomeAreaChooseAbove
import com.selsara.android.house.LoveHouseFragment
import com.selsara.android.login_register.LoginManage
import com.selsara.android.login_register.OneKeyLoginManager
import com.selsara.android.message.MessageNewFragment
import com.selsara.android.message.NewsListRequestBlock
import com.selsara.android.message.bean.MessageBean
import com.selsara.android.mine.NewMineFragment
import com.selsara.android.mine.ui.TalentsAnJuApplyforUI
import com.selsara.android.mpaas_config.SendToken2MiniProgram
import com.selsara.android.net_manage.SerializationConverter
import com.selsara.android.util.PermissionUtil
import com.tencent.mmkv.MMKV
import io.rong.imlib.RongIMClient
import kotlinx.coroutines.CoroutineScope
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.io.File

/**
 * 首页：底部四个选项卡（首页、我家、消息、我的）加扫码入口。
 * Extras: "index" selects the first tab (0 home, 1 city services, 2 message, 3 mine; home when
 * absent), "jumpPath" goes to the message tab, "countTime"/"taskId"/"pageBizKey" carry a sign-in
 * task to the home and city-service tabs, and "bean" is a tapped splash banner opened on arrival.
 */
class HomeActivity : BaseViewBindingActivity<HomeActivityBinding>(), View.OnClickListener {

    private var mCurrentFragment: Fragment? = null
    private var homeFragment: Fragment? = null
    private var houseFragment: Fragment? = null
    private var messageFragment: Fragment? = null
    private var mineFragment: Fragment? = null
    private var index = 0
    private var touchTime: Long = 0
    private var countTime = 0
    private var taskId: String? = null
    private var pageBizKey: String? = null
    private var jumpPath: String? = null
    private var aMapClient: AMapLocationClient? = null

    /**
     * The located district as a cooperating area, offered for adding to the home page.
     */
    var selectBean: HomeAreaChooseAbove? = null

    //版本升级弹窗
    lateinit var versionDialog: Dialog
    lateinit var tvSure: TextView
    lateinit var llProgress: LinearLayout
    lateinit var progressBar: ProgressBar
    lateinit var tvPercent: TextView
    var force = 0

    private val locationPermissions = arrayOf(
        Manifest.permission.ACCESS_COARSE_LOCATION,
        Manifest.permission.ACCESS_FINE_LOCATION
    )

    override fun getViewBinding(): HomeActivityBinding {
        return HomeActivityBinding.inflate(layoutInflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
        index = intent.getIntExtra("index", 0)
        jumpPath = intent.getStringExtra("jumpPath")
        countTime = intent.getIntExtra("countTime", 0)
        taskId = intent.getStringExtra("taskId")
        pageBizKey = intent.getStringExtra("pageBizKey")
        listenerView()
        // 消息页随首页一起创建（先隐藏）：它在 onViewCreated 里登记聊天的撤回和快捷回复
        messageFragment = MessageNewFragment.newInstance(jumpPath).also {
            supportFragmentManager.beginTransaction().add(R.id.frameLayout, it).hide(it).commitNow()
        }
        setTab(index)
        // 版本检查、切换合作商
        versionInfo("/system/version/latest?platformType=2")
        checkoutCooperation("/system/dict/data/type/checkout_cooperation")
        // A tapped splash banner is opened on top of the home screen.
        val bean = intent.getSerializableExtra("bean") as HomeBanner?
        if (bean != null) {
            SendToken2MiniProgram.homeCommonJump(this, bean, "")
        }
        // The add-area prompt is offered once; after that the location is not asked for here.
        if (!MMKV.defaultMMKV()!!.decodeBool("user_add_area_status", false)) {
            locationOpenNotice()
        }
    }

    private fun listenerView() {
        binding.llHome.setOnClickListener(this)
        binding.llHouse.setOnClickListener(this)
        binding.reMsg.setOnClickListener(this)
        binding.llMine.setOnClickListener(this)
        binding.llScan.setOnClickListener(this)
        binding.tvCancel.setOnClickListener(this)
        binding.tvCommit.setOnClickListener(this)
    }

    override fun onClick(view: View?) {
        when (view!!.id) {
            R.id.llHome -> {
                // A tap on the tab already shown scrolls its page back to the top.
                if (index == 0) {
                    EventBus.getDefault().post("homeScrollTop")
                }
                setTab(0)
            }
            R.id.llHouse -> setTab(1)
            R.id.reMsg -> setTab(2)
            R.id.llMine -> setTab(3)
            R.id.llScan -> scan()
            R.id.tvCancel -> binding.llLocation.visibility = View.GONE
            R.id.tvCommit -> {
                // HomeEntryFragment adds the posted area as a tab and selects it.
                selectBean?.let { EventBus.getDefault().post(it) }
                binding.llLocation.visibility = View.GONE
            }
        }
    }

    /**
     * Shows the tab's fragment, creating it on first use, and highlights the tab.
     */
    private fun setTab(tab: Int) {
        // An index outside the four tabs shows home.
        index = if (tab in 0..3) tab else 0
        setViewChange()
        val mmkv = MMKV.defaultMMKV()!!
        val fragment = when (index) {
            1 -> houseFragment ?: LoveHouseFragment.newInstance(
                mmkv.decodeString("cityName", "")!!,
                mmkv.decodeString("areaCode", "")!!,
                countTime, taskId, pageBizKey, intent.getIntExtra("index", 0)
            ).also { houseFragment = it }
            2 -> messageFragment ?: MessageNewFragment.newInstance(jumpPath).also { messageFragment = it }
            3 -> mineFragment ?: NewMineFragment.newInstance(mmkv.decodeString("cityName", "")!!)
                .also { mineFragment = it }
            else -> homeFragment ?: HomeEntryFragment.newInstance(
                intent.getIntExtra("index", 0), countTime, taskId, pageBizKey
            ).also { homeFragment = it }
        }
        setFragment(fragment)
    }

    fun setViewChange() {
        binding.ivHome.isSelected = index == 0
        binding.tvHome.isSelected = index == 0
        binding.ivHouse.isSelected = index == 1
        binding.tvHouse.isSelected = index == 1
        binding.ivMsg.isSelected = index == 2
        binding.tvMsg.isSelected = index == 2
        binding.ivMine.isSelected = index == 3
        binding.tvMine.isSelected = index == 3
    }

    private fun setFragment(nextFragment: Fragment) {
        if (mCurrentFragment === nextFragment) {
            return
        }
        val transaction: FragmentTransaction = supportFragmentManager.beginTransaction()
        mCurrentFragment?.let { transaction.hide(it) }
        if (nextFragment.isAdded) {
            transaction.show(nextFragment)
        } else {
            transaction.add(R.id.frameLayout, nextFragment)
        }
        mCurrentFragment = nextFragment
        transaction.commitAllowingStateLoss()
    }

    /**
     * 扫码：登录后才可使用，结果交给人才安居申请页
     */
    private fun scan() {
        if (!LoginManage.loginStatus()) {
            OneKeyLoginManager.manage(this, this)
            return
        }
        MPScan.startMPaasScanActivity(this, ScanRequest(), object : ScanCallback {
            override fun onScanResult(isProcessed: Boolean, intent: Intent?) {
                if (isProcessed) {
                    runOnUiThread {
                        if (intent != null && intent.data != null) {
                            val applyIntent = Intent(this@HomeActivity, TalentsAnJuApplyforUI::class.java)
                            applyIntent.putExtra("result", intent.data.toString())
                            startActivity(applyIntent)
                        } else {
                            ToastUtils.showShort("扫码失败，请重试！")
                        }
                    }
                }
            }
        })
    }

    /**
     * 定位权限：已授权直接定位；之前拒绝过则提示去系统设置
     */
    private fun locationOpenNotice() {
        if (PermissionUtil.hasPermissions(this, locationPermissions)) {
            locationDataView()
            return
        }
        if (MMKV.defaultMMKV()!!.decodeBool("location_permission_rejected", false)) {
            DialogManage.locationPermissionDeniedDialog(supportFragmentManager, { openAppSettings() }, {})
            return
        }
        PermissionX.init(this)
            .permissions(
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION
            )
            .explainReasonBeforeRequest()
            .onExplainRequestReason { scope, deniedList ->
                scope.showRequestReasonDialog(
                    deniedList,
                    "我们需要申请获取您手机的定位权限，以便为您提供更多城市数据",
                    "同意",
                    "拒绝"
                )
            }
            .request { allGranted, _, _ ->
                if (allGranted) {
                    locationDataView()
                } else {
                    MMKV.defaultMMKV()!!.encode("location_permission_rejected", true) // 用户拒绝权限
                    DialogManage.locationPermissionDeniedDialog(supportFragmentManager, { openAppSettings() }, {})
                }
            }
    }

    /**
     * Opens the system app-details settings screen for the fixed package name, not the running
     * context's package.
     */
    private fun openAppSettings() {
        startActivity(Intent().apply {
            action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
            data = Uri.fromParts("package", "com.selsara.android", null)
        })
    }

    private fun locationDataView() {
        aMapClient = AMapLocationClient(applicationContext)
        val option = AMapLocationClientOption()
        option.isOnceLocation = true
        aMapClient!!.setLocationOption(option)
        aMapClient!!.setLocationListener(mLocationListener)
        aMapClient!!.startLocation()
    }

    private val mLocationListener = AMapLocationListener { location ->
        if (location != null && location.errorCode == 0) {
            val mmkv = MMKV.defaultMMKV()!!
            mmkv.encode("location_city", location.city)
            mmkv.encode("latitude", location.latitude.toString())
            mmkv.encode("longitude", location.longitude.toString())
            applyDistrictLocation("https://base-common-api.example/baseCities/getAllBaseCities", location.district)
        }
    }

    private fun applyDistrictLocation(url: String, districtLocation: String) {
        scopeNetLife {
            Get<CityChooseBean>(url) {
                // Every request sends version=2.0 as a query parameter.
                addQuery("version", "2.0")
            }.await().let {
                // Uses the first cooperating area whose name matches the located district, then stops.
                for (i in it.cooperateCity.indices) {
                    if (districtLocation == it.cooperateCity[i].areaName) {
                        selectBean = HomeAreaChooseAbove(
                            it.cooperateCity[i].areaCode,
                            it.cooperateCity[i].areaName,
                            it.cooperateCity[i].cityName,
                            it.cooperateCity[i].cityCode,
                            it.cooperateCity[i].cityLevel,
                            false,
                            false
                        )
                        binding.llLocation.visibility = View.VISIBLE
                        binding.tvTitleArea.text = districtLocation
                        binding.tvTitle.text = districtLocation
                        // Records that the add-area prompt has been set up.
                        MMKV.defaultMMKV()!!.encode(
                            "user_add_area_status",
                            true
                        )
                        val prompt = "您当前处于${districtLocation}，是否需要添加【${districtLocation}】至首页"
                        val spannable = SpannableStringBuilder(prompt)
                        // Color the leading part of the prompt and its last three characters
                        val styleSpan = ForegroundColorSpan(ContextCompat.getColor(this@HomeActivity, R.color.black))
                        val spanStart = 0
                        // Ends before the 【 bracket: 5 prefix characters plus the district name plus 7
                        // characters. For example, a 3-character name gives an end of 15.
                        val spanEnd = districtLocation.length + 12
                        val spanFlags = Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        spannable.setSpan(styleSpan, spanStart, spanEnd, spanFlags)
                        // Colors the closing three characters, "至首页".
                        spannable.setSpan(
                            ForegroundColorSpan(ContextCompat.getColor(this@HomeActivity, R.color.black)),
                            prompt.length - 3,
                            prompt.length,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                        binding.tvContent.text = spannable
                        break
                    }
                }
            }
        }
    }

    /**
     * 版本检查：接口返回的版本高于当前版本且要求弹窗时提示升级
     */
    private fun versionInfo(url: String) {
        scopeNetLife {
            val bean = Get<VersionInfoBean?>(url).await() ?: return@scopeNetLife
            if (bean.isDialog == 1 && isNewerVersion(bean.version, "2.1.8.2")) {
                versionDialog(bean)
            }
        }
    }

    /**
     * Compares dotted versions part by part as numbers, e.g. "2.1.10" is newer than "2.1.9".
     */
    private fun isNewerVersion(version: String?, current: String): Boolean {
        val versionParts = version?.split(".")?.map { it.toIntOrNull() ?: 0 } ?: return false
        val currentParts = current.split(".").map { it.toIntOrNull() ?: 0 }
        for (i in 0 until maxOf(versionParts.size, currentParts.size)) {
            val versionPart = versionParts.getOrElse(i) { 0 }
            val currentPart = currentParts.getOrElse(i) { 0 }
            if (versionPart != currentPart) return versionPart > currentPart
        }
        return false
    }

    private fun versionDialog(bean: VersionInfoBean) {
        force = bean.isForce
        val dialogBinding = VersionUpgradeNewDialogBinding.inflate(layoutInflater)
        tvSure = dialogBinding.tvSure
        llProgress = dialogBinding.llProgress
        progressBar = dialogBinding.progressBar
        tvPercent = dialogBinding.tvPercent
        dialogBinding.tvVersion.text = "V${bean.version}"
        dialogBinding.tvContent.text = bean.upgradeDescribe
        versionDialog = Dialog(this, R.style.Dialog)
        versionDialog.setContentView(dialogBinding.root)
        // A forced upgrade cannot be closed.
        versionDialog.setCancelable(force != 1)
        dialogBinding.ivCancel.visibility = if (force == 1) View.GONE else View.VISIBLE
        dialogBinding.ivCancel.setOnClickListener { versionDialog.dismiss() }
        tvSure.setOnClickListener {
            scopeNetLife { netApkDownload(this, bean.apkUrl) }
        }
        versionDialog.show()
    }

    /**
     * 下载安装包并拉起安装
     */
    suspend fun netApkDownload(scope: CoroutineScope, url: String) {
        val file = scope.Get<File>(url) {
            setDownloadDir(filesDir)
            setDownloadMd5Verify()
            setDownloadTempFile()
            setDownloadFileNameConflict(true)
            converter = SerializationConverter()
            addDownloadListener(object : ProgressListener() {
                override fun onProgress(p: Progress) {
                    runOnUiThread {
                        val progress = p.progress()
                        tvSure.isClickable = false
                        tvSure.text = "下载中..."
                        tvSure.alpha = 0.5f
                        llProgress.visibility = View.VISIBLE
                        progressBar.progress = progress
                        tvPercent.text = "${progress}%"
                    }
                }
            })
        }.await()
        ApkUtil.installApk(this, "${packageName}.FileProvider", file)
        if (!this@HomeActivity.isFinishing && !this@HomeActivity.isDestroyed) {
            if (force == 1) {
                finish()
            }
            versionDialog.dismiss()
        }
    }

    /**
     * 切换合作商：接口有数据时弹出切换弹窗
     */
    private fun checkoutCooperation(url: String) {
        scopeNetLife {
            val list = Get<ArrayList<CheckoutCooperationBean>?>(url).await()
            if (!list.isNullOrEmpty()) {
                val mmkv = MMKV.defaultMMKV()!!
                CheckoutCooperationDialog.newInstance(
                    mmkv.decodeString("areaName", "")!!,
                    mmkv.decodeString("areaCode", "")!!,
                    mmkv.decodeString("cityName", "")!!,
                    mmkv.decodeString("cityCode", "")!!,
                    mmkv.decodeInt("cityLevel", 0)
                ).show(supportFragmentManager, "CheckoutCooperationDialog")
            }
        }
    }

    override fun onResume() {
        super.onResume()
        msgCount()
    }

    /**
     * 消息角标：系统消息各分组未读数加私信未读总数
     */
    fun msgCount() {
        scopeNetLife {
            val groups = Get<ArrayList<MessageBean>>("/ums-api/v1/message_groups/get_all", block = NewsListRequestBlock).await()
            val systemCount = groups.sumOf { it.un_read_num }
            RongIMClient.getInstance().getTotalUnreadCount(object : RongIMClient.ResultCallback<Int>() {
                override fun onSuccess(count: Int) {
                    val total = systemCount + count
                    binding.reCount.visibility = if (total > 0) View.VISIBLE else View.GONE
                    binding.tvCount.text = if (total > 99) "99+" else "$total"
                }

                override fun onError(e: RongIMClient.ErrorCode) {}
            })
        }
    }

    /**
     * EventBus接受函数
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun event(msg: Any) {
        when (msg) {
            // 消息已读（全部或单条分组），重新计算未读角标
            "msgAllRead" -> msgCount()
            // 切换合作商后保存所选城市，首页按新城市刷新
            is ChangeCityBean -> {
                val mmkv = MMKV.defaultMMKV()!!
                mmkv.encode("areaCode", msg.areaCode)
                mmkv.encode("areaName", msg.areaName)
                mmkv.encode("cityCode", msg.cityCode)
                mmkv.encode("cityName", msg.cityName)
                mmkv.encode("cityLevel", msg.cityLevel)
                EventBus.getDefault().post("home_city_change")
            }
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK && event?.action == KeyEvent.ACTION_DOWN) {
            // A second press within 2000 ms exits.
            if (System.currentTimeMillis() - touchTime > 2000) {
                ToastUtils.showShort("再按一次退出程序")
                touchTime = System.currentTimeMillis()
            } else {
                //退出程序
                AppManager.finishAllActivity()
            }
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        aMapClient?.onDestroy()
    }
}
