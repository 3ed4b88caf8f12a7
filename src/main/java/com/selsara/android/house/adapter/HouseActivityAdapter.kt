/*
 * Binds RecordHouseActivity records into list rows built from the AdapterHouseActivtyBinding
 * layout, loading the picture with Glide and filling in title, address, end time and a status
 * badge. setType stores a number that decides which image field is shown. It does not notify the
 * adapter, so rows already on screen keep their image until they are bound again. The badge is
 * worked out at bind time by comparing the device clock with the parsed start and end times.
 */
package com.selsara.android.house.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.selsara.android.R
import com.selsara.android.databinding.AdapterHouseActivtyBinding
import com.selsara.android.house.bean.RecordHouseActivity
import com.selsara.android.util.DateUtils
import com.bumptech.glide.Glide
import com.chad.library.adapter4.BaseQuickAdapter

class HouseActivityAdapter(list: ArrayList<RecordHouseActivity>) :
    BaseQuickAdapter<RecordHouseActivity, HouseActivityAdapter.MyViewHolder>(list) {
    /**
     * When this is 2, rows always load activityImg. Any other value, including the default 0,
     * loads field1 and falls back to activityImg when field1 is empty.
     */
    private var itemSize = 0
    fun setType(itemSize: Int) {
        this.itemSize = itemSize
    }

    override fun onBindViewHolder(
        holder: MyViewHolder,
        position: Int,
        item: RecordHouseActivity?
    ) {
        holder.binding.apply {
            // item!! throws if the list holds a null entry.
            val icon = item!!.activityImg
            var activityImg = item.field1
            // Fall back to the main image when no alternative image is set
            if (TextUtils.isEmpty(activityImg)) {
                activityImg = icon
            }
            if (itemSize == 2) {
                Glide.with(context).load(icon).into(ivIcon)
            } else {
                Glide.with(context).load(activityImg).into(ivIcon)
            }
            tvTitle.text = item.activityName
            tvAddress.text = item.address
            if (!TextUtils.isEmpty(item.endTime)) {
                // The end time string is parsed to a long by DateUtils and shown as hour text
                // followed by the weekday in brackets. The text is cleared when the end time is
                // empty, so a recycled row does not keep an old value.
                val time = DateUtils.timeStr2timeLong(item.endTime!!)
                tvTime.text = "${DateUtils.getTimeHour(time)}(${DateUtils.getDayOfWeek(time)})"
            } else {
                tvTime.text = ""
            }
            val startTime = item.startTime
            val endTime = item.endTime
            val curTime = System.currentTimeMillis()
            // The badge is hidden unless both times are present. Each branch below sets both text
            // and background, so recycled rows are fully overwritten.
            if (TextUtils.isEmpty(startTime) || TextUtils.isEmpty(endTime)) {
                tvType.visibility = View.GONE
            } else {
                tvType.visibility = View.VISIBLE
                val startLong = DateUtils.timeStr2timeLong(startTime!!)
                val endLong = DateUtils.timeStr2timeLong(endTime!!)
                // The comparisons are strict, so a clock exactly equal to the start or end falls
                // into the yellow branch. Example: start 10:00, end 12:00, now 11:00, and neither
                // earlier branch matches, giving the yellow badge.
                when {
                    curTime < startLong -> {
                        tvType.text = "未开始"
                        tvType.setBackgroundResource(R.drawable.activity_shape_gray)
                    }

                    curTime > endLong -> {
                        tvType.text = "已结束"
                        tvType.setBackgroundResource(R.drawable.activity_shape_gray)
                    }

                    else -> {
                        tvType.text = "报名中"
                        tvType.setBackgroundResource(R.drawable.activity_shape_yellow)
                    }
                }
            }

        }
    }

    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup,
        viewType: Int
    ): MyViewHolder {
        return MyViewHolder(parent)
    }

    /**
     * The binding is inflated in a default argument with attachToParent false, leaving
     * RecyclerView to attach the root.
     */
    class MyViewHolder(
        parent: ViewGroup,
        val binding: AdapterHouseActivtyBinding = AdapterHouseActivtyBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
    ) : RecyclerView.ViewHolder(binding.root)
}
