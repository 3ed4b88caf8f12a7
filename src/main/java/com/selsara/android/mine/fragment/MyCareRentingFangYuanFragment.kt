/*
 * Shows a paged list of followed rental rooms, lets the user switch into an edit mode, tick rows
 * one by one or all at once, and delete the ticked rows. The shared `list` is both the adapter's
 * data and the source for selection, while `idMap` holds the ids of ticked rows and is what the
 * delete request sends. `getData` either replaces the list (page 1) or appends to it (later
 * pages), depending on `pageNum`. A successful delete resets to page 1 and reloads, which also
 * leaves edit mode.
 */
package com.selsara.android.mine.fragment

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.selsara.android.R
import com.selsara.android.base_ui_manage.ViewPager2LazyFragment
import com.selsara.android.databinding.FragmentRentingProjectBinding
import com.selsara.android.dialog_manage.DialogManage
import com.selsara.android.mine.adapter.MyCareRentingFangYuanAdapter
import com.selsara.android.mine.bean.MyCareRentingFangYuanBean
import com.selsara.android.mine.bean.RowRentingFangYuan
import com.selsara.android.mpaas_config.SendToken2MiniProgram
import com.selsara.android.net_manage.SerializationConverter
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter4.BaseQuickAdapter
import com.drake.net.Get
import com.drake.net.Post
import com.drake.net.utils.scopeNetLife
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import org.json.JSONArray
import org.json.JSONObject

class MyCareRentingFangYuanFragment : ViewPager2LazyFragment<FragmentRentingProjectBinding>() ,
    View.OnClickListener{
    /**
     * Created in initData and then reached with `!!`, so no code path may touch it before initData
     * has run.
     */
    private var adapter: MyCareRentingFangYuanAdapter? = null
    /**
     * Read by getData when the request is built: refresh sets it to 1, and load-more raises it by
     * one first, so going from 1 to 2 asks for rows 11–20 with the fixed page size of 10.
     */
    var pageNum = 1

    private var allSelectStatus = false
    private var editStatus = false
    private var list = ArrayList<RowRentingFangYuan>()
    /**
     * Key and value are both the row id; the linked map keeps tick order, so the delete payload
     * lists ids in the order they were ticked.
     */
    private var idMap = linkedMapOf<String, String>()

    override fun onCreateViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentRentingProjectBinding {
        return FragmentRentingProjectBinding.inflate(inflater, container, false)
    }

    override fun initData() {
        binding.smartRefresh.setOnRefreshListener {

            pageNum = 1
            getData()

            // Runs as soon as the request is launched, not when it returns, so the spinner stops
            // before new rows arrive.
            it.finishRefresh()

        }
        binding.smartRefresh.setOnLoadMoreListener {
            pageNum++
            getData()

            it.finishLoadMore()


        }

        // The adapter gets this same list instance, so in-place changes to `list` show up after
        // notifyDataSetChanged.
        adapter = MyCareRentingFangYuanAdapter(list)
        binding.recyclerView.adapter = adapter

        adapter!!.setOnItemClickListener { _, _, position ->
            if (list[position].isRent != 0){
                var url = "/pagesProvidentFund/pages/hosOrginDetail?id=${list[position].id}&attr=1&orgin=providentFund"
                SendToken2MiniProgram.jumpMainMiniProgramPage(url , requireActivity() , "")
            }

        }

        adapter!!.addOnItemChildClickListener(R.id.ivSelcet,object :BaseQuickAdapter.OnItemChildClickListener<RowRentingFangYuan>{
            override fun onItemClick(
                adapter: BaseQuickAdapter<RowRentingFangYuan, *>,
                view: View,
                position: Int
            ) {
                // Flips the row's selectStatus and keeps idMap in step with it, so idMap.size
                // always equals the number of ticked rows.
                var id = list[position].id
                if (list[position].selectStatus){
                    //已经选中了 ，去掉
                    list[position].selectStatus = false

                    idMap.remove(id)
                }else{
                    //没选中，选中
                    list[position].selectStatus = true
                    idMap.put(id,id)

                }
                this@MyCareRentingFangYuanFragment.adapter!!.notifyDataSetChanged()

                // Keeps the all-select icon in line with the ticks. With 10 loaded rows, unticking
                // one leaves 9 ids, and neither branch changes the icon or the flag.
                if (idMap.size == 0){
                    binding.ivAllSelect.setImageResource(R.mipmap.care_gray_unselect)
                    allSelectStatus =false
                }
                if (idMap.size == (list.size)){
                    binding.ivAllSelect.setImageResource(R.mipmap.care_red_select)
                    allSelectStatus =true
                }
            }

        })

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
            var myCareRentingFangYuanBean = Get<MyCareRentingFangYuanBean>("/lease-api/estate/v1/m/collection/getRoomInfoPageList"){
                addQuery("pageNum",pageNum.toString())
                addQuery("pageSize","10")
            }.await()

            var rowList = myCareRentingFangYuanBean.rows
            // Page 1 replaces the list and leaves edit mode. idMap and the all-select flag are
            // reset only when the new page has rows.
            if (pageNum == 1){
                if (rowList.size == 0){

                    binding.tvNoData.visibility = View.VISIBLE
                }else{
                    binding.tvNoData.visibility = View.GONE
                    idMap.clear()
                    binding.ivAllSelect.setImageResource(R.mipmap.care_gray_unselect)
                    allSelectStatus = false
                }


                list.clear()
                binding.viewLine.visibility = View.GONE
                binding.reBottom.visibility = View.GONE
                binding.tvEdit.text = "编辑"
                editStatus = false
            }
            // Later pages are appended without touching allSelectStatus, so the flag can stay true
            // after new unticked rows arrive.
            list.addAll(rowList)
            adapter!!.notifyDataSetChanged()
            // Counts the rows loaded so far, not a server-side total.
            binding.tvTotalNum.text = "共${list.size}个房源"
        }
    }

    override fun onClick(v: View) {
        when(v.id){
            R.id.ivAllSelect,
            R.id.tvAllSelect -> {
                // allSelectStatus decides the direction: if it is true, every row is unticked and
                // idMap is emptied; otherwise every row is ticked and added to idMap.
                if (allSelectStatus){
                    //已经选中了 ，去掉
                    for (row in list){
                        row.selectStatus = false
                    }
                    binding.ivAllSelect.setImageResource(R.mipmap.care_gray_unselect)
                    idMap.clear()
                }else{
                    //没选中，选中
                    for (row in list){
                        row.selectStatus = true
                        idMap.put(row.id,row.id)
                    }
                    binding.ivAllSelect.setImageResource(R.mipmap.care_red_select)
                }
                allSelectStatus = !allSelectStatus
                adapter!!.notifyDataSetChanged()
            }
            R.id.tvDelete -> {
                if (idMap.size == 0){
                    ToastUtils.showShort("请先勾选数据")
                    // Early returns call the tracking helper themselves, since the shared call at
                    // the end of onClick is skipped.
                    SensorsDataAutoTrackHelper.trackViewOnClick(v)
                    return
                }
                DialogManage.deleteDialog(childFragmentManager , "确定删除吗？"){
                    deleteData()
                }
            }
            R.id.tvEdit -> {
                if (list.size == 0){
                    SensorsDataAutoTrackHelper.trackViewOnClick(v)
                    return
                }
                // Edit mode shows or hides each row's selection circle and the bottom delete bar
                // together.
                if (editStatus){
                    binding.tvEdit.text = "编辑"
                    binding.viewLine.visibility = View.GONE
                    binding.reBottom.visibility = View.GONE

                    for (row in list){
                        row.circleVisibileStatus = false
                    }
                }else{
                    binding.tvEdit.text = "取消"
                    binding.viewLine.visibility = View.VISIBLE
                    binding.reBottom.visibility = View.VISIBLE

                    for (row in list){
                        row.circleVisibileStatus = true
                    }
                }
                editStatus = !editStatus
                adapter!!.notifyDataSetChanged()
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    private fun deleteData() {
        var jsonArray = JSONArray()
        // Only the ids are sent; idMap's values are the ids themselves.
        for ((_,v) in idMap){
            jsonArray.put(v)
        }
        scopeNetLife {
            val result = Post<String>("/lease-api/estate/v1/m/collection/update") {

                json(
                    "type" to "3",
                    "goodIds" to jsonArray
                )
                setConverter(SerializationConverter())
            }.await()
            // The reply is read as a raw string and parsed by hand, so optInt and optString give 0
            // and an empty string when the fields are missing.
            var jsonObject = JSONObject(result)
            var code =  jsonObject.optInt("code")
            var msg =  jsonObject.optString("msg")
            // On code 200 the list is reloaded from page 1. Clearing idMap right after launching
            // the reload empties the selection even when the reloaded page is empty.
            if (code == 200){
                pageNum = 1
                getData()
                idMap.clear()

            }else{
                ToastUtils.showShort(msg)
            }
        }
    }

}
