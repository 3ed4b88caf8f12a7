package com.selsara.android.util

import org.json.JSONObject

/**
 * 讯飞听写结果解析
 */
object JsonParser {
    /**
     * A dictation result holds words under ws[].cw[].w; the first candidate of each word is
     * joined into the text.
     */
    fun parseIatResult(json: String): String {
        val ret = StringBuilder()
        // Returns an empty string when there is no ws array; malformed JSON throws JSONException.
        val words = JSONObject(json).optJSONArray("ws") ?: return ""
        for (i in 0 until words.length()) {
            // A word with no cw array, or with an empty one, adds nothing.
            val items = words.getJSONObject(i).optJSONArray("cw") ?: continue
            if (items.length() > 0) {
                ret.append(items.getJSONObject(0).optString("w"))
            }
        }
        return ret.toString()
    }
}
