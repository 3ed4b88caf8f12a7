/*
 * Shows one page of a ViewPager2 home feed: quick-entry buttons, a chat entry, promoted master and
 * slave listings, and a paged list of new-home records. initData reads the arguments, builds one
 * adapter over five shared lists and wires its clicks to analytics calls and mini-program jumps.
 * getMainData starts three requests at once, then passes their results to get4NumXinFangData. That
 * method fetches the master and slave promotions one after the other, refills every list and
 * refreshes the adapter. Scrolling to the end loads further pages through getListData, guarded by
 * loadMoreComplete and isLoadingMore, and EventBus messages can reload this page or scroll it back
 * to the top.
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
import com.selsara.android.home.adapter.MyXinFangBestAdapter
import com.selsara.android.home.bean.DirectPurchase
import com.selsara.android.home.bean.HomeBanner
import com.selsara.android.home.bean.HomeBuyHouseBean
import com.selsara.android.home.bean.HomeChatBean
import com.selsara.android.home.bean.HomeNewlyHouseBean
import com.selsara.android.home.bean.HomeTopHouseBean
import com.selsara.android.home.bean.NewHomeMainBean
import com.selsara.android.home.bean.WuHanHomeFragmentPositionBean
import com.selsara.android.home.manager.SensorsDataManage
import com.selsara.android.login_register.LoginManage
import com.selsara.android.login_register.OneKeyLoginManager
import com.selsara.android.mpaas_config.SendToken2MiniProgram
import com.selsara.android.net_manage.SerializationConverter
import com.blankj.utilcode.util.GsonUtils
import com.drake.net.Get
import com.drake.net.Post
import com.drake.net.utils.scopeNetLife
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONArray

class MyXinFangBestFragment : ViewPager2LazyFragment<FragmentHomeHouseListBinding>() {
    /**
     * Created in initData and handed the five lists below by reference, so the fragment changes
     * them in place and the screen updates only after notifyDataSetChanged.
     */
    private var adapter: MyXinFangBestAdapter? = null
    /**
     * Page number of the normal list. getMainData always asks for page 1, while getListData sends
     * this value; both clear list only when it equals 1.
     */
    private var pageNum: Int = 1
    private var cityLevel: Int = 0
    private val list: ArrayList<HomeNewlyHouseBean> = arrayListOf()
    private val listQuick: ArrayList<HomeBanner> = arrayListOf()
    private val listChat: ArrayList<HomeChatBean> = arrayListOf()
    /**
     * Holds at most one item, the first entry of the master promotion response.
     */
    private val masterList: ArrayList<HomeNewlyHouseBean> = arrayListOf()
    /**
     * Holds the whole slave promotion response.
     */
    private val slaveList: ArrayList<HomeNewlyHouseBean> = arrayListOf()
    /**
     * Compared with WuHanHomeFragmentPositionBean.currentPosition in event to decide whether this
     * page reloads.
     */
    private var whichPosition: Int = 0 //第几个

    private var city: String? = null
    private var areaId: String? = null
    private var pTagEn: String? = null
    override fun onCreateViewBinding(inflater: LayoutInflater,
                                     container: ViewGroup?): FragmentHomeHouseListBinding {
        return FragmentHomeHouseListBinding.inflate(inflater, container, false)
    }

    override fun initData() {
        val screenWidth = resources.displayMetrics.widthPixels
        // The !! throws if the fragment has no arguments. position and cityLevel default to 0 when
        // their keys are missing, while the three strings stay null.
        whichPosition = arguments!!.getInt("position", 0)
        city = arguments?.getString("city")
        areaId = arguments?.getString("areaId")
        pTagEn = arguments?.getString("pTagEn")
        cityLevel = arguments!!.getInt("cityLevel", 0)
        // Paired with unregister in onDestroyView. Because event is a sticky subscriber, a
        // matching event posted earlier is delivered during this call, so a reload can start even
        // before getMainData runs below.
        EventBus.getDefault().register(this)

        // screenWidth is read once here and handed to the adapter.
        adapter =
            MyXinFangBestAdapter(list, listQuick, listChat, masterList, slaveList, screenWidth)
        binding.recyclerView.adapter = adapter

        adapter?.setOnClickListener(object : MyXinFangBestAdapter.OnItemClick {
            override fun onItemClick(position: Int) {
                // position is used directly as an index into list, so it must be an index within
                // that list.
                SensorsDataManage.setNewHouseGio("home_list",
                    list[position].xmdjh,
                    list[position].xsmc)
                SendToken2MiniProgram.jumpMiniProgramPageUsedMiniId("/pagesGoodHouse/pages/projectDetails/index?xmdjh=" + list[position].xmdjh + "&activityId=1",
                    "YOUR_MINI_PROGRAM_ID",
                    requireActivity())
            }
        })
        //微信点击
        adapter?.setOnChatClickListener(object : MyXinFangBestAdapter.OnChatClick {
            override fun onChatClickListener(bean: HomeChatBean) {
                // A user who is not logged in is only sent to one-key login; the chat does not
                // open, and they must tap again afterwards.
                if (!LoginManage.loginStatus()) {
                    OneKeyLoginManager.manage(requireContext(), requireActivity())
                } else {
                    SensorsDataManage.setGioListHouse("additive_weixingroup",
                        "weixingroup_type",
                        "新房",
                        "source",
                        "首页",
                        city)
                    SendToken2MiniProgram.jumpWeChatMini(requireActivity(),
                        bean.chatPath,
                        bean.wxOriginId)
                }
            }
        })
        //金刚位点击
        adapter?.setOnJingGangClickListener(object : MyXinFangBestAdapter.OnJiangGangClick {
            override fun onJiangGangClick(position: Int) {
                SendToken2MiniProgram.homeCommonJump(requireActivity(),
                    listQuick[position],
                    "cityName=" + city + "&cityCode=" + areaId + "&cityLevel=" + cityLevel)
                SensorsDataManage.setGioTitle("buy_house_direct",
                    "button_name",
                    listQuick[position].title,
                    city)
            }
        })
        //主推房源点击
        adapter?.setOnMasterClickListener(object : MyXinFangBestAdapter.OnMasterClick {
            // position indexes masterList, which holds at most one item, so only 0 is valid here.
            override fun onMasterClick(position: Int) {
                SensorsDataManage.setGioListHouse("home_buy_house_list",
                    "project_id",
                    masterList[position].xmdjh,
                    "project_name",
                    masterList[position].xsmc,
                    city)
                SendToken2MiniProgram.jumpMiniProgramPageUsedMiniId("/pagesGoodHouse/pages/projectDetails/index?xmdjh=" + masterList[position].xmdjh + "&activityId=1",
                    "YOUR_MINI_PROGRAM_ID",
                    requireActivity())
            }
        })
        //辅推房源点击
        adapter?.setOnSalveClickListener(object : MyXinFangBestAdapter.OnSalveClick {
            override fun onSlaveveClick(position: Int) {
                SensorsDataManage.setGioListHouse("home_buy_house_list",
                    "project_id",
                    slaveList[position].xmdjh,
                    "project_name",
                    slaveList[position].xsmc,
                    city)
                SendToken2MiniProgram.jumpMiniProgramPageUsedMiniId("/pagesGoodHouse/pages/projectDetails/index?xmdjh=" + slaveList[position].xmdjh + "&activityId=1",
                    "YOUR_MINI_PROGRAM_ID",
                    requireActivity())
            }
        })

        //加载更多
        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView,
                                    dx: Int,
                                    dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView,
                                              newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // The cast requires the RecyclerView to use a LinearLayoutManager; any other
                // manager throws ClassCastException here.
                val manager: LinearLayoutManager =
                    recyclerView.layoutManager as LinearLayoutManager
                val lastVisibleItem: Int = manager.findLastVisibleItemPosition()
                val totalItemCount: Int = manager.itemCount
                // Example: with 12 items, stopping with index 11 visible triggers a load. With an
                // empty list, -1 equals 0 - 1, so this also passes.
                if (lastVisibleItem == totalItemCount - 1 && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // The flag is set at once, before the 200 ms delay. Further idle events during
                    // the delay or the request therefore cannot queue a second page; getListData's
                    // finally clears it.
                    if (!loadMoreComplete && !isLoadingMore) {
                        isLoadingMore = true
                        Handler(Looper.getMainLooper()).postDelayed({
                            // The increment happens only when the delayed block runs, just before
                            // getListData reads pageNum.
                            pageNum++
                            getListData()
                        }, 200)
                    }
                }
            }
        })
        // Called last so that the adapter and every listener exist when the data arrives.
        getMainData()
    }

    /**
     * Becomes true when a page returns no records and blocks scroll loading until a later load
     * returns records.
     */
    private var loadMoreComplete = false
    private var isLoadingMore = false

    private fun getMainData() {
        // All three requests start before the first await, so they run in parallel inside the
        // fragment's network scope.
        scopeNetLife {
            //楼层接口
            val mainDefer = Post<NewHomeMainBean?>("/lease-api/estate/v1/m/pageResource/layoutResource") {
                json("pTagEn" to pTagEn,
                    "platform" to "2",
                    "areaId" to areaId,
                    "city" to city,
                    "device" to Build.MANUFACTURER.lowercase(),
                    "deviceId" to SensorsDataManage.deviceId(),
                    "version" to "2.1.8.2",
                    "innerVersion" to "3")
            }
            //二维码+微信客服
            val chatDefer = Get<ArrayList<HomeChatBean>>("/info/v1/m/chatQrcode/getQrcodebyAreaCode") {
                // areaId is used unless it is empty or "0"; otherwise the fixed code is sent. The
                // same rule builds cityCodes below and in getListData.
                addQuery("areaCode",
                    if (!TextUtils.isEmpty(areaId) && areaId != "0") {
                        areaId
                    } else {
                        "420100000000"
                    })
            }
            //正常新房
            val map: HashMap<String, Any> = hashMapOf()
            // Always page 1, whatever pageNum holds; event sets pageNum to 1 before calling this.
            map["pageNum"] = "1"
            map["pageSize"] = "10"
            map["other"] = "sale"
            val cityArray = JSONArray()
            if (!TextUtils.isEmpty(areaId) && areaId != "0") {
                cityArray.put(areaId)
            } else {
                cityArray.put("420100000000")
            }
            map["cityCodes"] = cityArray
            val normalDefer = Post<HomeBuyHouseBean>("/xf-api/house/api/house/getEsHouseList") {
                json(map)
            }
            // If any await throws, the scope fails before get4NumXinFangData runs, so no list is
            // updated.
            val mainBean = mainDefer.await()
            val chatList = chatDefer.await()
            val normalBean = normalDefer.await()
            // mainBean may be null, so directPurchase may be null too; that simply leaves
            // listQuick empty.
            get4NumXinFangData(mainBean?.directPurchase, chatList, normalBean)
        }
    }

    private fun get4NumXinFangData(directPurchase: DirectPurchase?,
                                   chatBean: ArrayList<HomeChatBean>,
                                   normalBean: HomeBuyHouseBean) {
        // The master request is awaited before the slave request is built, so these two run one
        // after the other.
        scopeNetLife {
            //主推房源
            val masterDefer = Post<String>("/xf-api/house/v1/m/promotion/list") {
                json("areaCode" to "",
                    "cityCode" to areaId,
                    "functionType" to "2",
                    "pageType" to "master")
                // The converter yields the raw body as a String, which Gson parses below; a parse
                // failure is caught and the old masterList is kept.
                setConverter(SerializationConverter())
            }
            val masterJson = masterDefer.await()
            //辅推房源
            val slaveDefer = Post<String>("/xf-api/house/v1/m/promotion/list") {
                json("areaCode" to "",
                    "cityCode" to areaId,
                    "functionType" to "2",
                    "pageType" to "slave")
                setConverter(SerializationConverter())
            }
            val slaveJson = slaveDefer.await()

            try {
                val masterResponseBean = GsonUtils.fromJson(masterJson, HomeTopHouseBean::class.java)
                // Only code 200 with non-empty data replaces the list; any other reply keeps the
                // previous contents.
                if (masterResponseBean.code == 200) {
                    val masterData = masterResponseBean.data
                    if (masterData != null && masterData.size > 0) {
                        masterList.clear()
                        // Example: three master results leave masterList holding only the first
                        // one.
                        masterList.addAll(masterData.subList(0, 1))
                    }
                }
            } catch (e: Exception) {

            }
            try {
                val slaveResponseBean = GsonUtils.fromJson(slaveJson, HomeTopHouseBean::class.java)
                if (slaveResponseBean.code == 200) {
                    val slaveData = slaveResponseBean.data
                    if (slaveData != null && slaveData.size > 0) {
                        slaveList.clear()
                        slaveList.addAll(slaveData)
                    }
                }
            } catch (e: Exception) {

            }

            val bannerList = directPurchase?.quick
            val normaleList = normalBean.records
            // listQuick and listChat are rebuilt on every main load; only the first chat entry is
            // kept.
            listQuick.clear()
            if (bannerList != null) {
                listQuick.addAll(bannerList)
            }
            listChat.clear()
            if (chatBean.size > 0) {
                listChat.add(chatBean[0])
            }
            // An empty page passes 1 to the adapter and stops scroll loading; a non-empty page
            // passes 0 and enables it again.
            if (normaleList.size == 0) {
                loadMoreComplete = true
                adapter?.setDataLoadFinish(1)
            } else {
                loadMoreComplete = false
                adapter?.setDataLoadFinish(0)
            }
            // On page 1 the records replace list; on later pages they are appended.
            if (pageNum == 1) {
                list.clear()
            }
            list.addAll(normaleList)
            adapter?.notifyDataSetChanged()
        }
    }

    private fun getListData() {
        // The body is built from the current pageNum. Example: after two scroll loads pageNum is
        // 3, and the request asks for "3".
        var map: HashMap<String, Any> = hashMapOf()
        map["pageNum"] = pageNum.toString()
        map["pageSize"] = "10"
        map["other"] = "sale"
        val cityArray = JSONArray()
        if (!TextUtils.isEmpty(areaId) && areaId != "0") {
            cityArray.put(areaId)
        } else {
            cityArray.put("420100000000")
        }
        map["cityCodes"] = cityArray
        scopeNetLife {
            val normalDefer = Post<HomeBuyHouseBean>("/xf-api/house/api/house/getEsHouseList") {
                json(map)
            }
            val xinfangDataBean = normalDefer.await()
            val normaleList = xinfangDataBean.records

            // An empty page sets loadMoreComplete, so later idle scrolls at the bottom send no
            // more requests.
            if (normaleList.size == 0) {
                loadMoreComplete = true
                adapter?.setDataLoadFinish(1)
            } else {
                loadMoreComplete = false
                adapter?.setDataLoadFinish(0)
            }
            if (pageNum == 1) {
                list.clear()
            }
            list.addAll(normaleList)
            adapter?.notifyDataSetChanged()

        }.finally {
            // finally runs whether the request succeeds, fails or is cancelled, so isLoadingMore
            // is always cleared and later scroll loads can proceed.
            isLoadingMore = false
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stops EventBus delivery to this fragment once its view, and so binding, is gone.
        EventBus.getDefault().unregister(this)
        adapter?.onDestoryView()
    }

    /**
     * Sticky with MAIN thread mode: messages arrive on the main thread, and an earlier sticky post
     * is replayed on registration.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun event(msg: Any) {
        if (msg is WuHanHomeFragmentPositionBean) {
            // Only the page whose position matches resets to page 1 and reloads all sections;
            // other pages ignore the message.
            if (msg.currentPosition == whichPosition) {
                pageNum = 1
                getMainData()
            }
        } else if (msg.equals("homeScrollTop")) {
            binding.recyclerView.scrollToPosition(0)
        }
    }

}
