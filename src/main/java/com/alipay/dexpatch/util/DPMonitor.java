package com.alipay.dexpatch.util;

import java.util.Map;

public class DPMonitor {

    /**
     * Starts null, so all reports are dropped until an implementation is set.
     */
    private static DPMonitorImpl impl = null;

    public static void setDPMonitorImpl(DPMonitorImpl monitorImpl) {
        impl = monitorImpl;
    }

    public static void footprint(String biz, String scene, String event, String step,
                                 String arg, Map<String, String> extParams) {
        if (null != impl) {
            impl.footprint(biz, scene, event, step, arg, extParams);
        }
    }

    /**
     * Reports are forwarded as given; mtParams may be null, as DPCompat passes.
     */
    public static void mtBizReport(String bizType, String identifier, String result, Map<String
            , String> mtParams) {
        if (null != impl) {
            impl.mtBizReport(bizType, identifier, result, mtParams);
        }
    }

    /**
     * Sink that hosts supply to receive footprint and business reports.
     */
    public interface DPMonitorImpl {

        /**
         * 足迹上报
         *
         * @param biz       业务类型
         * @param scene     场景
         * @param event     事件
         * @param step      步骤
         * @param arg       参数
         * @param extParams 扩展参数
         */
        public void footprint(String biz, String scene, String event, String step,
                              String arg, Map<String, String> extParams);


        /**
         * MT 业务上报
         *
         * @param bizType    业务类型
         * @param identifier 事件标记
         * @param result     上报结果
         * @param mtParams   上报参数
         */
        public void mtBizReport(String bizType, String identifier, String result, Map<String
                , String> mtParams);
    }


}
