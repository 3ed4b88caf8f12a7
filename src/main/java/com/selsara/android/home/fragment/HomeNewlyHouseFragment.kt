/*
 * Shows a paged list of new housing projects in a ViewPager2 tab, loading pages of ten from a POST
 * endpoint into a list that the adapter shares. initData registers with EventBus, wires the
 * adapter and the scroll listener, then loads page one. All loads go through getListData, gated by
 * pageNum, isLoading and loadMoreComplete and filtered by region_area_id. EventBus messages reset
 * to page one and reload.
 */
package com.selsara.android.home.fragment

import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.selsara.android.base_ui_manage.ViewPager2LazyFragment
import com.selsara.android.databinding.FragmentHomeHouseListBinding
import com.selsara.android.home.adapter.HomeNewlyHouseAdapter
import com.selsara.android.home.bean.CityAreaIdBean
import com.selsara.android.home.bean.HomeFragmentPositionBean
import com.selsara.android.home.bean.HomeNewlyHouseBean
import com.selsara.android.home.bean.LocationCityBean
import com.selsara.android.home.manager.SensorsDataManage
import com.selsara.android.mpaas_config.SendToken2MiniProgram
import com.drake.net.Post
import com.drake.net.utils.scopeNetLife
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 首页 Fragment 新盘
 */
class HomeNewlyHouseFragment : ViewPager2LazyFragment<FragmentHomeHouseListBinding>() {

    private var pageNum = 1
    /**
     * Set true when a page comes back empty, which stops scroll-triggered loads until a reload
     * returns data.
     */
    private var loadMoreComplete = false
    /**
     * Set before the 300 ms delay and cleared after the request, so repeated idle events at the
     * bottom cannot queue several page increments.
     */
    private var isLoading = false
    /**
     * When empty, no region_area_id key is sent, so the list is unfiltered. It is cleared again in
     * onDestroyView.
     */
    var region_area_id = ""
    /**
     * Tab index taken from the arguments, compared with HomeFragmentPositionBean so only the
     * matching tab reloads.
     */
    private var whichPosition=0
    private var list = ArrayList<HomeNewlyHouseBean>()
    private lateinit var adapter: HomeNewlyHouseAdapter

    override fun onCreateViewBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentHomeHouseListBinding {
        return FragmentHomeHouseListBinding.inflate(inflater, container, false)
    }

    override fun initData() {
        EventBus.getDefault().register(this)
        whichPosition = arguments?.getInt("position", 0)!!
        // The adapter holds this same list instance, which getListData changes in place before
        // calling notifyDataSetChanged.
        adapter = HomeNewlyHouseAdapter(list)
        binding.recyclerView.adapter = adapter
        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                // 滑到最后一项且停止滚动时，延迟加载下一页
                if (layoutManager.findLastVisibleItemPosition() == layoutManager.itemCount - 1) {
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        if (!loadMoreComplete && !isLoading) {
                            isLoading = true
                            // Example: page one holds ten rows, and the list comes to rest at row
                            // nine. After 300 ms pageNum becomes 2 and the next ten rows are
                            // requested.
                            Handler(Looper.getMainLooper()).postDelayed({
                                pageNum++
                                getListData()
                            }, 300)
                        }
                    }
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
            }
        })
        adapter.setOnClickListener(object : HomeNewlyHouseAdapter.OnItemClick {
            override fun onItemClick(position: Int) {
                SensorsDataManage.setGio("home_buy_house_project")
                // The click position indexes list directly, so list must match the adapter's rows.
                SendToken2MiniProgram.jumpMiniProgramPage("/pagesGoodHouse/pages/projectDetails/index?xmdjh=${list[position].xmdjh}&activityId=1", requireActivity())
            }
        })
        getListData()
    }

    private fun getListData() {
        val map = HashMap<String, String>()
        if (!TextUtils.isEmpty(region_area_id)) {
            map["region_area_id"] = region_area_id
        }
        map["pageNum"] = pageNum.toString()
        map["pageSize"] = "10"
        scopeNetLife {
            val data: List<HomeNewlyHouseBean> = try {
                Post<ArrayList<HomeNewlyHouseBean>>("/house-api/house/api/house/getEsHouseList") {
                    json(map)
                }.await()
            } finally {
                // Runs even when the request throws, so a later scroll can try again. The
                // exception still reaches scopeNetLife.
                isLoading = false
            }
            // An empty page marks the end and passes 1 to setDataLoadFinish; any data passes 0.
            if (data.size == 0) {
                loadMoreComplete = true
                adapter.setDataLoadFinish(1)
            } else {
                loadMoreComplete = false
                adapter.setDataLoadFinish(0)
            }
            // Page one replaces the contents and later pages append. A reset that returns nothing
            // leaves the list empty.
            if (pageNum == 1) {
                list.clear()
            }
            list.addAll(data)
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * Delivered on the main thread, the same thread as the scroll listener.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun event(msg: Any) {
        when (msg) {
            is CityAreaIdBean -> {
                region_area_id = msg.areaId
                pageNum = 1
                getListData()
            }
            is HomeFragmentPositionBean -> {
                if (msg.currentPosition == whichPosition) {
                    pageNum = 1
                    getListData()
                }
            }
            is LocationCityBean -> {
                // A location city change drops the area filter, so the reload is unfiltered.
                region_area_id = ""
                pageNum = 1
                getListData()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        region_area_id = ""
        // Pairs with the registration in initData.
        EventBus.getDefault().unregister(this)
    }

}
