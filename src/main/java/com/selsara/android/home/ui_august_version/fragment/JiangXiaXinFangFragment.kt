/*
 * Shows a paged list of houses for one area and city inside a ViewPager2 page, together with an
 * optional chat entry that comes from a separate request. initData reads the area and city
 * arguments, wires the adapter and its click callbacks, then calls getMainData, which loads the
 * chat entry and the first page. Scrolling to rest on the last item raises pageNum and calls
 * getLoadMoreData. Both loaders share list, listChat, pageNum and loadMoreComplete, and they clear
 * list only when pageNum is 1. EventBus events, registered in initData and unregistered in
 * onDestroyView, reload page one when this page becomes current, or scroll the list to the top.
 */
package com.selsara.android.home.ui_august_version.fragment

import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.selsara.android.base_ui_manage.ViewPager2LazyFragment
import com.selsara.android.databinding.FragmentHomeHouseListBinding
import com.selsara.android.home.adapter.JiangXiaXinFangAdapter
import com.selsara.android.home.bean.HomeBuyHouseBean
import com.selsara.android.home.bean.HomeChatBean
import com.selsara.android.home.bean.HomeFragmentPositionBean
import com.selsara.android.home.bean.HomeNewlyHouseBean
import com.selsara.android.home.manager.SensorsDataManage
import com.selsara.android.login_register.LoginManage
import com.selsara.android.login_register.OneKeyLoginManager
import com.selsara.android.mpaas_config.SendToken2MiniProgram
import com.drake.net.Get
import com.drake.net.Post
import com.drake.net.utils.scopeNetLife
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONArray

class JiangXiaXinFangFragment : ViewPager2LazyFragment<FragmentHomeHouseListBinding>() {
    private var adapter: JiangXiaXinFangAdapter? = null

    //数据是否已全部加载
    private var loadMoreComplete: Boolean = false

    //是否正在加载更多
    private var isLoadingMore: Boolean = false
    /**
     * Compared with HomeFragmentPositionBean.currentPosition, so only the page at the matching
     * ViewPager2 position reloads.
     */
    private var whichPosition: Int = 0

    private var pTagEn: String = ""
    private var areaName: String = ""
    /**
     * Public, and read each time a request is built, so any value set on it before a reload is
     * used by the next request.
     */
    var areaCode: String = ""
    private var cityName: String = ""
    private var cityCode: String = ""
    /**
     * Sent only in the mini program query string, never in the list request.
     */
    private var cityLevel: Int = 0

    //    数据源
    private var list = ArrayList<HomeNewlyHouseBean>()

    //    聊天
    private var listChat = ArrayList<HomeChatBean>()

    //    页码
    private var pageNum = 1

    override fun onCreateViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentHomeHouseListBinding {
        return FragmentHomeHouseListBinding.inflate(
            inflater, container, false
        )
    }

    override fun initData() {
        EventBus.getDefault().register(this)

        // Throws if the fragment has no arguments bundle; a missing string key becomes the text
        // "null" through toString().
        whichPosition = arguments?.getInt("position", 0)!!
        areaName = arguments?.getString("areaName").toString()
        areaCode = arguments?.getString("areaCode").toString()
        cityName = arguments?.getString("cityName").toString()
        cityCode = arguments?.getString("cityCode").toString()
        cityLevel = arguments?.getInt("cityLevel", 0)!!
        pTagEn = arguments?.getString("pTagEn").toString()

        // The adapter gets the same list and listChat instances, so the loaders mutate them in
        // place and then call notifyDataSetChanged to redraw.
        adapter = JiangXiaXinFangAdapter(list, listChat)
        binding.recyclerView.adapter = adapter
        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                //                获取列表的布局管理器
                val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                //返回最后一个可见项的索引
                val lastItemPosition = layoutManager.findLastVisibleItemPosition()
                //itemcount表示数据的总条目
                val itemCount = layoutManager.itemCount
                //判定是否为最后一个索引，恰好等于索引总数时才会执行if里面的代码
                //newstate判断当前是否处于停止状态，默认在拖动中索引值不会变
                if (lastItemPosition == itemCount - 1 && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Each idle stop at the last item posts a new request after 200 ms while
                    // loadMoreComplete is false; isLoadingMore blocks a second request before the
                    // first one returns.
                    if (!loadMoreComplete && !isLoadingMore) {
                        // Set before posting, so another idle stop within the 200 ms delay or
                        // during the request posts nothing more; only the finally block in
                        // getLoadMoreData clears it.
                        isLoadingMore = true
                        val mHandler = Handler(Looper.getMainLooper())
                        mHandler.postDelayed({
                            // Raised inside the delayed runnable. After the first page, the first
                            // load-more asks for page 2.
                            pageNum++
                            getLoadMoreData()
                        }, 200)
                    }
                }
            }
        })
        adapter?.setOnChatClickListener(object : JiangXiaXinFangAdapter.OnChatClick {
            override fun onChatClickListener(bean: HomeChatBean) {
                // A logged-out user is sent to one-key login and no mini program is opened.
                if (LoginManage.loginStatus()) {
                    SensorsDataManage.setGioListHouse(
                        "additive_weixingroup",
                        "weixingroup_type",
                        "新房",
                        "source",
                        "首页",
                        areaName
                    )
                    SendToken2MiniProgram.jumpWeChatMini(
                        requireActivity()
                        ,
                        bean.chatPath
                        ,
                        bean.wxOriginId
                    )
                } else {
                    OneKeyLoginManager.manage(
                        requireContext(),
                        requireActivity()
                    )
                }
            }
        })
        adapter?.setOnMainItemClickListener(object : JiangXiaXinFangAdapter.OnMainItemClick {
            // The adapter position is used directly as an index into list for both the tracking
            // call and the detail path.
            override fun onMainClick(position: Int) {
//                埋点
                SensorsDataManage.setNewHouseGio(
                    "home_list",
                    list[position].xmdjh,
                    list[position].xsmc
                )
                val path =
                    "/pagesGoodHouse/pages/projectDetails/index?xmdjh=" +
                            list[position].xmdjh + "&activityId=1"
                // The last argument passes the current area and city to the mini program as a
                // query string.
                SendToken2MiniProgram.jumpNewMiniProgramPage(
                    path,
                    "YOUR_MINI_PROGRAM_APP_ID",
                    requireActivity(),
                    "areaName=$areaName&areaCode=$areaCode&cityName=$cityName&cityCode=$cityCode&cityLevel=$cityLevel"
                )
            }
        })
        getMainData()
    }

    private fun getMainData() {
        scopeNetLife {
            // Both requests start before either await, so the chat lookup and the first list page
            // run at the same time.
            val chatDefer = Get<ArrayList<HomeChatBean>>("/info/v1/m/chatQrcode/getQrcodebyAreaCode") {
                addQuery(
                    "areaCode", areaCode
                )
            }
            val areaCodes = JSONArray()
            areaCodes.put(
                areaCode
            )
            val cityCodes = JSONArray()
            cityCodes.put(
                cityCode
            )
            val params = HashMap<String, Any>()
            // Always page 1 here, whatever pageNum holds; the refresh event sets pageNum to 1
            // before calling, so the pageNum == 1 check below clears the old rows.
            params["pageNum"] = "1"
            params["pageSize"] = "10"
            params["other"] = "sale"
            params["areaCodes"] = areaCodes
            params["cityCodes"] = cityCodes
            val listDefer = Post<HomeBuyHouseBean?>("/xf-api/house/api/house/getEsHouseList") {
                json(params)
            }
            val chatList = chatDefer.await()
            val listBean = listDefer.await()
//            聊天模块
            listChat.clear()
            // Only the first chat entry is kept; an empty response leaves listChat empty.
            if (chatList.isNotEmpty()) {
                listChat.add(chatList[0])
            }
            // An empty page means there is no more data: loadMoreComplete stops further scroll
            // loads and setDataLoadFinish(1) marks the end in the adapter; any rows reset both to
            // 0.
            val listTerm = listBean!!.records
            if (listTerm.size == 0) {
                loadMoreComplete = true
                adapter?.setDataLoadFinish(1)
            } else {
                loadMoreComplete = false
                adapter?.setDataLoadFinish(0)
            }
            // Page 1 replaces the rows and later pages append. For example, 10 rows plus page 2
            // with 10 rows gives 20.
            if (pageNum == 1) {
                list.clear()
            }
            list.addAll(listTerm)
            adapter?.notifyDataSetChanged()
        }
    }

    private fun getLoadMoreData() {
        val areaCodes = JSONArray()
        areaCodes.put(
            areaCode
        )
        val cityCodes = JSONArray()
        cityCodes.put(
            cityCode
        )
        val params = HashMap<String, Any>()
        // Uses the current pageNum, so the third page sends "3".
        params["pageNum"] = pageNum.toString()
        params["pageSize"] = "10"
        params["other"] = "sale"
        params["areaCodes"] = areaCodes
        params["cityCodes"] = cityCodes
        scopeNetLife {
            val listBean = Post<HomeBuyHouseBean>("/xf-api/house/api/house/getEsHouseList") {
                json(params)
            }.await()
            // A page with no records sets loadMoreComplete, so scrolling to the end no longer
            // posts requests until a refresh loads rows again.
            val listTerm = listBean.records
            if (listTerm.size == 0) {
                loadMoreComplete = true
                adapter?.setDataLoadFinish(1)
            } else {
                loadMoreComplete = false
                adapter?.setDataLoadFinish(0)
            }
            if (pageNum == 1) {
                list.clear()
            }
            list.addAll(listTerm)
            adapter?.notifyDataSetChanged()
        }.finally {
            // Runs whether the request succeeds or fails, so the next idle stop at the last item
            // can try again.
            isLoadingMore = false
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        adapter?.let {
            it.onDestoryView()
        }
        // Matches the register call in initData.
        EventBus.getDefault().unregister(this)
    }

    //        刷新与回到顶部事件
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun event(msg: Any) {
//        切换到当前页时刷新
        if (msg is HomeFragmentPositionBean) {
            // The subscription is sticky, so the last posted position event is also delivered when
            // this fragment registers, and the matching page then loads a second time.
            if (msg.currentPosition == whichPosition) {
                pageNum = 1
                getMainData()
            }
        }
//        回到顶部
        else if (msg == "homeScrollTop") {
            // Jumps to the first row without smooth scrolling.
            binding.recyclerView.scrollToPosition(
                0
            )
        }
    }

}
