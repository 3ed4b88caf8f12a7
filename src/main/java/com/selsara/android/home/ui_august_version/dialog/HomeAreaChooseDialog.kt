/*
 * Shows a full-height bottom sheet with two three-column grids: the user's followed areas
 * (listAbove) and recommended cities (listAllInterest). listAbove is loaded from DataManage
 * storage, or holds a single default "首页" entry when storage is empty. listAllInterest comes from
 * a stored copy when the MMKV flag "saveAllInteret" is set, and from a network request otherwise.
 * In normal mode, tapping a followed area posts its index through EventBus and closes the sheet.
 * In manage mode, tapping removes the area and puts it at the front of the recommendations;
 * tapping a recommendation appends it to the followed grid, and dragging reorders every entry
 * except the first. Each of these changes sets myInterestItemStatus, and onDismiss then saves
 * listAbove.
 */
package com.selsara.android.home.ui_august_version.dialog

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.os.Vibrator
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.selsara.android.R
import com.selsara.android.home.bean.CityChooseBean
import com.selsara.android.home.bean.HotCity
import com.selsara.android.home.ui_august_version.adapter.HomeAreaChooseMyCareAdapter
import com.selsara.android.home.ui_august_version.adapter.HomeAreaChooseRecommendAdapter
import com.selsara.android.home.ui_august_version.bean.HomeAreaChooseAbove
import com.selsara.android.home.ui_august_version.bean.SelectAreaBean
import com.selsara.android.util.DataManage
import com.drake.net.Get
import com.drake.net.utils.scopeNetLife
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.tencent.mmkv.MMKV
import java.util.Collections
import org.greenrobot.eventbus.EventBus

/**
 * 文件描述：首页地区选择
 */
class HomeAreaChooseDialog : BottomSheetDialogFragment(), View.OnClickListener {
        /**
         * Index of the entry marked isSelect when listAbove is built; nothing here reassigns it,
         * so the first entry is the one highlighted.
         */
        private var selectIndex: Int = 0
        /**
         * 我的关注的管理点击事件
         */
        private var tvManage: TextView? = null
        /**
         * 我的兴趣与推荐兴趣外围布局 ，都为空时需要隐藏
         */
        private var llAllInterest: LinearLayout? = null
        /**
         * 我的兴趣管理状态
         */
        private var manageStatus = false
        //我的兴趣改变状态
        private var myInterestItemStatus = false
        /**
         * recyclerViewOne shows listAbove through adapterOne; recyclerViewTwo shows
         * listAllInterest through adapterAllInterest.
         */
        private var recyclerViewOne: RecyclerView? = null
        private var adapterOne: HomeAreaChooseMyCareAdapter? = null
        private var recyclerViewTwo: RecyclerView? = null

    val TAG = "接口dialog"
    /**
     * Storage is written only when an add, remove or drag happened while the sheet was open;
     * simply opening and closing it saves nothing.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        Log.i(TAG, "onDismiss: ")
        //我的兴趣改变过时保存，下次打开时读取
        if (myInterestItemStatus) {
            DataManage().saveListMyInterest(listAbove)
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_home_area_choose, container, false)
    }

    override fun onStart() {
        super.onStart()
        // Makes the sheet container match the parent height, then sets peekHeight to the content's
        // measured height so the collapsed sheet shows the whole layout.
        val dialog = dialog as BottomSheetDialog?
        val bottomSheet =
                dialog!!.delegate.findViewById<View>(R.id.design_bottom_sheet)
        val layoutParams = bottomSheet?.layoutParams
        layoutParams?.height = ViewGroup.LayoutParams.MATCH_PARENT
        view?.also {
            // Posted so the peek height is read after a layout pass, once measuredHeight holds a
            // real value.
            it.post {
                (it.getParent() as View).let { parent ->
                    val params = parent.layoutParams as CoordinatorLayout.LayoutParams
                    val behavior = params.behavior
                    //获取到bottomSheetBehavior 对象 然后就可以跟他座任何想做的事情了呀
                    val bottomSheetBehavior = behavior as BottomSheetBehavior<*>
                    bottomSheetBehavior.peekHeight = it.measuredHeight
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.CommentDialogTheme)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        //初始化一些控件和点击事件
        val ivDelete = view.findViewById<ImageView>(R.id.ivDelete)
        tvManage = view.findViewById<TextView>(R.id.tvManage)
        ivDelete.setOnClickListener(this)
        tvManage?.setOnClickListener(this)
        recyclerViewOne = view.findViewById<RecyclerView>(R.id.recyclerViewOne)
        recyclerViewTwo = view.findViewById<RecyclerView>(R.id.recyclerViewTwo)
        llAllInterest = view.findViewById<LinearLayout>(R.id.llAllInterest)
        // Both adapters are created before getAllCityData runs, so its notifyDataSetChanged and
        // visibility update reach views that are already wired.
        setMyInterestView()
        setAllInterestView()
        getAllCityData()
    }

    /**
     * 触发设备的震动反馈
     * */
    private fun vibrateDevice() {
        // Gives 200 ms of vibration when a drag starts, and only on devices that report a
        // vibrator.
        val vibrator = context?.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        if (vibrator.hasVibrator()) {
            // 设置震动的时长，单位为毫秒
            val vibrationDuration = 200L

            // 开始震动
            vibrator.vibrate(vibrationDuration)
        }
    }

    /**
     * 管理和删除点击事件
     */
    override fun onClick(v: View?) {
        when (v!!.id) {
            //关闭整个dialog
            R.id.ivDelete -> dismiss()
            //我的兴趣改变状态
            R.id.tvManage -> {
                // manageStatus still holds the old mode here; it is flipped at the end, so leaving
                // manage mode clears every delete mark and entering it sets them all.
                if (manageStatus) {
                    tvManage?.text = "管理"
                    for (model in listAbove) {
                        model.deleteStatus = false
                    }
                } else {
                    //完成
                    tvManage?.text = "完成"
                    for (model in listAbove) {
                        model.deleteStatus = true
                    }
                }
                //第一个设置为不可删除的状态，不管是true还是false
                listAbove[0].deleteStatus = false
                //刷新列表
                adapterOne?.notifyDataSetChanged()
                //改变管理的状态
                manageStatus = !manageStatus
            }
        }
    }

    /**
     * Rebuilds listAbove from storage each time the view is created, and attaches the click
     * handler and drag helper to the first grid.
     */
    private fun setMyInterestView() {
        val gridLayoutManager = GridLayoutManager(context, 3)
        recyclerViewOne?.layoutManager = gridLayoutManager
        //1、获取我的兴趣数据
        listAbove.clear()
        val myInterestList = DataManage().getGetMyInterestList()
        // The fallback keeps listAbove non-empty, so index 0 and selectIndex exist. For example,
        // stored [A, B] becomes [A, B] with flags cleared and A selected.
        if (myInterestList.size == 0) {
            //没有数据的状态
            val model = HomeAreaChooseAbove("", "首页", "", "", 0, false, false)
            listAbove.add(model)
        } else {
            listAbove.addAll(myInterestList)
            //重置管理状态和删除状态
            for (model in listAbove) {
                model.isSelect = false
                model.deleteStatus = false
            }
        }
        //2、根据本地数据赋值初始值 ，默认0
        listAbove[selectIndex]?.let { it.isSelect = true }
        // The adapter is given listAbove itself, so the list changes below only need the matching
        // notify calls.
        adapterOne = HomeAreaChooseMyCareAdapter(listAbove)
        recyclerViewOne?.adapter = adapterOne
        //3、设置点击效果
        adapterOne?.setOnItemClickListener { baseAdapter, view, position ->
            if (manageStatus) {
                //当前是管理的状态
                //可删除状态
                if (position == 0) {
                    //首页的数据不能删除
                    return@setOnItemClickListener
                }
                // Converts the followed entry into the recommendation type; the third argument is
                // left empty, and the field order differs from HomeAreaChooseAbove.
                val model = HotCity(
                    listAbove[position].areaCode,
                    listAbove[position].areaName,
                    "",
                    listAbove[position].cityName,
                    listAbove[position].cityCode,
                    listAbove[position].cityLevel
                )
                //我的关注-管理-删除-》数据删除，将数据添加到推荐重点城市的第一位
                listAllInterest.add(0, model)
                // Inserting at 0 puts the removed area first. For example, removing B from [首页, A,
                // B, C] gives [首页, A, C] and recommendations [B, …].
                adapterAllInterest?.notifyItemInserted(0)
                //推荐兴趣不为空时显示布局
                setRecommendInterestView()
                //注意顺序，需要在原数据中拿到model
                listAbove.removeAt(position)
                // The notify call uses the same position as removeAt, so the grid stays in step
                // with listAbove.
                adapterOne?.notifyItemRemoved(position)
                //改变状态
                myInterestItemStatus = true
            } else {
                //选中点击事件
                //返回给上个页面的数据，选中的下标
                EventBus.getDefault().post(SelectAreaBean(position))
                dismiss()
            }
        }
        // The helper handles long-press dragging only; the swipe flags are 0 and onSwiped does
        // nothing.
        var itemTouchHelper = ItemTouchHelper(object : ItemTouchHelper.Callback() {
            override fun getMovementFlags(
                recyclerView: RecyclerView,
                viewHolder: RecyclerView.ViewHolder
            ): Int {
                val dragFlags =
                    if (viewHolder.bindingAdapterPosition == 0) {
                        // 固定第一个 Item 的位置，返回 0 表示该 Item 不可拖动
                        0
                    } else {
                        // All four directions are allowed because items sit in a three-column grid
                        // and can move sideways as well as vertically.
                        ItemTouchHelper.UP or ItemTouchHelper.DOWN or ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT
                    }
                val swipeFlags = 0  // 不支持滑动
                return makeMovementFlags(dragFlags, swipeFlags)
            }

            override fun onMove(
                recyclerView: RecyclerView,
                viewHolder: RecyclerView.ViewHolder,
                target: RecyclerView.ViewHolder
            ): Boolean {
                val fromPosition = viewHolder.bindingAdapterPosition
                val toPosition = target.bindingAdapterPosition
                // 固定第一个 Item 的位置，不允许将其他 Item 移动到第一个位置
                if (toPosition == 0) {
                    return false
                }
                // The swap is applied to listAbove before notifying the adapter, so the positions
                // sent by SelectAreaBean match the order shown after dragging; the new order is
                // marked changed so it is saved when the dialog closes.
                Collections.swap(listAbove, fromPosition, toPosition)
                adapterOne!!.notifyItemMoved(fromPosition, toPosition)
                myInterestItemStatus = true
                return true
            }

            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {}

            // Called when the drag ends, to undo the 1.1 scale set in onSelectedChanged.
            override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
                super.clearView(recyclerView, viewHolder)
                viewHolder.itemView.scaleX = 1.0f
                viewHolder.itemView.scaleY = 1.0f

            }

            override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
                super.onSelectedChanged(viewHolder, actionState)

                // A non-idle state means a drag has just started on this holder; the idle call at
                // release is skipped, and clearView does the reset.
                if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
                    // 触发设备的震动反馈效果
                    vibrateDevice()
                    //  屏幕轻微放大
                    viewHolder!!.itemView.scaleX = 1.1f
                    viewHolder!!.itemView.scaleY = 1.1f
                }
            }
        })
        itemTouchHelper.attachToRecyclerView(recyclerViewOne)

    }



    //展示推荐兴趣数据
    var adapterAllInterest: HomeAreaChooseRecommendAdapter? = null
    /**
     * Recommended cities shown in the second grid; filled by getAllCityData and changed by taps in
     * either grid.
     */
    var listAllInterest = ArrayList<HotCity>()

    /**
     * Followed areas shared by both grids' click handlers, the drag callback, onClick and
     * onDismiss.
     */
    private val listAbove = ArrayList<HomeAreaChooseAbove>()

    private fun setAllInterestView() {
        val gridLayoutManager = GridLayoutManager(context, 3)
        recyclerViewTwo?.layoutManager = gridLayoutManager
        adapterAllInterest = HomeAreaChooseRecommendAdapter(listAllInterest)
        recyclerViewTwo?.adapter = adapterAllInterest
        //设置点击效果
        adapterAllInterest?.setOnItemClickListener { baseAdapter, view, position ->
            val model = HomeAreaChooseAbove(
                listAllInterest[position].areaCode,
                listAllInterest[position].areaName,
                listAllInterest[position].cityName,
                listAllInterest[position].cityCode,
                listAllInterest[position].cityLevel,
                manageStatus, false
            )
            //新增兴趣到我的兴趣下面
            listAbove.add(model)
            // It is appended at the end, so the fixed first entry keeps position 0.
            adapterOne?.notifyItemInserted(listAbove.size - 1)
            //删除选中的兴趣
            listAllInterest.removeAt(position)
            adapterAllInterest?.notifyItemRemoved(position)
            //全兴趣的数据删除完之后要隐藏整体布局
            if (listAllInterest.size == 0) {
                // setRecommendInterestView only ever shows the block, so hiding it when the list
                // empties is done here.
                llAllInterest?.visibility = View.GONE
            }
            myInterestItemStatus = true
        }
    }

    /**
     * Uses the stored copy when the flag is set; otherwise it fetches the list once, then saves it
     * and sets the flag so later openings skip the request.
     */
    private fun getAllCityData() {
        //存在数据直接加载，
        if (MMKV.defaultMMKV().decodeBool("saveAllInteret", false)) {
            //存在数据
            val listCopy = DataManage().getGetAllInterestList()
            listAllInterest.clear()
            listAllInterest.addAll(listCopy)
            adapterAllInterest?.notifyDataSetChanged()
            setRecommendInterestView()
        } else {
            //不存储数据只能重新接口请求
            //加载全部支持开通的城市
            MMKV.defaultMMKV()!!.decodeInt("API_URL_STATUS", 0)
            val apiHost = "https://base-common-api.example/baseCities/getAllBaseCities"
            // await suspends inside this scope until the response arrives; the code after it runs
            // only when the request succeeds.
            scopeNetLife {
                val model =
                    Get<CityChooseBean>(apiHost) {
                        // The request passes version 2.0 as a query parameter, and cooperateCity
                        // from the response becomes the recommendation list.
                        addQuery("version", "2.0")
                    }.await()
                val listCopy = model.cooperateCity
                //更新全部兴趣数据
                DataManage().saveListAllInterest(listCopy)
                // The flag is set only after the list is saved, so a set flag means a stored copy
                // exists.
                MMKV.defaultMMKV().encode("saveAllInteret", true)
                listAllInterest.clear()
                listAllInterest.addAll(listCopy)
                adapterAllInterest?.notifyDataSetChanged()
                //推荐兴趣不为空时显示布局
                setRecommendInterestView()
            }
        }
    }

    /**
     * 推荐兴趣不为空时，显示整体布局
     */
    fun setRecommendInterestView() {
        // Only shows the block, so a hidden block reappears when a removed followed area is sent
        // back here.
        if (listAllInterest.size > 0) {
            llAllInterest?.visibility = View.VISIBLE
        }
    }


}
