// Stand-in for com.alipay.xmedia.alipayadapter.report.LogUnAvailbleItem: the failure count of one sub-business.
// It is due for report once mMinCount failures came in at least mMinTime ms after the first. A config string is
// JSON {"count":n,"time":ms}. No subtype is taken as non-sensitive here.
package com.alipay.xmedia.alipayadapter.report;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * parseConfig overwrites the 3-failure, 60000 ms defaults, with 0 for a key missing from valid
 * JSON. convertToJson and convertToItem round-trip every field but the thresholds; convertToItem
 * gives null on bad JSON. reset keeps extra.
 */
public class LogUnAvailbleItem {
    public String mSubName;
    public String mCode;
    public int mCount;
    public long mFirstTime;
    public int mMinCount = 3;
    public long mMinTime = 60000;
    private Map<String, String> extra = new HashMap<String, String>();

    public LogUnAvailbleItem(String subName, String code) {
        mSubName = subName;
        mCode = code;
    }

    public static boolean isNonSensitive(String subtype) {
        return false;
    }

    public void parseConfig(String conf) {
        try {
            JSONObject o = JSON.parseObject(conf);
            if (o != null) {
                mMinCount = o.getIntValue("count");
                mMinTime = o.getLongValue("time");
            }
        } catch (Exception ignored) {
        }
    }

    public boolean checkUnAvailble() {
        return mCount >= mMinCount && System.currentTimeMillis() - mFirstTime >= mMinTime;
    }

    public void reset() {
        mCount = 0;
        mFirstTime = 0;
    }

    public void putToExtra(String key, String value) {
        extra.put(key, value);
    }

    public Map<String, String> getExtra() {
        return extra;
    }

    public String convertToJson() {
        JSONObject o = new JSONObject();
        o.put("subName", mSubName);
        o.put("code", mCode);
        o.put("count", mCount);
        o.put("firstTime", mFirstTime);
        o.put("extra", extra);
        return o.toJSONString();
    }

    public static LogUnAvailbleItem convertToItem(String json) {
        try {
            JSONObject o = JSON.parseObject(json);
            LogUnAvailbleItem item = new LogUnAvailbleItem(o.getString("subName"), o.getString("code"));
            item.mCount = o.getIntValue("count");
            item.mFirstTime = o.getLongValue("firstTime");
            JSONObject e = o.getJSONObject("extra");
            if (e != null) {
                for (String k : e.keySet()) {
                    item.extra.put(k, e.getString(k));
                }
            }
            return item;
        } catch (Exception e) {
            return null;
        }
    }
}
