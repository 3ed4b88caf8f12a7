/*
 * Decides whether a mini app may use Bluetooth and reports the answer through a boolean callback.
 * checkPermission first asks BluetoothPermissionUtils whether the runtime Bluetooth permissions
 * are already held. If they are not, a config-driven blacklist can force an immediate false, and a
 * config-gated check can stop re-prompting after an earlier denial. Otherwise the request goes
 * through the native permission proxy, and the answer arrives later in its result callback. The
 * static denial flag is shared by every app id in the process, and the two error builders give
 * callers the same error payload, one wrapped for a bridge reply and one as raw JSON.
 */
package com.alibaba.ariver.commonability.bluetooth.utils;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.alibaba.ariver.app.api.permission.IPermissionRequestCallback;
import com.alibaba.ariver.app.api.permission.RVNativePermissionRequestProxy;
import com.alibaba.ariver.commonability.core.util.ConfigService;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVConfigService;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONObject;

import java.util.concurrent.atomic.AtomicBoolean;

public class BluetoothPermissionUtil {

    private static final String TAG = "CommonAbility_BluetoothPermissionUtil";

    /**
     * Loaded from RVConfigService on first use and cached for the process; it stays null if the
     * service is absent, so the lookup is retried on the next call.
     */
    private static String PERMISSION_BLACK_LIST;

    private static final String KEY_BLE_PER_DENIED_REFACTOR = "ble_per_denied_refactor";

    private static final String BLE_PERMISSION_REFACTOR_ENABLED = "true";

    private static final String BLE_PERMISSION_REFACTOR_DISABLED = "false";

    /**
     * Set only when a request result contains a denied grant and never reset here; it is needed
     * because the rationale check alone also reports false before any request has been made.
     */
    private static AtomicBoolean mHaveRequestBlePermission = new AtomicBoolean(false);

    public static void checkPermission(final Activity activity, final String appId, final IBluetoothPermissionCheckCallback callback) {
        if (!BluetoothPermissionUtils.hasSelfPermissions(activity)) {
            RVLogger.d(TAG, "checkPermission: no, " + appId);
            // Blacklisted app ids get false without any system prompt.
            if (shouldSkipPermissionRequest(appId)) {
                RVLogger.d(TAG, "shouldSkipPermissionRequest appId:" + appId);
                if (callback != null) {
                    callback.onCheckPermissionResult(false);
                }
            } else {
                // Short-circuits only when the switch is on for this app, a request in this
                // process was already denied, and the system would no longer show a rationale for
                // at least one permission.
                if (isBlePermissionRefactorEnabled(appId)
                        && mHaveRequestBlePermission.get()
                        && BluetoothPermissionUtils.isUserHaveDeniedPermissionNever(activity)) {
                    RVLogger.d(TAG, "user denied bluetooth permission,appId:" + appId);
                    //已经请求过权限，并且不再询问，直接返回false，避免重复弹框
                    if (callback != null) {
                        callback.onCheckPermissionResult(false);
                    }
                } else {
                    RVNativePermissionRequestProxy tempPermissionRequestProxy = RVProxy.get(RVNativePermissionRequestProxy.class);
                    if (tempPermissionRequestProxy == null) {
                        RVLogger.d(TAG, "RVNativePermissionRequestProxy is null, " + appId);
                        callback.onCheckPermissionResult(false);
                        return;
                    }

                    // The code ties the callback to this request; a result carrying any other code
                    // is treated as a failure.
                    final int finalRequestCode = tempPermissionRequestProxy.getRequestCode();
                    tempPermissionRequestProxy.addPermRequstCallback(finalRequestCode, new IPermissionRequestCallback() {
                        @Override
                        public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
                            RVLogger.d(TAG, "checkPermission, onRequestPermissionResult, " + appId);
                            // A mismatched or malformed result fails the check without setting the
                            // denial flag.
                            if (finalRequestCode != requestCode || permissions == null || grantResults == null ||
                                    permissions.length == 0 || grantResults.length == 0 ||
                                    permissions.length != grantResults.length) {
                                callback.onCheckPermissionResult(false);
                                return;
                            }
                            // A single denied grant fails the whole check, e.g. grants {0, -1, 0}
                            // give false and mark a prior denial.
                            for (int i : grantResults) {
                                if (i != PackageManager.PERMISSION_GRANTED) {
                                    callback.onCheckPermissionResult(false);
                                    mHaveRequestBlePermission.set(true);
                                    return;
                                }
                            }
                            callback.onCheckPermissionResult(true);
                        }
                    });
                    // The callback is registered before requesting, so the proxy already holds it
                    // when the result is delivered.
                    tempPermissionRequestProxy.requestPermissions(activity, BluetoothPermissionUtils.BLUETOOTH_PERMISSION, finalRequestCode);
                }
            }
        } else {
            // Also reached when the check is disabled by the target SDK or OS level, since
            // hasSelfPermissions then reports granted.
            callback.onCheckPermissionResult(true);
        }
    }

    private static boolean isBlePermissionRefactorEnabled(String appId) {
        // The default is "false", so the denial short-circuit stays off unless the config value is
        // exactly "true".
        String enable = ConfigService.getString(appId, KEY_BLE_PER_DENIED_REFACTOR, BLE_PERMISSION_REFACTOR_DISABLED);
        RVLogger.d(TAG, "isBlePermissionRefactorEnabled：" + BLE_PERMISSION_REFACTOR_ENABLED.equals(enable));
        return TextUtils.equals(BLE_PERMISSION_REFACTOR_ENABLED, enable);
    }

    /**
     * 是否跳过请求权限流程，直接走失败回调
     */
    private static boolean shouldSkipPermissionRequest(String appId) {
        try {
            if (PERMISSION_BLACK_LIST == null) {
                RVConfigService rvConfigService = RVProxy.get(RVConfigService.class);
                if (rvConfigService != null) {
                    PERMISSION_BLACK_LIST = rvConfigService.getConfig("ble_skip_permission_request_black_list", "");
                }
            }
            if (!TextUtils.isEmpty(PERMISSION_BLACK_LIST)) {
                // Entries are not trimmed: for "a, b" the app "a" matches but "b" does not,
                // because of the leading space; an entry "all" skips every app.
                String[] appIds = PERMISSION_BLACK_LIST.split(",");
                if (appIds != null && appIds.length > 0) {
                    for (int i = 0; i < appIds.length; i++) {
                        if (TextUtils.equals(appIds[i], appId) || TextUtils.equals(appIds[i], "all")) {
                            return true;
                        }
                    }
                }
            }
            return false;
        } catch (Exception e) {
            // Any failure reading or parsing the blacklist falls back to the normal request flow.
            RVLogger.d(TAG, "shouldSkipPermissionRequest error:" + e.getMessage());
            return false;
        }

    }

    /**
     * Carries error code 14 with a fixed message, the same payload createErrorJsonResponse returns
     * unwrapped.
     */
    public static BridgeResponse createErrorBridgeResponse() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("error", "14");
        jsonObject.put("errorMessage", "\u84dd\u7259\u8bbe\u5907\u672a\u6388\u6743");
        return new BridgeResponse(jsonObject);
    }

    public static JSONObject createErrorJsonResponse() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("error", "14");
        jsonObject.put("errorMessage", "\u84dd\u7259\u8bbe\u5907\u672a\u6388\u6743");
        return jsonObject;
    }

    /**
     * Gets true only when all Bluetooth permissions are held or granted; false covers the
     * blacklist, an earlier denial, a missing proxy and any failed request.
     */
    public interface IBluetoothPermissionCheckCallback {
        void onCheckPermissionResult(boolean checkResult);
    }
}
