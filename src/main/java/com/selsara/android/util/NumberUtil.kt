/*
 * Formats numeric strings. Each function returns "" for null or empty input. Those built on
 * BigDecimal throw NumberFormatException for text that is not a number, while the string-only ones
 * never parse.
 */
package com.selsara.android.util

import java.math.BigDecimal
import java.math.RoundingMode

/**
 * 价格、面积数字格式化；入参为接口返回的数字字符串，空值返回空串
 */
object NumberUtil {
    /**
     * 去掉小数末尾的0，如 "12.50" → "12.5"，"12.00" → "12"
     */
    fun deleteLastZero(number: String?): String {
        if (number.isNullOrEmpty()) return ""
        if (!number.contains(".")) return number
        // This only runs on strings with a dot, so "100" keeps its zeros. "100.0" becomes "100."
        // and then "100".
        return number.trimEnd('0').trimEnd('.')
    }

    /**
     * 去掉小数部分，如 "12.5" → "12"
     */
    fun deleteXiaoshudian(number: String?): String {
        if (number.isNullOrEmpty()) return ""
        // Truncates rather than rounds: "12.9" gives "12", and "-0.5" gives "-0".
        return number.substringBefore(".")
    }

    /**
     * 四舍五入保留整数，如 "1200.50" → "1201"
     */
    fun formatSaveInter(number: String?): String {
        if (number.isNullOrEmpty()) return ""
        // HALF_UP rounds .5 away from zero, so "-2.5" gives "-3".
        return BigDecimal(number).setScale(0, RoundingMode.HALF_UP).toPlainString()
    }

    /**
     * 元转万元，保留两位小数，如 "1234567" → "123.46"
     */
    fun formatNumberToWan(number: String?): String {
        if (number.isNullOrEmpty()) return ""
        // Scale 2 always keeps two places, so "10000" gives "1.00", not "1". toPlainString never
        // uses exponent form.
        return BigDecimal(number).divide(BigDecimal(10000), 2, RoundingMode.HALF_UP).toPlainString()
    }

    /**
     * 元转万元，同 formatNumberToWan
     */
    fun formatNumberToWan2(number: String?): String {
        // Delegates unchanged to formatNumberToWan, so both give identical results.
        return formatNumberToWan(number)
    }

    /**
     * 面积保留两位小数
     */
    fun areaNumberUtil2(number: String?): String {
        if (number.isNullOrEmpty()) return ""
        // setScale pads as well as rounds: "88" gives "88.00", and "88.005" gives "88.01".
        return BigDecimal(number).setScale(2, RoundingMode.HALF_UP).toPlainString()
    }
}
