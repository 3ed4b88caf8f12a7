/*
 * Shows a paged list of new-house projects fetched by POST, with pull-to-refresh, load-more, and a
 * tap that opens a mini program detail page. initData binds the adapter to the shared list, sets
 * the listeners, and starts the first fetch. getData posts the current pageNum. On page 1 it
 * replaces the list, and on later pages it appends. The adapter and the click handler read the
 * same list, so positions match the displayed items.
 */
package com.selsara.android.mine.fragment

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.selsara.android.base_ui_manage.ViewPager2LazyFragment
import com.selsara.android.databinding.FragmentBrowseMainBinding
import com.selsara.android.home.bean.HomeNewlyHouseBean
import com.selsara.android.mine.adapter.BrowseXinFangAdapter
import com.selsara.android.mpaas_config.SendToken2MiniProgram
import com.drake.net.Post
import com.drake.net.utils.scopeNetLife

class BrowseNewHouseFragment : ViewPager2LazyFragment<FragmentBrowseMainBinding>() {
    private var adapter: BrowseXinFangAdapter? = null
    /**
     * Page numbers start at 1. Refresh resets pageNum to 1, and load-more increments it before
     * fetching, so the second page is requested as 2.
     */
    var pageNum = 1
    private val list = ArrayList<HomeNewlyHouseBean>()
    override fun initData() {
        adapter = BrowseXinFangAdapter(list)
        binding.recyclerView.adapter = adapter
        binding.smartRefresh.setOnRefreshListener {
            pageNum = 1
            getData()
            // getData only launches the request, so the refresh indicator stops before the
            // response arrives.
            it.finishRefresh()
        }
        binding.smartRefresh.setOnLoadMoreListener {
            pageNum++
            getData()
            it.finishLoadMore()
        }
        adapter!!.setOnItemClickListener { baseQuickAdapter, view, position ->

            SendToken2MiniProgram.jumpMiniProgramPageUsedMiniId("/pagesGoodHouse/pages/projectDetails/index?xmdjh=${list[position].xmdjh}&activityId=1",
                "YOUR_MINI_PROGRAM_APP_ID", requireActivity())
        }
        getData()
    }

    private fun getData() {
        scopeNetLife {
            val beans = Post<ArrayList<HomeNewlyHouseBean>>("/house-api/house/api/follow/projectList") {
                json(
                    "pageSize" to "10",
                    "pageNum" to pageNum,
                    "sourceChannel" to 1
                )
            }.await()
            // Only page 1 clears the list and toggles the empty-state text. An empty later page
            // appends nothing and leaves the existing items and the empty text as they were.
            if (pageNum == 1) {
                if (beans.size == 0) {
                    binding.tvNoData.visibility = View.VISIBLE
                } else {
                    binding.tvNoData.visibility = View.GONE
                }
                list.clear()
            }
            list.addAll(beans)
            adapter!!.notifyDataSetChanged()
        }
    }

    override fun onCreateViewBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentBrowseMainBinding {
        return FragmentBrowseMainBinding.inflate(inflater, container, false)
    }

}
