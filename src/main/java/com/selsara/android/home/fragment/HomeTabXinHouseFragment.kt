/*
 * Shows a paged list of new houses in a RecyclerView inside a ViewPager2 tab, fetching ten records
 * per page from a house-list endpoint. initData subscribes to EventBus, wires the adapter and
 * load-more listener, then fetches page one. Each response replaces the shared list on page one or
 * appends to it otherwise. A position event matching this tab's index resets paging to page one.
 */
package com.selsara.android.home.fragment

import android.view.LayoutInflater
import android.view.ViewGroup
import com.selsara.android.base_ui_manage.ViewPager2LazyFragment
import com.selsara.android.databinding.FragmentTabXinHouseBinding
import com.selsara.android.home.adapter.HomeTabXinHouseAdapter
import com.selsara.android.home.bean.HomeBuyHouseBean
import com.selsara.android.home.bean.HomeFragmentPositionBean
import com.selsara.android.home.bean.HomeNewlyHouseBean
import com.selsara.android.home.manager.SensorsDataManage
import com.selsara.android.mpaas_config.SendToken2MiniProgram
import com.drake.net.Post
import com.drake.net.utils.scopeNetLife
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class HomeTabXinHouseFragment : ViewPager2LazyFragment<FragmentTabXinHouseBinding>() {

    private var whichPosition = 0
    private var pageNum = 1
    private lateinit var adapter: HomeTabXinHouseAdapter
    /**
     * Backing list shared with the adapter; click handling indexes into it by adapter position.
     */
    private val list = ArrayList<HomeNewlyHouseBean>()

    override fun onCreateViewBinding(
        inflater: LayoutInflater, container: ViewGroup?
    ): FragmentTabXinHouseBinding =FragmentTabXinHouseBinding.inflate(inflater,container, false)

    override fun initData() {
        EventBus.getDefault().register(this)
        // Tab index from the "position" argument, compared with
        // HomeFragmentPositionBean.currentPosition in event.
        whichPosition = arguments?.getInt("position",0)!!
        adapter= HomeTabXinHouseAdapter(list)
        binding.recyclerView.adapter=adapter
        adapter.setOnItemClickListener{ _, _, position ->
            SensorsDataManage.setGioListHouse("home_list","project_id",list[position].xmdjh,"project_name",list[position].xsmc,"")
            SendToken2MiniProgram. jumpMiniProgramPageUsedMiniId(
                "/pagesGoodHouse/pages/projectDetails/index?xmdjh=" + list[position].xmdjh+ "&activityId=1","YOUR_MINI_PROGRAM_ID",requireActivity()
            )
            }
        binding.smartRefresh.setEnableRefresh(false)
        // The spinner is closed at once, then pageNum is advanced before fetching, so pageNum
        // always names the page being requested.
        binding.smartRefresh.setOnLoadMoreListener {
            it.finishLoadMore()
            pageNum++
            getListData()
        }
        getListData()
    }

    private fun getListData(){
        val map = HashMap<String, String>()
        map["pageNum"]=pageNum.toString()
        map["pageSize"]="10"
        map["other"]="home"
        scopeNetLife {
            val data =
                Post<HomeBuyHouseBean>("/xf-api/house/api/house/getEsHouseList"){json(map)}.await().records
            // Page one replaces the list: after pages 1–3 (30 items), a reset to pageNum 1 clears
            // it and shows the fresh 10.
            if (pageNum==1){
                list.clear()
            }
            list.addAll(data)
            adapter.notifyDataSetChanged()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with the register call in initData.
        EventBus.getDefault().unregister(this)
        adapter.onDestoryView()
    }

    // Reloads the first page when this tab becomes the current one
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun event(msg: Any) {
        when (msg) {
            is HomeFragmentPositionBean -> {
                // Because the subscription is sticky, a position posted as sticky reaches this tab
                // on registration too, so it can reload page one right after initData's own fetch.
                if (msg.currentPosition==whichPosition){
                    pageNum=1
                    getListData()
                }
            }
        }
    }

}
