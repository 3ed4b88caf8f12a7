/*
 * Shows the user's followed projects page by page, ten per request, opens a tapped project as a
 * mini program page, and in edit mode lets the user select and delete follows. One shared list of
 * Row objects backs the adapter, and idMap holds the selected ids beside it. Pull-to-refresh,
 * load-more and a successful delete all go through getData. On page 1, getData resets the list and
 * edit mode before adding rows. The item-child handler and onClick keep the select icons,
 * allSelectStatus and idMap in step.
 */
package com.selsara.android.mine.fragment

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.selsara.android.R
import com.selsara.android.base_ui_manage.ViewPager2LazyFragment
import com.selsara.android.databinding.FragmentRentingProjectBinding
import com.selsara.android.dialog_manage.DialogManage
import com.selsara.android.mine.adapter.CareXiangMuAdapter
import com.selsara.android.mine.bean.MyCareXiangMuBean
import com.selsara.android.mine.bean.Row
import com.selsara.android.mpaas_config.SendToken2MiniProgram
import com.selsara.android.net_manage.SerializationConverter
import com.blankj.utilcode.util.ToastUtils
import com.drake.net.Get
import com.drake.net.Post
import com.drake.net.utils.scopeNetLife
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import org.json.JSONArray
import org.json.JSONObject

/**
 * 我的关注——关注项目
 */
class MyCareXiangMuFragment : ViewPager2LazyFragment<FragmentRentingProjectBinding>(),
    View.OnClickListener {

    /**
     * Assigned in initData before the first getData call, so no request or click can reach it
     * uninitialised.
     */
    private lateinit var adapter: CareXiangMuAdapter
    /**
     * Page number sent as pageNum. Refresh and a successful delete set it to 1, and load-more
     * increments it before fetching.
     */
    var pageNum = 1                  //当前页
    private val list = arrayListOf<Row>()
    /**
     * Key and value are both the row id, so selecting the same row twice keeps one entry.
     * Insertion order decides the order of ids sent by deleteData.
     */
    private val idMap = LinkedHashMap<String, String>()     //存放要删除的数据
    /**
     * Matches the red select-all icon. onClick flips it, and the item handler forces it when none
     * or all rows are selected.
     */
    private var allSelectStatus = false      //默认全选状态是否选择
    private var editStatus = false         //编辑状态 默认是不编辑状态

    override fun onCreateViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentRentingProjectBinding {
        return FragmentRentingProjectBinding.inflate(inflater, container, false)
    }

    override fun initData() {
        binding.smartRefresh.setOnRefreshListener {//下拉刷新
            // Stops the refresh animation at once rather than when the request finishes.
            it.finishRefresh()
            pageNum = 1
            getData()
        }
        binding.smartRefresh.setOnLoadMoreListener {//上拉加载
            it.finishLoadMore()
            pageNum++
            getData()
        }
        adapter = CareXiangMuAdapter(list)
        binding.recyclerView.adapter = adapter
        adapter.setOnItemClickListener { _, _, position ->//普通点击
            val path = "/pagesLeaseHouse/pages/rentingHouse/projectList/houseDetailProject/index?id=${list[position].id}"
            SendToken2MiniProgram.jumpMiniProgramPage(path, requireActivity())
        }
        adapter.addOnItemChildClickListener(R.id.ivSelcet) { _, _, position ->//点击

            val id = list[position].id
            // The row flag and idMap change together, so idMap.size always counts the selected
            // rows.
            if (list[position].selectStatus) {  //已选中，点击取消
                list[position].selectStatus = false
                idMap.remove(id)
            } else {//未选中，点击选中
                list[position].selectStatus = true
                idMap[id] = id
            }
            adapter.notifyDataSetChanged()
            // Example: with 3 rows, a third selection gives size 3 == list.size and turns the icon
            // red. Deselecting one gives 2, which matches neither branch, so the icon keeps its
            // current state.
            if (idMap.size == 0) { //没有一个选中，全选按钮刷新
                binding.ivAllSelect.setImageResource(R.mipmap.care_gray_unselect)
                allSelectStatus = false
            }
            if (idMap.size == list.size) {
                binding.ivAllSelect.setImageResource(R.mipmap.care_red_select)
                allSelectStatus = true
            }
        }
        getData()

        setListener()
    }

    private fun setListener() {
        binding.ivAllSelect.setOnClickListener(this)
        binding.tvAllSelect.setOnClickListener(this)
        binding.tvDelete.setOnClickListener(this)
        binding.tvEdit.setOnClickListener(this)
    }

    private fun getData() {
        scopeNetLife {
            // The request runs inside scopeNetLife, and await suspends until the page arrives.
            val data = Get<MyCareXiangMuBean>("/lease-api/estate/v1/m/collection/getProjectPageList") {
                addQuery("pageNum", pageNum.toString())
                addQuery("pageSize", "10")
            }.await()
            val rows = data.rows
            // Page 1 replaces the content, while later pages only append.
            if (pageNum == 1) {//刷新
                if (rows.isEmpty()) {
                    binding.tvNoData.visibility = View.VISIBLE
                } else {
                    binding.tvNoData.visibility = View.GONE
                    // The selection is cleared only when the first page has rows.
                    idMap.clear()
                    binding.ivAllSelect.setImageResource(R.mipmap.care_gray_unselect)
                }

                // Runs even when the first page is empty, so old rows never stay shown. It also
                // hides the edit bar and leaves edit mode.
                list.clear()
                binding.viewLine.visibility = View.GONE
                binding.reBottom.visibility = View.GONE
                binding.tvEdit.text = "编辑"
                editStatus = false
            }
            list.addAll(rows)
            adapter.notifyDataSetChanged()
            // Counts loaded rows, not a server total. After two full pages it reads 共20个项目.
            binding.tvTotalNum.text = "共${list.size}个项目"
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.ivAllSelect, R.id.tvAllSelect -> {//选全部
                if (allSelectStatus) {//已选，取消全选
                    list.forEach {
                        it.selectStatus = false
                    }
                    binding.ivAllSelect.setImageResource(R.mipmap.care_gray_unselect)
                    idMap.clear()
                } else {//没有选择，全选
                    list.forEach {
                        it.selectStatus = true
                        // Every loaded row's id goes into idMap, so a delete then covers all
                        // loaded rows.
                        idMap[it.id] = it.id
                    }
                    binding.ivAllSelect.setImageResource(R.mipmap.care_red_select)
                }
                allSelectStatus = !allSelectStatus
                adapter.notifyDataSetChanged()
            }
            R.id.tvDelete -> {//删除
                // An early return skips the tracking call at the end, so it is made here.
                if (idMap.size == 0) {
                    ToastUtils.showShort("请先勾选数据")
                    SensorsDataAutoTrackHelper.trackViewOnClick(v)
                    return
                }
                // deleteData runs only from the dialog's confirm callback.
                DialogManage.deleteDialog(childFragmentManager, "确定删除吗？") {
                    deleteData()
                }
            }
            R.id.tvEdit -> {//编辑
                // With no rows, the edit toggle does nothing except record the click.
                if (list.size == 0) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v)
                    return
                }
                if (editStatus) {//编辑中，点取消
                    binding.viewLine.visibility = View.GONE
                    binding.reBottom.visibility = View.GONE
                    list.forEach {
                        it.circleVisibileStatus = false
                    }
                    binding.tvEdit.text = "编辑"
                } else {
                    binding.viewLine.visibility = View.VISIBLE
                    binding.reBottom.visibility = View.VISIBLE
                    list.forEach {
                        it.circleVisibileStatus = true
                    }
                    binding.tvEdit.text = "取消"
                }
                editStatus = !editStatus
                adapter.notifyDataSetChanged()
            }

        }

        // Every path that reaches here is tracked once. Early returns track the click themselves.
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    private fun deleteData() {
        val jsonArray = JSONArray()
        // Only the values are sent, in the order they were selected.
        for ((_, value) in idMap) {
            jsonArray.put(value)
        }
        scopeNetLife {
            val data = Post<String>("/lease-api/estate/v1/m/collection/update") {
                // Request body: type "1" and the selected ids as the goodIds array.
                json(
                    "type" to "1",
                    "goodIds" to jsonArray
                )
                setConverter(SerializationConverter())
            }.await()
            // The raw response text is parsed by hand. A missing code reads as 0 and falls through
            // to the toast.
            val jsonObject = JSONObject(data)
            val code = jsonObject.optInt("code")
            val msg = jsonObject.optString("msg")
            if (code == 200) {
                // On success, the first page is reloaded so deleted projects disappear and the
                // count updates.
                pageNum = 1
                getData()
                idMap.clear()
            } else {
                ToastUtils.showShort(msg)
            }

        }
    }
}
