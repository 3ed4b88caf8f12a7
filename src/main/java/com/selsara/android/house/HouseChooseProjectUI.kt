/*
 * Shows a paged, searchable list of projects and switches the current project when one is tapped.
 * The search box, the emptied-text watcher, pull-to-refresh and load-more each set pageNo and
 * communityName, then call queryAllData, which reads both. Page 1 replaces the list and later
 * pages append to it. A tap calls the switch endpoint, posts an EventBus event and closes the
 * screen.
 */
package com.selsara.android.house

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import com.selsara.android.base_ui_manage.BaseViewBindingActivity
import com.selsara.android.databinding.UiHouseChooseProjectBinding
import com.selsara.android.house.adapter.HouseAllProjectAdapter
import com.selsara.android.house.adapter.HouseAllProjectBean
import com.selsara.android.house.adapter.RecordHouseProject
import com.selsara.android.house.bean.HouseWuyeBean1
import com.selsara.android.util.NavigationBarUtil
import com.selsara.android.util.SoftKeyboardUtil
import com.blankj.utilcode.util.ToastUtils
import com.drake.net.Get
import com.drake.net.utils.scopeNetLife
import org.greenrobot.eventbus.EventBus

/**
 * 类描述： 房产 选择项目 搜索项目
 */
class HouseChooseProjectUI : BaseViewBindingActivity<UiHouseChooseProjectBinding>() {
    private lateinit var adapter: HouseAllProjectAdapter
    /**
     * The adapter is built on this same list object, so queryAllData edits it in place and then
     * notifies the adapter.
     */
    private val list = ArrayList<RecordHouseProject>()
    /**
     * Page 1 means the next result replaces the list, and any higher page is appended.
     */
    var pageNo = 1
    /**
     * An empty value sends an unfiltered query.
     */
    var communityName = ""

    override fun getViewBinding() = UiHouseChooseProjectBinding.inflate(layoutInflater)


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        NavigationBarUtil.setViewStatusHeight(binding.viewHeight, this)
        binding.ivBack.setOnClickListener {
           finish()
        }
        // Only the search IME action starts a search. A blank keyword shows a toast and consumes
        // the event, and other actions are consumed too.
        binding.etContent.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(
                v: TextView?,
                actionId: Int, event: KeyEvent?,
            ): Boolean {
                val contentInfo: String = v!!.getText().toString().trim()
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (!TextUtils.isEmpty(contentInfo)) {
                        SoftKeyboardUtil.hideSoftKeyboard(this@HouseChooseProjectUI)
                        communityName = contentInfo
                        // The page is reset so the new keyword's results replace the old list
                        // instead of appending to it.
                        pageNo = 1
                        queryAllData()
                    } else {
                        ToastUtils.showShort("请输入搜索关键词")
                        return true
                    }
                    return false
                }
                return true
            }
        })
        // setBaseView creates the adapter, so it has to run before the first queryAllData, which
        // uses it.
        setBaseView()
        queryAllData()
    }

    private fun setBaseView() {
        binding.etContent.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Emptying the box, or leaving only spaces, clears the filter and reloads page 1
                // without waiting for a search action.
                if (TextUtils.isEmpty(s.toString().trim())) {
                    pageNo = 1
                    communityName = ""
                    queryAllData()
                }
            }
        })
        binding.smartRefresh.setOnRefreshListener {
            // The indicator is dismissed at once, before the reload finishes.
            binding.smartRefresh.finishRefresh()
            pageNo = 1
            queryAllData()
        }
        binding.smartRefresh.setOnLoadMoreListener {
            binding.smartRefresh.finishLoadMore()
            // With a page size of 20, a list showing 20 items requests pageNo 2 and appends up to
            // 20 more.
            pageNo += 1
            queryAllData()
        }
        adapter = HouseAllProjectAdapter(list)
        binding.recyclerView.adapter = adapter

        // Selecting a project starts the switch request; the screen closes once the switch is done.
        adapter.setOnItemClickListener { _, view, position ->
            switchProjectData(list[position].communityId)
        }
    }


    private fun queryAllData() {
        scopeNetLife {
            val bean = Get<HouseAllProjectBean>("/property/v1/m/authHouse/queryOrganRelProjectList") {
                addQuery("pageNo", "$pageNo")
                addQuery("pageSize", "20")
                addQuery("communityName", communityName)
            }.await()

            val beanList: List<RecordHouseProject> = bean.records
            // The list is cleared only after the response arrives, so old rows stay visible while
            // loading.
            if (pageNo == 1) {
                list.clear()
            }
            list.addAll(beanList)
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * The string event lets subscribers reload for the new project. finish runs only after the
     * switch request completes.
     */
    private fun switchProjectData(id: String?) {
        scopeNetLife {
            Get<HouseWuyeBean1>("/property/v1/m/houseNode/switchCommunity") {
                addQuery("communityId", id)
            }.await()
            EventBus.getDefault().post("houseProjectSwitchRefresh")
            finish()
        }

    }


}
