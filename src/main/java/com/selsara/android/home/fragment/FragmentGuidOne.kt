/*
 * Builds a two-column grid of six selectable guide options and saves the full selection state
 * after every tap. initData pairs each icon with the title at the same index, sets every option to
 * unselected, and shows them through DataAdapter. A tap flips that option's select flag, redraws
 * the grid and passes the whole list to AreaDataSaveManager. DataAdapter draws a selected option
 * with a different background and a visible extra icon.
 */
package com.selsara.android.home.fragment

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.selsara.android.R
import com.selsara.android.base_ui_manage.ViewPager2LazyFragment
import com.selsara.android.databinding.AdapterGuideOneItemBinding
import com.selsara.android.databinding.FragmentGuideOneBinding
import com.selsara.android.home.bean.GuideSelectBean
import com.selsara.android.util.AreaDataSaveManager
import com.chad.library.adapter4.BaseQuickAdapter

class FragmentGuidOne : ViewPager2LazyFragment<FragmentGuideOneBinding>() {

    /**
     * icons and titles are parallel lists, and item i of each forms one option, so titles needs at
     * least as many entries as icons or titles[index] throws.
     */
    private val icons = arrayListOf(
        R.mipmap.guide_1,
        R.mipmap.guide_2,
        R.mipmap.guide_3,
        R.mipmap.guide_4,
        R.mipmap.guide_5,
        R.mipmap.guide_6
    )

    private val titles = arrayListOf(
        "购买新房", "我要租房", "我想置换", "集采商城","测试服务", "商铺写字楼"
    )

    /**
     * The adapter receives this same list, so select flags changed here appear after a notify.
     */
    private val list: ArrayList<GuideSelectBean> = arrayListOf()
    override fun initData() {

        for ((index, value) in icons.withIndex()) {
            val bean = GuideSelectBean(value, false, titles[index])
            list.add(bean)
        }

        binding.recyclerView.layoutManager = GridLayoutManager(context, 2)
        val adapter = DataAdapter(list)
        binding.recyclerView.adapter = adapter
        // For example, the first tap on position 3 sets its select flag to true and a second tap
        // sets it back to false; unselected options are saved too.
        adapter.setOnItemClickListener { data, view, pos ->

            list[pos].select = !list[pos].select
            adapter.notifyDataSetChanged()
            AreaDataSaveManager.saveGuideMyContent(list)
        }
    }

    override fun onCreateViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentGuideOneBinding {
        return FragmentGuideOneBinding.inflate(inflater, container, false)
    }

    class DataAdapter(icons: ArrayList<GuideSelectBean>) :
        BaseQuickAdapter<GuideSelectBean, DataAdapter.MyViewHolder>(icons) {

        override fun onCreateViewHolder(
            context: Context,
            parent: ViewGroup,
            viewType: Int
        ): MyViewHolder {
            return MyViewHolder(parent)
        }

        override fun onBindViewHolder(holder: MyViewHolder, position: Int, item: GuideSelectBean?) {
            holder.binding.ivHead.setImageResource(item!!.icon)
            val parent = holder.binding.reParent
            val ivIcon = holder.binding.ivIcon
            // GONE removes the extra icon from layout on unselected items, and the else branch is
            // needed because recycled holders may still show a selected state.
            if (item.select) {
                parent.setBackgroundResource(R.drawable.red_8_line_shape)
                ivIcon.visibility = View.VISIBLE
            } else {
                parent.setBackgroundResource(R.drawable.white_8_shape)
                ivIcon.visibility = View.GONE
            }


        }

        /**
         * The default argument inflates the item layout without attaching it, because RecyclerView
         * adds the item view itself.
         */
        class MyViewHolder(
            parent: ViewGroup,
            val binding: AdapterGuideOneItemBinding = AdapterGuideOneItemBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        ) : RecyclerView.ViewHolder(binding.root)
    }

}
