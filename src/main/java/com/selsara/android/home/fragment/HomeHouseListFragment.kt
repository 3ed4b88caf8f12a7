/*
 * Shows the renting list on the home screen for the chosen city. initData reads the city, area and
 * tab from the arguments, builds one adapter over four owned lists, wires its clicks and the
 * load-more listener, then calls getMainData. getMainData refills the lists from four requests:
 * the page layout, the chat groups, the first listing page and an optional search for
 * direct-listing ids. getListData appends later pages. Listing and chat requests go through
 * areaCode(), which falls back to a fixed code when no usable area id was passed, while the layout
 * request sends areaId as given.
 */
package com.selsara.android.home.fragment

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.selsara.android.base_ui_manage.ViewPager2LazyFragment
import com.selsara.android.databinding.FragmentHomeHouseListBinding
import com.selsara.android.home.JkHouseRequestBlock
import com.selsara.android.home.adapter.HomeHouseAdapter
import com.selsara.android.home.bean.HomeBanner
import com.selsara.android.home.bean.HomeChatBean
import com.selsara.android.home.bean.HomeHouseListBean
import com.selsara.android.home.bean.NewHomeMainBean
import com.selsara.android.home.bean.Row
import com.selsara.android.home.bean.WuHanHomeFragmentPositionBean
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
 * 首页-租房
 */
class HomeHouseListFragment : ViewPager2LazyFragment<FragmentHomeHouseListBinding>() {
    /**
     * Built in initData with the same list instances below, which it reads directly.
     */
    private var adapter: HomeHouseAdapter? = null
    /**
     * Page last requested; getMainData sets it back to 1 only after its responses arrive.
     */
    private var pageNum: Int = 1
    private var cityLevel: Int = 0
    private val list: ArrayList<Row> = arrayListOf()
    private val listQuick: ArrayList<HomeBanner> = arrayListOf()
    private val num4List: ArrayList<Row> = arrayListOf()
    private val listChat: ArrayList<HomeChatBean> = arrayListOf()
    /**
     * Pager index; event compares it with WuHanHomeFragmentPositionBean.currentPosition.
     */
    private var whichPosition: Int = 0 //第几个
    /**
     * Set when a page has no rows; it stops the scroll listener from asking for more.
     */
    private var loadMoreComplete = false
    /**
     * True while a load-more is waiting or in flight, so idle events at the bottom do not start a
     * second one.
     */
    private var isLoadingMore = false

    /**
     * These stay null when the arguments lack the key, and a null then appears as "null" in the
     * jump query strings.
     */
    private var city: String? = null
    private var areaId: String? = null
    private var pTagEn: String? = null

    override fun onCreateViewBinding(inflater: LayoutInflater,
                                     container: ViewGroup?): FragmentHomeHouseListBinding {
        return FragmentHomeHouseListBinding.inflate(inflater, container, false)
    }

    override fun initData() {
        EventBus.getDefault().register(this)
        // The !! makes a fragment without arguments throw here.
        whichPosition = arguments!!.getInt("position", 0)
        city = arguments?.getString("city")
        areaId = arguments?.getString("areaId")
        pTagEn = arguments?.getString("pTagEn")
        cityLevel = arguments!!.getInt("cityLevel", 0)

        // The screen width in pixels is passed on to the adapter along with the four lists.
        adapter = HomeHouseAdapter(list, listQuick, num4List, listChat, resources.displayMetrics.widthPixels)
        binding.recyclerView.adapter = adapter
        //房源点击
        adapter?.setOnClickListener(object : HomeHouseAdapter.OnItemClick {
            override fun onItemClick(position: Int) {
                // position indexes list, the same instance the adapter draws from.
                jumpHouseDetail(list[position])
            }
        })
        //直租房源点击
        adapter?.setOnNum4ClickListener(object : HomeHouseAdapter.OnNum4Click {
            override fun onNum4Click(position: Int) {
                jumpHouseDetail(num4List[position])
            }
        })
        //金刚位点击
        adapter?.setOnJingGangClickListener(object : HomeHouseAdapter.OnJiangGangClick {
            override fun onJiangGangClick(position: Int) {
                // The query string gives areaId as cityCode, the way the jump target reads it.
                SendToken2MiniProgram.homeCommonJump(requireActivity(),
                    listQuick[position],
                    "cityName=$city&cityCode=$areaId&cityLevel=$cityLevel")
                SensorsDataManage.setGioTitle("rent_huode_dircet", "button_name", listQuick[position].title, city)
            }
        })
        //微信群点击
        adapter?.setOnChatClickListener(object : HomeHouseAdapter.OnChatClick {
            override fun onChatClickListener(clickBean: HomeChatBean) {
                // Joining a chat group needs a login; without one only the one-key login flow
                // opens.
                if (!LoginManage.loginStatus()) {
                    OneKeyLoginManager.manage(requireContext(), requireActivity())
                } else {
                    SensorsDataManage.setGioListHouse("additive_weixingroup", "weixingroup_type", "租房", "source", "首页", city)
                    SendToken2MiniProgram.jumpWeChatMini(requireActivity(), clickBean.chatPath, clickBean.wxOriginId)
                }
            }
        })

        //加载更多
        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                val manager = recyclerView.layoutManager as LinearLayoutManager
                // Only an idle stop with the last item visible counts, e.g. last visible index 19
                // of 20 items.
                if (manager.findLastVisibleItemPosition() == manager.itemCount - 1 && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (!loadMoreComplete && !isLoadingMore) {
                        isLoadingMore = true
                        // The 200 ms wait comes before pageNum is raised, so the page number
                        // changes only when the request is about to be built.
                        Handler(Looper.getMainLooper()).postDelayed({
                            pageNum++
                            getListData()
                        }, 200)
                    }
                }
            }
        })
        getMainData()
    }

    private fun areaCode(): String? {
        // Null, empty or "0" all fall back to the fixed code; any other value is used as given.
        return if (!TextUtils.isEmpty(areaId) && areaId != "0") areaId else "420100000000"
    }

    private fun jumpHouseDetail(row: Row) {
        SensorsDataManage.setRentHouseGio("home_list", row.projectId, row.goodsName, row.id, row.goodsModelTypeName, "租房")
        // The row id goes into the detail path; city, area id and level follow in a separate query
        // string.
        SendToken2MiniProgram.jumpMainMiniProgramPage("/packageTmp/pages/houseScreenList/houseDetail/index?id=${row.id}",
            requireActivity(),
            "cityName=$city&cityCode=$areaId&cityLevel=$cityLevel")
    }

    private fun getMainData() {
        // The layout, chat and first-page requests are all started before the first await, so they
        // run at the same time.
        scopeNetLife {
            //楼层接口
            val main = Post<NewHomeMainBean?>("/lease-api/estate/v1/m/pageResource/layoutResource") {
                json("pTagEn" to pTagEn,
                    "platform" to "2",
                    "areaId" to areaId,
                    "city" to city,
                    "device" to Build.MANUFACTURER.lowercase(),
                    "deviceId" to SensorsDataManage.deviceId(),
                    "version" to "2.1.8.2",
                    "innerVersion" to "3")
            }
            //二维码+微信群
            val chat = Get<ArrayList<HomeChatBean>>("/info/v1/m/chatQrcode/getQrcodebyAreaCode") {
                addQuery("areaCode", areaCode())
            }
            //房源列表第一页
            val page = Get<HomeHouseListBean>("/lease-api/estate/v1/m/goods/search") {
                param("pageNum", "1")
                param("pageSize", "10")
                param("open", "1")
                param("areaId", areaCode())
            }
            // A null layout response makes checkInNow null, which empties the quick and direct
            // blocks.
            val checkInNow = main.await()?.checkInNow
            //直租房源
            val commodity = checkInNow?.commodity
            // Depends on commodity, so it can only start after the layout has arrived. With no ids
            // there is no request and num4List stays empty.
            val top = if (commodity.isNullOrEmpty()) null
            else Get<HomeHouseListBean>("/lease-api/estate/v1/m/goods/search", block = JkHouseRequestBlock(commodity.joinToString(",")))
            val chatBean = chat.await()
            val listBean = page.await()

            listQuick.clear()
            checkInNow?.quick?.let { listQuick.addAll(it) }
            num4List.clear()
            top?.await()?.rows?.let { num4List.addAll(it) }
            listChat.clear()
            // Only the second chat entry is shown, and only when at least two came back.
            if (chatBean.size > 1) {
                listChat.add(chatBean[1])
            }
            // Set here, after the first page has loaded; e.g. after pages up to 3, a refresh
            // leaves 3 until this line, and the next load-more then asks for page 2.
            pageNum = 1
            // An empty first page ends paging at once.
            loadMoreComplete = listBean.rows.size == 0
            // 1 tells the adapter that loading is finished, 0 that more may come.
            adapter?.setDataLoadFinish(if (loadMoreComplete) 1 else 0)
            list.clear()
            list.addAll(listBean.rows)
            adapter?.notifyDataSetChanged()
        }
    }

    private fun getListData() {
        scopeNetLife {
            val listBean = Get<HomeHouseListBean>("/lease-api/estate/v1/m/goods/search") {
                param("pageNum", pageNum.toString())
                param("pageSize", "10")
                param("open", "1")
                param("areaId", areaCode())
            }.await()
            // A page with no rows stops further loading; its rows, if any, are appended below the
            // rest.
            loadMoreComplete = listBean.rows.size == 0
            adapter?.setDataLoadFinish(if (loadMoreComplete) 1 else 0)
            list.addAll(listBean.rows)
            adapter?.notifyDataSetChanged()
        }.finally {
            // Clears the guard on success and on failure alike, so a later idle event can retry.
            isLoadingMore = false
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Unregisters the subscriber added in initData, so event no longer runs once the view is
        // gone.
        EventBus.getDefault().unregister(this)
        adapter?.onDestoryView()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun event(msg: Any) {
        if (msg is WuHanHomeFragmentPositionBean) {
            // Only the page whose index matches reloads.
            if (msg.currentPosition == whichPosition) {
                getMainData()
            }
        } else if (msg == "homeScrollTop") {
            binding.recyclerView.scrollToPosition(0)
        }
    }
}
