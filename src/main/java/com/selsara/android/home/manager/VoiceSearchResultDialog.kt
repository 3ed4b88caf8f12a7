/*
 * Shows a bottom sheet listing the houses found for a spoken query, and fetches them one page at a
 * time from a search endpoint. The init block builds the views and wires the adapter, then creates
 * a search id and requests page 1. A scroll listener requests the next page whenever the list
 * comes to rest on its last item. Each response is added to the shared list that the adapter
 * reads, and an empty page stops further paging.
 */
package com.selsara.android.home.manager

import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.selsara.android.R
import com.selsara.android.databinding.DialogVoiceSearchResultBinding
import com.selsara.android.home.adapter.VoiceSearchHouseAdapter
import com.selsara.android.home.bean.Item
import com.selsara.android.home.bean.VoiceSearchResultBean
import com.selsara.android.mpaas_config.SendToken2MiniProgram
import com.drake.net.Get
import com.drake.net.utils.scopeNetLife
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import java.util.UUID

/*
* 语音搜索结果的弹框
* */
class VoiceSearchResultDialog(
    context: FragmentActivity,
    voiceResult: String,
    var onStartVoice: (Int) -> Unit
) : BottomSheetDialog(context, R.style.BottomSheetDialog) {

    /**
     * The adapter holds this same list instance, so item positions index straight into it; it is
     * cleared only when page 1 arrives.
     */
    var list = ArrayList<Item>()

    /**
     * A 1-based page number sent as "page"; page 1 also decides which notice and views are shown.
     */
    var pageNum = 1

    /**
     * Set when a page comes back empty, which blocks further scroll-triggered loads; any non-empty
     * page clears it again.
     */
    private var loadMoreComplete = false

    /**
     * Stops a second page from being queued while one is waiting or in flight.
     */
    private var loading = false

    /**
     * Created once in init and sent with every page, so all pages requested by this sheet share
     * one searchId.
     */
    var randomUUID =  ""

    var tvNoResult: TextView
    var tvNotice: TextView
    var constraint: ConstraintLayout

    var adapter: VoiceSearchHouseAdapter

    init {
        val dialogBinding = DialogVoiceSearchResultBinding.inflate(layoutInflater)
        setContentView(dialogBinding.root)
        window?.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)
            ?.setBackgroundResource(R.color.transparent)  // 这里是去掉系统自带的背景阴影
        behavior.state = BottomSheetBehavior.STATE_EXPANDED  // 弹框滑动到最上面：如果有多个步骤可以跳转的情况，那么不同步骤对应着不同的滑动比例：STATE_COLLAPSED -- STATE_EXPANDED

        tvNoResult = dialogBinding.tvNoResult
        tvNotice = dialogBinding.tvNotice
        constraint = dialogBinding.constraint

        // The sheet closes itself before the callback runs, so the new voice session starts with
        // this sheet gone.
        dialogBinding.ivStartVoice.setOnClickListener {
            dismiss()
            onStartVoice(0)
        }

        dialogBinding.ivDelete.setOnClickListener {
            dismiss()
        }

        dialogBinding.tvResult.text = voiceResult
        // Because the adapter shares the list, addAll followed by notifyDataSetChanged is enough
        // to refresh the rows.
        adapter = VoiceSearchHouseAdapter(list)
        dialogBinding.recyclerView.adapter = adapter

        adapter.setOnClickListener(object : VoiceSearchHouseAdapter.OnItemClick {
            override fun onItemClick(position: Int) {
                // For example, tapping row 3 puts list[3].xmdjh into the path; activityId is
                // always 1.
                val path = "/pagesGoodHouse/pages/projectDetails/index?xmdjh=${list[position].xmdjh}&activityId=1"
                SendToken2MiniProgram.jumpMiniProgramPage(path, context)
            }
        })

        dialogBinding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // The cast throws if the RecyclerView uses anything other than a
                // LinearLayoutManager.
                val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                // 获取最后一个可见的itemPosition
                val lastItemPosition = layoutManager.findLastVisibleItemPosition()
                // With 10 items loaded, a last visible index of 9 equals 10 - 1, so coming to rest
                // at the bottom triggers a load.
                val itemCount = layoutManager.itemCount
                // 判断是否滑动到了最后一个item，并且已停止滚动
                if (lastItemPosition == (itemCount - 1) && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (!loadMoreComplete && !loading) {
                        // pageNum is raised only inside the delayed task, after the 300 ms wait;
                        // loading stays set until the request ends, so only one page is queued.
                        loading = true
                        Handler(Looper.getMainLooper()).postDelayed ({
                            pageNum++
                            getListData(context, voiceResult)
                        }, 300)
                    }
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
            }
        })
        // The id must be set before the first request, because every request sends it.
        randomUUID = UUID.randomUUID().toString()
        getListData(context, voiceResult)
    }


    /*
    * 获取列表数据
    * */
    private fun getListData(context: FragmentActivity, voiceResult: String) {
        // The request runs in a coroutine tied to the activity's lifecycle.
        context.scopeNetLife {
            val voiceSearchResultBean: VoiceSearchResultBean =
                Get<VoiceSearchResultBean>("/house-api/house/api/house/goodhouse/project/search") {
                    addQuery("page", pageNum.toString())
                    addQuery("page_size", "10")
                    addQuery("text", voiceResult)
                    addQuery("searchId", randomUUID)
                }.await()

            val data = voiceSearchResultBean.items
            // 是否加载完成所有数据
            if (data.size == 0) {
                loadMoreComplete = true
                adapter.setDataLoadFinish(1) // 加载结束样式
            } else {
                loadMoreComplete = false
                adapter.setDataLoadFinish(0)
            }

            // Page 1 clears the list before adding, so a fresh result replaces any earlier rows,
            // while later pages only append.
            if (pageNum == 1) { //为第一页
                if (data.size == 0) { // 没有查询到数据
                        tvNotice.text = "抱歉，小安没有找到符合您要求的结果"
                        tvNoResult.visibility = View.VISIBLE
                        constraint.visibility = View.GONE
                } else {
                        tvNotice.text = "小安帮你找到以下结果："
                        tvNoResult.visibility = View.GONE
                        constraint.visibility = View.VISIBLE
                }
                list.clear()
            }
            list.addAll(data)
            adapter.notifyDataSetChanged()
        }.finally {
            // Runs after success, failure or cancellation, so a failed page does not leave
            // scrolling blocked for good.
            loading = false
        }
    }

}
