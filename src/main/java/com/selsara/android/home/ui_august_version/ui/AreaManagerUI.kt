/*
 * Lets the user reorder, add, remove and open followed areas, alongside a grid of recommended
 * areas that can be moved into that list. onCreate wires the clicks and an empty recommend grid.
 * getAllCityData fetches cooperating cities and chains into getBottomData, which loads dictLabel
 * and dictValue before setMyInterestView builds the followed grid, because that grid filters and
 * locks items by dictLabel. listAbove and listAllInterest are shared by both adapters, the drag
 * callbacks and the click handlers, and myInterestItemStatus records any add, delete or reorder so
 * the list is saved through AreaDataSaveManager only on exit. Result codes are 0 for a pick
 * without edits, 2 for a pick after edits, and 1 for back after edits.
 */
package com.selsara.android.home.ui_august_version.ui

import android.os.Bundle
import android.os.Vibrator
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import com.selsara.android.R
import com.selsara.android.base_ui_manage.BaseViewBindingActivity
import com.selsara.android.databinding.UiAreaManagerBinding
import com.selsara.android.dialog_manage.DialogManage
import com.selsara.android.home.bean.CityChooseBean
import com.selsara.android.home.bean.HotCity
import com.selsara.android.home.manager.SensorsDataManage
import com.selsara.android.home.ui_august_version.adapter.AreaManagerMyCareAdapter
import com.selsara.android.home.ui_august_version.adapter.HomeAreaChooseRecommendAdapter
import com.selsara.android.home.ui_august_version.bean.CoopersationAreaBottomBean
import com.selsara.android.home.ui_august_version.bean.HomeAreaChooseAbove
import com.selsara.android.util.AreaDataSaveManager
import com.selsara.android.util.CellPoneUtil
import com.selsara.android.util.NavigationBarUtil
import com.blankj.utilcode.util.ToastUtils
import com.drake.net.Get
import com.drake.net.utils.scopeNetLife
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.tencent.mmkv.MMKV
import java.util.Collections

class AreaManagerUI : BaseViewBindingActivity<UiAreaManagerBinding>(), View.OnClickListener {
    private var recyclerViewOne: RecyclerView? = null //选择区域
    private var recyclerViewTwo: RecyclerView? = null //推荐区域
    private var tvManage: TextView? = null //管理
    private var tvContentMy: TextView? = null //我的关注名称
    private var adapterOne: AreaManagerMyCareAdapter? = null //我的关注适配器
    private var adapterAllInterest: HomeAreaChooseRecommendAdapter? = null //推荐关注适配器
    private var llAllInterest: LinearLayout? = null //推荐关注
    /**
     * True while in manage mode. It switches item taps from opening an area to deleting it, and it
     * flips on each tvManage click.
     */
    private var manageStatus = false //管理状态
    /**
     * Set by any add, delete or drag. While it is true, the exit paths save listAbove and return
     * result 1 or 2.
     */
    private var myInterestItemStatus = false //我的关注增加或删除发生变化

    /**
     * Read from the launching intent and used as an index into listAbove once that list is
     * rebuilt, to mark the selected item.
     */
    private var selectIndex = 0//选择了哪个区域
    /**
     * Backing list of the followed grid. It is passed to AreaManagerMyCareAdapter, and each change
     * here is followed by a matching notify call.
     */
    private var listAbove: ArrayList<HomeAreaChooseAbove> = ArrayList()

    /**
     * Taken from the first dictionary entry. When non-empty, an area containing "硚口" is kept,
     * position listAbove.size is locked against drag, and the add action opens the WeChat mini
     * program.
     */
    private var dictLabel: String? = null //专区标签
    /**
     * Sent as the mini program userName in both launch requests.
     */
    private var dictValue: String? = null //wx_id

    /**
     * Backing list of the recommend grid, passed to HomeAreaChooseRecommendAdapter. Areas move
     * back and forth between this list and listAbove.
     */
    var listAllInterest = ArrayList<HotCity>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val viewHeight = binding.viewHeight  //view按照状态栏适配
        NavigationBarUtil.setViewStatusHeight(viewHeight, this)
        recyclerViewOne = binding.recyclerViewOne
        recyclerViewTwo = binding.recyclerViewTwo
        llAllInterest = binding.llAllInterest
        tvManage = binding.tvManage
        tvContentMy = binding.tvContentMy
        // Read before the network chain starts so setMyInterestView can mark this index once both
        // requests finish.
        selectIndex = intent.getIntExtra("selectIndex", 0)
        setListenerView()
        // Attaches the recommend adapter to the still empty list; getBottomData refreshes it
        // later.
        setAllInterestView()
        getAllCityData()
    }


    /**
     * Rebuilds listAbove from the saved areas, marks the selected one, and creates the adapter and
     * the drag helper.
     */
    private fun setMyInterestView() {
        recyclerViewOne?.layoutManager = GridLayoutManager(this, 3)
        listAbove.clear()
        val list = AreaDataSaveManager.getMyInterest()
        // With nothing saved, a single placeholder item is shown and the filtering and flag reset
        // below are skipped.
        if (list.size == 0) {
            val areaChooseAbove = HomeAreaChooseAbove("", "首页", "", "", 0, false, false)
            listAbove.add(areaChooseAbove)
        } else {
            listAbove.addAll(list)
            //如果有硚口区域 判断是否不显示选项
            if (TextUtils.isEmpty(dictLabel) && listAbove.isNotEmpty()) {
                for (i in listAbove.indices) {
                    if (listAbove[i].areaName.contains("硚口")) {
                        listAbove.removeAt(i)
                        break
                    }
                }
            }

            // Clears selection and delete flags that may have been stored with the saved items.
            for (model in listAbove) {
                model.isSelect = false
                model.deleteStatus = false
            }
        }
        listAbove[selectIndex].isSelect = true
        // The first lambda handles item taps; the trailing lambda handles the add action.
        adapterOne = AreaManagerMyCareAdapter(listAbove, dictLabel, { position ->
            if (manageStatus) {
                //删除
                if (position != 0) {
                    val hotCity = HotCity(listAbove[position].areaCode, listAbove[position].areaName, "", listAbove[position].cityName, listAbove[position].cityCode, listAbove[position].cityLevel)
                    listAllInterest.add(0, hotCity)
                    adapterAllInterest?.notifyItemInserted(0)
                    // Shows the recommend section again in case it was hidden after its last item
                    // was taken.
                    setRecommendInterestView()
                    listAbove.removeAt(position)
                    adapterOne?.notifyItemRemoved(position)
                    adapterOne?.notifyItemRangeChanged(position, listAbove.size + 1)
                    myInterestItemStatus = true
                }
            } else {
                //跳转位置
                if (myInterestItemStatus) {
                    AreaDataSaveManager.saveMyInterest(listAbove)
                    var intent = getIntent()
                    intent.putExtra("selectIndex", position)
                    setResult(2, intent)
                    finish()
                } else {
                    var intent = getIntent()
                    intent.putExtra("selectIndex", position)
                    setResult(0, intent)
                    finish()
                }
            }
        }) {
            //添加
            if (!TextUtils.isEmpty(dictLabel)) {
                jumpWeChatMiniProgram()
            }
        }
        recyclerViewOne?.adapter = adapterOne
        ItemTouchHelper(object : ItemTouchHelper.Callback() {
            override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: ViewHolder): Int {
                // Position 0 is never draggable, and neither is position listAbove.size when
                // dictLabel is set; the code treats that position as one slot past the data list.
                val fromPosition = viewHolder.bindingAdapterPosition
                //硚口和首页不能移动
                var dragFlags: Int = 0
                if (fromPosition == 0 || (!TextUtils.isEmpty(dictLabel) && fromPosition == listAbove.size)) {
                    dragFlags = 0
                } else {
                    dragFlags = (ItemTouchHelper.UP
                            or ItemTouchHelper.DOWN
                            or ItemTouchHelper.START
                            or ItemTouchHelper.END)
                }
                // Swipe flags are 0, so only dragging is enabled and onSwiped stays empty.
                return makeMovementFlags(dragFlags, 0)
            }

            override fun onMove(recyclerView: RecyclerView, viewHolder: ViewHolder, target: ViewHolder): Boolean {
                val fromPosition = viewHolder.bindingAdapterPosition
                val toPosition = target.bindingAdapterPosition
                // Drops onto position 0 or onto the locked trailing slot are refused, so those
                // slots keep their place.
                if (toPosition == 0) {
                    return false
                } else {
                    if (!TextUtils.isEmpty(dictLabel) && toPosition == listAbove.size) {
                        return false
                    } else {
                        // Swaps the entries in listAbove and reports the same move to the adapter
                        // so the list and the grid stay in step.
                        Collections.swap(listAbove, fromPosition, toPosition)
                        adapterOne!!.notifyItemMoved(fromPosition, toPosition)
                        myInterestItemStatus = true
                        return true
                    }
                }
            }

            override fun onSwiped(viewHolder: ViewHolder, direction: Int) {
            }

            // Restores normal scale when the drag ends, undoing the enlargement set in
            // onSelectedChanged.
            override fun clearView(recyclerView: RecyclerView, viewHolder: ViewHolder) {
                super.clearView(recyclerView, viewHolder)
                viewHolder.itemView.scaleX = 1.0f
                viewHolder.itemView.scaleY = 1.0f
            }

            override fun onSelectedChanged(viewHolder: ViewHolder?, actionState: Int) {
                super.onSelectedChanged(viewHolder, actionState)
                // Any non-idle state, which here can only be a drag, vibrates the device and
                // enlarges the held item by 10 percent.
                if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
                    //选中振动
                    vibrateDevice()

                    // 拖动时放大
                    viewHolder!!.itemView.scaleX = 1.1f
                    viewHolder!!.itemView.scaleY = 1.1f
                }
            }
        }).attachToRecyclerView(recyclerViewOne)
    }

    //推荐关注
    private fun setAllInterestView() {
        recyclerViewTwo?.layoutManager = GridLayoutManager(this, 3)
        adapterAllInterest = HomeAreaChooseRecommendAdapter(listAllInterest)
        recyclerViewTwo?.adapter = adapterAllInterest
        // A tap moves the recommendation into listAbove. The new item copies manageStatus so it
        // matches the current delete-mark state.
        adapterAllInterest?.setOnItemClickListener { adapter, view, position ->
            //埋点
            SensorsDataManage.setSeptemberGio("select_special_section", "", "speci_section", listAllInterest[position].areaName)
            var areaName = ""
            var areaCode = ""
            var cityName = ""
            var cityCode = ""
            var cityLevel = 0
            areaCode = listAllInterest[position].areaCode
            areaName = listAllInterest[position].areaName
            cityName = listAllInterest[position].cityName
            cityCode = listAllInterest[position].cityCode
            cityLevel = listAllInterest[position].cityLevel
            val areaChooseAbove = HomeAreaChooseAbove(areaCode, areaName, cityName, cityCode, cityLevel, manageStatus, false)
            // New areas go just before the first "硚口" item so it stays last. With [首页, A, 硚口区],
            // adding B gives [首页, A, B, 硚口区].
            val index = listAbove.indexOfFirst { it.areaName.contains("硚口") }
            if (index < 0) {
                listAbove.add(areaChooseAbove)
                adapterOne?.notifyItemInserted(listAbove.size - 1)
            } else {
                listAbove.add(index, areaChooseAbove)
                adapterOne?.notifyItemInserted(index)
            }

            // Removed only after insertion, because position still indexes the item read above.
            listAllInterest.removeAt(position)
            adapterAllInterest?.notifyItemRemoved(position)

            // Hides the section once it is empty; setRecommendInterestView shows it again when an
            // item is deleted back into it.
            if (listAllInterest.size == 0) {
                llAllInterest?.visibility = View.GONE
            }
            myInterestItemStatus = true
        }
    }

    //获取推荐关注城市地点的数据
    private fun getAllCityData() {
        val mmkv = MMKV.defaultMMKV()
        mmkv!!.decodeInt("API_URL_STATUS", 0)
        // Runs in a lifecycle-bound network scope, so the request is tied to this activity.
        scopeNetLife {
            val bean = Get<CityChooseBean>("https://base-common-api.example/baseCities/getAllBaseCities") {
                addQuery("version", "2.0")
            }.await()
            // Drops the first cooperating city whose areaName matches each saved area. Saved [A,
            // B] against [B, C, A] leaves [C].
            val listCoopercation = bean.cooperateCity
            val list = AreaDataSaveManager.getMyInterest()
            //修改合作城市 去除我的关注已存在的数据 不考虑非合作城市存在我的关注的数据
            for (i in list.indices) {
                for (j in listCoopercation.indices) {
                    if (list[i].areaName == listCoopercation[j].areaName) {
                        listCoopercation.removeAt(j)
                        break
                    }
                }
            }
            listAllInterest.clear()
            listAllInterest.addAll(listCoopercation)
            // Chained here so the followed grid is built only after both requests have returned.
            getBottomData()
        }
    }

    //推荐关注视图
    private fun setRecommendInterestView() {
        if (listAllInterest.size > 0) {
            llAllInterest?.visibility = View.VISIBLE;
        }
    }

    //选中振动
    private fun vibrateDevice() {
        val vibrator = getSystemService(VIBRATOR_SERVICE) as Vibrator
        // Skipped on devices without a vibrator; vibrate(200) is the plain millisecond-duration
        // call.
        if (vibrator.hasVibrator()) {
            vibrator.vibrate(200)
        }
    }

    //点击事件监听
    private fun setListenerView() {
        binding.ivBack.setOnClickListener(this)
        binding.tvManage.setOnClickListener(this)
        binding.tvCommit.setOnClickListener(this)
    }

    override fun getViewBinding(): UiAreaManagerBinding {
        return UiAreaManagerBinding.inflate(layoutInflater)
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.ivBack -> backActionView()
            R.id.tvManage -> {
                // Leaving manage mode clears every delete mark and entering it sets them. The
                // first item is cleared in both cases, so it never shows a delete mark.
                if (manageStatus) {
                    tvManage?.text = "管理"
                    tvContentMy?.text = "点击进入专区"
                    for (model in listAbove) {
                        model.deleteStatus = false
                    }
                } else {
                    tvManage?.text = "完成"
                    tvContentMy?.text = "长按拖动排序"
                    for (model in listAbove) {
                        model.deleteStatus = true
                    }
                }
                listAbove.firstOrNull()?.deleteStatus = false
                adapterOne?.notifyDataSetChanged()
                // Flipped after the branch above, so that branch reads the old mode.
                manageStatus = !manageStatus
            }

            R.id.tvCommit -> {
                // On confirm, checks that WeChat is installed, logs the tap with the button text,
                // and launches the release mini program whose id is dictValue.
                DialogManage.deleteDialog(supportFragmentManager, "即将打开\"硚帮住\"小程序") { index ->
                    if (!CellPoneUtil.isWeChatInstalled(this@AreaManagerUI)) {
                        ToastUtils.showShort("请检查手机是否安装微信客户端")
                        return@deleteDialog
                    }
                    //埋点
                    SensorsDataManage.setSeptemberGio("select_special_section", "", "speci_section", binding.tvCommit.text.toString())
                    val api: IWXAPI = WXAPIFactory.createWXAPI(this@AreaManagerUI, "WECHAT_APP_ID_PLACEHOLDER")
                    val req = WXLaunchMiniProgram.Req()
                    req.userName = dictValue // 填小程序原始id
                    req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE
                    api.sendReq(req)
                }
            }
        }
        // Reports each click to the analytics library after it is handled.
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (event != null && event.action == KeyEvent.ACTION_DOWN) {
            // Back is routed through backActionView so edits are saved, and false is returned
            // without calling super.
            if (KeyEvent.KEYCODE_BACK == keyCode) {
                backActionView()
                return false
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    private fun backActionView() {
        // Saves and returns code 1 only if something changed; otherwise it finishes without
        // setting a result here.
        if (myInterestItemStatus) {
            AreaDataSaveManager.saveMyInterest(listAbove)
            setResult(1, intent)
        }
        finish()
    }

    //获取底部数据
    private fun getBottomData() {
        scopeNetLife {
            var bottomData = Get<ArrayList<CoopersationAreaBottomBean>?>("/system/dict/data/type/show_zone").await()
            // Only the first dictionary entry is used. An empty or null response leaves dictLabel
            // and dictValue unchanged, which is null at first.
            if (bottomData != null && bottomData.size > 0) {
                dictLabel = bottomData[0].dictLabel
                dictValue = bottomData[0].dictValue
            }
            // Built here, after dictLabel is known, because its filter and drag locks read it.
            setMyInterestView()
            //如果我的关注不存在硚口数据 推荐关注增加该数据
            if (!TextUtils.isEmpty(dictLabel)) {
                val index = listAbove.indexOfFirst { it.areaName.contains("硚口") }
                // When dictLabel is set and no followed area contains "硚口", a 硚口区 entry is
                // appended to the recommendations.
                if (index < 0) {
                    listAllInterest.add(HotCity("", "硚口区", "", "", "", 0))
                }
            }
            // Redraws the recommend grid with the cooperating cities plus any appended entry.
            adapterAllInterest?.notifyDataSetChanged()
            //推荐关注视图
            setRecommendInterestView()
        }
    }

    //跳转小程序
    private fun jumpWeChatMiniProgram() {
        // Same flow as the tvCommit branch, except that the analytics value is dictLabel instead
        // of the button text.
        DialogManage.deleteDialog(supportFragmentManager, "即将打开\"硚帮住\"小程序") { index ->
            if (!CellPoneUtil.isWeChatInstalled(this@AreaManagerUI)) {
                ToastUtils.showShort("请检查手机是否安装微信客户端")
                return@deleteDialog
            }
            //埋点
            SensorsDataManage.setSeptemberGio("select_special_section", "", "speci_section", dictLabel)
            val api: IWXAPI = WXAPIFactory.createWXAPI(this@AreaManagerUI, "WECHAT_APP_ID_PLACEHOLDER")
            val req = WXLaunchMiniProgram.Req()
            req.userName = dictValue // 填小程序原始id
            req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE
            api.sendReq(req)
        }
    }
}
