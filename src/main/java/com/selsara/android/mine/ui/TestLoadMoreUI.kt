/*
 * Shows a list of HomeNewlyHouseBean items in a RecyclerView with a trailing load-more footer, and
 * counts seconds in a text view. onCreate builds the item adapter around list, wraps it with
 * QuickAdapterHelper, loads one page through getData, then starts the ticker. getData posts
 * pageNum, replaces or extends list and redraws the adapter. The footer's onLoad only logs, so
 * pageNum stays 1.
 */
package com.selsara.android.mine.ui

import android.os.Bundle
import android.util.Log
import androidx.lifecycle.lifecycleScope
import com.selsara.android.base_ui_manage.BaseViewBindingActivity
import com.selsara.android.databinding.ActivityTextLoadMoreBinding
import com.selsara.android.home.adapter.CustomLoadMoreAdapter
import com.selsara.android.home.bean.HomeNewlyHouseBean
import com.selsara.android.mine.adapter.BrowseXinFangAdapter
import com.chad.library.adapter4.QuickAdapterHelper
import com.chad.library.adapter4.loadState.LoadState
import com.chad.library.adapter4.loadState.trailing.TrailingLoadStateAdapter
import com.drake.net.Post
import com.drake.net.utils.scopeNetLife
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class TestLoadMoreUI : BaseViewBindingActivity<ActivityTextLoadMoreBinding>() {
    override fun getViewBinding(): ActivityTextLoadMoreBinding {
        return ActivityTextLoadMoreBinding.inflate(layoutInflater)
    }
    private var mAdapter: BrowseXinFangAdapter? = null
    var pageNum=1
    /**
     * Handed to the adapter in onCreate; getData changes it in place, then notifies.
     */
    private var list=ArrayList<HomeNewlyHouseBean>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mAdapter= BrowseXinFangAdapter(list)

        val loadMoreAdapter = CustomLoadMoreAdapter().apply {
            setOnLoadMoreListener(object: TrailingLoadStateAdapter.OnTrailingListener {
                override fun onLoad() {
                    //上拉加载
                    Log.i("接口", "onLoad: ")
                }

                override fun isAllowLoading(): Boolean {
                    return true
                }

                override fun onFailRetry() {
                }
            })

            // The footer starts in Loading, and nothing here changes that state later.
            loadState = LoadState.Loading
        }

        val quickAdapterHelper: QuickAdapterHelper =  QuickAdapterHelper.Builder(
            mAdapter!!
        ) .setTrailingLoadStateAdapter(loadMoreAdapter).build()

        // The RecyclerView gets the helper's combined adapter, so the footer follows the items.
        binding.recyclerView.adapter = quickAdapterHelper.adapter

        getData()

        // lifecycleScope cancels this when the activity is destroyed, which stops the loop at
        // isActive or delay.
        lifecycleScope.launch {
            var tick = 1
            while (isActive) {
                // This ticker keeps its own count, so pageNum, which the request sends and the
                // page-one check reads, is left untouched.
                binding.tvContent.text=tick++.toString()
                delay(1000) // 延迟1秒
            }
        }

    }


    private fun getData() {
        scopeNetLife {
            var results =
                Post<java.util.ArrayList<HomeNewlyHouseBean>>("/house-api/house/api/follow/projectList") {

                    // pageSize goes as the string "10"; pageNum and sourceChannel go as numbers.
                    json("pageSize" to "${10}", "pageNum" to pageNum, "sourceChannel" to 1)

                }.await()
            // Page one replaces the list and later pages append; with pageNum fixed at 1, every
            // call replaces it.
            if (pageNum == 1) {
                list.clear()

            }
            list.addAll(results)

            mAdapter!!.notifyDataSetChanged()

        }
    }
}
