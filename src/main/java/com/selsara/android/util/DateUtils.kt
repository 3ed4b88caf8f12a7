/*
 * Converts between date strings, epoch milliseconds and display text, and splits a millisecond
 * duration into zero-padded fields written into TextViews. Each method builds its own
 * SimpleDateFormat or Calendar, so no formatter state is shared. All of them use the device's
 * default time zone, except the UTC parse in getMsgTime, which passes its result to getTimeHour.
 * isNewYear relies on getDateTime for its window bounds.
 */
package com.selsara.android.util

import android.widget.TextView

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.TimeZone

object DateUtils {

    /**
     * Parses in the default time zone; if parsing fails, the stack trace is printed and date stays
     * null, so the !! on the return throws.
     */
    fun getDateTime(time: String): Long {
        val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        var date: Date? = null
        try {
            date = simpleDateFormat.parse(time)
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        return date!!.getTime()
    }

    fun getTimeHour(time: Long): String {
        val sdf = SimpleDateFormat("MM-dd HH:mm")
        return sdf.format(time)
    }

    fun getTimeHourTest(time: Long): String {
        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS")
        return sdf.format(time)
    }

    //格式化时间
    fun formatTimeForGroup(
        millisecond: Long,
        tvHour: TextView,
        tvminute: TextView,
        tvsecond: TextView
    ) {

        // Hours are not wrapped at 24: 3725000 ms is 3725 s, giving "01", "02", "05", while
        // 90000000 ms shows "25" hours.
        val totalSecond = (millisecond / 1000).toInt()
        val hour = totalSecond / 3600
        val minute = totalSecond / 60 % 60
        val second = totalSecond % 60

        tvHour.setText(if (hour < 10) "0$hour" else hour.toString())
        tvminute.setText(if (minute < 10) "0$minute" else minute.toString())
        tvsecond.setText(if (second < 10) "0$second" else second.toString())
    }

    //UTC 时间字符串转时间
    fun getMsgTime(time: String): String {

        val sdfUTC: SimpleDateFormat =
            SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ")
        sdfUTC.setTimeZone(TimeZone.getTimeZone("UTC"))
        // The offset in the string (pattern Z) fixes the instant; getTimeHour then shows it in the
        // default zone as "MM-dd HH:mm".
        val timeTemp = sdfUTC.parse(time).getTime()
        return getTimeHour(timeTemp)
    }

    fun formatTimeForKillView(
        time: Long,
        tvDay: TextView,
        tvHour: TextView,
        tvMinute: TextView,
        tvSecond: TextView
    ) {

        val totalSecond = time / 1000

        // Days take the whole-day part and the rest come from the remainder: 90061000 ms is 90061
        // s, so one day and 3661 s left, shown as "01" in every field.
        val day = totalSecond / (24 * 60 * 60)

        //剩余的小时
        val hour = totalSecond % (24 * 60 * 60) / (60 * 60)

        //剩余的分钟
        val minute = totalSecond % (24 * 60 * 60) % (60 * 60) / 60

        //剩余的秒数
        val second = totalSecond % (24 * 60 * 60) % (60 * 60) % 60

        tvDay.setText(if (day < 10) "0$day" else day.toString())
        tvHour.setText(if (hour < 10) "0$hour" else hour.toString())
        tvMinute.setText(if (minute < 10) "0$minute" else minute.toString())
        tvSecond.setText(if (second < 10) "0$second" else second.toString())
    }

    /**
     * Like getDateTime, but expects a literal T between the date and the time, and fails the same
     * way.
     */
    fun timeStr2timeLong(time: String): Long {
        val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss")
        var date: Date? = null
        try {
            date = simpleDateFormat.parse(time)
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        return date!!.getTime()
    }

    fun getDayOfWeek(timestamp: Long): String {
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = timestamp
        return when (calendar[Calendar.DAY_OF_WEEK]) {
            Calendar.SUNDAY -> "周日"
            Calendar.MONDAY -> "周一"
            Calendar.TUESDAY -> "周二"
            Calendar.WEDNESDAY -> "周三"
            Calendar.THURSDAY -> "周四"
            Calendar.FRIDAY -> "周五"
            Calendar.SATURDAY -> "周六"
            else -> ""
        }
    }

    fun getWeek(pTime: String): String {
        var Week = ""
        val sdf = SimpleDateFormat("yyyy-MM-dd")
        val c = Calendar.getInstance()
        try {
            c.setTime(sdf.parse(pTime))
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        // Only one branch can match, so Week ends as one character with no prefix; after a failed
        // parse, c still holds the current time, so today's weekday is returned.
        if (c.get(Calendar.DAY_OF_WEEK) == 1) {
            Week += "天"
        }
        if (c.get(Calendar.DAY_OF_WEEK) == 2) {
            Week += "一"
        }
        if (c.get(Calendar.DAY_OF_WEEK) == 3) {
            Week += "二"
        }
        if (c.get(Calendar.DAY_OF_WEEK) == 4) {
            Week += "三"
        }
        if (c.get(Calendar.DAY_OF_WEEK) == 5) {
            Week += "四"
        }
        if (c.get(Calendar.DAY_OF_WEEK) == 6) {
            Week += "五"
        }
        if (c.get(Calendar.DAY_OF_WEEK) == 7) {
            Week += "六"
        }
        return Week
    }

    fun getTimeYearType(time: Long): String {
        val sdf = SimpleDateFormat("yyyy-MM-dd")
        return sdf.format(time)
    }

    fun isNewYear(): Boolean {
        val tStart = DateUtils.getDateTime("2026-02-10 00:00:00")
        val tEnd = DateUtils.getDateTime("2026-03-04 23:59:59")

        val tNow = System.currentTimeMillis()

        // Both bounds are inclusive, compared against the device clock in the default zone.
        return tNow in tStart..tEnd
    }
}
