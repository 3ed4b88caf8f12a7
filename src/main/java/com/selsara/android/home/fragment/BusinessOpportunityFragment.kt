/*
 * Shows a list of recommended notices loaded from the network, and loads it again when a position
 * event for this page arrives. initData registers for events, reads this page's index, hands
 * businessList to the adapter and makes the first load. Each load asks for page 1 with 10 items
 * and refills businessList in place. Tapping a row opens a mini-program detail page using that
 * row's id and records its title for analytics.
 */
package com.selsara.android.home.fragment

import android.view.LayoutInflater
import android.view.ViewGroup
import com.selsara.android.base_ui_manage.ViewPager2LazyFragment
import com.selsara.android.databinding.FragmentBusinessOpportunityBinding
import com.selsara.android.home.adapter.HomeBusinessRecommendAdapter
import com.selsara.android.home.bean.HomeBusinessRecommendBean
import com.selsara.android.home.bean.HomeBusinessRecommendList
import com.selsara.android.home.bean.WuHanHomeFragmentPositionBean
import com.selsara.android.home.manager.SensorsDataManage
import com.selsara.android.mpaas_config.SendToken2MiniProgram
import com.drake.net.Get
import com.drake.net.utils.scopeNetLife
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class BusinessOpportunityFragment : ViewPager2LazyFragment<FragmentBusinessOpportunityBinding>() {

    var businessAdapter: HomeBusinessRecommendAdapter? = null
    private var position = 0

    /**
     * The adapter holds this same list object, so loads mutate it in place; assigning a new list
     * would leave the adapter showing the old rows.
     */
    var businessList: ArrayList<HomeBusinessRecommendList> = arrayListOf()

    override fun initData() {
        EventBus.getDefault().register(this)

        // This page index is compared with currentPosition in event, and defaults to 0 when no
        // "position" argument was set.
        position = arguments?.getInt("position", 0)!!

        businessAdapter = HomeBusinessRecommendAdapter(businessList)
        binding.recyclerView.adapter = businessAdapter
        // The callback receives the tapped row index, which selects the record in businessList.
        businessAdapter?.setOnClickListener {
            SendToken2MiniProgram.jumpMiniProgramPageUsedMiniId(
                "/pagesHome/purchaseInfo/purchDetails/index?id=${businessList[it].id}",
                "YOUR_MINI_PROGRAM_ID",
                requireActivity()
            )

            SensorsDataManage.setGioTitle(
                "home_list",
                "announcement_title",
                businessList[it].noticeName,
                ""
            )
        }
        getBusinessRecommendListData()
    }

    private fun getBusinessRecommendListData() {
        val url = "https://mall.example/api/jc/web/notice/getPage"
        // The list changes only after await returns a parsed HomeBusinessRecommendBean, so a
        // failed request leaves the previous rows shown.
        scopeNetLife {
            val deferred = Get<HomeBusinessRecommendBean>(url) {
                param("page", "1")
                param("size", "10")
            }
            val recommendBean = deferred.await()

            // Clearing first makes each load a replacement, so repeated loads never duplicate
            // rows.
            businessList.clear()
            businessList.addAll(recommendBean.records)
            businessAdapter?.notifyDataSetChanged()

        }
    }

    override fun onCreateViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentBusinessOpportunityBinding {
        return FragmentBusinessOpportunityBinding.inflate(inflater, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // This matches the registration made in initData.
        EventBus.getDefault().unregister(this)
    }

    /**
     * The subscription is sticky and typed as Any, so sticky events already posted are delivered
     * at registration; with position 2, only a WuHanHomeFragmentPositionBean whose currentPosition
     * is 2 triggers a reload.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun event(msg: Any) {
        if (msg is WuHanHomeFragmentPositionBean && msg.currentPosition == position) {
            getBusinessRecommendListData()
        }
    }
}
