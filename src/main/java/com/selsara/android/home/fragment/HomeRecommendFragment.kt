/*
 * Shows a two-column staggered grid of recommended listings for one city and area, fetched in a
 * single request and revealed ten at a time. initData reads the page position and codes from the
 * arguments, builds the grid and then calls getData, which keeps the full response in listTotal
 * and fills list with the first ten. The scroll listener copies further ten-item slices from
 * listTotal into list, which the adapter displays, until loadMoreComplete is set. EventBus
 * messages whose position matches this page reset pageNum to 1 and refetch, and tapping an item
 * routes by its type to a mini-program page or a web detail screen.
 */
package com.selsara.android.home.fragment

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.selsara.android.base_ui_manage.ViewPager2LazyFragment
import com.selsara.android.databinding.HomeRecommendFragmentBinding
import com.selsara.android.home.adapter.HomeRecommendHouseAdapter
import com.selsara.android.home.bean.HomeRecommendClickTabBean
import com.selsara.android.home.bean.HomeRecommendHouseBean
import com.selsara.android.home.bean.WuHanHomeFragmentPositionBean
import com.selsara.android.home.manager.SensorsDataManage
import com.selsara.android.home.ui.MapWebViewUI
import com.selsara.android.mpaas_config.SendToken2MiniProgram
import com.drake.net.Get
import com.drake.net.utils.scopeNetLife
import com.tencent.mmkv.MMKV

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class HomeRecommendFragment : ViewPager2LazyFragment<HomeRecommendFragmentBinding>() {
    /**
     * Compared with the currentPosition of incoming events, so that only the page at this position
     * reloads.
     */
    private var whichPosition: Int? = 0//第几个页面
    var cityCode: String? = ""
    var areaCode: String? = ""
    private var apiUrlStatus: Int = 0
    private var jumpUrl: String? = ""
    /**
     * Handed to the adapter and only mutated in place, never reassigned, with each change followed
     * by notifyDataSetChanged.
     */
    private var list: ArrayList<HomeRecommendHouseBean> = ArrayList()
    private var adapter: HomeRecommendHouseAdapter? = null

    //分页加载
    private var pageNum: Int = 1

    //分页
    private var listTotal: ArrayList<HomeRecommendHouseBean> = ArrayList()

    //是否已加载完
    private var loadMoreComplete: Boolean = false

    override fun onCreateViewBinding(
        inflater: LayoutInflater, container: ViewGroup?
    ): HomeRecommendFragmentBinding {
        return HomeRecommendFragmentBinding.inflate(inflater, container, false)
    }

    override fun initData() {
        // The default of 0 applies only when the key is missing; with no arguments at all,
        // whichPosition becomes null.
        whichPosition = arguments?.getInt("position", 0)//默认为0
        cityCode = arguments?.getString("cityCode", "")
        areaCode = arguments?.getString("areaCode", "")

        // The !! throws if defaultMMKV returns null.
        val kv = MMKV.defaultMMKV()!!
        apiUrlStatus = kv.decodeInt("API_URL_STATUS", 0)
        // A stored status of 0, which is also the default when nothing is stored, selects the
        // first base address; any other value selects the second.
        jumpUrl =
            if (apiUrlStatus == 0) "https://test-h5.selsara.com.cn/base/#" else "https://uat-m.selsara.com.cn/base/#"
        // The grid and adapter are set up before getData because its result is shown through list
        // and adapter.
        setListView()
        getData()
    }

    private fun setListView() {
        binding.recyclerView.layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        // The callback gets an adapter position and indexes list, so it sees only the visible
        // items; a type other than "1", "2" or "3" does nothing.
        adapter = HomeRecommendHouseAdapter(list) { pos ->
            when (list[pos].type) {
                // 新盘
                "1" -> {
                    SensorsDataManage.setNewHouseGio(
                        "home_list", list[pos].projectId, list[pos].projectName
                    )
                    SendToken2MiniProgram.jumpMiniProgramPageUsedMiniId(
                        "/pagesGoodHouse/pages/projectDetails/index?xmdjh=${list[pos].projectId}&activityId=1",
                        "2023111300000005",
                        requireActivity()
                    )
                }
                // 房源
                "2" -> {
                    SendToken2MiniProgram.jumpMiniProgramPage(
                        "/pagesLeaseHouse/pages/rentingHouse/projectList/houseDetailProject/index?id=${list[pos].projectId}",
                        requireActivity()
                    )
                }
                // 底拍房
                "3" -> {
                    //2003：地块
                    if (list[pos].assetTypeId == "2003") {
                        // Both branches pass the same id and assetTypeId query and differ only in
                        // the route segment.
                        jumpDetail(
                            "/assetBusiness/detail/land?id=${list[pos].projectId}&assetTypeId=${list[pos].assetTypeId}",
                            list[pos].projectId,
                            list[pos].projectName
                        )
                    } else {
                        jumpDetail(
                            "/assetBusiness/detail/project?id=${list[pos].projectId}&assetTypeId=${list[pos].assetTypeId}",
                            list[pos].projectId,
                            list[pos].projectName
                        )
                    }
                }
            }
        }
        binding.recyclerView.adapter = adapter
        //上拉加载监听
        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            @SuppressLint("NotifyDataSetChanged")
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Each time scrolling stops, one more page is appended after a 200 ms delay,
                // whether or not the end of the grid is in view.
                if (!loadMoreComplete) {
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) { // 空闲时执行
                        Handler(Looper.getMainLooper()).postDelayed({
                            pageNum++
                            Log.i("接口页码", "onScrollStateChanged: $pageNum")
                            // With 25 items, pageNum 2 gives 20 <= 25 and appends items 10 to 19;
                            // pageNum 3 gives 30 > 25 and appends items 20 to 24 before marking
                            // the end. With exactly 20 items, pageNum 3 appends the empty slice 20
                            // to 20 and then marks the end.
                            if (pageNum * 10 <= listTotal.size) {
                                list.addAll(
                                    listTotal.subList(
                                        (pageNum - 1) * 10, pageNum * 10
                                    )
                                )
                                loadMoreComplete = false
                                adapter?.setDataLoadFinish(0)//还没有加载完
                            } else {
                                list.addAll(
                                    listTotal.subList(
                                        minOf((pageNum - 1) * 10, listTotal.size), listTotal.size
                                    )
                                )
                                // Once this is set, idle events do nothing until a matching
                                // position or tab event clears it.
                                loadMoreComplete = true
                                adapter?.setDataLoadFinish(1)//加载完
                            }
                            adapter?.notifyDataSetChanged()
                        }, 200)
                    }
                }
            }
        })
    }

    /**
     * Records the click under a fixed category label, then opens MapWebViewUI with the route
     * appended to a fixed base address.
     */
    private fun jumpDetail(params: String, projectId: String, projectName: String) {
        SensorsDataManage.setAttractInvestmentGio(
            "home_list", projectId, projectName, "商铺"
        )
        startActivity(Intent(context, MapWebViewUI::class.java).putExtra("url", "https://m.selsara.com.cn/base/#$params"))
    }

    private fun getData() {
        scopeNetLife {
            // The whole recommendation set arrives in one call, filtered by area and city code;
            // paging is done locally from listTotal.
            val projects = Get<ArrayList<HomeRecommendHouseBean>>("/user/v1/recommend/projects") {
                addQuery("areaCode", areaCode)
                addQuery("cityCode", cityCode)
            }.await()
            if (null != projects) {
                listTotal = projects
                Log.i("接口数据", "getData: ${listTotal.size}")
                // Only the first page is rebuilt here. For example, 7 results show all 7, and 25
                // results show items 0 to 9.
                if (pageNum == 1) {
                    list.clear()
                    if (projects.size <= 10) {
                        list.addAll(projects)
                    } else {
                        list.addAll(projects.subList(0, 10))
                    }
                    adapter?.notifyDataSetChanged()
                }
            } else {
                // A null response clears the end flag so that scrolling still triggers load
                // attempts.
                loadMoreComplete = false
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The fragment registers in onCreate, registers again in onViewCreated when the view is
        // recreated, and unregisters in onDestroyView. Because the
        // subscription is sticky, the last posted event is delivered as soon as it registers.
        EventBus.getDefault().register(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The isRegistered check prevents a second registration, which EventBus rejects with an
        // exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    /**
     * 回到顶部
     */
    @SuppressLint("NotifyDataSetChanged")
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun event(msg: Any) {
        when (msg) {
            is WuHanHomeFragmentPositionBean -> {
                // A matching position restarts paging from page 1 and refetches, so list is
                // cleared and refilled once the response arrives.
                if (msg.currentPosition == whichPosition) {
                    loadMoreComplete = false
                    pageNum = 1
                    getData()
                }
            }

            "homeScrollTop" -> {
                // Matched by string equality and not by position, so every instance that receives
                // it scrolls to the top.
                binding.recyclerView.scrollToPosition(0)
            }

            is HomeRecommendClickTabBean -> {
                if (msg.currentPosition == whichPosition) {
                    // Like a position event, this resets paging, but it also scrolls to the top
                    // first.
                    binding.recyclerView.scrollToPosition(0)
                    loadMoreComplete = false
                    pageNum = 1
                    getData()
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Unregistering here, paired with the check in onViewCreated, stops events from touching
        // binding while the view is gone.
        EventBus.getDefault().unregister(this)
    }
}
