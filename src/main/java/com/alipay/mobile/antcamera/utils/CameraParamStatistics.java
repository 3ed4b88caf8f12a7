/*
 * Keeps a shared static list of per-frame CameraParams records and periodically condenses the
 * oldest ones into a one-line timing report. addParams appends a record, and once the list passes
 * 100 entries it consumes the 50 oldest. Valid ones feed minimum, maximum and running totals for
 * process, encode and screen time; the totals are divided into averages, the report string is
 * rebuilt and the counters reset. The find and get methods scan the remaining list front to back
 * for a record matching a timestamp, id or frame timestamp. All state is static and shared by
 * every caller, and each method catches Throwable and logs it instead of propagating.
 */
package com.alipay.mobile.antcamera.utils;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc 相机参数统计
 */
public class CameraParamStatistics {

    /**
     * 待遍历参数数组
     */
    private static List<CameraParams> paramsList                     = new ArrayList<>();

    /**
     * Counts only valid records consumed in the current window; reset to zero after each report.
     */
    static long frameCount;
    /**
     * Accumulators for one window; after averaging, the sum fields hold averages until the reset
     * that follows.
     */
    static long minProcessTime,  maxProcessTime,  sumProcessTime;
    static long minEncodeTime,   maxEncodeTime,   sumEncodeTime;
    static long minScreenTime,   maxScreenTime,   sumScreenTime;
    static String report;

    /**
     * 将相机数据添加到待遍历列表中
     * @param cameraParams 相机
     * @return 待遍历列表
     */
    public static List<CameraParams> addParams(final CameraParams cameraParams) {

        try {
            //加入到待遍历列表中
            paramsList.add(cameraParams);
            // The 101st record triggers a pass that removes 50, leaving 51, so each later pass
            // comes after another 50 additions.
            if (paramsList.size() > 100) {
                //如若超过100条则进行数据统计，防止过多
                for (int i = 0; i < 50; i++) {
                    // Always index 0, because each iteration removes the head before the next one.
                    CameraParams params = paramsList.get(0);
                    if (paramsList.get(0).valid) {
                        //只统计有效的记录
                        frameCount++;
                        // The first valid record of a window seeds minimum, maximum and sum;
                        // invalid records are still removed but leave every value unchanged.
                        if (frameCount == 1) {
                            minProcessTime = maxProcessTime = sumProcessTime = params.processTime;
                            minEncodeTime  = maxEncodeTime  = sumEncodeTime  = params.encodeTime;
                            minScreenTime  = maxScreenTime  = sumScreenTime  = params.screenTime;
                        } else {
                            //最小/最大值
                            long processTime = params.processTime;
                            long encodeTime = params.encodeTime;
                            long screenTime = params.screenTime;

                            if (processTime < minProcessTime) {
                                minProcessTime = processTime;
                            }
                            if (maxProcessTime < processTime) {
                                maxProcessTime = processTime;
                            }

                            if (encodeTime < minEncodeTime) {
                                minEncodeTime = encodeTime;
                            }
                            if (maxEncodeTime < encodeTime) {
                                maxEncodeTime = encodeTime;
                            }

                            if (screenTime < minScreenTime) {
                                minScreenTime = screenTime;
                            }
                            if (maxScreenTime < screenTime) {
                                maxScreenTime = screenTime;
                            }

                            //累加
                            sumProcessTime += processTime;
                            sumEncodeTime += encodeTime;
                            sumScreenTime += screenTime;
                        }
                    }
                    //remove
                    paramsList.remove(0);
                }
                //Cal avg
                if (frameCount != 0) {
                    // With three valid records whose process times are 10, 20 and 30, the sum of
                    // 60 becomes 20, which the report prints as its third process value.
                    sumProcessTime = sumProcessTime / frameCount;
                    sumEncodeTime = sumEncodeTime / frameCount;
                    sumScreenTime = sumScreenTime / frameCount;
                }

                //Msg format : "time_cost": camera_frame_pts:{frameCount} ; camera_frame_process_use_time:{minProcessTime}|{maxProcessTime}|{sumProcessTime};camera_frame_encoder_user_time:{minEncodeTime}|{maxEncodeTime}|{sumEncodeTime};camera_frame_screen_user_time:{minScreenTime}|{maxScreenTime}|{sumScreenTime}
                report = "\"time_cost\": camera_frame_pts:{" + frameCount + "} ; " +
                        "camera_frame_process_use_time:{" + minProcessTime + "}|{" + maxProcessTime + "}|{" + sumProcessTime + "};" +
                        "camera_frame_encoder_user_time:{" + minEncodeTime + "}|{" + maxEncodeTime + "}|{" + sumEncodeTime + "};" +
                        "camera_frame_screen_user_time:{" + minScreenTime + "}|{" + maxScreenTime + "}|{" + sumScreenTime + "}";
                //重置统计值
                frameCount = 0;
                // Resetting frameCount to 0 makes the next valid record seed a fresh window; when
                // a window had no valid records, the report prints zeros.
                minProcessTime = maxProcessTime = sumProcessTime = 0;
                minEncodeTime = maxEncodeTime = sumEncodeTime = 0;
                minScreenTime = maxScreenTime = sumScreenTime = 0;
            }
        } catch (Throwable e) {
            // The list is still returned after a logged failure.
            Log.e("CameraParamStatistics", " " + e);
        }
        //返回列表
        return paramsList;
    }

    /**
     * CameraParams 查找
     *
     * @param timestamp
     */
    public static CameraParams findByTimestamp(final long timestamp) {

        try {
            // Returns the first match; records already condensed are gone, so lookups only reach
            // the entries still in the list.
            for (int i = 0; i < paramsList.size(); i++) {
                //hit
                if (paramsList.get(i).timestamp == timestamp) {
                    return paramsList.get(i);
                }
            }
        } catch (Throwable e) {
            Log.e("CameraParamStatistics", " " + e);
        }
        return null;
    }

    /**
     * 通过id进行查询
     * @param id id
     * @return 相机数据
     */
    public static CameraParams findById(final long id) {

        try {
            for (int i = 0; i < paramsList.size(); i++) {
                //hit
                if (paramsList.get(i).id == id) {
                    return paramsList.get(i);
                }
            }
        } catch (Throwable e) {
            Log.e("CameraParamStatistics", " " + e);
        }
        return null;
    }

    /**
     * Same front-to-back scan, matched against frameTimestamp.
     */
    public static CameraParams getByFrameTimestamp(final long frameTimestamp) {
        try {
            for (int i = 0; i < paramsList.size(); i++) {
                if (paramsList.get(i).frameTimestamp == frameTimestamp) {
                    return paramsList.get(i);
                }
            }
        } catch (Throwable e) {
            Log.e("CameraParamStatistics", " " + e);
        }
        return null;
    }

    /**
     * Null until the first condensation pass, then the last window's report until the next pass
     * replaces it.
     */
    public static String getReport() {
        return report;
    }
}
