/*
 * Shows a paged list of browsed rental house entries in a lazily loaded pager page, fetched ten at
 * a time with browseType 2. Pull-to-refresh resets pageNum to 1 and load-more increments it, then
 * both call getData, which replaces the list on page 1, appends otherwise and refreshes the
 * adapter. Tapping a row opens a mini-program detail page for that row's linkId.
 */
package com.selsara.android.mine.fragment

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.selsara.android.base_ui_manage.ViewPager2LazyFragment
import com.selsara.android.databinding.FragmentBrowseMainBinding
import com.selsara.android.mine.adapter.BrowseRentingHouseTypeAdapter
import com.selsara.android.mine.bean.BrowseRentingHouseType
import com.selsara.android.mine.bean.RowBrowse
import com.selsara.android.mpaas_config.SendToken2MiniProgram
import com.drake.net.utils.scopeNetLife
import com.drake.net.Get

class BrowseRentingHouseTypeFragment : ViewPager2LazyFragment<FragmentBrowseMainBinding>() {
    private val list = ArrayList<RowBrowse>()
    private var adapter: BrowseRentingHouseTypeAdapter? = null

    var pageNum = 1

    override fun initData() {
        binding.smartRefresh.setOnRefreshListener {
            // The indicator is finished at once, not when the request returns.
            it.finishRefresh()
            pageNum = 1
            getData()
        }

        binding.smartRefresh.setOnLoadMoreListener {
            it.finishLoadMore()
            pageNum++
            getData()
        }

        adapter = BrowseRentingHouseTypeAdapter(list)
        binding.recyclerView.adapter = adapter

        adapter?.setOnItemClickListener { adapter, view, position ->
            SendToken2MiniProgram.jumpMiniProgramPage(
                "/pagesLeaseHouse/pages/houseScreenList/houseDetail/index?id=${list[position].linkId}",
                requireActivity()
            )
        }
        getData()
    }

    private fun getData() {
        scopeNetLife {
            val bean = Get<BrowseRentingHouseType>("/lease-api/estate/browse/list") {
                addQuery("browseType", "2")
                addQuery("pageSize", "10")
                addQuery("pageNum", pageNum.toString())
            }.await()

            val rows = bean.rows

            // Only page 1 sets the empty hint and clears old rows, so refresh replaces the list
            // while later pages append; page 3 adds rows 21 to 30.
            if (pageNum == 1) {
                if (rows.size == 0) {
                    binding.tvNoData.visibility = View.VISIBLE
                } else {
                    binding.tvNoData.visibility = View.GONE
                }
                list.clear()
            }

            list.addAll(rows)
            // The adapter is assigned in initData before the first getData call, so it is set
            // here.
            adapter!!.notifyDataSetChanged()
        }
    }

    override fun onCreateViewBinding(
        inflater: LayoutInflater, container: ViewGroup?
    ): FragmentBrowseMainBinding {
        return FragmentBrowseMainBinding.inflate(inflater, container, false)
    }
}
