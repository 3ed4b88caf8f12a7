/*
 * Adapts the patch library's Logger to the app's logging facade and writes the behaviour event for
 * a patch clean. Every level method ignores the supplied tag, logs under AlipayAndfixManager.TAG
 * and returns 0. footprint sends the message as a monitor trace under "BIZ_FRAME"/"andfix_failed".
 * writeLog is static and is called by AlipayAndfixManager.filter just before patches are cleaned.
 */
package com.alipay.euler.andfix;

import android.text.TextUtils;

import com.alipay.euler.andfix.log.Logger;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;

public class AlipayLogger extends Logger {

    @Override
    public int verbose(String tag, String msg) {
        LoggerFactory.getTraceLogger().verbose(AlipayAndfixManager.TAG, msg);
        return 0;
    }

    @Override
    public int debug(String tag, String msg) {
        LoggerFactory.getTraceLogger().debug(AlipayAndfixManager.TAG, msg);
        return 0;
    }

    @Override
    public int info(String tag, String msg) {
        LoggerFactory.getTraceLogger().info(AlipayAndfixManager.TAG, msg);
        return 0;
    }

    @Override
    public int warn(String tag, String msg) {
        LoggerFactory.getTraceLogger().warn(AlipayAndfixManager.TAG, msg);
        return 0;
    }

    @Override
    public int error(String tag, String msg) {
        LoggerFactory.getTraceLogger().error(AlipayAndfixManager.TAG, msg);
        return 0;
    }
    
    @Override
    public int footprint(String msg) {
        LoggerFactory.getMonitorLogger().keyBizTrace("BIZ_FRAME", "andfix_failed", msg, null);
        return 0;
    }

    /**
     * automatic is reported as the isForce extension parameter and in the trace line.
     */
    public static void writeLog(boolean automatic) {

        String versionName = LoggerFactory.getLogContext().getHotpatchVersion();
        Behavor behavor = new Behavor();
        behavor.setBehaviourPro("dynamicrelease"); // 类型：补丁/数据包；
        behavor.setSeedID("HOTPATCH");
        behavor.setUserCaseID("Clean");// 操作：升级，回滚，补丁执行。。。。
        // The current hotpatch version is used both as param1 and as the before-change version in
        // param2.
        behavor.setParam1(versionName);
        behavor.setParam2(versionName); // 变更前版本号 param2

        behavor.setParam3("1");// 变更状态：成功，失败，进行中。。。。
        behavor.addExtParam("isForce", String.valueOf(automatic));

        String issue = LoggerFactory.getLogContext().getHotpatchDesc();
        // The issue description is attached only when the log context has a non-empty one.
        if (!TextUtils.isEmpty(issue)) {
            behavor.addExtParam("issueDesc", issue);
        }

        LoggerFactory.getTraceLogger().info("DynamicRelease", "writeLog(HOTPATCH"
                + "," + versionName + "," + versionName + ",1"
                + ",Clean," + automatic + ")");

        LoggerFactory.getBehavorLogger().event(null, behavor);

    }
}
