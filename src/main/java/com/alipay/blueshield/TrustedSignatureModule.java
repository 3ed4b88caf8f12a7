/*
 * Produces request signature headers through native code and returns them as a string map that
 * always carries x-djy-error and x-sg-switch. getSign validates the input map, then routes
 * signType 0 or 1 to a plain native signing call and signType 4 to a lazily initialized native
 * path. The 0/1 path may add a device color label; the type 4 path returns JSON that supplies
 * sign, color and optional CA fields. Failures become numeric codes instead of exceptions: 401 for
 * missing or ill-typed input, 402 for an unknown type, or otherwise the native error code.
 * initialize must run first so the sign and color switches reflect global config.
 */
package com.alipay.blueshield;

import android.content.Context;
import android.os.SystemClock;

import com.alipay.alipaysecuritysdk.common.config.GlobalConfig;
import com.alipay.alipaysecuritysdk.modules.x.LogUtil;
import com.alipay.alipaysecuritysdk.modules.x.MonitorUtil;
import com.alipay.alipaysecuritysdk.modules.x.SecuritySdkCore;
import com.alipay.edge.face.EdgeException;
import com.alipay.edge.impl.EdgeNativeBridge;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class TrustedSignatureModule implements ITrustedSignatureModule {
    private Context context = null;
    private static final int OPEN = 1;
    /**
     * Default for the x-sg-switch entry when the caller passes no signSwi value; 0 when the config
     * value is missing or non-numeric.
     */
    private int signSwitch = 0;
    private String signSwitchStr = "0";
    /**
     * Only the value 1 (OPEN) enables the device color label for signType 0 and 1.
     */
    private int colorSwitch = 0;
    private String colorSwitchStr = "0";
    /**
     * Holds the return of the native setup used by signType 4; while it is 0 the setup is
     * attempted on the next type 4 call. It is also sent as the status argument of the monitoring
     * report.
     */
    private volatile int initStatus = 0;

    @Override
    public int initialize(Context context) {
        this.context = context;

        signSwitchStr = GlobalConfig.getGlobalSwitch("edge_security_guard_sign_switch");
        colorSwitchStr = GlobalConfig.getGlobalSwitch("edge_security_guard_color_switch");

        try {
            signSwitch = Integer.parseInt(signSwitchStr);
        } catch (Throwable e) {
            signSwitch = 0;
        }

        try {
            colorSwitch = Integer.parseInt(colorSwitchStr);
        } catch (Throwable e) {
            colorSwitch = 0;
        }

        return 0;
    }

    @Override
    public HashMap<String, String> getSign(HashMap<String, Object> value) {
        // elapsedRealtime is unaffected by wall-clock changes, so the reported cost stays
        // meaningful.
        long startClock = SystemClock.elapsedRealtime();
        // Stays -1 when validation fails before the switch is resolved, so a null map yields
        // x-sg-switch of -1.
        int ttmSwitch = -1;
        HashMap<String, String> result = null;
        int ret = 0;
        int dataLength = 0;

        int type = -1;

        // The do/while(false) lets every failure break straight to the common result-building code
        // below.
        do {

            if (value == null) {
                ret = 401;
                break;
            }
            Object objType = value.get("signType");
            Object objAppKey = value.get("appKey");
            Object objSignData = value.get("signData");
            // signType, appKey and signData are required; authCode and signSwi are optional.
            if (objType == null || objAppKey == null || objSignData == null) {
                ret = 401;
                break;
            }
            Object objAuthCode = value.get("authCode");
            Object objTtmSwitch = value.get("signSwi");
            String appKey;
            String signData;
            String authCode = "";
            try {
                // Casts throw when a value has the wrong type, such as a Long signType or a
                // non-String signData, and the catch maps that to 401.
                type = (Integer) objType;
                appKey = (String) objAppKey;
                signData = (String) objSignData;
                // Length in UTF-16 chars of the original string, reported as the length field.
                dataLength = signData.length();

                if (objTtmSwitch == null){
                    ttmSwitch = signSwitch;
                }else{
                    ttmSwitch = (Integer)objTtmSwitch;
                }

                if (objAuthCode != null){
                    authCode = (String) objAuthCode;
                }
            } catch (Throwable e) {
                ret = 401;
                break;
            }

            try {
                // Types 0 and 1 share one native call, and the color label is appended only on
                // this path; type 4 takes its color from the native JSON instead.
                if (type == 0 || type == 1) {
                    result = compatSecurityGuardSign(type, appKey, authCode, signData, ttmSwitch);
                    appendDeviceColor(result);
                } else if (type == 4) {
                    // BlueShield signature, initialized lazily on first use
                    do {
                        long stTime = 0, edTime = 0, costTime = 0;
                        try {
                            stTime = SystemClock.elapsedRealtime();
                            // Once the setup call has returned a non-zero value, later type 4
                            // calls skip it; a zero return leaves it to be attempted again.
                            if (initStatus == 0) {
                                initStatus = (Integer) EdgeNativeBridge.scpInvokeEvent(-2024760659);
                            }
                            edTime = SystemClock.elapsedRealtime();
                            costTime = edTime - stTime;
                        } catch (EdgeException e) {
                            ret = e.getErrorCode();
                            costTime = edTime - stTime;
                            LogUtil.log("SEC_SDK-ttm", "sign blushield init failed：" + ret + " cost: " + costTime);
                            // A failed setup leaves result null, so the response carries only the
                            // error and switch entries.
                            break;
                        }

                        Object objEnv = value.get("env");
                        int env = 0;
                        String api = null;
                        Object objApi = value.get("api");

                        // api is required for type 4; env is optional and defaults to 0, while a
                        // non-Integer env is treated as bad input.
                        if (objApi != null) {
                            try {
                                env = objEnv != null ? (Integer) objEnv : 0;
                                api = (String) objApi;
                            } catch (Throwable e) {

                                ret = 401;
                                break;
                            }
                            // api is passed in the utdid position, which computeTrustedSign also
                            // uses when reporting CA errors.
                            result = computeTrustedSign(type, env, api, appKey, authCode, signData);
                            ret = 0;
                        } else {
                            ret = 401;
                            break;
                        }
                    } while (false);
                } else {
                    // Any other signType, for example 2 or 3, is rejected without a native call.
                    ret = 402;
                }
            } catch (EdgeException e) {
                // Native errors from either signing path end up here as their code.
                ret = e.getErrorCode();
            }
        } while (false);


        if (ret != 0) {
            LogUtil.log("SEC_SDK-ttm", "sign blushield get sign failed：" + ret);
        }

        // Failures still return a map so callers can always read x-djy-error; for a null input map
        // the result is {x-djy-error=401, x-sg-switch=-1}.
        if (result == null){
            result = new HashMap<String, String>();
        }
        result.put("x-djy-error", String.valueOf(ret));
        result.put("x-sg-switch", String.valueOf(ttmSwitch));

        long endClock = SystemClock.elapsedRealtime();

        // The sampled record copies the sign and color entries, which are null when absent, and
        // uses initStatus as the status argument.
        if (TrustedTerminalUtils.shouldSample(ret)) {
            String sInitStatus = String.valueOf(initStatus);
            String error = String.valueOf(ret);

            HashMap<String, String> moduleData = new HashMap<String, String>();
            moduleData.put("type", String.valueOf(type));
            moduleData.put("length", String.valueOf(dataLength));
            moduleData.put("cost", String.valueOf(endClock - startClock));
            moduleData.put("error", error);
            moduleData.put("switch", String.valueOf(ttmSwitch));
            moduleData.put("sign", result.get("x-djy-sign"));
            moduleData.put("color", result.get("x-djy-color"));

            MonitorUtil.reportModule(TrustedSignatureModule.class.getSimpleName(), "getSign", sInitStatus, moduleData);
        }

        return result;
    }

    private void appendDeviceColor(HashMap<String, String> result) {
        do {
            // Skips the label unless the color switch is exactly 1.
            if (OPEN != colorSwitch) {
                break;
            }

            try {
                String colorLabel = SecuritySdkCore.getInstance().colorLabelProvider.getColorLabel(0, SecuritySdkCore.getInstance()
                        .context, null);
                JSONObject colorJson = new JSONObject();
                // The label is wrapped as a one-field JSON object under key x before it is stored.
                colorJson.put("x", colorLabel);
                result.put("x-djy-color", colorJson.toString());
            } catch (Exception e) {
                e.printStackTrace();
                break;
            }
        } while (false);
    }

    /**
     * Sends the UTF-8 bytes of signData, together with type, env, utdid, appKey and authCode, to
     * native code and unpacks the JSON string it returns.
     */
    private HashMap<String, String> computeTrustedSign(int type, int env, String utdid, String appKey, String authCode, String signData) throws EdgeException {
        HashMap<String, String> result = new HashMap<String, String>();
        byte[] signDataByte = null;
        try {
            signDataByte = signData.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            // An encoding failure is reported with the same 401 code as bad input.
            throw new TrustedException(401);
        }
        String ret = null;
        try {
            ret = (String) EdgeNativeBridge.scpInvokeEvent(-1278760675, type, env, utdid, appKey, authCode, signDataByte);
        } catch (EdgeException e) {
            // Native errors are rewrapped with their original code kept.
            throw new TrustedException(e.getErrorCode());
        }

        try {
            JSONObject obj = new JSONObject(ret);
            // x-djy-sign and x-djy-color are required, since getString throws when either is
            // absent and that becomes 403; x-djy-ca is optional and defaults to an empty string.
            result.put("x-djy-sign", obj.getString("x-djy-sign"));
            result.put("x-djy-color", obj.getString("x-djy-color"));
            result.put("x-djy-ca", obj.optString("x-djy-ca", ""));

            if (obj.has("x-djy-ca-error")) {
                String caStatus = null;
                try {
                    caStatus = obj.getString("x-djy-ca-error");
                    // A CA error in the answer is reported along with utdid and the status text
                    // but does not fail the signature; errors from the report itself are
                    // swallowed.
                    MonitorUtil.reportError("11", utdid, caStatus, 6001, null);
                } catch (Throwable e) {
                    e.toString();
                }
            }
        } catch (JSONException e) {
            throw new TrustedException(403);
        }
        return result;
    }

    private HashMap<String, String> compatSecurityGuardSign(int type, String appKey, String authCode, String signData, int switchFlag) throws EdgeException {
        return doTrustedSecurityGuardSign(type, appKey, authCode, signData);
    }

    private HashMap<String, String> doTrustedSecurityGuardSign(int type, String appKey, String authCode, String signData) throws EdgeException {
        HashMap<String, String> result = new HashMap<String, String>();
        byte[] signDataByte = null;
        try {
            signDataByte = signData.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new TrustedException(401);
        }
        String ret = null;
        try {
            // The native call returns the signature string directly, and it becomes the only
            // entry, x-djy-sign.
            ret = (String) EdgeNativeBridge.scpInvokeEvent(719963126, type, appKey, authCode, signDataByte);
            result.put("x-djy-sign", ret);
        } catch (EdgeException e) {
            throw new TrustedException(e.getErrorCode());
        }
        return result;
    }

    @Override
    public int finitialize() {
        // No native state is released here.
        return 0;
    }
}
