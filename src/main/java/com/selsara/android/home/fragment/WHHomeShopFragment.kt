/*
 * Shows a paged list of shop items for one ViewPager2 tab, loading pages of ten from a POST
 * endpoint and opening a web view when an item is tapped. initData reads stored settings and
 * fragment arguments, builds the adapter over the shared list, adds a scroll listener that raises
 * pageNum and calls getData once the list settles at its last item, then loads page one. getData
 * replaces the list on page 1 and appends on later pages, and its finally block clears
 * isLoadingMore. A sticky EventBus message whose currentPosition matches this tab resets to page 1
 * and reloads.
 */
package com.selsara.android.home.fragment

import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.selsara.android.base_ui_manage.ViewPager2LazyFragment
import com.selsara.android.databinding.FragmentBusinessOpportunityBinding
import com.selsara.android.home.adapter.WHHomeShopAdapter
import com.selsara.android.home.bean.HomeShop
import com.selsara.android.home.bean.WHHomeShopBean
import com.selsara.android.home.bean.WuHanHomeFragmentPositionBean
import com.selsara.android.home.manager.SensorsDataManage
import com.selsara.android.home.ui.MapWebViewUI
import com.drake.net.Post
import com.drake.net.utils.scopeNetLife
import com.tencent.mmkv.MMKV
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class WHHomeShopFragment : ViewPager2LazyFragment<FragmentBusinessOpportunityBinding>() {

    private var adapter: WHHomeShopAdapter? = null

    /**
     * One-based page counter; getData clears the list only when it is 1.
     */
    private var pageNum: Int = 1
    /**
     * Set when a page comes back empty; it stops scroll-triggered loads until a later page returns
     * rows.
     */
    private var loadMoreComplete: Boolean = false
    private var isLoadingMore: Boolean = false
    private var list: ArrayList<HomeShop> = arrayListOf()

    private var apiUrlStatus = 0
    private var jumpUrl: String? = null

    /**
     * Tab position from the arguments; 5 picks the land detail route, and it is compared with
     * position events.
     */
    private var whichPosition = 0

    var assetTypeId: String? = null

    private var tabTitle: String? = null

    override fun initData() {

        val mmkv = MMKV.defaultMMKV()!!
        // Falls back to 0 when the key is absent, which selects the first branch below.
        apiUrlStatus = mmkv.decodeInt("API_URL_STATUS", 0)

        // Throws a NullPointerException through !! when the fragment has no arguments.
        whichPosition = arguments?.getInt("position", 0)!!

        assetTypeId = arguments?.getString("assetTypeId")

        tabTitle = arguments?.getString("tabTitle")

        EventBus.getDefault().register(this)

        jumpUrl = if (apiUrlStatus == 0) {  //测试
            "https://test-h5.shop.example/base/#"
        } else {   //预上线
            "https://uat-m.shop.example/base/#"
        }

        // assetTypeId must be present because of !!, and clickIndex indexes list directly.
        adapter = WHHomeShopAdapter(list, assetTypeId!!, onJump = { clickIndex ->
            if (whichPosition == 5) {
                jumpDetail(
                    "/assetBusiness/detail/land?id=${list[clickIndex].id}&assetTypeId=$assetTypeId",
                    clickIndex
                )
            } else {
                jumpDetail(
                    "/assetBusiness/detail/project?id=${list[clickIndex].id}&assetTypeId=$assetTypeId",
                    clickIndex
                )
            }
        })
        binding.recyclerView.adapter = adapter

        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                // With 10 items, a last visible position of 9 qualifies; an empty list also
                // qualifies, since -1 equals 0 - 1.
                if (layoutManager.findLastVisibleItemPosition() == layoutManager.itemCount - 1) {
                    // 滚动到底部且未加载完所有数据时，执行加载更多操作
                    if (newState == RecyclerView.SCROLL_STATE_IDLE && !loadMoreComplete && !isLoadingMore) {
                        isLoadingMore = true
                        // 执行加载更多操作
                        Handler(Looper.getMainLooper()).postDelayed({
                            // Runs 300 ms after the list settles at its last item; isLoadingMore
                            // keeps a second settle from scheduling another page before the
                            // reply.
                            pageNum += 1
                            getData()
                        }, 300)
                    }
                }
            }
        })

        getData()
    }

    private fun jumpDetail(params: String, position: Int) {
        val id = list[position].id
        val name = list[position].name
        // Throws if the tabTitle argument was not supplied.
        SensorsDataManage.setAttractInvestmentGio("home_list", id, name, tabTitle!!)
        val intent = Intent(context, MapWebViewUI::class.java)
        // params is appended after the hash marker of a fixed base address.
        intent.putExtra("url", "https://m.shop.example/base/#$params")
        startActivity(intent)
    }

    private fun getData() {
        scopeNetLife {
            val result = Post<WHHomeShopBean>("/investment-api/osi_project/page") {
                json(
                    "pageNo" to pageNum.toString(),
                    "pageSize" to "10",
                    "assetTypeId" to assetTypeId
                )
            }.await().list

            // The adapter gets 1 on an empty page and 0 otherwise.
            if (result.size == 0) {
                loadMoreComplete = true
                adapter?.setDataLoadFinish(1)
            } else {
                loadMoreComplete = false
                adapter?.setDataLoadFinish(0)
            }

            // The list is cleared only after the reply arrives, so old rows stay visible during a
            // reload.
            if (pageNum == 1) {
                list.clear()
            }
            list.addAll(result)
            adapter?.notifyDataSetChanged()
        }.finally {
            // Also runs when the request fails, so a failed page does not block later scroll
            // loads.
            isLoadingMore = false
        }
    }

    override fun onCreateViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentBusinessOpportunityBinding {
        return FragmentBusinessOpportunityBinding.inflate(layoutInflater, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with the register call in initData.
        EventBus.getDefault().unregister(this)
    }

    /**
     * Being sticky, the last posted position message is delivered on registration, so a matching
     * tab may request page 1 again right after initData.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun event(msg: Any) {
        if (msg is WuHanHomeFragmentPositionBean) {
            if (msg.currentPosition == whichPosition) {
                pageNum = 1
                getData()
            }
        }
    }
}
