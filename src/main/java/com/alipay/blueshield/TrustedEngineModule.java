/*
 * Manages native engine instances. initialize runs a one-time native setup and caches its result
 * code. createEngine refuses to proceed while that code is non-zero; otherwise it loads an asset
 * as instance configuration and asks native code to create a uniquely named instance.
 * destroyEngine tears such an instance down by name. Each native attempt is timed and reported
 * through EventReporter with its result code, whether it succeeds or fails, and the instance name
 * held by TrustedEngine is the only link between creation and destruction.
 */
package com.alipay.blueshield;

import android.content.Context;
import android.text.TextUtils;

import com.alipay.alipaysecuritysdk.modules.x.AssetUtil;
import com.alipay.alipaysecuritysdk.modules.x.EventReporter;
import com.alipay.edge.face.EdgeException;
import com.alipay.edge.impl.EdgeNativeBridge;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class TrustedEngineModule implements ITrustedEngineModule {

    private static final boolean DEBUG = true;
    private final static Object LOCK = new Object();
    private boolean isInit = false;
    private int code = 0;
    /**
     * One megabyte (1048576 bytes), passed as the heap argument when the caller supplies none.
     */
    private static final int DEFAULT_HEAP = 1024 * 1024;

    @Override
    public ITrustedEngine createEngine(Context context, String spec, String opt) throws TrustedException {

        return createEngine(context, spec, opt, DEFAULT_HEAP);
    }

    @Override
    public ITrustedEngine createEngine(Context context, String spec, String opt, int heap) throws TrustedException {

        long startTime,endTime;
        startTime = System.currentTimeMillis();

        int ret = 0;
        ITrustedEngine engine = null;
        // code is 0 both before initialize runs and after a successful native setup, so only a
        // recorded setup failure yields 14.
        if (code != 0) {
            ret = 14;
        } else {
            // When readAsset returns null for otpTA.bin, the result is 16 and no native call is
            // made.
            byte[] instanceConfig = AssetUtil.readAsset(context, "otpTA.bin");
            if (instanceConfig == null) {
                ret = 16;
            } else {
                // The random UUID suffix keeps names distinct across engines, since destroyEngine
                // identifies the native instance by this name alone.
                String steeName = "stee_" + UUID.randomUUID().toString();
                try {
                    ret = (Integer) EdgeNativeBridge.scpInvokeEvent(2094307553,
                            steeName, instanceConfig, heap);
                } catch (EdgeException e) {
                    ret = e.getErrorCode();
                }

                // An engine object is built only for a native return of 0; any other return or
                // exception code falls through to the failure branch.
                if (ret == 0) {
                    engine = new TrustedEngine(steeName);
                }
            }
        }

        endTime = System.currentTimeMillis();

        Map<String, String> params = new HashMap<String, String>();
        params.put("stee_use_time", String.valueOf(endTime - startTime));
        params.put("stee_rtv", String.valueOf(ret));
        // The event is sent on every path, including the early 14 and 16 codes.
        EventReporter.report("stee", "generic_create_inst", params);

        if (ret != 0) {
            TrustedException tex = new TrustedException(ret, "Create stee instance failed!");
            // DEBUG is fixed at true, so a failure reaches the caller as a TrustedException
            // carrying ret.
            if (DEBUG) {
                throw tex;
            } else {
                return null;
            }
        } else {
            return engine;
        }
    }

    @Override
    public boolean destroyEngine(ITrustedEngine engine) throws TrustedException {
        long startTime,endTime;
        startTime = System.currentTimeMillis();

        int ret = 0;
        // Null or foreign implementations, and empty names below, return before any native call,
        // so these cases send no event.
        if (engine == null || !(engine instanceof TrustedEngine)) {
            return false;
        }
        TrustedEngine eng = (TrustedEngine) engine;
        if (TextUtils.isEmpty(eng.getSteeName())) {
            return false;
        } else {
            // The Java-side engine is released before the native instance is destroyed by name.
            eng.release();
            try {
                ret = (Integer) EdgeNativeBridge.scpInvokeEvent(985439871,
                        eng.getSteeName());
            } catch (EdgeException e) {
                e.printStackTrace();
                ret = e.getErrorCode();
            }finally {
                // Reporting in finally sends a destroy event whether the native call returns or
                // throws.
                endTime = System.currentTimeMillis();
                Map<String, String> params = new HashMap<String, String>();
                params.put("stee_use_time", String.valueOf(endTime - startTime));
                params.put("stee_rtv", String.valueOf(ret));
                EventReporter.report("stee", "generic_destory", params);
            }
        }
        return false;
    }

    @Override
    public int initialize(Context context) {
        // Later calls return the cached code without calling native code again, even when that
        // code is a failure.
        if (isInit) {
            return code;
        }
        long startTime,endTime;
        startTime = System.currentTimeMillis();
            try {
                code = (Integer) EdgeNativeBridge.scpInvokeEvent(738741377);
            } catch (EdgeException e) {
                e.printStackTrace();
                code = e.getErrorCode();
            }finally {
                endTime = System.currentTimeMillis();
                Map<String, String> params = new HashMap<String, String>();
                params.put("stee_use_time", String.valueOf(endTime - startTime));
                params.put("stee_rtv", String.valueOf(code));
                EventReporter.report("stee", "generic_init", params);
            }
        // Set after reporting, so a failed setup also counts as done.
        isInit = true;

        return code;
    }

    @Override
    public int finitialize() {
        return 0;
    }

}
