/*
 * Fetches a named custom value from native storage and returns it as a String, or null when the
 * native call throws. initialize reads edge_security_guard_store_switch into storeSwitch, falling
 * back to 0 when the value is missing or non-numeric. That number appears only in the sampled
 * cost/error record.
 */
package com.alipay.blueshield;

import android.content.Context;

import com.alipay.alipaysecuritysdk.common.config.GlobalConfig;
import com.alipay.alipaysecuritysdk.modules.x.LogUtil;
import com.alipay.alipaysecuritysdk.modules.x.MonitorUtil;
import com.alipay.edge.face.EdgeException;
import com.alipay.edge.impl.EdgeNativeBridge;

import java.util.HashMap;

public class StaticStoreModule implements IStaticStoreModule {

    private Context context = null;
    private int storeSwitch = 0;

    @Override
    public int initialize(Context context) {
        this.context = context;

        String sStoreSwitch = GlobalConfig.getGlobalSwitch("edge_security_guard_store_switch");
        // parseInt rejects both null and non-numeric text, so either case ends as 0.
        try {
            storeSwitch = Integer.parseInt(sStoreSwitch);
        } catch (Throwable e) {
            storeSwitch = 0;
        }

        return 0;
    }

    @Override
    public String getCustomData(String key, String extData) {

        long startClock = System.currentTimeMillis();
        int ret = 0;
        String result = null;
        try {
            // key and extData go unchanged to the native call; an EdgeException becomes a null
            // return, with its code kept in ret.
            result = doTrustedStaticStore(key, extData);
        } catch (EdgeException e) {
            ret = e.getErrorCode();
            LogUtil.log("SEC_SDK-ttm", "静态存储获取失败：" + e.getErrorCode());
        }
        long endClock = System.currentTimeMillis();
        if (TrustedTerminalUtils.shouldSample(ret)) { // need sampling
            String cost = String.valueOf(endClock - startClock);
            String error = String.valueOf(ret);

            HashMap<String, String> moduleData = new HashMap<String, String>();
            moduleData.put("cost", cost);
            moduleData.put("error", error);
            moduleData.put("switch", String.valueOf(storeSwitch));

            // Reported under getCustomData with the cost in milliseconds and the error code.
            MonitorUtil.reportModule(StaticStoreModule.class.getSimpleName(), "getCustomData", "0", moduleData);
        }
        return result;
    }

    private String doTrustedStaticStore(String key, String extData) throws EdgeException {
        return (String) EdgeNativeBridge.scpInvokeEvent(-924719318, key, extData);
    }

    @Override
    public int finitialize() {
        return 0;
    }

}
