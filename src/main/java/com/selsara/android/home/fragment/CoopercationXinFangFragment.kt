/*
 * Shows the new-homes list for one area inside a paged home screen. initData reads the area from
 * the arguments, binds one adapter to four owned lists and calls getMainData. getMainData refills
 * all the lists from four requests: the page layout, the chat groups, the first page of a JSON
 * listing search and, when the layout names direct-purchase project ids, a search for those
 * projects. getListData appends later pages once the scroll listener reaches the end. Both listing
 * calls take their body from listParams, which reads pageNum, so the page number must be set
 * before the body is built.
 */
package com.selsara.android.home.fragment

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.selsara.android.base_ui_manage.ViewPager2LazyFragment
import com.selsara.android.databinding.FragmentHomeHouseListBinding
import com.selsara.android.home.adapter.CoopercationXinFangAdapter
import com.selsara.android.home.bean.HomeBanner
import com.selsara.android.home.bean.HomeBuyHouseBean
import com.selsara.android.home.bean.HomeChatBean
import com.selsara.android.home.bean.HomeFragmentPositionBean
import com.selsara.android.home.bean.HomeNewlyHouseBean
import com.selsara.android.home.bean.NewHomeMainBean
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

/**
 * 专区-新房
 */
class CoopercationXinFangFragment : ViewPager2LazyFragment<FragmentHomeHouseListBinding>() {
    private var adapter: CoopercationXinFangAdapter? = null
    /**
     * Set when a page returns no records. It stops load-more until a refresh brings a non-empty
     * first page.
     */
    private var loadMoreComplete: Boolean = false
    /**
     * Guards against starting a second page load while one is waiting or in flight; the finally
     * block in getListData clears it.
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
     * Shared with the adapter by reference: the lists are filled and cleared in place and must
     * never be replaced.
     */
    private val listQuick = ArrayList<HomeBanner>()
    private val num4List = ArrayList<HomeNewlyHouseBean>()
    private val list = ArrayList<HomeNewlyHouseBean>()
    private val listChat = ArrayList<HomeChatBean>()
    /**
     * Next or current page number. listParams reads it, getMainData resets it to 1 and the scroll
     * listener increments it.
     */
    private var pageNum = 1

    override fun onCreateViewBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentHomeHouseListBinding {
        return FragmentHomeHouseListBinding.inflate(inflater, container, false)
    }

    override fun initData() {
        EventBus.getDefault().register(this)
        // Throws if the fragment was created without arguments; a missing key gives 0.
        whichPosition = arguments?.getInt("position", 0)!!
        // A missing string argument turns into the text "null" and is sent as-is.
        areaName = arguments?.getString("areaName").toString()
        areaCode = arguments?.getString("areaCode").toString()
        cityName = arguments?.getString("cityName").toString()
        cityCode = arguments?.getString("cityCode").toString()
        cityLevel = arguments?.getInt("cityLevel", 0)!!
        pTagEn = arguments?.getString("pTagEn").toString()

        // The argument order differs from the renting adapter: quick entries, direct listings,
        // main list, then chat groups.
        adapter = CoopercationXinFangAdapter(listQuick, num4List, list, listChat)
        binding.recyclerView.adapter = adapter
        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                // Triggers only when scrolling stops with the very last item shown, e.g. item
                // index 9 of 10 items and state IDLE.
                if (layoutManager.findLastVisibleItemPosition() == layoutManager.itemCount - 1 && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (!loadMoreComplete && !isLoadingMore) {
                        isLoadingMore = true
                        Handler(Looper.getMainLooper()).postDelayed({
                            // Raised before getListData, which builds its body from the new value;
                            // e.g. after the first page the next request asks for page 2.
                            pageNum++
                            getListData()
                        }, 200)
                    }
                }
            }
        })
        adapter?.setOnJingGangClickListener(object : CoopercationXinFangAdapter.OnJiangGangClick {
            override fun onJiangGangClick(position: Int) {
                // position is an index into listQuick, the list this adapter was built with.
                SendToken2MiniProgram.jiangXiaAreaJump(requireActivity(), listQuick[position], areaName, areaCode, cityName, cityCode, cityLevel)
                SensorsDataManage.setGioTitle("buy_house_direct", "button_name", listQuick[position].title, areaName)
            }
        })
        adapter?.setOnNum4ClickListener(object : CoopercationXinFangAdapter.OnNum4Click {
            override fun onNum4Click(position: Int) {
                jumpProjectDetail(num4List[position])
            }
        })
        adapter?.setOnMainItemClickListener(object : CoopercationXinFangAdapter.OnMainItemClick {
            override fun onMainClick(position: Int) {
                jumpProjectDetail(list[position])
            }
        })
        adapter?.setOnChatClickListener(object : CoopercationXinFangAdapter.OnChatClick {
            override fun onChatClickListener(bean: HomeChatBean) {
                // Without a login the one-key login flow opens instead of the mini program.
                if (LoginManage.loginStatus()) {
                    SensorsDataManage.setGioListHouse("additive_weixingroup", "weixingroup_type", "新房", "source", "首页", areaName)
                    SendToken2MiniProgram.jumpWeChatMini(requireActivity(), bean.chatPath, bean.wxOriginId)
                } else {
                    OneKeyLoginManager.manage(requireContext(), requireActivity())
                }
            }
        })
        getMainData()
    }

    private fun jumpProjectDetail(bean: HomeNewlyHouseBean) {
        SensorsDataManage.setNewHouseGio("home_list", bean.xmdjh, bean.xsmc)
        // The project id is put into the path, with activityId fixed at 1; the area and city go
        // along as a separate query string.
        SendToken2MiniProgram.jumpNewMiniProgramPage(
            "/pagesGoodHouse/pages/projectDetails/index?xmdjh=" + bean.xmdjh + "&activityId=1",
            "2023111300000005",
            requireActivity(),
            "areaName=$areaName&areaCode=$areaCode&cityName=$cityName&cityCode=$cityCode&cityLevel=$cityLevel"
        )
    }

    /**
     * Builds a new map on every call, so each request gets the pageNum current at that moment.
     */
    private fun listParams(): HashMap<String, Any> {
        val params = HashMap<String, Any>()
        params["pageNum"] = pageNum.toString()
        params["pageSize"] = "10"
        params["other"] = "sale"
        // The area and the city are each sent as a JSON array with one element.
        params["areaCodes"] = JSONArray().put(areaCode)
        params["cityCodes"] = JSONArray().put(cityCode)
        return params
    }

    private fun getMainData() {
        // Reset before the body is built, so both this first page and the next load-more count
        // from 1.
        pageNum = 1
        // The layout, chat and first-page requests are all started before any await, so they run
        // at the same time.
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
            val params = listParams()
            val page = Post<HomeBuyHouseBean>("/xf-api/house/api/house/getEsHouseList") {
                json(params)
            }
            // A null layout response leaves directPurchase null, so the quick and direct blocks
            // stay empty.
            val directPurchase = main.await()?.directPurchase
            //直购房源
            val commodity = directPurchase?.commodity
            // This search depends on the ids in commodity, so it can only start after the layout
            // arrives. With no ids nothing is requested and num4List is left empty.
            val top = if (commodity.isNullOrEmpty()) null
            else Post<HomeBuyHouseBean>("/xf-api/house/api/house/getEsHouseList") {
                // Unlike listParams, this body asks for a fixed first page of 10 with an empty
                // region and the project ids as a JSON array.
                json("pageNum" to "1", "pageSize" to "10", "other" to "home", "region_area_id" to "", "projectIds" to JSONArray(commodity))
            }
            val chatBean = chat.await()
            val records = page.await().records

            listQuick.clear()
            directPurchase?.quick?.let { listQuick.addAll(it) }
            num4List.clear()
            top?.await()?.records?.let { num4List.addAll(it) }
            listChat.clear()
            // Only the first chat entry is shown; an empty response leaves the chat block empty.
            if (chatBean.isNotEmpty()) {
                listChat.add(chatBean[0])
            }
            // An empty first page counts as the end, so the scroll listener never requests page 2.
            loadMoreComplete = records.size == 0
            // The adapter is told 1 when nothing more will load and 0 otherwise.
            adapter?.setDataLoadFinish(if (loadMoreComplete) 1 else 0)
            list.clear()
            list.addAll(records)
            adapter?.notifyDataSetChanged()
        }
    }

    private fun getListData() {
        // The body is taken before the request starts, so it carries the pageNum that the scroll
        // listener just set.
        val params = listParams()
        scopeNetLife {
            val records = Post<HomeBuyHouseBean>("/xf-api/house/api/house/getEsHouseList") {
                json(params)
            }.await().records
            loadMoreComplete = records.size == 0
            adapter?.setDataLoadFinish(if (loadMoreComplete) 1 else 0)
            // Appended after the rows already shown; a page with no records adds nothing and ends
            // paging.
            list.addAll(records)
            adapter?.notifyDataSetChanged()
        }.finally {
            // Always runs, success or failure, so a failed page does not leave load-more blocked.
            isLoadingMore = false
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        adapter?.onDestoryView()
        // Matches the register in initData, so no event reaches this fragment after its view is
        // destroyed.
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun event(msg: Any) {
        if (msg is HomeFragmentPositionBean) {
            // Only the page at the matching pager index refreshes; the others ignore the message.
            if (msg.currentPosition == whichPosition) {
                getMainData()
            }
        } else if (msg == "homeScrollTop") {
            binding.recyclerView.scrollToPosition(0)
        }
    }
}
