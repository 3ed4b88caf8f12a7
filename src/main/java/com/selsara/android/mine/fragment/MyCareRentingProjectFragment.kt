/*
 * Shows a paged list of followed rental listings and lets the user enter an edit mode, select rows
 * one by one or all at once, and batch-delete the selected ones. getData loads page pageNum with
 * 10 rows per page. Page 1 replaces the list and resets the selection and edit UI, while later
 * pages are appended. Selection is tracked twice: in each Row's selectStatus flag for display, and
 * in idMap, which deleteData sends to the server before reloading page 1.
 */
package com.selsara.android.mine.fragment

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.selsara.android.R
import com.selsara.android.base_ui_manage.ViewPager2LazyFragment
import com.selsara.android.databinding.FragmentRentingProjectBinding
import com.selsara.android.dialog_manage.DialogManage
import com.selsara.android.home.bean.HomeHouseListBean
import com.selsara.android.home.bean.Row
import com.selsara.android.mine.adapter.CareRentingAdapter
import com.selsara.android.mpaas_config.SendToken2MiniProgram
import com.selsara.android.net_manage.SerializationConverter
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter4.BaseQuickAdapter
import com.drake.net.Get
import com.drake.net.Post
import com.drake.net.utils.scopeNetLife
import org.json.JSONArray
import org.json.JSONObject
import java.util.ArrayList
import java.util.LinkedHashMap

/**
 * 我的关注---- 租房项目
 */
class MyCareRentingProjectFragment : ViewPager2LazyFragment<FragmentRentingProjectBinding>(),
    View.OnClickListener {

    /**
     * Assigned in initData, which must run before getData or any click handler touches it.
     */
    private lateinit var adapter: CareRentingAdapter
    /**
     * The adapter is built on this same list, so it is changed in place and then
     * notifyDataSetChanged refreshes the rows.
     */
    private val list = ArrayList<Row>()
    private var editStatus = false   //默认非可以编辑状态
    private var allSelectStatus = false  //默认全不选状态
    /**
     * Holds the selected ids, with each id as both key and value, so selecting the same id twice
     * keeps one entry; insertion order sets the order of ids in the delete request.
     */
    private val idMap = LinkedHashMap<String, String>()
    /**
     * Page index that starts at 1; refresh resets it to 1, and load-more increments it before
     * fetching.
     */
    var pageNum = 1

    override fun onCreateViewBinding(inflater: LayoutInflater, container: ViewGroup?)
    = FragmentRentingProjectBinding.inflate(inflater, container, false)

    override fun initData() {
        binding.run {
            // finishRefresh is called right after getData launches its coroutine, so the indicator
            // stops before the response arrives.
            smartRefresh.setOnRefreshListener {
                pageNum = 1
                getData()
                it.finishRefresh()
            }
            smartRefresh.setOnLoadMoreListener {
                // For example, after page 1 a load-more requests pageNum 2, and because pageNum is
                // no longer 1, those rows are appended.
                pageNum += 1
                getData()
                it.finishLoadMore()
            }
        }

        adapter = CareRentingAdapter(list)
        binding.recyclerView.adapter = adapter
        // position indexes list directly because the adapter wraps the same list.
        adapter.setOnItemClickListener { adapter, view, position ->
            SendToken2MiniProgram.jumpMiniProgramPage(
                "/packageTmp/pages/houseScreenList/houseDetail/index?id=${list[position].id}",
                requireActivity()
            )
        }
        // Each tap flips the row's flag and adds or removes its id in idMap, keeping the two in
        // step.
        adapter.addOnItemChildClickListener(R.id.ivSelcet, object : BaseQuickAdapter.OnItemChildClickListener<Row> {
            override fun onItemClick(adapterItem: BaseQuickAdapter<Row, *>, view: View, position: Int) {
                val id = list[position].id
                if (list[position].selectStatus) {   //已选中,点击取消选中
                    list[position].selectStatus = false
                    idMap.remove(id)
                } else {     //点击选中
                    list[position].selectStatus = true
                    idMap[id] = id
                }
                adapter.notifyDataSetChanged()

                // The header icon is derived from counts: no selections shows the grey icon.
                if (idMap.size == 0) {
                    binding.ivAllSelect.setImageResource(R.mipmap.care_gray_unselect)
                    allSelectStatus = false
                }

                // With 3 loaded rows, selecting the third makes idMap size 3 equal list size 3, so
                // the header switches to the red select-all icon.
                if (idMap.size == list.size) {
                    binding.ivAllSelect.setImageResource(R.mipmap.care_red_select)
                    allSelectStatus = true
                }

            }
        })
        getData()
        setListener()
    }

    private fun setListener() {
        binding.run {
            ivAllSelect.setOnClickListener(this@MyCareRentingProjectFragment)
            tvAllSelect.setOnClickListener(this@MyCareRentingProjectFragment)
            tvDelete.setOnClickListener(this@MyCareRentingProjectFragment)
            tvEdit.setOnClickListener(this@MyCareRentingProjectFragment)
        }
    }

    private fun getData() {
        scopeNetLife {
            // Ten rows per page, with the page number sent as a query parameter.
            val homeBean = Get<HomeHouseListBean>("/lease-api/estate/v1/m/collection/getHouseGoodsPageList") {
                addQuery("pageNum", pageNum.toString())
                addQuery("pageSize", "10")
            }.await()

            binding.tvTotalNum.text = "共" + homeBean.total + "个户型"
            val rows = homeBean.rows
            // Only the first page resets state; idMap and the header icon are reset only when that
            // page has rows.
            if (pageNum == 1) {
                if (rows.size == 0) { //无数据
                    binding.tvNoData.visibility = View.VISIBLE
                } else {
                    binding.tvNoData.visibility = View.GONE
                    idMap.clear()
                    binding.ivAllSelect.setImageResource(R.mipmap.care_gray_unselect)
                }
                list.clear()
                binding.viewLine.visibility = View.GONE
                binding.reBottom.visibility = View.GONE
                binding.tvEdit.text = "编辑"
                editStatus = false
            }
            // Reached for every page; on page 1 the list was cleared just above.
            list.addAll(rows)
            adapter.notifyDataSetChanged()
        }
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            // The branch follows allSelectStatus, not the current size of idMap.
            R.id.ivAllSelect, R.id.tvAllSelect -> {   //全选或全不选功能
                if (allSelectStatus) {  //开始是全选状态,点这个按钮------ > 全不选操作
                    for (i in 0 until list.size) {
                        list[i].selectStatus = false
                    }
                    binding.ivAllSelect.setImageResource(R.mipmap.care_gray_unselect)
                    idMap.clear()
                } else { //全选------ > 全选操作
                    // Marks every loaded row and puts all of their ids into idMap.
                    for (i in 0 until list.size) {
                        list[i].selectStatus = true
                        idMap[list[i].id] = list[i].id
                    }
                    binding.ivAllSelect.setImageResource(R.mipmap.care_red_select)
                }
                // Flipped after the action, so the next tap does the opposite.
                allSelectStatus = !allSelectStatus
                adapter.notifyDataSetChanged()
            }
            R.id.tvDelete -> {   //删除功能
                // Without any selection, deleting only shows a hint.
                if (idMap.size == 0) {
                    ToastUtils.showShort("请先勾选数据")
                    return
                }
                DialogManage.deleteDialog(childFragmentManager, "确定删除吗？") {
                    deleteData()
                }
            }
            R.id.tvEdit -> {  //编辑操作--- 进入全选或全不选模式
                // Edit mode cannot be entered while the list is empty.
                if (list.size == 0) {
                    return
                }

                if (editStatus) {  //开始是编辑状态,点击这个按钮------ > 取消编辑操作
                    binding.tvEdit.text = "编辑"
                    binding.viewLine.visibility = View.GONE
                    binding.reBottom.visibility = View.GONE
                    // circleVisibileStatus is a per-row flag that the adapter reads after
                    // notifyDataSetChanged.
                    for (i in 0 until list.size) {
                        list[i].circleVisibileStatus = false
                    }
                } else {   //未编辑状态------ > 编辑操作
                    binding.tvEdit.text = "取消"
                    binding.viewLine.visibility = View.VISIBLE
                    binding.reBottom.visibility = View.VISIBLE
                    for (i in 0 until list.size) {
                        list[i].circleVisibileStatus = true
                    }
                }
                editStatus = !editStatus
                adapter.notifyDataSetChanged()
            }
        }

    }

    /**
     * 批量删除数据
     */
    private fun deleteData() {
        // Ids are collected in idMap insertion order.
        val jsonArray = JSONArray()
        for (entry in idMap) {
            jsonArray.put(entry.value)
        }
        scopeNetLife {
            // Sends type "2" with the id array. The response comes back as a raw string through
            // SerializationConverter and is parsed by hand below.
            val result = Post<String>("/lease-api/estate/v1/m/collection/update") {
                json(
                    "type" to "2",
                    "goodIds" to jsonArray
                )
                setConverter(SerializationConverter())
            }.await()

            val jsonObject = JSONObject(result)
            val code = jsonObject.optInt("code")
            val msg = jsonObject.optString("msg")
            // On code 200, page 1 is reloaded in its own coroutine, and idMap is cleared right
            // after that launch.
            if (code == 200) {
                pageNum = 1
                getData()
                idMap.clear()
            } else {
                // On any other code, the server message is shown and the list is left unchanged.
                ToastUtils.showShort(msg)
            }
        }
    }

}
