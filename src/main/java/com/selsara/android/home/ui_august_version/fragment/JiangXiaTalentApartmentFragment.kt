/*
 * Shows one page of a ViewPager2 home screen: a paged list of listings for an area plus at most
 * one group-chat entry. initData reads the area and city arguments, wires the adapter callbacks
 * and calls getMainData, which loads the chat entries and the first page together and replaces
 * both lists. Reaching the last item while scrolling is idle schedules getListData to append the
 * next page. isLoadingMore and loadMoreComplete are shared between the scroll listener and that
 * request and decide whether another page may load. A matching EventBus message resets paging and
 * reloads page one.
 */
package com.selsara.android.home.ui_august_version.fragment

import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.selsara.android.base_ui_manage.ViewPager2LazyFragment
import com.selsara.android.databinding.FragmentHomeHouseListBinding
import com.selsara.android.home.bean.HomeChatBean
import com.selsara.android.home.bean.HomeFragmentPositionBean
import com.selsara.android.home.bean.HomeHouseListBean
import com.selsara.android.home.bean.Row
import com.selsara.android.home.manager.SensorsDataManage
import com.selsara.android.home.ui_august_version.adapter.JiangXiaTalentApartmentAdapter
import com.selsara.android.login_register.LoginManage
import com.selsara.android.login_register.OneKeyLoginManager
import com.selsara.android.mpaas_config.SendToken2MiniProgram
import com.drake.net.Get
import com.drake.net.utils.scopeNet
import com.drake.net.utils.scopeNetLife
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 首页-人才公寓
 */
class JiangXiaTalentApartmentFragment :
    ViewPager2LazyFragment<FragmentHomeHouseListBinding>() {
    /**
     * The adapter is given the same listChat and list instances, so the fetch methods change those
     * lists in place and then only notify it.
     */
    private var adapter: JiangXiaTalentApartmentAdapter? = null
    /**
     * Compared with HomeFragmentPositionBean.currentPosition in event to decide whether this page
     * reloads.
     */
    private var whichPosition: Int = 0


    private var cityLevel = 0
    private var loadMoreComplete = false
    /**
     * Set true before the delayed post and cleared in getListData's finally, so the wait and the
     * request together schedule at most one page.
     */
    private var isLoadingMore = false
    private var pTagEn: String = ""
    var areaCode: String = ""
    private var areaName: String = ""
    private var cityName: String = ""
    private var cityCode: String = ""
    private val list = ArrayList<Row>()
    private val listChat: ArrayList<HomeChatBean> = ArrayList()
    /**
     * Used only by getListData, which sends it as the page number; getMainData always sends page 1
     * on its own.
     */
    var pageNum: Int = 1
    /**
     * When empty, no productType parameter is sent, so every product type is listed.
     */
    var productType = ""

    override fun onCreateViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ) = FragmentHomeHouseListBinding.inflate(inflater, container, false)

    override fun initData() {
        EventBus.getDefault().register(this)
        // Bundle.getInt returns 0 for a missing key, so the !! throws only when arguments itself
        // is null.
        whichPosition = arguments?.getInt("position")!!
        // Calling toString on a null String? gives the text "null", so a missing key ends up in
        // the request as that text, not as an empty value.
        areaName = arguments?.getString("areaName").toString()
        areaCode = arguments?.getString("areaCode").toString()
        cityName = arguments?.getString("cityName").toString()
        cityCode = arguments?.getString("cityCode").toString()
        cityLevel = arguments?.getInt("cityLevel")!!
        pTagEn = arguments?.getString("pTagEn").toString()

        val title = arguments?.getString("title", "")
        // Only this exact title turns on the productType filter.
        if (title == "人才公寓") {
            productType = "3"
        }

        adapter = JiangXiaTalentApartmentAdapter(listChat, list)
        binding.recyclerView.adapter = adapter
        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // The cast requires the RecyclerView to use a LinearLayoutManager, or it throws.
                val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                // For example, with 10 adapter items a last visible position of 9 equals itemCount
                // - 1 and allows a load.
                val lastVisibleItem = layoutManager.findLastVisibleItemPosition()
                val totalItemCount = layoutManager.itemCount

                //在滚动到最后一个 item (totalItemCount-1) 的时候，加载更多
                if (lastVisibleItem == totalItemCount - 1) {
                    //加载更多
                    if (newState == RecyclerView.SCROLL_STATE_IDLE && !loadMoreComplete && !isLoadingMore) {
                        // The request runs 300 ms after scrolling stops. pageNum is incremented
                        // inside the delayed block, and only one page is scheduled until that
                        // request finishes.
                        isLoadingMore = true
                        // The main looper keeps pageNum and the list changes on the UI thread.
                        Handler(Looper.getMainLooper()).postDelayed({
                            pageNum++
                            getListData()
                        }, 300)
                    }
                }
            }
        })

        //群聊点击监听
        adapter?.setOnChatClickListener(object : JiangXiaTalentApartmentAdapter.OnChatClick {
            override fun onChatClickListener(bean: HomeChatBean) {
                // A logged-out user gets the one-key login flow, and the chat jump is not repeated
                // after login.
                if (!LoginManage.loginStatus()) {
                    OneKeyLoginManager.manage(requireContext(), requireActivity())
                    return
                }
                // The analytics event is sent before leaving the app for the mini program.
                SensorsDataManage.setGioListHouse(
                    "additive_weixingroup",
                    "weixingroup_type",
                    "租房",
                    "source",
                    "首页",
                    areaName
                )
                SendToken2MiniProgram.jumpWeChatMini(
                    requireActivity(),
                    bean.chatPath,
                    bean.wxOriginId
                )
            }
        })
        //列表点击监听
        adapter?.setOnMainItemClickListener(object : JiangXiaTalentApartmentAdapter.OnMainItemClick {
            override fun onMainClick(position: Int) {
                // The position from the adapter is used directly as an index into list.
                SensorsDataManage.setRentHouseGio(
                    "home_list",
                    list[position].projectId,
                    list[position].goodsName,
                    list[position].id,
                    list[position].goodsModelTypeName,
                    title
                )
                // The detail page is chosen by the row id, and the area and city context is passed
                // as a separate query string.
                SendToken2MiniProgram.jumpMainMiniProgramPage(
                    "/packageTmp/pages/houseScreenList/houseDetail/index?id=${list[position].id}",
                    requireActivity(),
                    "areaName=$areaName&areaCode=${areaCode}&cityName=${cityName}&cityCode=${cityCode}&cityLevel=${cityLevel}"
                )
            }

        })
        //执行请求
        getMainData()
    }


    /**
     *  获取数据
     */
    private fun getMainData() {
        scopeNetLife {
            // Both Get calls start before either await, so the two requests run at the same time.
            val chatQrCodeDefer = Get<ArrayList<HomeChatBean>>("/info/v1/m/chatQrcode/getQrcodebyAreaCode") {
                addQuery(
                    "areaCode",
                    areaCode
                )
            }

            val listDefer = Get<HomeHouseListBean>("/lease-api/estate/v1/m/goods/search") {
                param("pageNum", "1")
                param("pageSize", "10")
                param("open", "1")
                param("areaId", areaCode)
                if (!TextUtils.isEmpty(productType)) {
                    param("productType", productType)
                }
            }
            // If either await throws, the block stops here and the lists keep their old contents.
            val chatResponse = chatQrCodeDefer.await()

            val listResponse = listDefer.await()

            listChat.clear()
            // Only the element at index 1 is shown. A response of size 3 shows its second item,
            // and a response of size 0 or 1 leaves listChat empty.
            if (chatResponse.size > 1) {
                listChat.add(chatResponse[1])
            }
            list.clear()
            // This replaces the whole list, which drops any pages added earlier by getListData.
            list.addAll(listResponse.rows)
            adapter!!.notifyDataSetChanged()
        }
    }

    /**
     * 多加载的数据
     */
    private fun getListData() {
        scopeNet {
            val listDefer = Get<HomeHouseListBean>("/lease-api/estate/v1/m/goods/search") {
                // The scroll listener has already raised pageNum before this call, so the first
                // request from here asks for page 2.
                param("pageNum", pageNum.toString())
                param("pageSize", "10")
                param("open", "1")
                param("areaId", areaCode)
                if (!TextUtils.isEmpty(productType)) {
                    param("productType", productType)
                }
            }
            val listResponse = listDefer.await()
            val rows = listResponse.rows
            // An empty page marks the end of paging; loadMoreComplete then blocks further requests
            // from the scroll listener until a later non-empty response or a refresh clears it.
            if (rows.size == 0) {
                loadMoreComplete = true
                //分页请求完毕，通知刷新
                adapter?.setDataLoadFinish(1)
            } else {
                loadMoreComplete = false
                //不是空数据
                adapter?.setDataLoadFinish(0)
            }
            // Page one replaces the list, and later pages append to it. For example, page 2 with
            // 10 rows grows a 10-row list to 20.
            if (pageNum == 1) {
                list.clear()
            }
            list.addAll(rows)
            adapter?.notifyDataSetChanged()
        }.finally {
            // This runs whether the request succeeds or fails, so scrolling can ask for a page
            // again after an error.
            isLoadingMore = false
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The adapter is cleaned up before unregistering, while the view is already being torn
        // down.
        adapter?.onDestoryView()
        EventBus.getDefault().unregister(this)
    }

    /**
     *  EventBus监听，进行页面数据更新
     *  @param msg Object
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun event(msg: Any) {
        if (msg is HomeFragmentPositionBean) {
            if (msg.currentPosition == whichPosition) {
                // pageNum goes back to 1, so the next scroll asks for page 2. Clearing
                // loadMoreComplete lets paging resume after an earlier empty page.
                pageNum = 1
                loadMoreComplete = false
                getMainData()
            }
        } else if (msg == "homeScrollTop") {
            //首页列表回到顶部
            binding.recyclerView.scrollToPosition(0)
        }
    }


}
