/*
 * Runs one authentication round for a caller and reports its outcome through a ZetaCallback.
 * initialize hands the config to ConfigStore, whose presenter either starts authentication or
 * reports a locale or UI config failure. startAuth sets a fresh trace id, registers a local
 * broadcast receiver, prepares the BioSession services, lets the subclass begin through onStart
 * and logs the config. The round ends when AuthBroadcastReceiver gets a result broadcast: it maps
 * the code to a ZetaResponse, hands it to callback, logs an end event and unregisters itself
 * through destroy.
 */
package com.drabelio.zeta.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.drabelio.zeta.api.ZetaCallback;
import com.drabelio.zeta.api.ZetaConfig;
import com.drabelio.zeta.api.ZetaResponse;
import com.drabelio.zeta.api.ZetaResult;
import com.drabelio.zeta.base.BioSession;
import com.drabelio.zeta.bio.service.local.monitorlog.TrackEventService;
import com.drabelio.zeta.toyger.algorithm.TGCipherResult;

import java.text.MessageFormat;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public abstract class BioTransfer {
    /**
     * Set by initialize. Every report path except reportCipherError delivers to this field, so it
     * must be set before any result arrives.
     */
    public ZetaCallback callback;
    public ZetaConfig config;
    /**
     * Both are set only by registerReceiver and read by destroy to unregister; they stay null
     * until startAuth runs.
     */
    public LocalBroadcastManager broadcastManager;
    public AuthBroadcastReceiver receiver;

    /**
     * Status, code and message come from ResultMapper. Secure capture data is attached only when
     * the code equals the success code, and the trace id is the one startAuth stored in
     * BioSession.
     */
    private ZetaResponse convertToResponse(BioResult bioResult, Context context) {
        ZetaResponse response = new ZetaResponse()
                .result(ResultMapper.toZetaResult(bioResult.getValue()));

        if (bioResult.getValue() == ErrorCode.Success.code) {
            response.secureData(CaptureDataHelper.buildSecureData(CaptureDataHelper.loadCaptureData(context)));
        }
        response.traceId(BioSession.bio_serial);
        return response;
    }

    private void registerReceiver(Context context) {
        broadcastManager = LocalBroadcastManager.getInstance(context.getApplicationContext());
        receiver = new AuthBroadcastReceiver();
        // Only intents with the ZetaActions.ACTION_CALLBACK action reach the receiver.
        IntentFilter intentFilter = new IntentFilter(ZetaActions.ACTION_CALLBACK);
        broadcastManager.registerReceiver(receiver, intentFilter);
    }

    /**
     * Stores callback and config first, because the presenter callbacks below and reportConfig
     * read them. ConfigStore then either starts authentication (onStart) or ends the round at once
     * with a locale error (onMessage) or a UI config error (onError).
     */
    public void initialize(final Context context, ZetaConfig zetaConfig, ZetaCallback zetaCallback) {
        this.callback = zetaCallback;
        this.config = zetaConfig;
        ConfigStore.getInstance().init(context, zetaConfig, new PresenterCallback() {
            @Override
            public void onStart() {
                startAuth(context);
            }

            @Override
            public void onMessage(String errorMsg) {
                ZetaResponse response = new ZetaResponse();

                // Both failure paths send the caller's message with a fixed ErrorCode and also
                // show the message and code in a short toast.
                ZetaResult zetaResult = new ZetaResult().resultStatus(ErrorCode.FAILForLocaleError.codeName).resultCode(ErrorCode.FAILForLocaleError.code).resultMessage(errorMsg);
                response.result = zetaResult;
                Toast.makeText(context, "errorMsg: " + errorMsg + ", code: " + ErrorCode.FAILForLocaleError.code, Toast.LENGTH_SHORT).show();
                callback.onResult(response); // send result to caller
            }

            @Override
            public void onError(String errorMsg) {
                ZetaResponse response = new ZetaResponse();
                ZetaResult zetaResult = new ZetaResult().resultStatus(ErrorCode.FAILForUiConfigError.codeName).resultCode(ErrorCode.FAILForUiConfigError.code).resultMessage(errorMsg);
                response.result = zetaResult;
                Toast.makeText(context, "errorMsg: " + errorMsg + ", code: " + ErrorCode.FAILForUiConfigError.code, Toast.LENGTH_SHORT).show();
                callback.onResult(response); // send result to caller
            }
        });
    }

    /**
     * Sends a failure straight to callback with the given code's status name and number plus the
     * caller's message, and shows them in a toast. It neither unregisters the receiver nor logs an
     * end event.
     */
    public void reportError(final Context context, String errorMsg, ErrorCode errorCode) {
        ZetaResponse response = new ZetaResponse();
        ZetaResult zetaResult = new ZetaResult().resultStatus(errorCode.codeName).resultCode(errorCode.code).resultMessage(errorMsg);
        response.result = zetaResult;
        Toast.makeText(context, "errorMsg: " + errorMsg + ", code: " + errorCode.code, Toast.LENGTH_SHORT).show();
        callback.onResult(response); // send result to caller
    }

    /**
     * Unlike reportError, this delivers to the callback passed in and takes the message from the
     * ErrorCode looked up by cipherCode. The response carries the raw cipherCode, while the toast
     * shows errorCode.code.
     */
    public void reportCipherError(ZetaCallback callback, TGCipherResult cipherResult, Context context) {
        ErrorCode errorCode = ErrorCode.fromCode(cipherResult.cipherCode);
        callback.onResult(new ZetaResponse().result(new ZetaResult()
                .resultStatus(errorCode.codeName)
                .resultCode(cipherResult.cipherCode)
                .resultMessage(errorCode.message)));

        Toast.makeText(context,
                MessageFormat.format("errorMsg:{0}, errorCode: {1}", errorCode.message, errorCode.code),
                Toast.LENGTH_SHORT).show();
    }

    /**
     * Logs through the ZFaceRecordService held by BioSession, so it relies on startAuth having
     * initialized the session.
     */
    public void sendEvent(String event, Map<String, String> attrs) {
        ZFaceRecordService recordService = BioSession.getInstance().getService(ZFaceRecordService.class);
        recordService.logEvent(event, attrs);
    }

    /**
     * Order matters. The trace id is set before any response can be built, the receiver is
     * registered before onStart begins the flow so its result broadcast can be caught, and the
     * session and services are ready before reportConfig logs through them.
     */
    public void startAuth(Context ctx) {
        // new trace id for every authentication entrance
        BioSession.bio_serial = IdGenerator.newTraceId();
        registerReceiver(ctx);
        BioSession.getInstance().init(ctx);
        Logger2.info("Bio", "LocalBroadcastManager.registerReceiver(mAuthBroadCastReceiver)");
        bindServices(ctx);
        onStart(ctx);
        reportConfig();
    }

    public class AuthBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(final Context context, Intent intent) {
            PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
            String action = intent.getAction();
            String rev = intent.getStringExtra(ZetaActions.ACTION_INTENT_REV);
            Logger2.info("Bio", "rev action=" + action);
            // An empty or missing rev payload is logged and ignored without calling callback or
            // destroy, so the receiver stays registered for a later broadcast.
            if (TextUtils.isEmpty(rev)) {
                Logger2.error(new RuntimeException("why the AuthBroadCastReceiver.rev is empty?"));
                return;
            }
            BioResult result = new BioResult();
            try {
                JSONObject json = new JSONObject(rev);
                // optInt yields 0 when bioResCode is absent or can't be read as a number, and that
                // 0 is then mapped like any other code.
                result.setValue(json.optInt("bioResCode"));
                ZetaResponse response = convertToResponse(result, context);
                callback.onResult(response); // send result to caller
                reportResult(response.result); // report result
            } catch (Throwable t) {
                Logger2.error(t);
            } finally {
                destroy();
            }
        }
    }

    /**
     * uiConfigPath and locale must be set together. With neither or both set it returns true; with
     * only one set it reports FAILForParamError naming the missing one and returns false. For
     * example, locale set with uiConfigPath empty takes the first branch and names uiConfigPath.
     */
    public boolean validateConfig(Context context, ZetaConfig zetaConfig) {
        if (!TextUtils.isEmpty(zetaConfig.uiConfigPath) || !TextUtils.isEmpty(zetaConfig.locale)) {
            String errorMsg = null;
            if (TextUtils.isEmpty(zetaConfig.uiConfigPath) && !TextUtils.isEmpty(zetaConfig.locale)) {
                errorMsg = MessageFormat.format("param {0} is empty, need to both set uiConfigPath and locale ", "uiConfigPath");
            } else if (!TextUtils.isEmpty(zetaConfig.locale) || TextUtils.isEmpty(zetaConfig.uiConfigPath)) {
                return true;
            } else {
                errorMsg = MessageFormat.format("param {0} is empty, need to both set uiConfigPath and locale", "locale");
            }
            reportError(context, errorMsg, ErrorCode.FAILForParamError);
            return false;
        }
        return true;
    }

    //subscriber implement it to start the authentication
    public abstract void onStart(Context ctx);

    private void bindServices(Context ctx) {
        // Gives the record service used by sendEvent the TrackEventService as an auxiliary
        // tracker.
        BioSession.getInstance().getService(ZFaceRecordService.class).setAuxTrackService(BioSession.getInstance().getService(TrackEventService.class));
    }

    /**
     * Logs two events: securityConfig, with the security config and meta info from ConfigStore,
     * and config, with the config object turned into JSON by Utils2.objectToJson, which is also
     * given the name license.
     */
    private void reportConfig() {
        Map<String, String> pageMaps = new HashMap<String, String>();
        pageMaps.put("ciphertext", ConfigStore.getInstance().getSecurityConfig());
        pageMaps.put("text", ConfigStore.getInstance().getMetaInfo());
        this.sendEvent("securityConfig", pageMaps);

        Map<String, String> configMaps = new HashMap<String, String>();
        configMaps.put("content", Utils2.objectToJson(config, Arrays.asList("license")).toString());
        this.sendEvent("config", configMaps);
    }

    public void destroy() {
        Logger2.info("Bio", "BioTranster destroy");
        // The null check covers destroy being called before startAuth ever registered a receiver.
        if (broadcastManager != null) {
            broadcastManager.unregisterReceiver(receiver);
        }
    }

    /**
     * Logs the final code and message as the end event.
     */
    private void reportResult(ZetaResult result) {
        Map<String, String> resultMaps = new HashMap<String, String>();
        resultMaps.put("code", String.valueOf(result.resultCode));
        resultMaps.put("msg", result.resultMessage);
        this.sendEvent("end", resultMaps);
    }
}
