/*
 * Reports media business unavailability events through XMediaLog, either at once or only after
 * repeated failures cross a threshold. UC_MM_BIZ_UNAVAILBLE picks the older count-by-subName path
 * or the newer path by a log-config switch. Both aggregating paths share one static map and one
 * SharedPreferences file, keeping counts across restarts as pipe-delimited text (older path) or
 * JSON (newer path, keyed by subtype). An item is loaded from preferences on first use and updated
 * on each call. It is then saved back, or reported and reset or removed once its threshold is met.
 */
package com.alipay.xmedia.alipayadapter.report;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alipay.xmedia.alipayadapter.config.AlipayAdapterCloudConfig;
import com.alipay.xmedia.common.biz.cloud.CommonConfigManager;
import com.alipay.xmedia.common.biz.log.Logger;
import com.alipay.xmedia.common.biz.report.XMediaLog;
import com.alipay.xmedia.common.biz.utils.AppUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 日志上传
 * */
public class UnavailableReport {
	private static final String TAG = "UnavailableReport";
	/**
	 * Shared in-memory cache of items, keyed by subName in the older path and by subtype in the
	 * newer one; created lazily.
	 */
	private static HashMap<String, LogUnAvailbleItem> unAvailbleHashMap;

	/**
	 * One editor reused by every save and remove; each change is written with commit.
	 */
	private static SharedPreferences.Editor mEditor;
    public static final String BIZ_MEDIA_PREF_NAME = "multimedia_unavailble_pref";
    private static final String BIZ_MEDIA_SEPARATOR = "|";

	/**
	 * uaswitch == 1 selects the newer path, any other value the older one, which uses only subName
	 * and code.
	 */
	public static void UC_MM_BIZ_UNAVAILBLE(String subName, String code, String subtype, String result, String size, String time, String extend) {
		if (CommonConfigManager.getLogConf().uaswitch == 1) {
			UC_MM_BIZ_UNAVAILEBLE_NEW(subName, code, subtype, result, size, time, extend);
		} else {
			UC_MM_BIZ_UNAVAILEBLE_OLD(subName, code);
		}
	}

	private static void UC_MM_BIZ_UNAVAILEBLE_OLD(String subName, String code) {
		if (unAvailbleHashMap == null){
			unAvailbleHashMap = new HashMap<String, LogUnAvailbleItem>();
		}

		// "0" means success; a null code does not equal it and so counts as a failure.
		boolean isEqualCommon0 = "0".equalsIgnoreCase(code);
		LogUnAvailbleItem item = unAvailbleHashMap.get(subName);
		if (item == null){
			 //get from sp
			item = getFromSp(subName);
			if (item == null){
				item = new LogUnAvailbleItem(subName, code);
				// A new item created on a success keeps mFirstTime 0 until the first failure sets
				// it below.
				if (!isEqualCommon0){
					item.mFirstTime = System.currentTimeMillis();//code==0时不记录首次时间
				}
			}
			unAvailbleHashMap.put(subName, item);
		}

		if (isEqualCommon0) {
			//code==0 时清掉已有计数
			if (item.mCount > 0) {
				item.reset();
                //只有之前上报过数据才需要update
				saveToSp(subName, item);
			}
			return;
		}

		item.mCode = code;
		item.mCount ++;
		if (item.mFirstTime == 0) {
			item.mFirstTime = System.currentTimeMillis();
		}
		
		//解析conf
		item.parseConfig(AlipayAdapterCloudConfig.getUnAvailbleConfig(subName));
		// Thresholds come from the per-subName cloud config parsed into the item just before this
		// check; a report from this path carries no extras.
		if (item.checkUnAvailble()){
			//满足阈值,上报
			item.reset();
			reportUnAvailbleBiz(subName, code, null);
		}
		// Saved after every failure, including right after a report, so the reset state replaces
		// the stored count.
		saveToSp(subName, item);
	}

    private static void UC_MM_BIZ_UNAVAILEBLE_NEW(String subName, String code, String subtype, String result, String size, String time, String extend) {
        // Successes and nameless events are dropped; unlike the older path, a success here does
        // not clear any stored count.
        if (TextUtils.isEmpty(subName) || "0".equalsIgnoreCase(code)) {
            return;
        }
        // Only non-sensitive subtypes, with the switch on, are aggregated; all others are reported
        // at once with their five extra fields.
        if (checkNonSensitiveSwitch() && LogUnAvailbleItem.isNonSensitive(subtype)) {
            reportNonSensitiveUnAvailbleBiz(subName, code, subtype, result, size, time, extend);
        } else {
            //其他数据直接上报
            LogUnAvailbleItem item = new LogUnAvailbleItem(subName, code);
            addExtraToItem(subtype, result, size, time, extend, item);
            reportUnAvailbleBiz(item.mSubName, item.mCode, item.getExtra());
        }
	}

    private static void reportNonSensitiveUnAvailbleBiz(String subName, String code, String subtype, String result, String size, String time, String extend) {
        if (TextUtils.isEmpty(subName) || TextUtils.isEmpty(subtype) || "0".equalsIgnoreCase(code)) {
            return;
        }
        if (unAvailbleHashMap == null) {
            unAvailbleHashMap = new HashMap<String, LogUnAvailbleItem>();
        }
        try {
            synchronized (unAvailbleHashMap) {
                // Items here are keyed by subtype, so different subNames with the same subtype
                // share one count, and the item keeps the subName it was first created or stored
                // with.
                LogUnAvailbleItem item = unAvailbleHashMap.get(subtype);
                if (item == null) {
                    item = getUnAvailbleItemFromSp(subtype);
                    if (item == null) {
                        item = new LogUnAvailbleItem(subName, code);
                    }
                    // Code and extras are overwritten on each call, so a report shows the latest
                    // failure's details.
                    item.mCode = code;
                    addExtraToItem(subtype, result, size, time, extend, item);
                    unAvailbleHashMap.put(subtype, item);
                } else {
                    item.mCode = code;
                    addExtraToItem(subtype, result, size, time, extend, item);
                }
                item.mCount ++;
                if (item.mFirstTime == 0) {
                    item.mFirstTime = System.currentTimeMillis();
                }
                //使用日志配置的阈值
                item.mMinTime = CommonConfigManager.getLogConf().reportPeriod;
                item.mMinCount = CommonConfigManager.getLogConf().maxErrorCount;

                if (!item.checkUnAvailble()) {
                    saveUnAvailbleItemToSp(subtype, item);
                    return;
                }

                //满足阈值,上报
                reportUnAvailbleBiz(item.mSubName, item.mCode, item.getExtra());
                // After a report the entry is dropped from memory and preferences, so the next
                // failure starts a new count from 1.
                unAvailbleHashMap.remove(subtype);
                removeUnAvailbleItemFromSp(subtype);
            }
        } catch (Exception e) {
            Logger.E(TAG, e, "reportNonSensitiveUnAvailbleBiz exp!");
        }
    }
    private static boolean checkNonSensitiveSwitch() {
        return CommonConfigManager.getLogConf().uaNewSwitch == 1;
    }

    private static void addExtraToItem(String subtype, String result, String size, String time, String extend, LogUnAvailbleItem item) {
        if (item != null) {
            item.putToExtra("subtype", subtype);
            item.putToExtra("result", result);
            item.putToExtra("size", size);
            item.putToExtra("time", time);
            item.putToExtra("extend", extend);
        }
    }

    /**
	 * 上报
	 * @param subName
	 * @param code
	 * @param extra
	 */
	private static void reportUnAvailbleBiz(String subName, String code, Map<String, String> extra) {
        XMediaLog.reportUnavailable("BIZ_MEDIA", subName, code, extra);
	}

	private static void saveToSp(String subname, LogUnAvailbleItem item){
		if (TextUtils.isEmpty(subname) || item == null) {
			return;
		}

		Context cxt = AppUtils.getApplicationContext();
		if (mEditor == null){
			mEditor = cxt.getSharedPreferences(BIZ_MEDIA_PREF_NAME, Context.MODE_PRIVATE).edit();
		}
		
		// Stored as firstTime|code|count, e.g. "1000|404|3"; getFromSp reads the fields back in
		// that order.
		String spValue = item.mFirstTime + BIZ_MEDIA_SEPARATOR + item.mCode + BIZ_MEDIA_SEPARATOR + item.mCount;
		mEditor.putString(subname, spValue);
		mEditor.commit();
	}

    private static void saveUnAvailbleItemToSp(String subname, LogUnAvailbleItem item){
        if (TextUtils.isEmpty(subname) || item == null) {
            return;
        }

        Context cxt = AppUtils.getApplicationContext();
        if (mEditor == null){
            mEditor = cxt.getSharedPreferences(BIZ_MEDIA_PREF_NAME, Context.MODE_PRIVATE).edit();
        }

        String content = item.convertToJson();
        mEditor.putString(subname, content);
        mEditor.commit();
    }

    private static void removeUnAvailbleItemFromSp(String subname) {
        if (TextUtils.isEmpty(subname)) {
            return;
        }

        if (mEditor == null) {
            Context cxt = AppUtils.getApplicationContext();
            mEditor = cxt.getSharedPreferences(BIZ_MEDIA_PREF_NAME, Context.MODE_PRIVATE).edit();
        }
        mEditor.remove(subname);
        mEditor.commit();
    }

	private static LogUnAvailbleItem getFromSp(String subName) {
		if (TextUtils.isEmpty(subName)) {
			return null;
		}
		
		LogUnAvailbleItem item = null;

		try {
			Context cxt = AppUtils.getApplicationContext();
			SharedPreferences pref = cxt.getSharedPreferences(BIZ_MEDIA_PREF_NAME, Context.MODE_PRIVATE);
	        String defaultValue = "";
			String value = pref.getString(subName, defaultValue);
			
			if (!TextUtils.isEmpty(value)) {
				// A value without three pipe-separated fields, or with a non-numeric count or
				// time, throws; the catch turns that into null and the caller starts a fresh item.
				String[] values = value.split("\\|");
				item = new LogUnAvailbleItem(subName, values[1]);
				item.mCount = Integer.valueOf(values[2]);
				item.mFirstTime = Long.valueOf(values[0]);
			}
		} catch (Exception e) {
		}
		
		return item;
	}

    private static LogUnAvailbleItem getUnAvailbleItemFromSp(String subtype) {
        if (TextUtils.isEmpty(subtype)) {
            return null;
        }

        try {
            Context cxt = AppUtils.getApplicationContext();
            SharedPreferences pref = cxt.getSharedPreferences(BIZ_MEDIA_PREF_NAME, Context.MODE_PRIVATE);
            String defaultValue = "";
            String content = pref.getString(subtype, defaultValue);

            if (!TextUtils.isEmpty(content)) {
                // Same file as the pipe format; parsing is left to LogUnAvailbleItem, and any
                // exception yields null so a fresh item is built.
                return LogUnAvailbleItem.convertToItem(content);
            }
        } catch (Exception e) {
        }
        return null;
    }
}
