/*
 * Formats a file's modification time for list rows, with shorter forms for today, yesterday and
 * other days of the current year and a full date otherwise. Each pattern lives in a ThreadLocal
 * because SimpleDateFormat keeps mutable state and cannot be shared between threads.
 */
package com.mpaas.mriver.jsapi.filepicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeUtils {
    private static final ThreadLocal<SimpleDateFormat> fullDateFormat = new ThreadLocal<SimpleDateFormat>() {
        @Override
        protected SimpleDateFormat initialValue() {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm");
        }
    };

    private static final ThreadLocal<SimpleDateFormat> todayFormat = new ThreadLocal<SimpleDateFormat>() {
        @Override
        protected SimpleDateFormat initialValue() {
            return new SimpleDateFormat("今天 HH:mm");
        }
    };

    private static final ThreadLocal<SimpleDateFormat> yesterdayFormat = new ThreadLocal<SimpleDateFormat>() {
        @Override
        protected SimpleDateFormat initialValue() {
            return new SimpleDateFormat("昨天 HH:mm");
        }
    };

    private static final ThreadLocal<SimpleDateFormat> monthDayFormat = new ThreadLocal<SimpleDateFormat>() {
        @Override
        protected SimpleDateFormat initialValue() {
            return new SimpleDateFormat("MM-dd HH:mm");
        }
    };

    /**
     * Compares calendar year and day-of-year in the default time zone, not elapsed hours, so 23:59
     * yesterday seen at 00:01 reads as yesterday. The year check comes first: a file from 31
     * December seen on 1 January gets the full date, as does a later date in the current year
     * (negative difference).
     */
    public static String getFileTimeText(long timeStamp) {
        Calendar today = Calendar.getInstance();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(timeStamp));

        int todayYear = today.get(Calendar.YEAR);
        int todayDayOfYear = today.get(Calendar.DAY_OF_YEAR);

        int year = calendar.get(Calendar.YEAR);
        int dayOfYear = calendar.get(Calendar.DAY_OF_YEAR);

        if (todayYear != year) {
            return fullDateFormat.get().format(calendar.getTime());
        }

        int compareRet = todayDayOfYear - dayOfYear;
        if (compareRet < 0) {
            return fullDateFormat.get().format(calendar.getTime());
        } else if (compareRet == 0) {
            return todayFormat.get().format(calendar.getTime());
        } else if (compareRet == 1) {
            return yesterdayFormat.get().format(calendar.getTime());
        } else {
            return monthDayFormat.get().format(calendar.getTime());
        }
    }
}
