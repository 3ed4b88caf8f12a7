/*
 * Shows the houses the user follows as a paged list. Each request posts the current page number
 * with a follow filter. Page 1 replaces the list and later pages append to it. Tapping a row opens
 * a mini program detail page keyed by that row's xmdjh.
 */
package com.selsara.android.mine.fragment

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.selsara.android.base_ui_manage.ViewPager2LazyFragment
import com.selsara.android.databinding.FragmentMycareNewhouseBinding
import com.selsara.android.home.bean.HomeBuyHouseBean
import com.selsara.android.home.bean.HomeNewlyHouseBean
import com.selsara.android.mine.adapter.CareXinFangAdapter
import com.selsara.android.mpaas_config.SendToken2MiniProgram
import com.drake.net.Post
import com.drake.net.utils.scopeNetLife

class MyCareNewHouseFragment : ViewPager2LazyFragment<FragmentMycareNewhouseBinding>() {
    /**
     * Backing list shared with the adapter by reference, so it is changed in place and the adapter
     * is notified instead of being replaced.
     */
    private val list: ArrayList<HomeNewlyHouseBean> = arrayListOf()
    /**
     * 1-based page index; refresh resets it to 1 and load-more raises it before the request is
     * sent.
     */
    private var pageNum = 1
    private var adapter: CareXinFangAdapter? = null
    override fun onCreateViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentMycareNewhouseBinding {
        return FragmentMycareNewhouseBinding.inflate(inflater, container, false)
    }

    override fun initData() {
        adapter = CareXinFangAdapter(list)
        binding.recyclerView.adapter = adapter
        adapter?.setOnItemClickListener { _, _, position ->
            SendToken2MiniProgram.jumpMiniProgramPageUsedMiniId("/pagesGoodHouse/pages/projectDetails/index?" +
                    "xmdjh=${list[position].xmdjh}&activityId=1", "YOUR_MINI_PROGRAM_ID", requireActivity())
        }
        binding.smartRefresh.setOnRefreshListener {
            // The refresh indicator is closed at once, not when the request finishes.
            it.finishRefresh()
            pageNum = 1
            getListData()
        }
        binding.smartRefresh.setOnLoadMoreListener {
            it.finishLoadMore()
            pageNum++
            getListData()
        }
        getListData()
    }

    private fun getListData() {
        scopeNetLife() {
            val data = Post<HomeBuyHouseBean>("/xf-api/house/api/house/getEsHouseList") {
                json(
                    "pageNum" to pageNum,
                    "pageSize" to "10",
                    "other" to "follow",
                )
            }.await().records
            // Only page 1 sets the empty hint and clears old rows, so a refresh replaces the list:
            // two loads of 10 give 20 rows, and a refresh brings it back to 10.
            if (pageNum == 1) {
                if (data.size == 0) {
                    binding.tvNoData.visibility = View.VISIBLE
                } else {
                    binding.tvNoData.visibility = View.GONE
                }
                list.clear()
            }
            list.addAll(data)
            // initData creates the adapter before the first request, so it is set by the time this
            // runs.
            adapter!!.notifyDataSetChanged()
            // The label counts the rows loaded so far, not a server-side total.
            binding.tvTotalNum.text = "共" + list.size + "个楼盘"
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        adapter?.onDestoryView()
    }
}
