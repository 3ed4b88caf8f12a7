/*
 * Shows the renting list for one area inside a paged home screen. initData reads the area from the
 * arguments, binds one adapter to four lists the fragment owns, and calls getMainData. getMainData
 * refills all four lists from four requests: the page layout, the chat groups, the first listing
 * page and, when the layout names direct-listing ids, a search for those ids. getListData appends
 * later pages when the scroll listener reaches the end. The lists are handed to the adapter by
 * reference, so they are only cleared and refilled in place, never reassigned, before
 * notifyDataSetChanged. EventBus messages trigger a reload or a scroll to the top.
 */
package com.selsara.android.home

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.selsara.android.base_ui_manage.ViewPager2LazyFragment
import com.selsara.android.databinding.FragmentHomeHouseListBinding
import com.selsara.android.home.adapter.CoopercationRentingMainAdapter
import com.selsara.android.home.bean.HomeBanner
import com.selsara.android.home.bean.HomeChatBean
import com.selsara.android.home.bean.HomeFragmentPositionBean
import com.selsara.android.home.bean.HomeHouseListBean
import com.selsara.android.home.bean.NewHomeMainBean
import com.selsara.android.home.bean.Row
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

/**
 * 专区-租房
 */
class CoopercationRentingFragment : ViewPager2LazyFragment<FragmentHomeHouseListBinding>() {
    private var adapter: CoopercationRentingMainAdapter? = null
    /**
     * Set when a page comes back with no rows. It blocks further page requests until getMainData
     * gets a first page that has rows.
     */
    private var loadMoreComplete: Boolean = false
    /**
     * True from the moment a load is scheduled until its request ends, including the 200 ms wait,
     * so repeated idle events at the bottom start only one request.
     */
    private var isLoadingMore: Boolean = false
    /**
     * Pager index this fragment was created for; event compares it with
     * HomeFragmentPositionBean.currentPosition.
     */
    private var whichPosition: Int = 0
    private var pTagEn: String = ""
    private var areaName: String = ""
    private var areaCode: String = ""
    private var cityName: String = ""
    private var cityCode: String = ""
    private var cityLevel: Int = 0
    /**
     * These four lists are the adapter's data as well, so they must stay the same instances for
     * the fragment's life.
     */
    private val listQuick = ArrayList<HomeBanner>()
    private val num4List = ArrayList<Row>()
    private val list = ArrayList<Row>()
    private val listChat = ArrayList<HomeChatBean>()
    /**
     * Page last requested. getMainData resets it to 1, and each load-more increments it just
     * before getListData reads it.
     */
    private var pageNum = 1

    override fun onCreateViewBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentHomeHouseListBinding {
        return FragmentHomeHouseListBinding.inflate(inflater, container, false)
    }

    override fun initData() {
        EventBus.getDefault().register(this)
        // Needs the arguments bundle: with none, the !! throws. A missing key gives 0.
        whichPosition = arguments?.getInt("position", 0)!!
        // A missing string argument becomes the text "null", not an empty string, and is then sent
        // in requests and jump queries.
        areaName = arguments?.getString("areaName").toString()
        areaCode = arguments?.getString("areaCode").toString()
        cityName = arguments?.getString("cityName").toString()
        cityCode = arguments?.getString("cityCode").toString()
        cityLevel = arguments?.getInt("cityLevel", 0)!!
        pTagEn = arguments?.getString("pTagEn").toString()

        // Argument order must match the adapter constructor: quick entries, direct listings, chat
        // groups, then the main list.
        adapter = CoopercationRentingMainAdapter(listQuick, num4List, listChat, list)
        binding.recyclerView.adapter = adapter
        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                // Fires only when scrolling settles with the last adapter item visible; e.g. with
                // 12 items, the last visible index must be 11 and the state IDLE.
                if (layoutManager.findLastVisibleItemPosition() == layoutManager.itemCount - 1 && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (!loadMoreComplete && !isLoadingMore) {
                        isLoadingMore = true
                        // The page number is raised inside the delayed block, right before
                        // getListData reads it.
                        Handler(Looper.getMainLooper()).postDelayed({
                            pageNum++
                            getListData()
                        }, 200)
                    }
                }
            }
        })
        adapter?.setOnJingGangClickListener(object : CoopercationRentingMainAdapter.OnJingGangClick {
            override fun onJingGangClick(position: Int) {
                // position indexes listQuick, the same list the adapter was built with.
                SendToken2MiniProgram.jiangXiaAreaJump(requireActivity(), listQuick[position], areaName, areaCode, cityName, cityCode, cityLevel)
                SensorsDataManage.setGioTitle("rent_huode_dircet", "button_name", listQuick[position].title, areaName)
            }
        })
        adapter?.setOnNum4ClickListener(object : CoopercationRentingMainAdapter.OnNum4Click {
            override fun onNum4Click(position: Int) {
                jumpHouseDetail(num4List[position])
            }
        })
        adapter?.setOnMainItemClickListener(object : CoopercationRentingMainAdapter.OnMainItemClick {
            override fun onMainClick(position: Int) {
                jumpHouseDetail(list[position])
            }
        })
        adapter?.setOnChatClickListener(object : CoopercationRentingMainAdapter.OnChatClick {
            override fun onChatClickListener(bean: HomeChatBean) {
                // Joining a chat group needs a logged-in user. Otherwise the one-key login flow
                // opens and the tap does nothing else.
                if (LoginManage.loginStatus()) {
                    SensorsDataManage.setGioListHouse("additive_weixingroup", "weixingroup_type", "租房", "source", "首页", areaName)
                    SendToken2MiniProgram.jumpWeChatMini(requireActivity(), bean.chatPath, bean.wxOriginId)
                } else {
                    OneKeyLoginManager.manage(requireContext(), requireActivity())
                }
            }
        })
        getMainData()
    }

    private fun jumpHouseDetail(row: Row) {
        SensorsDataManage.setRentHouseGio("home_list", row.projectId, row.goodsName, row.id, row.goodsModelTypeName, "租房")
        // The detail path carries the row id, and the area and city go along as a separate query
        // string for the target page.
        SendToken2MiniProgram.jumpMainMiniProgramPage(
            "/packageTmp/pages/houseScreenList/houseDetail/index?id=${row.id}",
            requireActivity(),
            "areaName=$areaName&areaCode=$areaCode&cityName=$cityName&cityCode=$cityCode&cityLevel=$cityLevel"
        )
    }

    private fun getMainData() {
        // Reset first, so the first load-more after a refresh asks for page 2.
        pageNum = 1
        // The layout, chat and first-page requests are all started before the first await, so they
        // run at the same time.
        scopeNetLife {
            //楼层接口
            val main = Post<NewHomeMainBean?>("/lease-api/estate/v1/m/pageResource/layoutResource") {
                json("pTagEn" to pTagEn,
                    "platform" to "2",
                    "areaId" to areaCode,
                    "city" to areaName,
                    "device" to Build.MANUFACTURER.lowercase(),
                    "deviceId" to SensorsDataManage.deviceId(),
                    "version" to "2.1.8.2",
                    "innerVersion" to "3")
            }
            val chat = Get<ArrayList<HomeChatBean>>("/info/v1/m/chatQrcode/getQrcodebyAreaCode") {
                addQuery("areaCode", areaCode)
            }
            val page = Get<HomeHouseListBean>("/lease-api/estate/v1/m/goods/search") {
                param("pageNum", "1")
                param("pageSize", "10")
                param("open", "1")
                param("areaId", areaCode)
            }
            // The layout response may be null. In that case checkInNow and everything read from it
            // are null, and the quick and direct blocks end up empty.
            val checkInNow = main.await()?.checkInNow
            //直租房源
            val commodity = checkInNow?.commodity
            // The direct-listing search can only start once the layout has arrived, since its ids
            // come from commodity. With no ids no request is made and num4List stays empty.
            val top = if (commodity.isNullOrEmpty()) null
            else Get<HomeHouseListBean>("/lease-api/estate/v1/m/goods/search", block = JkHouseRequestBlock(commodity.joinToString(",")))
            val chatBean = chat.await()
            val rows = page.await().rows

            listQuick.clear()
            checkInNow?.quick?.let { listQuick.addAll(it) }
            num4List.clear()
            top?.await()?.rows?.let { num4List.addAll(it) }
            listChat.clear()
            // Only the second chat entry is shown, and only when the response has at least two;
            // with zero or one entry the chat block is empty.
            if (chatBean.size > 1) {
                listChat.add(chatBean[1])
            }
            // An empty first page marks the end at once, so reaching the bottom starts no page
            // request.
            loadMoreComplete = rows.size == 0
            // The adapter gets 1 when nothing more will load and 0 otherwise.
            adapter?.setDataLoadFinish(if (loadMoreComplete) 1 else 0)
            list.clear()
            list.addAll(rows)
            adapter?.notifyDataSetChanged()
        }
    }

    /**
     * Appends the page at the current pageNum to list; a page with no rows stops further loading.
     */
    private fun getListData() {
        scopeNetLife {
            val rows = Get<HomeHouseListBean>("/lease-api/estate/v1/m/goods/search") {
                param("pageNum", pageNum.toString())
                param("pageSize", "10")
                param("open", "1")
                param("areaId", areaCode)
            }.await().rows
            loadMoreComplete = rows.size == 0
            adapter?.setDataLoadFinish(if (loadMoreComplete) 1 else 0)
            list.addAll(rows)
            adapter?.notifyDataSetChanged()
        }.finally {
            isLoadingMore = false
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        adapter?.onDestoryView()
        // Pairs with the register in initData, so event, which reads binding, is not delivered
        // after the view is gone.
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun event(msg: Any) {
        if (msg is HomeFragmentPositionBean) {
            // Only the page whose index matches reloads; the other pages of the pager ignore the
            // message.
            if (msg.currentPosition == whichPosition) {
                getMainData()
            }
        } else if (msg == "homeScrollTop") {
            binding.recyclerView.scrollToPosition(0)
        }
    }
}
