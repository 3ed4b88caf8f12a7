/*
 * Shows a paged list of browsed renting-house records, ten per request, and opens a mini program
 * detail page when a row is tapped. initData wires pull-to-refresh and load-more to pageNum,
 * builds the adapter and makes the first request. getData then either replaces or extends the list
 * given to the adapter and redraws it.
 */
package com.selsara.android.mine.fragment

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.selsara.android.base_ui_manage.ViewPager2LazyFragment
import com.selsara.android.databinding.FragmentBrowseMainBinding
import com.selsara.android.mine.adapter.BrowseRentingProjectAdapter
import com.selsara.android.mine.bean.BrowseRentingHouseType
import com.selsara.android.mine.bean.RowBrowse
import com.selsara.android.mpaas_config.SendToken2MiniProgram
import com.drake.net.Get
import com.drake.net.utils.scopeNetLife

class BrowseRentingProjectFragment  : ViewPager2LazyFragment<FragmentBrowseMainBinding>() {
    private var adapter: BrowseRentingProjectAdapter?=null
    var pageNum=1;
    private val list: ArrayList<RowBrowse> = ArrayList()

    override fun initData() {
        binding.smartRefresh.setOnRefreshListener {
            it.finishRefresh()
            // Going back to page 1 makes getData clear the list before adding rows.
            pageNum=1
            getData()
        }
        binding.smartRefresh.setOnLoadMoreListener {
            it.finishLoadMore()
            // The spinner is stopped before the request, not after the response arrives.
            pageNum++;
            getData()
        }
        adapter = BrowseRentingProjectAdapter(list)
        binding.recyclerView.adapter = adapter
        adapter?.setOnItemClickListener { adapter, view, position ->
            val path="/pagesLeaseHouse/pages/rentingHouse/projectList/houseDetailProject/index" +
                "?id="+list[position].linkId
            //跳转小程序
            SendToken2MiniProgram.jumpMiniProgramPage(path,
                requireActivity())
        }
        getData()

    }
    private fun getData() {
        scopeNetLife {
            val bean=Get<BrowseRentingHouseType>("/lease-api/estate/browse/list") {
                addQuery("browseType","1")
                addQuery("pageSize","10")
                addQuery("pageNum","$pageNum")
            }.await()
            var listTemp=bean.rows
            // Only page 1 sets the empty view and clears the list. For example, page 1 with 0 rows
            // shows tvNoData, while page 3 with 0 rows appends nothing.
            if (pageNum==1){
                binding.tvNoData.visibility=if (listTemp.size==0)View.VISIBLE else View.GONE
                list.clear()
            }
            list.addAll(listTemp)
            // A full redraw covers both a cleared list and appended rows.
            adapter!!.notifyDataSetChanged()
        }
    }

    override fun onCreateViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentBrowseMainBinding {
        return FragmentBrowseMainBinding.inflate(inflater, container, false)
    }

}
